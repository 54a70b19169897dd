/*
 * Dagger-style provider: each get call builds a new LocaleInfo from the Context that the wrapped
 * provider returns. The static of and provide methods do the same construction without an
 * instance.
 */
package app.config;

import android.content.Context;

public final class LocaleInfoFactory implements dagger.internal.Provider {
    public final dagger.internal.Provider<Context> provider;

    public LocaleInfoFactory(dagger.internal.Provider<Context> provider) {
        this.provider = provider;
    }

    public static LocaleInfoFactory of(dagger.internal.Provider<Context> provider) {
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
