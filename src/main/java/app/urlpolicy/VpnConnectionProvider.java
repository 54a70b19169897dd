/*
 * Dagger-style factory that builds an OnpVpnManager from a Context, a LocalBroadcastManager,
 * VpnUtils, the UrlReputationEventForwarder and AppSettings. Context, broadcast manager and
 * settings are resolved at once, while VpnUtils and the forwarder are wrapped in dagger.Lazy, so
 * OnpVpnManager resolves them only when it first asks for them.
 */
package app.urlpolicy;

import android.content.Context;

import app.prefs2.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvoza.vpn.OnpVpnManager;
import com.obvoza.vpn.VpnUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Builds OnpVpnManager. Despite their names, prefsProvider supplies the LocalBroadcastManager and
 * sessionProvider the UrlReputationEventForwarder.
 */
public final class VpnConnectionProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<LocalBroadcastManager> prefsProvider;
    public final Provider<VpnUtils> utilsProvider;
    public final Provider<UrlReputationEventForwarder> sessionProvider;
    public final Provider<AppSettings> settingsProvider;

    public VpnConnectionProvider(Provider<Context> contextProvider, Provider<LocalBroadcastManager> prefsProvider, Provider<VpnUtils> utilsProvider, Provider<UrlReputationEventForwarder> sessionProvider, Provider<AppSettings> settingsProvider) {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.utilsProvider = utilsProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    public static VpnConnectionProvider create(Provider<Context> contextProvider, Provider<LocalBroadcastManager> prefsProvider, Provider<VpnUtils> utilsProvider, Provider<UrlReputationEventForwarder> sessionProvider, Provider<AppSettings> settingsProvider) {
        return new VpnConnectionProvider(contextProvider, prefsProvider, utilsProvider, sessionProvider, settingsProvider);
    }

    // The VpnUtils and forwarder providers are handed over unresolved
    public static OnpVpnManager newInstance(Context context, LocalBroadcastManager localBroadcastManager, dagger.Lazy<VpnUtils> utilsProvider, dagger.Lazy<UrlReputationEventForwarder> sessionProvider, AppSettings appSettings) {
        return new OnpVpnManager(context, localBroadcastManager, utilsProvider, sessionProvider, appSettings);
    }

    @Override // inject.Provider
    public OnpVpnManager get() {
        // DoubleCheck.lazy builds each dependency on the first Lazy.get and returns that same
        // instance afterwards. This is needed because VpnUtils, as VpnUtilsProvider builds it,
        // takes an OnpVpnManager, and the forwarder in turn takes VpnUtils; resolving either
        // eagerly would require an OnpVpnManager while this one is still being made.
        return newInstance(this.contextProvider.get(), this.prefsProvider.get(), DoubleCheck.lazy(this.utilsProvider), DoubleCheck.lazy(this.sessionProvider), this.settingsProvider.get());
    }
}
