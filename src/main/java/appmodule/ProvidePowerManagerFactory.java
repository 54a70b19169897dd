package appmodule;

import android.content.Context;
import android.os.PowerManager;

/**
 * Context is the only input. Each get() fetches it and calls the module again, so no PowerManager
 * is kept here.
 */
public final class ProvidePowerManagerFactory implements yz.g_2<PowerManager> {
  public final HistorySection module;

  public final yz.g_2<Context> contextProvider;

  public ProvidePowerManagerFactory(HistorySection module, yz.g_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvidePowerManagerFactory create(HistorySection module,
      yz.g_2<Context> contextProvider) {
    return new ProvidePowerManagerFactory(module, contextProvider);
  }

  public static PowerManager providePowerManager(HistorySection instance, Context context) {
    return yz.f_2.e(instance.providePowerManager(context));
  }

  @Override
  public PowerManager get() {
    return providePowerManager(module, contextProvider.get());
  }
}
