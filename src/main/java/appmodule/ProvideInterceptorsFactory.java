/*
 * Builds the list of OkHttp interceptors by resolving a correlation-id interceptor and an
 * event-logging interceptor and passing both to HistorySection.provideInterceptors. The list is
 * rebuilt on every get(), and a null result is rejected at once.
 */
package appmodule;

import app.network.interceptors.CorrelationIdInterceptor;
import app.network.interceptors.EventLoggingInterceptor;

import java.util.List;

public final class ProvideInterceptorsFactory implements dagger.internal.Provider<List<okhttp3.Interceptor>> {
  public final HistorySection module;

  /**
   * This and the next provider are each called once per get(); neither interceptor is stored by
   * this class.
   */
  public final dagger.internal.Provider<CorrelationIdInterceptor> correlationIdInterceptorProvider;

  public final dagger.internal.Provider<EventLoggingInterceptor> eventLoggingInterceptorProvider;

  public ProvideInterceptorsFactory(HistorySection module,
      dagger.internal.Provider<CorrelationIdInterceptor> correlationIdInterceptorProvider,
      dagger.internal.Provider<EventLoggingInterceptor> eventLoggingInterceptorProvider) {
    this.module = module;
    this.correlationIdInterceptorProvider = correlationIdInterceptorProvider;
    this.eventLoggingInterceptorProvider = eventLoggingInterceptorProvider;
  }

  public static ProvideInterceptorsFactory create(HistorySection module,
      dagger.internal.Provider<CorrelationIdInterceptor> correlationIdInterceptorProvider,
      dagger.internal.Provider<EventLoggingInterceptor> eventLoggingInterceptorProvider) {
    return new ProvideInterceptorsFactory(module, correlationIdInterceptorProvider, eventLoggingInterceptorProvider);
  }

  /**
   * Static form taking the two interceptors in this order. HistorySection.provideInterceptors
   * decides which of them go into the list and in what order. A null list causes a
   * NullPointerException, while an empty list is returned unchanged.
   */
  public static List<okhttp3.Interceptor> provideInterceptors(HistorySection instance,
      CorrelationIdInterceptor correlationIdInterceptor, EventLoggingInterceptor eventLoggingInterceptor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideInterceptors(correlationIdInterceptor, eventLoggingInterceptor));
  }

  @Override
  public List<okhttp3.Interceptor> get() {
    // The correlation-id provider runs before the event-logging provider because Java evaluates
    // arguments left to right; if the first provider throws, the second is never called.
    return provideInterceptors(module, correlationIdInterceptorProvider.get(), eventLoggingInterceptorProvider.get());
  }
}
