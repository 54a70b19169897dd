package app.factory.core;

import android.content.Context;
import ae.cytalor.DeviceManagementInfo;
import app.posture.risk.ThreatChangeHandler;
import threat.store.ThreatManager;
import yz.g_2;

/**
 * Every get() builds a new MaliciousSmsScanner and resolves all four dependencies again. Field
 * names do not match their types: apiProvider supplies ThreatManager, storeProvider
 * ThreatChangeHandler and cacheProvider DeviceManagementInfo.
 */
public final class ScanServiceFactory implements g_2<MaliciousSmsScanner> {
	public final g_2<Context> contextProvider;
	public final g_2<ThreatManager> apiProvider;
	public final g_2<ThreatChangeHandler> storeProvider;
	public final g_2<DeviceManagementInfo> cacheProvider;

	public ScanServiceFactory(g_2<Context> contextProvider, final g_2<ThreatManager> apiProvider,
							 final g_2<ThreatChangeHandler> storeProvider, final g_2<DeviceManagementInfo> cacheProvider) {
		this.contextProvider = contextProvider;
		this.apiProvider = apiProvider;
		this.storeProvider = storeProvider;
		this.cacheProvider = cacheProvider;
	}

	public static ScanServiceFactory create(g_2<Context> contextProvider, final g_2<ThreatManager> apiProvider,
										   final g_2<ThreatChangeHandler> storeProvider, final g_2<DeviceManagementInfo> cacheProvider) {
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
