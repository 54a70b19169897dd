package blocking;

import app.prefs2.AppSettings;

import com.obvoza.vpn.OnpManager;

import tasks.DailyTasksScheduler;

import yz.g_2;

public final class DetectorFactory implements g_2<BlockPagesPolicyHandler> {
  public final g_2<DailyTasksScheduler> storageProvider;

  public final g_2<AppSettings> loggerProvider;

  public final g_2<OnpManager> vpnProvider;

  public DetectorFactory(g_2<DailyTasksScheduler> storageProvider,
      g_2<AppSettings> loggerProvider, g_2<OnpManager> vpnProvider) {
    this.storageProvider = storageProvider;
    this.loggerProvider = loggerProvider;
    this.vpnProvider = vpnProvider;
  }

  public static DetectorFactory create(g_2<DailyTasksScheduler> storageProvider,
      g_2<AppSettings> loggerProvider, g_2<OnpManager> vpnProvider) {
    return new DetectorFactory(storageProvider, loggerProvider, vpnProvider);
  }

  public static BlockPagesPolicyHandler createDetector(DailyTasksScheduler storageProvider,
      AppSettings loggerProvider, OnpManager vpnProvider) {
    return new BlockPagesPolicyHandler(storageProvider, loggerProvider, vpnProvider);
  }

  @Override
  public BlockPagesPolicyHandler get() {
    return createDetector(storageProvider.get(), loggerProvider.get(), vpnProvider.get());
  }
}
