package app.detection.inject;

import android.content.Context;

import app.detection.collect.DeviceInfoProvider;
import app.events.SettingsStore;
import app.settings2.EncryptedDexLoader;
import com.gallarix.common.scan.MountScanListener;

/**
 * Providers are resolved on every get(), including after the module has already cached the
 * detector.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RootDetectionFactory implements yz.g_2<MountScanListener> {
  public final SecurityModule module;

  public final yz.g_2<Context> contextProvider;

  public final yz.g_2<EncryptedDexLoader> settingsProvider;

  public final yz.g_2<SettingsStore> eventReporterProvider;

  public final yz.g_2<DeviceInfoProvider> policyProvider;

  public RootDetectionFactory(SecurityModule module, yz.g_2<Context> contextProvider,
      yz.g_2<EncryptedDexLoader> settingsProvider,
      yz.g_2<SettingsStore> eventReporterProvider,
      yz.g_2<DeviceInfoProvider> policyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.policyProvider = policyProvider;
  }

  @Override
  public MountScanListener get() {
    return provideRootDetection(module, contextProvider.get(), settingsProvider.get(), eventReporterProvider.get(), policyProvider.get());
  }

  public static RootDetectionFactory create(SecurityModule module,
      yz.g_2<Context> contextProvider, yz.g_2<EncryptedDexLoader> settingsProvider,
      yz.g_2<SettingsStore> eventReporterProvider,
      yz.g_2<DeviceInfoProvider> policyProvider) {
    return new RootDetectionFactory(module, contextProvider, settingsProvider, eventReporterProvider, policyProvider);
  }

  // Unlike the other factories here, the module's result is returned without passing through
  // yz.f_2.e. The null that comes back when loading is not possible therefore reaches the caller
  // directly.
  public static MountScanListener provideRootDetection(SecurityModule module, Context ctx,
      EncryptedDexLoader settings, SettingsStore eventReporter, DeviceInfoProvider policy) {
    return module.provideRootDetection(ctx, settings, eventReporter, policy);
  }
}
