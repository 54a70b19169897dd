/*
 * Wraps a PersistentEventLogger in a new EventLoggingInterceptor. The logger is taken from
 * sessionProvider only when get() runs and is then passed to createProcessor, which callers
 * already holding a logger can call directly.
 */
package app.network.interceptors;

import dagger.internal.Provider;

import melroren.PersistentEventLogger;

public final class ProcessorFactory implements Provider<EventLoggingInterceptor> {
  public final Provider<PersistentEventLogger> sessionProvider;

  public ProcessorFactory(Provider<PersistentEventLogger> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static ProcessorFactory create(Provider<PersistentEventLogger> sessionProvider) {
    return new ProcessorFactory(sessionProvider);
  }

  public static EventLoggingInterceptor createProcessor(PersistentEventLogger sbmSession) {
    return new EventLoggingInterceptor(sbmSession);
  }

  @Override
  public EventLoggingInterceptor get() {
    return createProcessor(sessionProvider.get());
  }
}
