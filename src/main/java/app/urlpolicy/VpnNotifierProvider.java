/*
 * Dagger-style factory that builds a VpnSuspensionManager from AppSettings alone; get resolves the
 * settings and passes them to newInstance.
 */
package app.urlpolicy;

import app.prefs2.AppSettings;

import com.obvoza.vpn.VpnSuspensionManager;

import dagger.internal.Provider;

public final class VpnNotifierProvider implements Provider {
    public final Provider<AppSettings> settingsProvider;

    public VpnNotifierProvider(Provider<AppSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static VpnNotifierProvider create(Provider<AppSettings> settingsProvider) {
        return new VpnNotifierProvider(settingsProvider);
    }

    public static VpnSuspensionManager newInstance(AppSettings appSettings) {
        return new VpnSuspensionManager(appSettings);
    }

    @Override // inject.Provider
    public VpnSuspensionManager get() {
        // Keeps no instance, so each call constructs a new VpnSuspensionManager.
        return newInstance(this.settingsProvider.get());
    }
}
