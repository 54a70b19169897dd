package app.settings2;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;

import app.config.DeviceChecks;

import dagger.internal.Provider;

/**
 * EncryptedDexLoader Factory
 */
public final class EncryptedDexLoaderFactory implements Provider<EncryptedDexLoader>
{

    /**
     * Android context provider
     */
    public final Provider<Context> contextProvider;

    /**
     * Data source provider
     */
    public final Provider<DeviceChecks> dataSourceProvider;

    /**
     * The dex encryption parameters source provider
     */
    public final Provider<DexEncryptionSource> encryptionSourceProvider;

    /**
     * Error handler provider
     */
    public final Provider<AnalyticsTracker> errorHandlerProvider;

    /**
     * Keeps the providers themselves, so values are only resolved when get is called.
     */
    public EncryptedDexLoaderFactory(Provider<Context> contextProvider, Provider<DeviceChecks> dataSourceProvider, Provider<DexEncryptionSource> encryptionSourceProvider, Provider<AnalyticsTracker> errorHandlerProvider)
    {
        this.contextProvider = contextProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.encryptionSourceProvider = encryptionSourceProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    @Override
    public EncryptedDexLoader get()
    {
        // Every call asks each provider again and builds a new loader. Nothing is cached, so two
        // calls give two loaders, each with its own lock and loaded flag.
        return createLoader(
                contextProvider.get(),
                dataSourceProvider.get(),
                encryptionSourceProvider.get(),
                errorHandlerProvider.get());
    }

    /**
     * Create new loader factory
     * @param contextProvider android context provider
     * @param dataSourceProvider data source provider
     * @param encryptionSourceProvider dex encryption parameter source provider
     * @param errorHandlerProvider error handler provider
     * @return new instance of the loader factory
     */
    public static EncryptedDexLoaderFactory create(Provider<Context> contextProvider, Provider<DeviceChecks> dataSourceProvider, Provider<DexEncryptionSource> encryptionSourceProvider, Provider<AnalyticsTracker> errorHandlerProvider)
    {
        // Static entry point that is equivalent to calling the constructor with the same four
        // providers.
        return new EncryptedDexLoaderFactory(contextProvider, dataSourceProvider, encryptionSourceProvider, errorHandlerProvider);
    }

    /**
     * Create new loader
     * @param context android context
     * @param dataSource data source
     * @param encryptionSource dex encryption parameters source
     * @param errorHandler error handler
     * @return new instance of the loader
     */
    public static EncryptedDexLoader createLoader(Context context, DeviceChecks dataSource, DexEncryptionSource encryptionSource, AnalyticsTracker errorHandler)
    {
        // Builds a loader from values that are already resolved, without any providers, and shares
        // the construction path with get.
        return new EncryptedDexLoader(context, dataSource, encryptionSource, errorHandler);
    }
}
