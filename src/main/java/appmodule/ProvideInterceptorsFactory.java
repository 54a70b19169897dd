package appmodule;

import app.network.interceptors.CorrelationIdInterceptor;
import app.network.interceptors.EventLoggingInterceptor;

import java.util.List;

/**
 * Combines the correlation-id and event-logging interceptors into one list. The order inside that
 * list is set by the module's provideInterceptors, not here.
 */
public final class ProvideInterceptorsFactory implements yz.g_2<List<n50.z_2>> {
  public final HistorySection module;

  public final yz.g_2<CorrelationIdInterceptor> correlationIdInterceptorProvider;

  public final yz.g_2<EventLoggingInterceptor> eventLoggingInterceptorProvider;

  public ProvideInterceptorsFactory(HistorySection module,
      yz.g_2<CorrelationIdInterceptor> correlationIdInterceptorProvider,
      yz.g_2<EventLoggingInterceptor> eventLoggingInterceptorProvider) {
    this.module = module;
    this.correlationIdInterceptorProvider = correlationIdInterceptorProvider;
    this.eventLoggingInterceptorProvider = eventLoggingInterceptorProvider;
  }

  public static ProvideInterceptorsFactory create(HistorySection module,
      yz.g_2<CorrelationIdInterceptor> correlationIdInterceptorProvider,
      yz.g_2<EventLoggingInterceptor> eventLoggingInterceptorProvider) {
    return new ProvideInterceptorsFactory(module, correlationIdInterceptorProvider, eventLoggingInterceptorProvider);
  }

  public static List<n50.z_2> provideInterceptors(HistorySection instance,
      CorrelationIdInterceptor correlationIdInterceptor, EventLoggingInterceptor eventLoggingInterceptor) {
    return yz.f_2.e(instance.provideInterceptors(correlationIdInterceptor, eventLoggingInterceptor));
  }

  @Override
  public List<n50.z_2> get() {
    // Correlation-id resolves before event-logging because arguments are evaluated left to right.
    // If the first get() throws, the second is never fetched.
    return provideInterceptors(module, correlationIdInterceptorProvider.get(), eventLoggingInterceptorProvider.get());
  }
}
