/*
 * Creates a DeviceInfoProvider for Dagger from the Context its provider returns. get() builds a
 * new instance on each call, so the cached version name belongs to one instance and is not shared.
 */
package app.detection.collect;

import android.content.Context;
import dagger.internal.Provider;

public final class DeviceInfoProviderFactory implements Provider {

  public final Provider<Context> contextProvider;

  public DeviceInfoProviderFactory(final Provider<Context> provider) {
    contextProvider = provider;
  }

  @Override
  public DeviceInfoProvider get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceInfoProviderFactory create(final Provider<Context> provider) {
    return new DeviceInfoProviderFactory(provider);
  }

  public static DeviceInfoProvider newInstance(final Context context) {
    return new DeviceInfoProvider(context);
  }

}
