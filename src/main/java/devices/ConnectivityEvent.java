package devices;

/**
 * The device's link to its management server as the core graph's consumers see it: the device id
 * it was registered under, a record of notable events (an event name and its detail), and the
 * notice that the server no longer knows the device.
 */
public interface ConnectivityEvent {

    /** Null before registration. */
    String getDeviceId();

    void logEvent(String event, String extra);

    void onDeviceRemoved();

    /** What listeners of the device's state are told. */
    enum ConnectivityEventType {
        DEVICE_REMOVED,
        DEVICE_CLIENT_TOO_OLD,
        CONNECTIVITY_CHANGED
    }
}
