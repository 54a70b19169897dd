/*
 * Builds an AnalyticsReporter from eight providers: the metadata factory, SbmAnalyticsDao, an
 * Android Context, OnpVpnManager, settings, GatewayUrls, the analytics recorder and a
 * RequestExecutor. Two of these are the types the neighbouring factories produce,
 * AnalyticsMetadataFactory from ReportAnalyticsFactory and SBMAnalyticsRecorder from
 * AnalyticsFactory, so a reporter needs the output of both. As in those factories, create only
 * stores providers, and get resolves all eight and hands them to newInstance, which returns a
 * fresh reporter on every call.
 */
package analytics;

import android.content.Context;

import app.prefs2.AppSettings;

import app.mtp.RequestExecutor;

import com.obvoza.common.utils.analytics.AnalyticsMetadataFactory;
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;
import com.obvoza.vpn.OnpVpnManager;

import gateway.GatewayUrls;

import dagger.internal.Provider;

public final class ServiceFactory implements Provider {
    public final Provider<AnalyticsMetadataFactory> analyticsProvider;
    public final Provider<SbmAnalyticsDao> resourcesProvider;
    public final Provider<Context> contextProvider;
    public final Provider<OnpVpnManager> vpnProvider;
    public final Provider<AppSettings> settingsProvider;
    public final Provider<GatewayUrls> storageProvider;
    /**
     * Supplies the SBMAnalyticsRecorder that AnalyticsFactory builds. It is resolved separately
     * from analyticsProvider, even though that recorder also takes an AnalyticsMetadataFactory of
     * its own.
     */
    public final Provider<SBMAnalyticsRecorder> analyticsServiceProvider;
    public final Provider<RequestExecutor> networkProvider;

    public ServiceFactory(Provider<AnalyticsMetadataFactory> analyticsProvider, Provider<SbmAnalyticsDao> resourcesProvider,
                          Provider<Context> contextProvider, Provider<OnpVpnManager> vpnProvider,
                          Provider<AppSettings> settingsProvider, Provider<GatewayUrls> storageProvider,
                          Provider<SBMAnalyticsRecorder> analyticsServiceProvider, Provider<RequestExecutor> networkProvider) {
        this.analyticsProvider = analyticsProvider;
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;
        this.vpnProvider = vpnProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.analyticsServiceProvider = analyticsServiceProvider;
        this.networkProvider = networkProvider;
    }

    public static ServiceFactory create(Provider<AnalyticsMetadataFactory> analyticsProvider, Provider<SbmAnalyticsDao> resourcesProvider,
                                        Provider<Context> contextProvider, Provider<OnpVpnManager> vpnProvider,
                                        Provider<AppSettings> settingsProvider, Provider<GatewayUrls> storageProvider,
                                        Provider<SBMAnalyticsRecorder> analyticsServiceProvider, Provider<RequestExecutor> networkProvider) {
        return new ServiceFactory(analyticsProvider, resourcesProvider, contextProvider, vpnProvider,
                settingsProvider, storageProvider, analyticsServiceProvider, networkProvider);
    }

    /**
     * Arguments go to the AnalyticsReporter constructor unchanged and in this exact order. The
     * Context is whatever contextProvider yields, with no conversion to the application context
     * here.
     */
    public static AnalyticsReporter newInstance(AnalyticsMetadataFactory analytics, SbmAnalyticsDao resources,
                                                Context context, OnpVpnManager vpn, AppSettings settings,
                                                GatewayUrls storage, SBMAnalyticsRecorder analyticsService, RequestExecutor network) {
        return new AnalyticsReporter(analytics, resources, context, vpn, settings, storage, analyticsService, network);
    }

    /**
     * All eight get calls run on each invocation, before the reporter is built, so every
     * dependency is created or fetched even if the reporter never uses it.
     */
    @Override
    public AnalyticsReporter get() {
        return newInstance(analyticsProvider.get(), resourcesProvider.get(), contextProvider.get(), vpnProvider.get(),
                settingsProvider.get(), storageProvider.get(), analyticsServiceProvider.get(), networkProvider.get());
    }
}
