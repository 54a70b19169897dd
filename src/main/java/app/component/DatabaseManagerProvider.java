/*
 * Builds an AppDatabaseManager from a Context provider and an AnalyticsTracker provider. Every get
 * creates a new manager, and with it a new Room database instance.
 */
package app.component;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;

import dagger.internal.Provider;


public final class DatabaseManagerProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<AnalyticsTracker> loggerProvider;

    public DatabaseManagerProvider(Provider<Context> contextProvider, Provider<AnalyticsTracker> loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    public static DatabaseManagerProvider create(Provider<Context> contextProvider, Provider<AnalyticsTracker> loggerProvider) {
        return new DatabaseManagerProvider(contextProvider, loggerProvider);
    }

    public static AppDatabaseManager newInstance(Context context, javax.inject.Provider<AnalyticsTracker> logger) {
        return new AppDatabaseManager(context, logger);
    }

    @Override
    public AppDatabaseManager get() {
        // Passes the tracker provider itself, not its value, as the javax.inject.Provider the
        // manager expects. This defers resolving the tracker until an error is logged.
        return newInstance(contextProvider.get(), loggerProvider);
    }
}
