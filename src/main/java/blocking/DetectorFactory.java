/*
 * Creates BlockPagesPolicyHandler instances from a DailyTasksScheduler, AppSettings and an
 * OnpManager. The providers are held until get(), which resolves them in that order and passes the
 * values to createDetector. That static method builds a new handler and also serves callers who
 * already have the three objects.
 */
package blocking;

import app.prefs2.AppSettings;

import com.obvoza.vpn.OnpManager;

import dailytask.DailyTasksScheduler;

import dagger.internal.Provider;

public final class DetectorFactory implements Provider<BlockPagesPolicyHandler> {
  public final Provider<DailyTasksScheduler> storageProvider;

  public final Provider<AppSettings> loggerProvider;

  public final Provider<OnpManager> vpnProvider;

  public DetectorFactory(Provider<DailyTasksScheduler> storageProvider,
      Provider<AppSettings> loggerProvider, Provider<OnpManager> vpnProvider) {
    this.storageProvider = storageProvider;
    this.loggerProvider = loggerProvider;
    this.vpnProvider = vpnProvider;
  }

  public static DetectorFactory create(Provider<DailyTasksScheduler> storageProvider,
      Provider<AppSettings> loggerProvider, Provider<OnpManager> vpnProvider) {
    return new DetectorFactory(storageProvider, loggerProvider, vpnProvider);
  }

  /**
   * The parameter names repeat the provider field names, but these parameters receive resolved
   * instances, which are forwarded by position to the handler constructor.
   */
  public static BlockPagesPolicyHandler createDetector(DailyTasksScheduler storageProvider,
      AppSettings loggerProvider, OnpManager vpnProvider) {
    return new BlockPagesPolicyHandler(storageProvider, loggerProvider, vpnProvider);
  }

  @Override
  public BlockPagesPolicyHandler get() {
    return createDetector(storageProvider.get(), loggerProvider.get(), vpnProvider.get());
  }
}
