/*
 * Builds a MaliciousSmsToggle from a Context, a DeviceSupport, an AppSettings and a provider of
 * MaliciousSmsScanner. Each get call resolves the first three afresh, while the scanner provider
 * is handed over as is.
 */
package app.factory.core;

import android.content.Context;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import dagger.internal.Provider;

public final class VpnManagerFactory implements Provider<MaliciousSmsToggle> {
	public final Provider<Context> contextProvider;
	public final Provider<DeviceSupport> settingsProvider;
	public final Provider<AppSettings> repositoryProvider;
	public final Provider<MaliciousSmsScanner> listenerProvider;

	public VpnManagerFactory(Provider<Context> contextProvider, Provider<DeviceSupport> settingsProvider, Provider<AppSettings> repositoryProvider, Provider<MaliciousSmsScanner> listenerProvider) {
		this.contextProvider = contextProvider;
		this.settingsProvider = settingsProvider;
		this.repositoryProvider = repositoryProvider;
		this.listenerProvider = listenerProvider;
	}

	public static VpnManagerFactory create(Provider<Context> contextProvider, Provider<DeviceSupport> settingsProvider,
										   Provider<AppSettings> repositoryProvider, Provider<MaliciousSmsScanner> listenerProvider) {
		return new VpnManagerFactory(contextProvider, settingsProvider, repositoryProvider, listenerProvider);
	}

	public static MaliciousSmsToggle newInstance(Context context, DeviceSupport settings,
												 AppSettings repository, javax.inject.Provider<MaliciousSmsScanner> listener) {
		return new MaliciousSmsToggle(context, settings, repository, listener);
	}

	@Override
	public MaliciousSmsToggle get() {
		// listenerProvider is passed without calling get, so building the toggle does not build a
		// MaliciousSmsScanner. The field's dagger.internal.Provider type is accepted where
		// newInstance expects a javax.inject.Provider.
		return newInstance(contextProvider.get(), settingsProvider.get(), repositoryProvider.get(), listenerProvider);
	}
}
