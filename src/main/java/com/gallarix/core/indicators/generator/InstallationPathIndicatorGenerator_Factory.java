/*
 * Provider for InstallationPathIndicatorGenerator, which needs no dependencies, so a single
 * factory instance serves every create() call while get() still builds a new generator each time.
 */
package com.gallarix.core.indicators.generator;

import javax.inject.Provider;

public final class InstallationPathIndicatorGenerator_Factory implements Provider<InstallationPathIndicatorGenerator> {
    @Override
    public InstallationPathIndicatorGenerator get() {
        return newInstance();
    }

    public static InstallationPathIndicatorGenerator_Factory create() {
        return InstallationPathIndicatorGenerator_Factory.InstanceHolder.INSTANCE;
    }

    public static InstallationPathIndicatorGenerator newInstance() {
        return new InstallationPathIndicatorGenerator();
    }

    /**
     * The holder class is loaded on first use, so the shared factory is created lazily and exactly
     * once.
     */
    private static final class InstanceHolder {
        private static final InstallationPathIndicatorGenerator_Factory INSTANCE = new InstallationPathIndicatorGenerator_Factory();
    }
}
