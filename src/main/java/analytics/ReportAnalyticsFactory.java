/*
 * Builds an AnalyticsMetadataFactory from app settings, OnpManager, OnpVpnManager and LocaleInfo.
 * create stores the providers, and get resolves each of them and has newInstance call the
 * constructor, so each call yields a new object. The object built here is the type
 * AnalyticsFactory takes as its first dependency when it creates an SBMAnalyticsRecorder.
 */
package analytics;

import app.config.LocaleInfo;
import app.prefs2.AppSettings;

import com.obvoza.common.utils.analytics.AnalyticsMetadataFactory;
import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.OnpVpnManager;

import dagger.internal.Provider;

public final class ReportAnalyticsFactory implements Provider {
    public final Provider<AppSettings> sourceProvider;
    public final Provider<OnpManager> vpnProvider;
    public final Provider<OnpVpnManager> vpnServiceProvider;
    /**
     * Supplies the LocaleInfo that becomes the fourth constructor argument.
     */
    public final Provider<LocaleInfo> executorProvider;

    public ReportAnalyticsFactory(Provider<AppSettings> sourceProvider, Provider<OnpManager> vpnProvider,
                                  Provider<OnpVpnManager> vpnServiceProvider, Provider<LocaleInfo> executorProvider) {
        this.sourceProvider = sourceProvider;
        this.vpnProvider = vpnProvider;
        this.vpnServiceProvider = vpnServiceProvider;
        this.executorProvider = executorProvider;
    }

    public static ReportAnalyticsFactory create(Provider<AppSettings> sourceProvider,
                                                Provider<OnpManager> vpnProvider,
                                                Provider<OnpVpnManager> vpnServiceProvider,
                                                Provider<LocaleInfo> executorProvider) {
        return new ReportAnalyticsFactory(sourceProvider, vpnProvider, vpnServiceProvider, executorProvider);
    }

    /**
     * Passes its arguments unchanged in the order settings, OnpManager, OnpVpnManager, LocaleInfo.
     * Reordering them here would need the same change in get.
     */
    public static AnalyticsMetadataFactory newInstance(AppSettings source, OnpManager vpnManager, OnpVpnManager vpnService, LocaleInfo executor) {
        return new AnalyticsMetadataFactory(source, vpnManager, vpnService, executor);
    }

    @Override
    public AnalyticsMetadataFactory get() {
        return newInstance(sourceProvider.get(), vpnProvider.get(), vpnServiceProvider.get(), executorProvider.get());
    }
}
