/*
 * Supplies AppReportDescriptionsRepo objects to a Dagger graph from a single Context provider.
 * get() resolves the context and hands it to createDescriptions.
 */
package app.report;

import android.content.Context;

import com.obvoza.appreport.descriptions.AppReportDescriptionsRepo;

import dagger.internal.Provider;

public final class ReportDescriptionsFactory implements Provider {
    public final Provider<Context> contextProvider;

    public ReportDescriptionsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppReportDescriptionsRepo get() {
        // Each call makes a new repo and queries the context provider again.
        return createDescriptions(contextProvider.get());
    }

    public static ReportDescriptionsFactory create(Provider<Context> provider) {
        return new ReportDescriptionsFactory(provider);
    }

    public static AppReportDescriptionsRepo createDescriptions(Context context) {
        return new AppReportDescriptionsRepo(context);
    }
}
