package com.obvoza.policy;

import app.config.ThreatRepository;
import app.api2.ApplicationItemDao;
import app.api2.PolicyMitigationDao;
import app.prefs2.AppSettings;
import app.urlpolicy.OnpPolicyParser;
import app.di.singleton.PolicyGsonUtils;
import app.xdr.XdrReporter;
import dagger.internal.Provider;

/**
 * Field names do not match the types they hold: deviceProvider holds XdrReporter, tokenProvider
 * holds PolicyGsonUtils and clientProvider holds ThreatRepository. Go by the types when wiring.
 */
public final class HmPolicyParserFactory implements Provider<HmPolicyParser> {
    public final Provider<AppSettings> preferencesProvider;

    public final Provider<OnpPolicyParser> serviceProvider;

    public final Provider<XdrReporter> deviceProvider;

    public final Provider<PolicyGsonUtils> tokenProvider;

    public final Provider<ThreatRepository> clientProvider;

    public final Provider<PolicyMitigationDao> riskStoreProvider;

    public final Provider<ApplicationItemDao> parserConfigProvider;

    /**
     * Parameter order is fixed: settings, OnpPolicyParser, XdrReporter, PolicyGsonUtils,
     * ThreatRepository, PolicyMitigationDao, ApplicationItemDao. create, provide and get all pass
     * them through in this order.
     */
    public HmPolicyParserFactory(Provider<AppSettings> preferencesProvider,
                                 Provider<OnpPolicyParser> serviceProvider,
                                 Provider<XdrReporter> deviceProvider,
                                 Provider<PolicyGsonUtils> tokenProvider,
                                 Provider<ThreatRepository> clientProvider,
                                 Provider<PolicyMitigationDao> riskStoreProvider,
                                 Provider<ApplicationItemDao> parserConfigProvider) {
        this.preferencesProvider = preferencesProvider;
        this.serviceProvider = serviceProvider;
        this.deviceProvider = deviceProvider;
        this.tokenProvider = tokenProvider;
        this.clientProvider = clientProvider;
        this.riskStoreProvider = riskStoreProvider;
        this.parserConfigProvider = parserConfigProvider;
    }

    public static HmPolicyParserFactory create(Provider<AppSettings> preferencesProvider,
                                               Provider<OnpPolicyParser> serviceProvider,
                                               Provider<XdrReporter> deviceProvider,
                                               Provider<PolicyGsonUtils> tokenProvider,
                                               Provider<ThreatRepository> clientProvider,
                                               Provider<PolicyMitigationDao> riskStoreProvider,
                                               Provider<ApplicationItemDao> parserConfigProvider) {
        return new HmPolicyParserFactory(preferencesProvider, serviceProvider, deviceProvider, tokenProvider, clientProvider, riskStoreProvider, parserConfigProvider);
    }

    public static HmPolicyParser provide(AppSettings preferences,
                                         OnpPolicyParser service,
                                         XdrReporter device,
                                         PolicyGsonUtils tokenManager,
                                         ThreatRepository honeyManagerClient,
                                         PolicyMitigationDao riskStore,
                                         ApplicationItemDao parserConfig) {
        return new HmPolicyParser(preferences, service, device, tokenManager, honeyManagerClient, riskStore, parserConfig);
    }

    /**
     * Each call builds a new HmPolicyParser from fresh get() calls on all seven fields.
     */
    @Override
    public HmPolicyParser get() {
        return provide(preferencesProvider.get(), serviceProvider.get(), deviceProvider.get(), tokenProvider.get(), clientProvider.get(), riskStoreProvider.get(), parserConfigProvider.get());
    }
}
