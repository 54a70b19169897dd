package app.network.interceptors;

import yz.g_2;

import melroren.PersistentEventLogger;

public final class ProcessorFactory implements g_2<EventLoggingInterceptor> {
  public final g_2<PersistentEventLogger> sessionProvider;

  public ProcessorFactory(g_2<PersistentEventLogger> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static ProcessorFactory create(g_2<PersistentEventLogger> sessionProvider) {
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
