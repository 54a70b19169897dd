package appmodule;

import android.content.Context;

/**
 * Context is the single input. Every get() asks the module again, and this class keeps no result.
 */
public final class ProvideBroadcastManagerFactory implements yz.g_2<z6.a_2> {
  public final HistorySection module;

  public final yz.g_2<Context> contextProvider;

  public ProvideBroadcastManagerFactory(HistorySection module, yz.g_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideBroadcastManagerFactory create(HistorySection module,
      yz.g_2<Context> contextProvider) {
    return new ProvideBroadcastManagerFactory(module, contextProvider);
  }

  public static z6.a_2 provideBroadcastManager(HistorySection instance, Context context) {
    return yz.f_2.e(instance.provideBroadcastManager(context));
  }

  @Override
  public z6.a_2 get() {
    return provideBroadcastManager(module, contextProvider.get());
  }
}
