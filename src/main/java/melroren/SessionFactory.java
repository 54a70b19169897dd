package melroren;

import yz.g_2;

public final class SessionFactory implements g_2<PersistentEventLogger> {
  public final g_2<PersistentEventDao> sessionProvider;

  public SessionFactory(g_2<PersistentEventDao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static SessionFactory create(g_2<PersistentEventDao> sessionProvider) {
    return new SessionFactory(sessionProvider);
  }

  public static PersistentEventLogger createSession(PersistentEventDao internal) {
    return new PersistentEventLogger(internal);
  }

  @Override
  public PersistentEventLogger get() {
    return createSession(sessionProvider.get());
  }
}
