package vpn;

/**
 * Hears the errors the native packet reader raises (an errno and its text).
 */
public interface ReaderExceptionListener {
    void onReaderException(int cause, String message);
}
