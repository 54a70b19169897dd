package app.factory.core;

import android.content.Context;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import o00.a_2;
import yz.g_2;

/**
 * Builds MaliciousSmsToggle. Each get() creates a new one and resolves context, settings and
 * repository at that moment.
 */
public final class VpnManagerFactory implements g_2<MaliciousSmsToggle> {
	public final g_2<Context> contextProvider;
	public final g_2<DeviceSupport> settingsProvider;
	public final g_2<AppSettings> repositoryProvider;
	public final g_2<MaliciousSmsScanner> listenerProvider;

	public VpnManagerFactory(g_2<Context> contextProvider, g_2<DeviceSupport> settingsProvider, g_2<AppSettings> repositoryProvider, g_2<MaliciousSmsScanner> listenerProvider) {
		this.contextProvider = contextProvider;
		this.settingsProvider = settingsProvider;
		this.repositoryProvider = repositoryProvider;
		this.listenerProvider = listenerProvider;
	}

	public static VpnManagerFactory create(g_2<Context> contextProvider, g_2<DeviceSupport> settingsProvider,
										   g_2<AppSettings> repositoryProvider, g_2<MaliciousSmsScanner> listenerProvider) {
		return new VpnManagerFactory(contextProvider, settingsProvider, repositoryProvider, listenerProvider);
	}

	public static MaliciousSmsToggle newInstance(Context context, DeviceSupport settings,
												 AppSettings repository, a_2<MaliciousSmsScanner> listener) {
		return new MaliciousSmsToggle(context, settings, repository, listener);
	}

	@Override
	public MaliciousSmsToggle get() {
		// listenerProvider is passed itself, not its get() result, so building the toggle does not
		// create a MaliciousSmsScanner.
		return newInstance(contextProvider.get(), settingsProvider.get(), repositoryProvider.get(), listenerProvider);
	}
}
