/*
 * Client-side handle for the multi-app upload query. It is typed with
 * QueryAppsToUploadServerApi.Input and Output, and sends each serialized request through the
 * injected util with a fixed server method name.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Inject;

public class QueryAppsToUploadServerApiMethod extends
        SBMVersionedClientApi<QueryAppsToUploadServerApi.Input, QueryAppsToUploadServerApi.Output> {
    private static final String SERVER_API_CLASS = "com.lacoonsecurity.device_app.api.QueryAppsToUploadServerApiMethod";
    private final IClientApiMethodUtil mClientApiMethodUtil;

    @Inject
    public QueryAppsToUploadServerApiMethod(IClientApiMethodUtil clientApiMethodUtil) {
        // The reply type registered here is the Output whose list sits under responseDetails.
        super(QueryAppsToUploadServerApi.Output.class);
        mClientApiMethodUtil = clientApiMethodUtil;
    }

    @Override
    public String invoke(String requestStr) throws Exception {
        // Returns the raw reply, and exceptions from the util propagate.
        return mClientApiMethodUtil.invokeRequest(requestStr, SERVER_API_CLASS);
    }
}
