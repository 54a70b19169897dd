/*
 * Builds a MaliciousSmsScanner from a Context, a ThreatManager, a ThreatChangeHandler and a
 * DeviceManagementInfo. The constructor or create only stores the providers, and they are resolved
 * inside get, which then delegates to newInstance. Because it is a Provider of
 * MaliciousSmsScanner, the factory can be handed to VpnManagerFactory as its listenerProvider,
 * which passes it on unresolved.
 */
package app.factory.core;

import android.content.Context;
import ae.cytalor.DeviceManagementInfo;
import app.posture.risk.ThreatChangeHandler;
import threat.store.ThreatManager;
import dagger.internal.Provider;

/**
 * Every get() builds a new MaliciousSmsScanner and resolves all four dependencies again.
 */
public final class ScanServiceFactory implements Provider<MaliciousSmsScanner> {
	public final Provider<Context> contextProvider;
	public final Provider<ThreatManager> threatManagerProvider;
	public final Provider<ThreatChangeHandler> threatChangeHandlerProvider;
	public final Provider<DeviceManagementInfo> deviceManagementInfoProvider;

	public ScanServiceFactory(Provider<Context> contextProvider, final Provider<ThreatManager> threatManagerProvider,
							 final Provider<ThreatChangeHandler> threatChangeHandlerProvider, final Provider<DeviceManagementInfo> deviceManagementInfoProvider) {
		this.contextProvider = contextProvider;
		this.threatManagerProvider = threatManagerProvider;
		this.threatChangeHandlerProvider = threatChangeHandlerProvider;
		this.deviceManagementInfoProvider = deviceManagementInfoProvider;
	}

	public static ScanServiceFactory create(Provider<Context> contextProvider, final Provider<ThreatManager> threatManagerProvider,
										   final Provider<ThreatChangeHandler> threatChangeHandlerProvider, final Provider<DeviceManagementInfo> deviceManagementInfoProvider) {
		return new ScanServiceFactory(contextProvider, threatManagerProvider, threatChangeHandlerProvider, deviceManagementInfoProvider);
	}

	/**
	 * The parameters api, store and cache hold the ThreatManager, ThreatChangeHandler and
	 * DeviceManagementInfo, and get supplies them in this same order.
	 */
	public static MaliciousSmsScanner newInstance(Context context, ThreatManager api, ThreatChangeHandler store, DeviceManagementInfo cache) {
		return new MaliciousSmsScanner(context, api, store, cache);
	}

	@Override
	public MaliciousSmsScanner get() {
		return newInstance(contextProvider.get(), threatManagerProvider.get(),
				threatChangeHandlerProvider.get(), deviceManagementInfoProvider.get());
	}
}
