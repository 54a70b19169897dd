package blocking;

import app.core.DeviceLanguage;
import app.crashreport.SbmCrashTracker;
import app.network.S3DownloadUtils;
import app.prefs2.AppSettings;

import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.block_pages.BlockPagesUtils;

import tasks.DailyTasksScheduler;

import yz.g_2;

public final class BlockPagesFactory implements g_2<BlockPagesUtils> {
  public final g_2<S3DownloadUtils> descriptorProvider;

  public final g_2<DescriptionsUtils> descriptionsProvider;

  public final g_2<AppSettings> loggerProvider;

  public final g_2<DeviceLanguage> resourceProvider;

  public final g_2<DailyTasksScheduler> storageProvider;

  public final g_2<SbmCrashTracker> scannerProvider;

  public BlockPagesFactory(g_2<S3DownloadUtils> descriptorProvider,
      g_2<DescriptionsUtils> descriptionsProvider, g_2<AppSettings> loggerProvider,
      g_2<DeviceLanguage> resourceProvider, g_2<DailyTasksScheduler> storageProvider,
      g_2<SbmCrashTracker> scannerProvider) {
    this.descriptorProvider = descriptorProvider;
    this.descriptionsProvider = descriptionsProvider;
    this.loggerProvider = loggerProvider;
    this.resourceProvider = resourceProvider;
    this.storageProvider = storageProvider;
    this.scannerProvider = scannerProvider;
  }

  public static BlockPagesFactory create(g_2<S3DownloadUtils> descriptorProvider,
      g_2<DescriptionsUtils> descriptionsProvider, g_2<AppSettings> loggerProvider,
      g_2<DeviceLanguage> resourceProvider, g_2<DailyTasksScheduler> storageProvider,
      g_2<SbmCrashTracker> scannerProvider) {
    return new BlockPagesFactory(descriptorProvider, descriptionsProvider, loggerProvider, resourceProvider, storageProvider, scannerProvider);
  }

  public static BlockPagesUtils createBlockPages(S3DownloadUtils descriptorProvider,
      DescriptionsUtils descriptionsProvider, AppSettings loggerProvider,
      DeviceLanguage resourceProvider, DailyTasksScheduler storageProvider,
      SbmCrashTracker scannerProvider) {
    return new BlockPagesUtils(descriptorProvider, descriptionsProvider, loggerProvider, resourceProvider, storageProvider, scannerProvider);
  }

  @Override
  public BlockPagesUtils get() {
    return createBlockPages(descriptorProvider.get(), descriptionsProvider.get(), loggerProvider.get(), resourceProvider.get(), storageProvider.get(), scannerProvider.get());
  }
}
