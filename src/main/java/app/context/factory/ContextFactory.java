package app.context.factory;

import android.content.Context;

import yz.g_2;

/**
 * Each get() builds a new ArcDetector from whatever Context the provider returns.
 */
public final class ContextFactory implements g_2 {
    public final g_2<Context> context;

    public ContextFactory(g_2<Context> context) {
        this.context = context;
    }

    @Override
    public ArcDetector get() {
        return newInstance(context.get());
    }

    public static ContextFactory create(g_2<Context> context) {
        return new ContextFactory(context);
    }

    public static ArcDetector newInstance(Context context) {
        return new ArcDetector(context);
    }
}
