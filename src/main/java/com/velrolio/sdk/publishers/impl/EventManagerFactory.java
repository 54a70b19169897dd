package com.velrolio.sdk.publishers.impl;

/**
 * Builds a new EventManager on every get(); the graph keeps one.
 */
public final class EventManagerFactory implements dagger.internal.Provider<EventManager> {
  private EventManagerFactory() {
  }

  public static EventManagerFactory create() {
    return new EventManagerFactory();
  }

  @Override
  public EventManager get() {
    return new EventManager();
  }
}
