/*
 * Dependency-injection provider for DeviceLocaleIndicatorGenerator. Each get() call resolves a
 * LocalizationUtils from the wrapped provider and builds a new generator with it. create() wraps a
 * provider in a new factory, and newInstance() builds a generator directly from a given
 * LocalizationUtils.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.common.utils.LocalizationUtils;

import javax.inject.Provider;

public final class DeviceLocaleIndicatorGenerator_Factory implements Provider<DeviceLocaleIndicatorGenerator> {
    private final Provider<LocalizationUtils> localizationUtilsProvider;

    public DeviceLocaleIndicatorGenerator_Factory(Provider<LocalizationUtils> localizationUtilsProvider) {
        this.localizationUtilsProvider = localizationUtilsProvider;
    }

    @Override
    public DeviceLocaleIndicatorGenerator get() {
        return newInstance(localizationUtilsProvider.get());
    }

    public static DeviceLocaleIndicatorGenerator_Factory create(Provider<LocalizationUtils> localizationUtilsProvider) {
        return new DeviceLocaleIndicatorGenerator_Factory(localizationUtilsProvider);
    }

    public static DeviceLocaleIndicatorGenerator newInstance(LocalizationUtils localizationUtils) {
        return new DeviceLocaleIndicatorGenerator(localizationUtils);
    }
}
