package devices;

/** Told of each event a BaseDeviceManager reports (device removed, client too old, connectivity). */
public interface DeviceEventListener {

    void onDeviceEvent(ConnectivityEvent.ConnectivityEventType event);
}
