package app.factory.session;

import app.config.CacheFiles;
import work.WorkScheduler;
import yz.g_2;

/**
 * Builds a DeviceAttrReporter, not a session. Every get() creates a new one from fresh
 * workScheduler and config lookups, and nothing is cached.
 */
public final class SessionFactory implements g_2<DeviceAttrReporter> {
	public final g_2<WorkScheduler> workSchedulerProvider;
	public final g_2<CacheFiles> configProvider;

	public SessionFactory(g_2<WorkScheduler> workSchedulerProvider, g_2<CacheFiles> configProvider) {
		this.workSchedulerProvider = workSchedulerProvider;
		this.configProvider = configProvider;
	}

	public static SessionFactory create(g_2<WorkScheduler> workSchedulerProvider, g_2<CacheFiles> configProvider) {
		return new SessionFactory(workSchedulerProvider, configProvider);
	}

	public static DeviceAttrReporter newInstance(WorkScheduler workScheduler, CacheFiles config) {
		return new DeviceAttrReporter(workScheduler, config);
	}

	@Override
	public DeviceAttrReporter get() {
		return newInstance(workSchedulerProvider.get(), configProvider.get());
	}
}
