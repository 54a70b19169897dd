/*
 * Supplies DeviceProperties objects through a dagger Provider. get builds a new instance on every
 * call, each loading its own detector table. getInstance returns one shared provider held in a
 * nested class, which the JVM initialises once, on first access.
 */
package app.zaldefen;

import dagger.internal.Provider;

public final class DevicePropertiesProvider implements Provider {

    public static DevicePropertiesProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static DeviceProperties create() {
        return new DeviceProperties();
    }

    @Override
    public DeviceProperties get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final DevicePropertiesProvider INSTANCE = new DevicePropertiesProvider();
    }
}
