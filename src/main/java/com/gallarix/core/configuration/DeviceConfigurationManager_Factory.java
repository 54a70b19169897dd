/*
 * Builds DeviceConfigurationManager instances for javax.inject wiring from three stored providers:
 * a job enqueuer, a persistence manager and Utils. The static create method wraps the providers,
 * and get resolves each one at call time and passes the results to newInstance, which calls the
 * injectable constructor directly.
 */
package com.gallarix.core.configuration;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.Utils;

import javax.inject.Provider;

public final class DeviceConfigurationManager_Factory implements Provider {

    private final Provider<IJobEnqueue> jobEnqueueProvider;

    private final Provider<PersistenceManager2> persistenceProvider;

    private final Provider<Utils> utilsProvider;

    public DeviceConfigurationManager_Factory(Provider<IJobEnqueue> jobEnqueue,
            Provider<PersistenceManager2> persistence, Provider<Utils> utils) {
        this.jobEnqueueProvider = jobEnqueue;
        this.persistenceProvider = persistence;
        this.utilsProvider = utils;
    }

    @Override
    public DeviceConfigurationManager get() {
        // Each call resolves all three providers again and returns a new manager, so nothing is
        // cached here.
        return newInstance(jobEnqueueProvider.get(), persistenceProvider.get(), utilsProvider.get());
    }

    public static DeviceConfigurationManager_Factory create(
            Provider<IJobEnqueue> jobEnqueue, Provider<PersistenceManager2> persistence,
            Provider<Utils> utils) {

        return new DeviceConfigurationManager_Factory(jobEnqueue, persistence, utils);
    }

    public static DeviceConfigurationManager newInstance(IJobEnqueue jobEnqueue,
            PersistenceManager2 persistence, Utils utils) {

        return new DeviceConfigurationManager(jobEnqueue, persistence, utils);
    }
}
