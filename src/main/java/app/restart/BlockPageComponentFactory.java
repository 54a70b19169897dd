/*
 * Builds AppRestartManager objects for a Dagger graph from seventeen injected providers. These
 * cover context, page cache, version, settings, review, threat data, scheduling, policy,
 * descriptions, registration, detection, app list, preference and encryption migration, and block
 * page helpers. The constructor and create() only store the providers, so building the factory
 * resolves nothing. Each get() call asks every provider for a value, in field order, then passes
 * all seventeen to createInstance, which calls the AppRestartManager constructor. createInstance
 * is static and takes plain values, so code that already holds the dependencies can use it too.
 */
package app.restart;

import android.content.Context;

import app.api2.ThreatAttributeDao;

import app.config.ThreatRepository;

import app.core.InAppReviewManager;

import app.descriptions.DescriptionsInitializer;

import app.detection.OnDeviceDetectionService;

import app.factories.AppVersionManager;

import migration.PageCache;

import app.prefs.factory.PrefsMigrator;

import app.prefs2.AppSettings;

import app.registration.RegistrationManager2;

import app.scan2.AppListRepository;

import threatfactors.AppThreatFactorsUtils;

import com.obvoza.policy.SBMPolicyManager;

import com.obvoza.vpn.block_pages.BlockPagesUtils;

import encryption.SbmEncryptionMigration;

import work.WorkScheduler;

import dagger.internal.Provider;

/**
 * Implements the raw dagger.internal.Provider, which lets get() declare AppRestartManager as its
 * return type.
 */
public final class BlockPageComponentFactory implements Provider {
    /**
     * The providers are public and final: each is set once in the constructor, readable by any
     * caller, and never replaced.
     */
    public final Provider<Context> contextProvider;
    public final Provider<PageCache> pageCacheProvider;
    public final Provider<AppVersionManager> appVersionManagerProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<InAppReviewManager> inAppReviewManagerProvider;
    public final Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;
    public final Provider<WorkScheduler> workSchedulerProvider;
    public final Provider<SBMPolicyManager> sbmPolicyManagerProvider;
    public final Provider<DescriptionsInitializer> descriptionsInitializerProvider;
    public final Provider<RegistrationManager2> registrationManager2Provider;
    public final Provider<OnDeviceDetectionService> onDeviceDetectionServiceProvider;
    public final Provider<AppListRepository> appListRepositoryProvider;
    public final Provider<PrefsMigrator> prefsMigratorProvider;
    public final Provider<ThreatAttributeDao> threatAttributeDaoProvider;
    public final Provider<ThreatRepository> threatRepositoryProvider;
    public final Provider<BlockPagesUtils> blockPagesUtilsProvider;
    public final Provider<SbmEncryptionMigration> sbmEncryptionMigrationProvider;

    /**
     * Parameter order must match create() and the field list. Each parameter has its own declared
     * type, so swapping two positions normally fails to compile instead of miswiring silently.
     */
    public BlockPageComponentFactory(Provider<Context> contextProvider, Provider<PageCache> pageCacheProvider, Provider<AppVersionManager> appVersionManagerProvider, Provider<AppSettings> appSettingsProvider, Provider<InAppReviewManager> inAppReviewManagerProvider, Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<SBMPolicyManager> sbmPolicyManagerProvider, Provider<DescriptionsInitializer> descriptionsInitializerProvider, Provider<RegistrationManager2> registrationManager2Provider, Provider<OnDeviceDetectionService> onDeviceDetectionServiceProvider, Provider<AppListRepository> appListRepositoryProvider, Provider<PrefsMigrator> prefsMigratorProvider, Provider<ThreatAttributeDao> threatAttributeDaoProvider, Provider<ThreatRepository> threatRepositoryProvider, Provider<BlockPagesUtils> blockPagesUtilsProvider, Provider<SbmEncryptionMigration> sbmEncryptionMigrationProvider) {
        // These are plain assignments with no null checks. A null provider is stored here and
        // fails only when get() dereferences it.
        this.contextProvider = contextProvider;
        this.pageCacheProvider = pageCacheProvider;
        this.appVersionManagerProvider = appVersionManagerProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.inAppReviewManagerProvider = inAppReviewManagerProvider;
        this.appThreatFactorsUtilsProvider = appThreatFactorsUtilsProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.sbmPolicyManagerProvider = sbmPolicyManagerProvider;
        this.descriptionsInitializerProvider = descriptionsInitializerProvider;
        this.registrationManager2Provider = registrationManager2Provider;
        this.onDeviceDetectionServiceProvider = onDeviceDetectionServiceProvider;
        this.appListRepositoryProvider = appListRepositoryProvider;
        this.prefsMigratorProvider = prefsMigratorProvider;
        this.threatAttributeDaoProvider = threatAttributeDaoProvider;
        this.threatRepositoryProvider = threatRepositoryProvider;
        this.blockPagesUtilsProvider = blockPagesUtilsProvider;
        this.sbmEncryptionMigrationProvider = sbmEncryptionMigrationProvider;
    }

