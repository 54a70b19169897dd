/*
 * Dagger provider that builds an ArpTable from a WifiNetworkDao provider; create wraps the
 * provider and newInstance constructs directly.
 */
package app.config;

import app.api2.WifiNetworkDao;

public final class ArpTableFactory implements dagger.internal.Provider<ArpTable> {
    public final dagger.internal.Provider<WifiNetworkDao> storeProvider;

    public ArpTableFactory(dagger.internal.Provider<WifiNetworkDao> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static ArpTableFactory create(dagger.internal.Provider<WifiNetworkDao> provider) {
        return new ArpTableFactory(provider);
    }

    public static ArpTable newInstance(WifiNetworkDao wifiNetworkDao) {
        return new ArpTable(wifiNetworkDao);
    }

    @Override
    public ArpTable get() {
        // Each call constructs a new ArpTable around whatever the store provider returns at that
        // moment.
        return newInstance(this.storeProvider.get());
    }
}
