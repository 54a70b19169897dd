/*
 * Provides a MountScanListener from SecurityModule.provideRootDetection, which loads a class
 * through a dex loader's class loader and calls its static getInstance with a Context, a settings
 * store, a device info provider and a logger. get() resolves the Context, EncryptedDexLoader,
 * SettingsStore and DeviceInfoProvider providers on every call, although the module keeps its
 * first successful result and afterwards checks only the loader's readiness. Failed loads are not
 * cached, so each later get() retries.
 */
package app.detection.inject;

import android.content.Context;

import app.detection.collect.DeviceInfoProvider;
import app.events.SettingsStore;
import app.settings2.EncryptedDexLoader;
import com.gallarix.common.scan.MountScanListener;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RootDetectionFactory implements dagger.internal.Provider<MountScanListener> {
  public final SecurityModule module;

  public final dagger.internal.Provider<Context> contextProvider;

  public final dagger.internal.Provider<EncryptedDexLoader> settingsProvider;

  public final dagger.internal.Provider<SettingsStore> eventReporterProvider;

  public final dagger.internal.Provider<DeviceInfoProvider> policyProvider;

  public RootDetectionFactory(SecurityModule module, dagger.internal.Provider<Context> contextProvider,
      dagger.internal.Provider<EncryptedDexLoader> settingsProvider,
      dagger.internal.Provider<SettingsStore> eventReporterProvider,
      dagger.internal.Provider<DeviceInfoProvider> policyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.policyProvider = policyProvider;
  }

  @Override
  public MountScanListener get() {
    // The SettingsStore from eventReporterProvider is passed on as the NetworkInfo argument of the
    // loaded getInstance, so its runtime object must be assignable to NetworkInfo, or invoke
    // throws, the module catches it and null is returned.
    return provideRootDetection(module, contextProvider.get(), settingsProvider.get(), eventReporterProvider.get(), policyProvider.get());
  }

  public static RootDetectionFactory create(SecurityModule module,
      dagger.internal.Provider<Context> contextProvider, dagger.internal.Provider<EncryptedDexLoader> settingsProvider,
      dagger.internal.Provider<SettingsStore> eventReporterProvider,
      dagger.internal.Provider<DeviceInfoProvider> policyProvider) {
    return new RootDetectionFactory(module, contextProvider, settingsProvider, eventReporterProvider, policyProvider);
  }

  // Unlike the other factories here, the module's result is returned without passing through
  // Preconditions.checkNotNullFromProvides. The null that comes back when loading is not possible therefore reaches the caller
  // directly.
  public static MountScanListener provideRootDetection(SecurityModule module, Context ctx,
      EncryptedDexLoader settings, SettingsStore eventReporter, DeviceInfoProvider policy) {
    return module.provideRootDetection(ctx, settings, eventReporter, policy);
  }
}
