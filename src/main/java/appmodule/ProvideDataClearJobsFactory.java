/*
 * Assembles the list of DataClearJob by resolving three collaborators (an app list repository, an
 * ARP poisoning detector and VPN utilities) and handing them to
 * HistorySection.provideDataClearJobs. The list is rebuilt on every get(), and a null result is
 * turned into an immediate failure.
 */
package appmodule;

import app.cleanup.DataClearJob;
import app.scan2.AppListRepository;
import wifi.threat.ArpPoisonDetector;
import com.obvoza.vpn.VpnUtils;

import java.util.List;

public final class ProvideDataClearJobsFactory implements dagger.internal.Provider<List<DataClearJob>> {
  public final HistorySection module;

  /**
   * This and the two providers below are each queried once per get() and never cached by this
   * class.
   */
  public final dagger.internal.Provider<AppListRepository> appListRepositoryProvider;

  public final dagger.internal.Provider<ArpPoisonDetector> arpPoisonDetectorProvider;

  public final dagger.internal.Provider<VpnUtils> utilsProvider;

  /**
   * Only stores the providers; none is called until get().
   */
  public ProvideDataClearJobsFactory(
      HistorySection module,
      dagger.internal.Provider<AppListRepository> appListRepositoryProvider,
      dagger.internal.Provider<ArpPoisonDetector> arpPoisonDetectorProvider,
      dagger.internal.Provider<VpnUtils> utilsProvider) {
    this.module = module;
    this.appListRepositoryProvider = appListRepositoryProvider;
    this.arpPoisonDetectorProvider = arpPoisonDetectorProvider;
    this.utilsProvider = utilsProvider;
  }

  public static ProvideDataClearJobsFactory create(
      HistorySection module,
      dagger.internal.Provider<AppListRepository> appListRepositoryProvider,
      dagger.internal.Provider<ArpPoisonDetector> arpPoisonDetectorProvider,
      dagger.internal.Provider<VpnUtils> utilsProvider) {
    return new ProvideDataClearJobsFactory(module, appListRepositoryProvider, arpPoisonDetectorProvider, utilsProvider);
  }

  /**
   * Static form that takes already-resolved values. It throws NullPointerException if
   * provideDataClearJobs returns null, while an empty list is returned as is.
   */
  public static List<DataClearJob> provideDataClearJobs(
      HistorySection instance, AppListRepository appListRepository, ArpPoisonDetector arpPoisonDetector, VpnUtils vpnUtils) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDataClearJobs(appListRepository, arpPoisonDetector, vpnUtils));
  }

  @Override
  public List<DataClearJob> get() {
    // Java evaluates the arguments left to right, so the repository provider runs first, then the
    // detector, then the utilities. If one provider throws, the later ones are never called and no
    // list is built.
    return provideDataClearJobs(module, appListRepositoryProvider.get(), arpPoisonDetectorProvider.get(), utilsProvider.get());
  }
}
