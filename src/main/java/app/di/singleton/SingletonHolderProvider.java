/*
 * Shares one stateless factory through a nested holder class, which the JVM initializes on the
 * first call to create. get still returns a new PolicyGsonUtils every time.
 */
package app.di.singleton;

import dagger.internal.Provider;

public final class SingletonHolderProvider implements Provider {
    public static final class SingletonHolder {
        public static final SingletonHolderProvider INSTANCE = new SingletonHolderProvider();
    }

    public static SingletonHolderProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static PolicyGsonUtils newInstance() {
        return new PolicyGsonUtils();
    }

    @Override
    public PolicyGsonUtils get() {
        return newInstance();
    }
}
