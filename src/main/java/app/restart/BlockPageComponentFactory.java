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
 * Builds an AppRestartManager from seventeen dependencies. They appear in one fixed order in the
 * fields, the constructor, create, get and createInstance, and that order matches the
 * AppRestartManager constructor. Keep all five in step when the list changes.
 */
public final class BlockPageComponentFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<PageCache> blockPageProvider;
    public final Provider<AppVersionManager> appVersionManagerProvider;
    public final Provider<AppSettings> settingsProvider;
    /**
     * The field names do not follow their types. scannerProvider yields the InAppReviewManager,
     * pushProvider the WorkScheduler, pageProvider the RegistrationManager2 and updateProvider the
     * OnDeviceDetectionService.
     */
    public final Provider<InAppReviewManager> scannerProvider;
    public final Provider<AppThreatFactorsUtils> threatFactorsProvider;
    public final Provider<WorkScheduler> pushProvider;
    public final Provider<SBMPolicyManager> policyProvider;
    public final Provider<DescriptionsInitializer> descriptionsProvider;
    public final Provider<RegistrationManager2> pageProvider;
    public final Provider<OnDeviceDetectionService> updateProvider;
    public final Provider<AppListRepository> appListRepositoryProvider;
    public final Provider<PrefsMigrator> prefsMigratorProvider;
    public final Provider<ThreatAttributeDao> threatAttributeProvider;
    public final Provider<ThreatRepository> rendererProvider;
    public final Provider<BlockPagesUtils> blockPagesUtilsProvider;
    public final Provider<SbmEncryptionMigration> encryptionMigrationProvider;

    /**
     * This only stores the references. No dependency is asked for a value until get() runs.
     */
    public BlockPageComponentFactory(Provider<Context> contextProvider, Provider<PageCache> blockPageProvider, Provider<AppVersionManager> appVersionManagerProvider, Provider<AppSettings> settingsProvider, Provider<InAppReviewManager> scannerProvider, Provider<AppThreatFactorsUtils> threatFactorsProvider, Provider<WorkScheduler> pushProvider, Provider<SBMPolicyManager> policyProvider, Provider<DescriptionsInitializer> descriptionsProvider, Provider<RegistrationManager2> pageProvider, Provider<OnDeviceDetectionService> updateProvider, Provider<AppListRepository> appListRepositoryProvider, Provider<PrefsMigrator> prefsMigratorProvider, Provider<ThreatAttributeDao> threatAttributeProvider, Provider<ThreatRepository> rendererProvider, Provider<BlockPagesUtils> blockPagesUtilsProvider, Provider<SbmEncryptionMigration> encryptionMigrationProvider) {
        this.contextProvider = contextProvider;
        this.blockPageProvider = blockPageProvider;
        this.appVersionManagerProvider = appVersionManagerProvider;
        this.settingsProvider = settingsProvider;
        this.scannerProvider = scannerProvider;
        this.threatFactorsProvider = threatFactorsProvider;
        this.pushProvider = pushProvider;
        this.policyProvider = policyProvider;
        this.descriptionsProvider = descriptionsProvider;
        this.pageProvider = pageProvider;
        this.updateProvider = updateProvider;
        this.appListRepositoryProvider = appListRepositoryProvider;
        this.prefsMigratorProvider = prefsMigratorProvider;
        this.threatAttributeProvider = threatAttributeProvider;
        this.rendererProvider = rendererProvider;
        this.blockPagesUtilsProvider = blockPagesUtilsProvider;
        this.encryptionMigrationProvider = encryptionMigrationProvider;
    }

    @Override
    public AppRestartManager get() {
        return createInstance(this.contextProvider.get(), this.blockPageProvider.get(), this.appVersionManagerProvider.get(), this.settingsProvider.get(), this.scannerProvider.get(), this.threatFactorsProvider.get(), this.pushProvider.get(), this.policyProvider.get(), this.descriptionsProvider.get(), this.pageProvider.get(), this.updateProvider.get(), this.appListRepositoryProvider.get(), this.prefsMigratorProvider.get(), this.threatAttributeProvider.get(), this.rendererProvider.get(), this.blockPagesUtilsProvider.get(), this.encryptionMigrationProvider.get());
    }

    /**
     * The parameters are positional and follow the constructor. For example, provider5 is the
     * InAppReviewManager and provider10 the RegistrationManager2.
     */
    public static BlockPageComponentFactory create(Provider<Context> provider, Provider<PageCache> provider2, Provider<AppVersionManager> provider3, Provider<AppSettings> provider4, Provider<InAppReviewManager> provider5, Provider<AppThreatFactorsUtils> provider6, Provider<WorkScheduler> provider7, Provider<SBMPolicyManager> provider8, Provider<DescriptionsInitializer> provider9, Provider<RegistrationManager2> provider10, Provider<OnDeviceDetectionService> provider11, Provider<AppListRepository> provider12, Provider<PrefsMigrator> provider13, Provider<ThreatAttributeDao> provider14, Provider<ThreatRepository> provider15, Provider<BlockPagesUtils> provider16, Provider<SbmEncryptionMigration> provider17) {
        return new BlockPageComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17);
    }

    /**
     * Builds directly from ready values, with no factory instance involved. The arguments reach
     * the AppRestartManager constructor unchanged and in order.
     */
    public static AppRestartManager createInstance(Context context, PageCache pageCache, AppVersionManager appVersionManager, AppSettings appSettings, InAppReviewManager inAppReviewManager, AppThreatFactorsUtils appThreatFactorsUtils, WorkScheduler workScheduler, SBMPolicyManager sbmPolicyManager, DescriptionsInitializer descriptionsInitializer, RegistrationManager2 registrationManager, OnDeviceDetectionService onDeviceDetectionService, AppListRepository appListRepository, PrefsMigrator prefsMigrator, ThreatAttributeDao threatAttributeDao, ThreatRepository blockPageRenderer, BlockPagesUtils blockPagesUtils, SbmEncryptionMigration sbmEncryptionMigration) {
        return new AppRestartManager(context, pageCache, appVersionManager, appSettings, inAppReviewManager, appThreatFactorsUtils, workScheduler, sbmPolicyManager, descriptionsInitializer, registrationManager, onDeviceDetectionService, appListRepository, prefsMigrator, threatAttributeDao, blockPageRenderer, blockPagesUtils, sbmEncryptionMigration);
    }
}
