/*
 * Assembles BlockPagesUtils from six dependencies covering downloads, descriptions, settings,
 * device language, daily task scheduling and crash tracking. The factory stores one provider per
 * dependency, get() resolves them all and forwards them to createBlockPages, and create mirrors
 * the constructor.
 */
package blocking;

import app.core.DeviceLanguage;
import app.crashreport.SbmCrashTracker;
import app.network.S3DownloadUtils;
import app.prefs2.AppSettings;

import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.block_pages.BlockPagesUtils;

import dailytask.DailyTasksScheduler;

import dagger.internal.Provider;

public final class BlockPagesFactory implements Provider<BlockPagesUtils> {
  /**
   * Each field is identified by its type parameter rather than its name: loggerProvider supplies
   * AppSettings, storageProvider a DailyTasksScheduler and scannerProvider an SbmCrashTracker.
   */
  public final Provider<S3DownloadUtils> descriptorProvider;

  public final Provider<DescriptionsUtils> descriptionsProvider;

  public final Provider<AppSettings> loggerProvider;

  public final Provider<DeviceLanguage> resourceProvider;

  public final Provider<DailyTasksScheduler> storageProvider;

  public final Provider<SbmCrashTracker> scannerProvider;

  public BlockPagesFactory(Provider<S3DownloadUtils> descriptorProvider,
      Provider<DescriptionsUtils> descriptionsProvider, Provider<AppSettings> loggerProvider,
      Provider<DeviceLanguage> resourceProvider, Provider<DailyTasksScheduler> storageProvider,
      Provider<SbmCrashTracker> scannerProvider) {
    this.descriptorProvider = descriptorProvider;
    this.descriptionsProvider = descriptionsProvider;
    this.loggerProvider = loggerProvider;
    this.resourceProvider = resourceProvider;
    this.storageProvider = storageProvider;
    this.scannerProvider = scannerProvider;
  }

  public static BlockPagesFactory create(Provider<S3DownloadUtils> descriptorProvider,
      Provider<DescriptionsUtils> descriptionsProvider, Provider<AppSettings> loggerProvider,
      Provider<DeviceLanguage> resourceProvider, Provider<DailyTasksScheduler> storageProvider,
      Provider<SbmCrashTracker> scannerProvider) {
    return new BlockPagesFactory(descriptorProvider, descriptionsProvider, loggerProvider, resourceProvider, storageProvider, scannerProvider);
  }

  /**
   * Parameters are forwarded by position to the BlockPagesUtils constructor; because the six types
   * are distinct, a change in its order fails to compile here rather than sending a value to the
   * wrong parameter.
   */
  public static BlockPagesUtils createBlockPages(S3DownloadUtils descriptorProvider,
      DescriptionsUtils descriptionsProvider, AppSettings loggerProvider,
      DeviceLanguage resourceProvider, DailyTasksScheduler storageProvider,
      SbmCrashTracker scannerProvider) {
    return new BlockPagesUtils(descriptorProvider, descriptionsProvider, loggerProvider, resourceProvider, storageProvider, scannerProvider);
  }

  @Override
  public BlockPagesUtils get() {
    // Every call resolves all six providers in declaration order and constructs a new
    // BlockPagesUtils; if any provider throws, nothing is built.
    return createBlockPages(descriptorProvider.get(), descriptionsProvider.get(), loggerProvider.get(), resourceProvider.get(), storageProvider.get(), scannerProvider.get());
  }
}
