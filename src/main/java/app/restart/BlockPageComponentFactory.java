package app.restart;

import android.content.Context;

import app.api2.ThreatAttributeDao;

import app.core.BlockPageRenderer;

import app.core.InAppReviewManager;

import app.descriptions.DescriptionsInitializer;

import app.detection.OnDeviceDetectionService;

import app.factories.AppVersionManager;

import app.pagecache.PageCache;

import app.prefs.factory.PrefsMigrator;

import app.prefs2.AppSettings;

import app.registration.RegistrationManager2;

import app.scan2.AppListRepository;

import app.threat.AppThreatFactorsUtils;

import com.obvoza.policy.SbmPolicyManager;

import com.obvoza.vpn.block_pages.BlockPagesUtils;

import encryption.SbmEncryptionMigration;

import work.WorkScheduler;

import yz.g_2;

/**
 * Builds an AppRestartManager from seventeen dependencies. They appear in one fixed order in the
 * fields, the constructor, create, get and createInstance, and that order matches the
 * AppRestartManager constructor. Keep all five in step when the list changes.
 */
public final class BlockPageComponentFactory implements g_2 {
    public final g_2<Context> contextProvider;
    public final g_2<PageCache> blockPageProvider;
    public final g_2<AppVersionManager> appVersionManagerProvider;
    public final g_2<AppSettings> settingsProvider;
    /**
     * The field names do not follow their types. scannerProvider yields the InAppReviewManager,
     * pushProvider the WorkScheduler, pageProvider the RegistrationManager2 and updateProvider the
     * OnDeviceDetectionService.
     */
    public final g_2<InAppReviewManager> scannerProvider;
    public final g_2<AppThreatFactorsUtils> threatFactorsProvider;
    public final g_2<WorkScheduler> pushProvider;
    public final g_2<SbmPolicyManager> policyProvider;
    public final g_2<DescriptionsInitializer> descriptionsProvider;
    public final g_2<RegistrationManager2> pageProvider;
    public final g_2<OnDeviceDetectionService> updateProvider;
    public final g_2<AppListRepository> appListRepositoryProvider;
    public final g_2<PrefsMigrator> prefsMigratorProvider;
    public final g_2<ThreatAttributeDao> threatAttributeProvider;
    public final g_2<BlockPageRenderer> rendererProvider;
    public final g_2<BlockPagesUtils> blockPagesUtilsProvider;
    public final g_2<SbmEncryptionMigration> encryptionMigrationProvider;

    /**
     * This only stores the references. No dependency is asked for a value until get() runs.
     */
    public BlockPageComponentFactory(g_2<Context> contextProvider, g_2<PageCache> blockPageProvider, g_2<AppVersionManager> appVersionManagerProvider, g_2<AppSettings> settingsProvider, g_2<InAppReviewManager> scannerProvider, g_2<AppThreatFactorsUtils> threatFactorsProvider, g_2<WorkScheduler> pushProvider, g_2<SbmPolicyManager> policyProvider, g_2<DescriptionsInitializer> descriptionsProvider, g_2<RegistrationManager2> pageProvider, g_2<OnDeviceDetectionService> updateProvider, g_2<AppListRepository> appListRepositoryProvider, g_2<PrefsMigrator> prefsMigratorProvider, g_2<ThreatAttributeDao> threatAttributeProvider, g_2<BlockPageRenderer> rendererProvider, g_2<BlockPagesUtils> blockPagesUtilsProvider, g_2<SbmEncryptionMigration> encryptionMigrationProvider) {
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
    public static BlockPageComponentFactory create(g_2<Context> provider, g_2<PageCache> provider2, g_2<AppVersionManager> provider3, g_2<AppSettings> provider4, g_2<InAppReviewManager> provider5, g_2<AppThreatFactorsUtils> provider6, g_2<WorkScheduler> provider7, g_2<SbmPolicyManager> provider8, g_2<DescriptionsInitializer> provider9, g_2<RegistrationManager2> provider10, g_2<OnDeviceDetectionService> provider11, g_2<AppListRepository> provider12, g_2<PrefsMigrator> provider13, g_2<ThreatAttributeDao> provider14, g_2<BlockPageRenderer> provider15, g_2<BlockPagesUtils> provider16, g_2<SbmEncryptionMigration> provider17) {
        return new BlockPageComponentFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17);
    }

    /**
     * Builds directly from ready values, with no factory instance involved. The arguments reach
     * the AppRestartManager constructor unchanged and in order.
     */
    public static AppRestartManager createInstance(Context context, PageCache pageCache, AppVersionManager appVersionManager, AppSettings appSettings, InAppReviewManager inAppReviewManager, AppThreatFactorsUtils appThreatFactorsUtils, WorkScheduler workScheduler, SbmPolicyManager sbmPolicyManager, DescriptionsInitializer descriptionsInitializer, RegistrationManager2 registrationManager, OnDeviceDetectionService onDeviceDetectionService, AppListRepository appListRepository, PrefsMigrator prefsMigrator, ThreatAttributeDao threatAttributeDao, BlockPageRenderer blockPageRenderer, BlockPagesUtils blockPagesUtils, SbmEncryptionMigration sbmEncryptionMigration) {
        return new AppRestartManager(context, pageCache, appVersionManager, appSettings, inAppReviewManager, appThreatFactorsUtils, workScheduler, sbmPolicyManager, descriptionsInitializer, registrationManager, onDeviceDetectionService, appListRepository, prefsMigrator, threatAttributeDao, blockPageRenderer, blockPagesUtils, sbmEncryptionMigration);
    }
}
