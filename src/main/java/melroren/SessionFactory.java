/*
 * Provides PersistentEventLogger instances backed by a PersistentEventDao: get() fetches the DAO
 * from the stored provider and createSession wraps it in a new logger, so loggers share whatever
 * DAO the provider returns.
 */
package melroren;

import dagger.internal.Provider;

public final class SessionFactory implements Provider<PersistentEventLogger> {
  public final Provider<PersistentEventDao> sessionProvider;

  public SessionFactory(Provider<PersistentEventDao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static SessionFactory create(Provider<PersistentEventDao> sessionProvider) {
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
