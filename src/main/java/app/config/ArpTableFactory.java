package app.config;

import app.api2.WifiNetworkDao;

/**
 * Each get() builds a new ArpTable around whatever WifiNetworkDao the provider returns at that
 * moment.
 */
public final class ArpTableFactory implements yz.g_2<ArpTable> {
    public final yz.g_2<WifiNetworkDao> storeProvider;

    public ArpTableFactory(yz.g_2<WifiNetworkDao> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static ArpTableFactory create(yz.g_2<WifiNetworkDao> provider) {
        return new ArpTableFactory(provider);
    }

    public static ArpTable newInstance(WifiNetworkDao wifiNetworkDao) {
        return new ArpTable(wifiNetworkDao);
    }

    @Override
    public ArpTable get() {
        return newInstance(this.storeProvider.get());
    }
}
