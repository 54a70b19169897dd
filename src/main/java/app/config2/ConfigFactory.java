/*
 * Supplies AuthFailurePublisher instances through a stateless factory shared as a singleton, while
 * each get() or newConfig() call returns a fresh publisher.
 */
package app.config2;

import dagger.internal.Provider;

public final class ConfigFactory implements Provider<AuthFailurePublisher> {
    /**
     * The holder class delays creating INSTANCE until getInstance first touches it, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        public static final ConfigFactory INSTANCE = new ConfigFactory();
    }

    public static ConfigFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static AuthFailurePublisher newConfig() {
        return new AuthFailurePublisher();
    }

    @Override
    public AuthFailurePublisher get() {
        return newConfig();
    }
}
