/*
 * Builds an AppReportManager from eight injected dependencies, with one provider per constructor
 * argument. The constructor and create only store the providers, and nothing is resolved until get
 * is called. get asks each provider for its value and hands the results to createScanner. No
 * instance is kept here, so every get builds a new AppReportManager, and any sharing depends on
 * how the providers themselves behave.
 */
package app.injection;

import android.content.Context;
import android.content.pm.PackageManager;

import app.api2.ApplicationItemDao;
import app.prefs2.AppSettings;

import notifications.AppReportNotifier;

import com.obvoza.policy.DescriptionsUtils;

import device.DeviceSupport;

import dagger.internal.Provider;

public final class ScannerProvider implements Provider<AppReportManager> {
  /**
   * Field names do not follow the types they carry: taskProvider supplies an AppReportApi and
   * logProvider a DeviceSupport, so wire by type, not by name.
   */
  public final Provider<Context> contextProvider;

  public final Provider<AppReportApi> taskProvider;

  public final Provider<AppReportNotifier> repoProvider;

  public final Provider<AppSettings> settingsProvider;

  public final Provider<ApplicationItemDao> dataProvider;

  public final Provider<DescriptionsUtils> descriptionsProvider;

  public final Provider<DeviceSupport> logProvider;

  public final Provider<PackageManager> packageManagerProvider;

  public ScannerProvider(Provider<Context> contextProvider, Provider<AppReportApi> taskProvider,
      Provider<AppReportNotifier> repoProvider, Provider<AppSettings> settingsProvider,
      Provider<ApplicationItemDao> dataProvider, Provider<DescriptionsUtils> descriptionsProvider,
      Provider<DeviceSupport> logProvider, Provider<PackageManager> packageManagerProvider) {
    this.contextProvider = contextProvider;
    this.taskProvider = taskProvider;
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
    this.descriptionsProvider = descriptionsProvider;
    this.logProvider = logProvider;
    this.packageManagerProvider = packageManagerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the eight providers are queried in the order
   * context, task, repo, settings, data, descriptions, log, package manager.
   */
  @Override
  public AppReportManager get() {
    return createScanner(contextProvider.get(), taskProvider.get(), repoProvider.get(),
        settingsProvider.get(), dataProvider.get(), descriptionsProvider.get(), logProvider.get(), packageManagerProvider.get());
  }

  public static ScannerProvider create(Provider<Context> contextProvider,
      Provider<AppReportApi> taskProvider, Provider<AppReportNotifier> repoProvider,
      Provider<AppSettings> settingsProvider, Provider<ApplicationItemDao> dataProvider,
      Provider<DescriptionsUtils> descriptionsProvider, Provider<DeviceSupport> logProvider,
      Provider<PackageManager> packageManagerProvider) {
    return new ScannerProvider(contextProvider, taskProvider, repoProvider, settingsProvider, dataProvider, descriptionsProvider,
        logProvider, packageManagerProvider);
  }

  /**
   * Every parameter has a distinct type, so a swapped argument at a call site fails to compile
   * instead of passing the wrong object; this can also be called directly when the dependencies
   * already exist.
   */
  public static AppReportManager createScanner(Context context, AppReportApi task,
      AppReportNotifier repo, AppSettings settings, ApplicationItemDao data,
      DescriptionsUtils descriptions, DeviceSupport log, PackageManager  pm) {
    return new AppReportManager(context, task, repo, settings, data, descriptions, log, pm);
  }
}
