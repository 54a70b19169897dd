package app.policy.report;

import app.mtp.RequestExecutor;
import com.gallarix.core.gson.GsonUtils;
import gateway.GatewayUrls;
import yz.g_2;

/**
 * Builds a new PolicyMetaReporter on every get(). Names differ between layers: gsonProvider
 * becomes serializer, codecProvider supplies GatewayUrls, and schemaProvider a RequestExecutor.
 * Position and type, not name, tie each provider to its constructor slot.
 */
public final class PolicyMetaReporterFactory implements g_2<PolicyMetaReporter> {

    public final g_2<GsonUtils> gsonProvider;
    public final g_2<GatewayUrls> codecProvider;
    public final g_2<RequestExecutor> schemaProvider;

    public PolicyMetaReporterFactory(g_2<GsonUtils> gsonProvider,
                                     g_2<GatewayUrls> codecProvider,
                                     g_2<RequestExecutor> schemaProvider) {

        this.gsonProvider = gsonProvider;
        this.codecProvider = codecProvider;
        this.schemaProvider = schemaProvider;
    }

    public static PolicyMetaReporterFactory create(g_2<GsonUtils> gsonProvider,
                                                   g_2<GatewayUrls> codecProvider,
                                                   g_2<RequestExecutor> schemaProvider) {
        return new PolicyMetaReporterFactory(gsonProvider,
                codecProvider,
                schemaProvider);
    }

    public static PolicyMetaReporter newInstance(GsonUtils serializer,
                                                 GatewayUrls codec,
                                                 RequestExecutor schema) {
        return new PolicyMetaReporter(serializer,
                codec,
                schema);
    }

    @Override
    public PolicyMetaReporter get() {
        return newInstance(gsonProvider.get(),
                codecProvider.get(),
                schemaProvider.get());
    }
}
