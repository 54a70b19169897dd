package devices;

/**
 * The device's life with the management server as the app's device manager sees it: the id the
 * server gave the device, the events it records, and the removal the server reports (410).
 */
public interface ConnectivityEvent {

    /** What a DeviceEventListener is told. */
    enum ConnectivityEventType {
        CONNECTIVITY_CHANGED,
        DEVICE_CLIENT_TOO_OLD,
        DEVICE_REMOVED
    }

    String getDeviceId();

    void logEvent(String event, String extra);

    void onDeviceRemoved();
}
