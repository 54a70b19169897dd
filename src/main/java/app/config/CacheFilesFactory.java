/*
 * Dagger provider that creates CacheFiles objects from a Context provider, with a static
 * newInstance for direct construction.
 */
package app.config;

import android.content.Context;

public final class CacheFilesFactory implements dagger.internal.Provider<CacheFiles> {
    public final dagger.internal.Provider<Context> contextProvider;

    public CacheFilesFactory(dagger.internal.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CacheFilesFactory create(dagger.internal.Provider<Context> provider) {
        return new CacheFilesFactory(provider);
    }

    public static CacheFiles newInstance(Context context) {
        return new CacheFiles(context);
    }

    @Override
    public CacheFiles get() {
        // Builds a fresh CacheFiles on every call, resolving the context provider each time.
        return newInstance(this.contextProvider.get());
    }
}
