/*
 * Builds a new PolicyMetaReporter on each get() from three providers. They are resolved in the
 * order gson, gateway URLs, request executor, the same order that create(), the constructor and
 * newInstance() use.
 */
package app.policy.report;

import app.mtp.RequestExecutor;
import com.gallarix.core.gson.GsonUtils;
import gateway.GatewayUrls;
import dagger.internal.Provider;

public final class PolicyMetaReporterFactory implements Provider<PolicyMetaReporter> {

    public final Provider<GsonUtils> gsonProvider;
    public final Provider<GatewayUrls> codecProvider;
    public final Provider<RequestExecutor> schemaProvider;

    /**
     * Stores the providers without null checks; a null one throws only when get() calls it.
     */
    public PolicyMetaReporterFactory(Provider<GsonUtils> gsonProvider,
                                     Provider<GatewayUrls> codecProvider,
                                     Provider<RequestExecutor> schemaProvider) {

        this.gsonProvider = gsonProvider;
        this.codecProvider = codecProvider;
        this.schemaProvider = schemaProvider;
    }

    public static PolicyMetaReporterFactory create(Provider<GsonUtils> gsonProvider,
                                                   Provider<GatewayUrls> codecProvider,
                                                   Provider<RequestExecutor> schemaProvider) {
        return new PolicyMetaReporterFactory(gsonProvider,
                codecProvider,
                schemaProvider);
    }

    /**
     * Parameter names (serializer, codec, schema) differ from the field names. Only position and
     * type tie each argument to its provider.
     */
    public static PolicyMetaReporter newInstance(GsonUtils serializer,
                                                 GatewayUrls codec,
                                                 RequestExecutor schema) {
        return new PolicyMetaReporter(serializer,
                codec,
                schema);
    }

    @Override
    public PolicyMetaReporter get() {
        // If codecProvider throws, gsonProvider has already been called and schemaProvider has
        // not, and no reporter is returned.
        return newInstance(gsonProvider.get(),
                codecProvider.get(),
                schemaProvider.get());
    }
}
