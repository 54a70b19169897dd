package app.config;

import android.content.Context;

/**
 * Each get() builds a new LocaleInfo from whatever Context the provider returns; nothing is
 * cached.
 */
public final class LocaleInfoFactory implements yz.g_2 {
    public final yz.g_2<Context> provider;

    public LocaleInfoFactory(yz.g_2<Context> provider) {
        this.provider = provider;
    }

    public static LocaleInfoFactory of(yz.g_2<Context> provider) {
        return new LocaleInfoFactory(provider);
    }

    public static LocaleInfo provide(Context context) {
        return new LocaleInfo(context);
    }

    @Override
    public LocaleInfo get() {
        return provide(provider.get());
    }
}
