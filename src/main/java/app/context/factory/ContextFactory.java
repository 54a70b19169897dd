/*
 * Builds ArcDetector objects from an Android Context provider; get() resolves the Context on every
 * call and hands it to newInstance, so each call yields a new detector.
 */
package app.context.factory;

import android.content.Context;

import dagger.internal.Provider;

public final class ContextFactory implements Provider {
    public final Provider<Context> context;

    public ContextFactory(Provider<Context> context) {
        this.context = context;
    }

    @Override
    public ArcDetector get() {
        return newInstance(context.get());
    }

    public static ContextFactory create(Provider<Context> context) {
        return new ContextFactory(context);
    }

    public static ArcDetector newInstance(Context context) {
        return new ArcDetector(context);
    }
}
