/*
 * Dependency-injection provider for HmPolicyParser, holding one Provider for each of its seven
 * constructor dependencies. get resolves all seven and passes them to the static provide method,
 * which calls the constructor. provide can also be called directly with ready instances. Nothing
 * is cached here, so each get builds a new parser.
 */
package com.obvoza.policy;

import app.config.ThreatRepository;
import app.api2.ApplicationItemDao;
import app.api2.PolicyMitigationDao;
import app.prefs2.AppSettings;
import app.urlpolicy.OnpPolicyParser;
import app.di.singleton.PolicyGsonUtils;
import app.xdr.XdrReporter;
import dagger.internal.Provider;

public final class HmPolicyParserFactory implements Provider<HmPolicyParser> {
    /**
     * Each field is read only inside get, and the fields are final, so different behaviour needs
     * different providers passed at construction.
     */
    public final Provider<AppSettings> appSettingsProvider;

    public final Provider<OnpPolicyParser> onpPolicyParserProvider;

    public final Provider<XdrReporter> xdrReporterProvider;

    public final Provider<PolicyGsonUtils> policyGsonUtilsProvider;

    public final Provider<ThreatRepository> threatRepositoryProvider;

    public final Provider<PolicyMitigationDao> policyMitigationDaoProvider;

    public final Provider<ApplicationItemDao> applicationItemDaoProvider;

    /**
     * Parameter order is fixed: settings, OnpPolicyParser, XdrReporter, PolicyGsonUtils,
     * ThreatRepository, PolicyMitigationDao, ApplicationItemDao. create, provide and get all pass
     * them through in this order.
     */
    public HmPolicyParserFactory(Provider<AppSettings> appSettingsProvider,
                                 Provider<OnpPolicyParser> onpPolicyParserProvider,
                                 Provider<XdrReporter> xdrReporterProvider,
                                 Provider<PolicyGsonUtils> policyGsonUtilsProvider,
                                 Provider<ThreatRepository> threatRepositoryProvider,
                                 Provider<PolicyMitigationDao> policyMitigationDaoProvider,
                                 Provider<ApplicationItemDao> applicationItemDaoProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.onpPolicyParserProvider = onpPolicyParserProvider;
        this.xdrReporterProvider = xdrReporterProvider;
        this.policyGsonUtilsProvider = policyGsonUtilsProvider;
        this.threatRepositoryProvider = threatRepositoryProvider;
        this.policyMitigationDaoProvider = policyMitigationDaoProvider;
        this.applicationItemDaoProvider = applicationItemDaoProvider;
    }

    /**
     * Static factory with the same parameter order as the constructor. It returns a new factory
     * that holds the providers without invoking them.
     */
    public static HmPolicyParserFactory create(Provider<AppSettings> appSettingsProvider,
                                               Provider<OnpPolicyParser> onpPolicyParserProvider,
                                               Provider<XdrReporter> xdrReporterProvider,
                                               Provider<PolicyGsonUtils> policyGsonUtilsProvider,
                                               Provider<ThreatRepository> threatRepositoryProvider,
                                               Provider<PolicyMitigationDao> policyMitigationDaoProvider,
                                               Provider<ApplicationItemDao> applicationItemDaoProvider) {
        return new HmPolicyParserFactory(appSettingsProvider, onpPolicyParserProvider, xdrReporterProvider, policyGsonUtilsProvider, threatRepositoryProvider, policyMitigationDaoProvider, applicationItemDaoProvider);
    }

    /**
     * Arguments go to the HmPolicyParser constructor by position: service is the OnpPolicyParser,
     * device the XdrReporter, tokenManager the PolicyGsonUtils, honeyManagerClient the
     * ThreatRepository and parserConfig the ApplicationItemDao.
     */
    public static HmPolicyParser provide(AppSettings preferences,
                                         OnpPolicyParser service,
                                         XdrReporter device,
                                         PolicyGsonUtils tokenManager,
                                         ThreatRepository honeyManagerClient,
                                         PolicyMitigationDao riskStore,
                                         ApplicationItemDao parserConfig) {
        return new HmPolicyParser(preferences, service, device, tokenManager, honeyManagerClient, riskStore, parserConfig);
    }

    @Override
    public HmPolicyParser get() {
        // Calls each provider's get once per invocation, left to right in field order with
        // settings first and ApplicationItemDao last, so any side effects of those providers
        // happen in that order.
        return provide(appSettingsProvider.get(), onpPolicyParserProvider.get(), xdrReporterProvider.get(), policyGsonUtilsProvider.get(), threatRepositoryProvider.get(), policyMitigationDaoProvider.get(), applicationItemDaoProvider.get());
    }
}
