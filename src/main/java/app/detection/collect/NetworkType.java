/*
 * Lists five connection states, with a helper that returns them as an array.
 */
package app.detection.collect;

public enum NetworkType {
    NETWORK_OFF,
    WIFI,
    CELLULAR,
    BLUETOOTH,
    ETHERNET;

    /**
     * Returns a fresh array in declaration order: index 0 is NETWORK_OFF and index 4 is ETHERNET.
     */
    public static NetworkType[] allValues() {
        NetworkType[] values = new NetworkType[5];
        values[0] = NETWORK_OFF;
        values[1] = WIFI;
        values[2] = CELLULAR;
        values[3] = BLUETOOTH;
        values[4] = ETHERNET;
        return values;
    }

}
