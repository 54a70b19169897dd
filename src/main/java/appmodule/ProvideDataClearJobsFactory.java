package appmodule;

import app.cleanup.DataClearJob;
import app.scan2.AppListRepository;
import wifi.threat.ArpPoisonDetector;
import com.obvoza.vpn.VpnUtils;

import java.util.List;

/**
 * The job list is built from the app list repository, the ARP poison detector and VpnUtils. Each
 * get() asks the module for the list again, so this factory holds no list between calls.
 */
public final class ProvideDataClearJobsFactory implements yz.g_2<List<DataClearJob>> {
  public final HistorySection module;

  public final yz.g_2<AppListRepository> appListRepositoryProvider;

  public final yz.g_2<ArpPoisonDetector> arpPoisonDetectorProvider;

  public final yz.g_2<VpnUtils> utilsProvider;

  public ProvideDataClearJobsFactory(
      HistorySection module,
      yz.g_2<AppListRepository> appListRepositoryProvider,
      yz.g_2<ArpPoisonDetector> arpPoisonDetectorProvider,
      yz.g_2<VpnUtils> utilsProvider) {
    this.module = module;
    this.appListRepositoryProvider = appListRepositoryProvider;
    this.arpPoisonDetectorProvider = arpPoisonDetectorProvider;
    this.utilsProvider = utilsProvider;
  }

  public static ProvideDataClearJobsFactory create(
      HistorySection module,
      yz.g_2<AppListRepository> appListRepositoryProvider,
      yz.g_2<ArpPoisonDetector> arpPoisonDetectorProvider,
      yz.g_2<VpnUtils> utilsProvider) {
    return new ProvideDataClearJobsFactory(module, appListRepositoryProvider, arpPoisonDetectorProvider, utilsProvider);
  }

  public static List<DataClearJob> provideDataClearJobs(
      HistorySection instance, AppListRepository appListRepository, ArpPoisonDetector arpPoisonDetector, VpnUtils vpnUtils) {
    return yz.f_2.e(instance.provideDataClearJobs(appListRepository, arpPoisonDetector, vpnUtils));
  }

  @Override
  public List<DataClearJob> get() {
    // Dependencies resolve in argument order. If an earlier get() throws, the later ones are never
    // fetched and no list is returned.
    return provideDataClearJobs(module, appListRepositoryProvider.get(), arpPoisonDetectorProvider.get(), utilsProvider.get());
  }
}
