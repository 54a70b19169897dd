package app.report;

import android.content.Context;

import com.obvoza.appreport.descriptions.AppReportDescriptionsRepo;

import yz.g_2;

/**
 * Every get() builds a new AppReportDescriptionsRepo from the current context value. Nothing is
 * cached here, so callers that need one shared instance must hold on to it.
 */
public final class ReportDescriptionsFactory implements g_2 {
    public final g_2<Context> contextProvider;

    public ReportDescriptionsFactory(g_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppReportDescriptionsRepo get() {
        return createDescriptions(contextProvider.get());
    }

    public static ReportDescriptionsFactory create(g_2<Context> provider) {
        return new ReportDescriptionsFactory(provider);
    }

    public static AppReportDescriptionsRepo createDescriptions(Context context) {
        return new AppReportDescriptionsRepo(context);
    }
}
