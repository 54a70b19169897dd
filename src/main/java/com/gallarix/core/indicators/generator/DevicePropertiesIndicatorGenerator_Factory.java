/*
 * Dependency-injection provider for DevicePropertiesIndicatorGenerator. Each get() call resolves a
 * PersistenceManager2 from the wrapped provider and passes it to newInstance, which builds a new
 * generator. create() wraps a provider in a new factory.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.common.prefs.PersistenceManager2;

import javax.inject.Provider;

public final class DevicePropertiesIndicatorGenerator_Factory implements Provider<DevicePropertiesIndicatorGenerator> {
    private final Provider<PersistenceManager2> persistenceManagerProvider;

    public DevicePropertiesIndicatorGenerator_Factory(Provider<PersistenceManager2> persistenceManagerProvider) {
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override
    public DevicePropertiesIndicatorGenerator get() {
        return newInstance(persistenceManagerProvider.get());
    }

    public static DevicePropertiesIndicatorGenerator_Factory create(Provider<PersistenceManager2> persistenceManagerProvider) {
        return new DevicePropertiesIndicatorGenerator_Factory(persistenceManagerProvider);
    }

    public static DevicePropertiesIndicatorGenerator newInstance(PersistenceManager2 persistenceManager) {
        return new DevicePropertiesIndicatorGenerator(persistenceManager);
    }
}
