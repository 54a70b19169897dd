package app.detection.inject;

import android.net.wifi.WifiManager;

import inject.Checks;
import inject.Provider;

/**
 * Needs no context provider, because getWifiManager always uses the application context.
 */
public final class WifiManagerFactory implements Provider<WifiManager> {
	private final AndroidServicesModule module;

	public WifiManagerFactory(AndroidServicesModule module) {
		this.module = module;
	}

	public static WifiManager provideWifiManager(AndroidServicesModule module) {
		return Checks.checkNotNull(module.getWifiManager());
	}

	@Override
	public WifiManager get() {
		return provideWifiManager(this.module);
	}
}
