package app.factory.core;

import android.content.Context;
import ae.cytalor.DeviceManagementInfo;
import app.posture.risk.ThreatChangeHandler;
import threat.store.ThreatManager;
import dagger.internal.Provider;

/**
 * Every get() builds a new MaliciousSmsScanner and resolves all four dependencies again. Field
 * names do not match their types: apiProvider supplies ThreatManager, storeProvider
 * ThreatChangeHandler and cacheProvider DeviceManagementInfo.
 */
public final class ScanServiceFactory implements Provider<MaliciousSmsScanner> {
	public final Provider<Context> contextProvider;
	public final Provider<ThreatManager> apiProvider;
	public final Provider<ThreatChangeHandler> storeProvider;
	public final Provider<DeviceManagementInfo> cacheProvider;

	public ScanServiceFactory(Provider<Context> contextProvider, final Provider<ThreatManager> apiProvider,
							 final Provider<ThreatChangeHandler> storeProvider, final Provider<DeviceManagementInfo> cacheProvider) {
		this.contextProvider = contextProvider;
		this.apiProvider = apiProvider;
		this.storeProvider = storeProvider;
		this.cacheProvider = cacheProvider;
	}

	public static ScanServiceFactory create(Provider<Context> contextProvider, final Provider<ThreatManager> apiProvider,
										   final Provider<ThreatChangeHandler> storeProvider, final Provider<DeviceManagementInfo> cacheProvider) {
		return new ScanServiceFactory(contextProvider, apiProvider, storeProvider, cacheProvider);
	}

	public static MaliciousSmsScanner newInstance(Context context, ThreatManager api, ThreatChangeHandler store, DeviceManagementInfo cache) {
		return new MaliciousSmsScanner(context, api, store, cache);
	}

	@Override
	public MaliciousSmsScanner get() {
		// Arguments are resolved left to right, in constructor parameter order.
		return newInstance(contextProvider.get(), apiProvider.get(),
				storeProvider.get(), cacheProvider.get());
	}
}