    /**
     * Every call resolves all seventeen providers before it constructs anything. A provider that
     * throws stops the call, and no AppRestartManager is made. Nothing is cached between calls, so
     * each call returns a new manager.
     */
    @Override
    public AppRestartManager get() {
        // Worked order: context is fetched first and sbmEncryptionMigration last, matching
        // createInstance's parameter list position by position.
        return createInstance(this.contextProvider.get(), this.pageCacheProvider.get(), this.appVersionManagerProvider.get(), this.appSettingsProvider.get(), this.inAppReviewManagerProvider.get(), this.appThreatFactorsUtilsProvider.get(), this.workSchedulerProvider.get(), this.sbmPolicyManagerProvider.get(), this.descriptionsInitializerProvider.get(), this.registrationManager2Provider.get(), this.onDeviceDetectionServiceProvider.get(), this.appListRepositoryProvider.get(), this.prefsMigratorProvider.get(), this.threatAttributeDaoProvider.get(), this.threatRepositoryProvider.get(), this.blockPagesUtilsProvider.get(), this.sbmEncryptionMigrationProvider.get());
    }

    /**
     * Static alias for the constructor, with the same argument order. provider must be the Context
     * provider and provider17 the SbmEncryptionMigration provider.
     */
    public static BlockPageComponentFactory create(Provider<Context> provider, Provider<PageCache> provider2, Provider<AppVersionManager> provider3, Provider<AppSettings> provider4, Provider<InAppReviewManager> provider5, Provider<AppThreatFactorsUtils> provider6, Provider<WorkScheduler> provider7, Provider<SBMPolicyManager> provider8, Provider<DescriptionsInitializer> provider9, Provider<RegistrationManager2> provider10, Provider<OnDeviceDetectionService> provider11, Provider<AppListRepository> provider12, Provider<PrefsMigrator> provider13, Provider<ThreatAttributeDao> provider14, Provider<ThreatRepository> provider15, Provider<BlockPagesUtils> provider16, Provider<SbmEncryptionMigration> provider17) {
        return new BlockPageComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17);
    }

    /**
     * The fifteenth parameter is named blockPageRenderer but has type ThreatRepository. In get()
     * it receives the value from threatRepositoryProvider.
     */
    public static AppRestartManager createInstance(Context context, PageCache pageCache, AppVersionManager appVersionManager, AppSettings appSettings, InAppReviewManager inAppReviewManager, AppThreatFactorsUtils appThreatFactorsUtils, WorkScheduler workScheduler, SBMPolicyManager sbmPolicyManager, DescriptionsInitializer descriptionsInitializer, RegistrationManager2 registrationManager, OnDeviceDetectionService onDeviceDetectionService, AppListRepository appListRepository, PrefsMigrator prefsMigrator, ThreatAttributeDao threatAttributeDao, ThreatRepository blockPageRenderer, BlockPagesUtils blockPagesUtils, SbmEncryptionMigration sbmEncryptionMigration) {
        // Arguments pass straight through in the order received. There are no null checks here, so
        // a null dependency reaches the AppRestartManager constructor unchanged.
        return new AppRestartManager(context, pageCache, appVersionManager, appSettings, inAppReviewManager, appThreatFactorsUtils, workScheduler, sbmPolicyManager, descriptionsInitializer, registrationManager, onDeviceDetectionService, appListRepository, prefsMigrator, threatAttributeDao, blockPageRenderer, blockPagesUtils, sbmEncryptionMigration);
    }
}
