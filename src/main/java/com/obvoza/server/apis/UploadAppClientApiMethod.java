/*
 * Sends an app upload as a multipart request. clientSideInvoke stores the file, and then the base
 * class serializes the input and calls invoke. invoke wraps that file in a one-element list and
 * passes it, with the JSON, to the injected util.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UploadAppClientApiMethod extends SBMVersionedClientApi<UploadAppApi.Input, UploadAppApi.Output> {

    private static final String SERVER_API_CLASS = "com.lacoonsecurity.device_app.api.UploadAppServerApiMethod";

    private IClientApiMethodUtil _clientApiMethodUtil;
    private File file;

    @Inject
    public UploadAppClientApiMethod(IClientApiMethodUtil util) {
        super(UploadAppApi.Output.class);
        _clientApiMethodUtil = util;
    }

    @Override
    public String invoke(String jsonRequest) throws Exception {
        List<File> files = new ArrayList<>();
        files.add(file);
        _clientApiMethodUtil.invokeMultipartRequest(files, jsonRequest, SERVER_API_CLASS);
        // The server reply is not read, and null is handed back to the base class.
        return null;
    }

    public UploadAppApi.Output clientSideInvoke(UploadAppApi.Input obj, String serverVersion, File file) throws Exception {
        // Must be set before the base call, because invoke reads this field.
        this.file = file;
        return super.clientSideInvoke(obj, serverVersion);
    }
}
