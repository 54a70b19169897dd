/*
 * Supplies WifiManager for injection. It takes no Context provider because AndroidServicesModule
 * reads the service from its own stored application context, and a null manager is rejected with
 * NullPointerException.
 */
package app.detection.inject;

import android.net.wifi.WifiManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WifiManagerFactory implements Provider<WifiManager> {
	private final AndroidServicesModule module;

	public WifiManagerFactory(AndroidServicesModule module) {
		this.module = module;
	}

	public static WifiManager provideWifiManager(AndroidServicesModule module) {
		return Preconditions.checkNotNullFromProvides(module.getWifiManager());
	}

	@Override
	public WifiManager get() {
		return provideWifiManager(this.module);
	}
}
