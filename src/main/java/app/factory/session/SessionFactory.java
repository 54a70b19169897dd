/*
 * Builds a DeviceAttrReporter from a WorkScheduler and a CacheFiles. Both providers are kept from
 * construction and resolved on each get, so every call returns a new reporter. newInstance builds
 * one directly from values already obtained.
 */
package app.factory.session;

import app.config.CacheFiles;
import work.WorkScheduler;
import dagger.internal.Provider;

public final class SessionFactory implements Provider<DeviceAttrReporter> {
	public final Provider<WorkScheduler> workSchedulerProvider;
	public final Provider<CacheFiles> configProvider;

	public SessionFactory(Provider<WorkScheduler> workSchedulerProvider, Provider<CacheFiles> configProvider) {
		this.workSchedulerProvider = workSchedulerProvider;
		this.configProvider = configProvider;
	}

	public static SessionFactory create(Provider<WorkScheduler> workSchedulerProvider, Provider<CacheFiles> configProvider) {
		return new SessionFactory(workSchedulerProvider, configProvider);
	}

	/**
	 * The WorkScheduler goes first, and the CacheFiles value is named config here and in its
	 * provider field.
	 */
	public static DeviceAttrReporter newInstance(WorkScheduler workScheduler, CacheFiles config) {
		return new DeviceAttrReporter(workScheduler, config);
	}

	@Override
	public DeviceAttrReporter get() {
		return newInstance(workSchedulerProvider.get(), configProvider.get());
	}
}
