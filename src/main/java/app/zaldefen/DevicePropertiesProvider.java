package app.zaldefen;

import yz.g_2;

public final class DevicePropertiesProvider implements g_2 {

    /**
     * The holder class is initialised on the first call, and JVM class initialisation makes this
     * thread-safe.
     */
    public static DevicePropertiesProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static DeviceProperties create() {
        return new DeviceProperties();
    }

    /**
     * Builds a new DeviceProperties on every call, with no caching.
     */
    @Override
    public DeviceProperties get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final DevicePropertiesProvider INSTANCE = new DevicePropertiesProvider();
    }
}
