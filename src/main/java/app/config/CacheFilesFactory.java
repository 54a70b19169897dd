package app.config;

import android.content.Context;

/**
 * Each get() builds a new CacheFiles from the provider's current Context; nothing is cached here.
 */
public final class CacheFilesFactory implements yz.g_2<CacheFiles> {
    public final yz.g_2<Context> contextProvider;

    public CacheFilesFactory(yz.g_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CacheFilesFactory create(yz.g_2<Context> provider) {
        return new CacheFilesFactory(provider);
    }

    public static CacheFiles newInstance(Context context) {
        return new CacheFiles(context);
    }

    @Override
    public CacheFiles get() {
        return newInstance(this.contextProvider.get());
    }
}
