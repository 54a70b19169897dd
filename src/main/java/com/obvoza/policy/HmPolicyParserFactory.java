package com.obvoza.policy;

import app.core.BlockPageRenderer;
import app.api2.ApplicationItemDao;
import app.api2.PolicyMitigationDao;
import app.prefs2.AppSettings;
import app.urlpolicy.OnpPolicyParser;
import app.di.singleton.PolicyGsonUtils;
import app.xdr.XdrReporter;
import yz.g_2;

/**
 * Field names do not match the types they hold: deviceProvider holds XdrReporter, tokenProvider
 * holds PolicyGsonUtils and clientProvider holds BlockPageRenderer. Go by the types when wiring.
 */
public final class HmPolicyParserFactory implements g_2<HmPolicyParser> {
    public final g_2<AppSettings> preferencesProvider;

    public final g_2<OnpPolicyParser> serviceProvider;

    public final g_2<XdrReporter> deviceProvider;

    public final g_2<PolicyGsonUtils> tokenProvider;

    public final g_2<BlockPageRenderer> clientProvider;

    public final g_2<PolicyMitigationDao> riskStoreProvider;

    public final g_2<ApplicationItemDao> parserConfigProvider;

    /**
     * Parameter order is fixed: settings, OnpPolicyParser, XdrReporter, PolicyGsonUtils,
     * BlockPageRenderer, PolicyMitigationDao, ApplicationItemDao. create, provide and get all pass
     * them through in this order.
     */
    public HmPolicyParserFactory(g_2<AppSettings> preferencesProvider,
                                 g_2<OnpPolicyParser> serviceProvider,
                                 g_2<XdrReporter> deviceProvider,
                                 g_2<PolicyGsonUtils> tokenProvider,
                                 g_2<BlockPageRenderer> clientProvider,
                                 g_2<PolicyMitigationDao> riskStoreProvider,
                                 g_2<ApplicationItemDao> parserConfigProvider) {
        this.preferencesProvider = preferencesProvider;
        this.serviceProvider = serviceProvider;
        this.deviceProvider = deviceProvider;
        this.tokenProvider = tokenProvider;
        this.clientProvider = clientProvider;
        this.riskStoreProvider = riskStoreProvider;
        this.parserConfigProvider = parserConfigProvider;
    }

    public static HmPolicyParserFactory create(g_2<AppSettings> preferencesProvider,
                                               g_2<OnpPolicyParser> serviceProvider,
                                               g_2<XdrReporter> deviceProvider,
                                               g_2<PolicyGsonUtils> tokenProvider,
                                               g_2<BlockPageRenderer> clientProvider,
                                               g_2<PolicyMitigationDao> riskStoreProvider,
                                               g_2<ApplicationItemDao> parserConfigProvider) {
        return new HmPolicyParserFactory(preferencesProvider, serviceProvider, deviceProvider, tokenProvider, clientProvider, riskStoreProvider, parserConfigProvider);
    }

    public static HmPolicyParser provide(AppSettings preferences,
                                         OnpPolicyParser service,
                                         XdrReporter device,
                                         PolicyGsonUtils tokenManager,
                                         BlockPageRenderer honeyManagerClient,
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
