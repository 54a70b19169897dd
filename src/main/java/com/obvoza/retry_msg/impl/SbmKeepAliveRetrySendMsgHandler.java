/*
 * Reports a keep-alive to the server each time it is handed a retry message, then tells
 * KeepAliveManager that the report went out. The message contents are never read. The URL comes
 * from VPN settings fetched on every call, so a changed keep-alive URL takes effect on the next
 * run.
 */
package com.obvoza.retry_msg.impl;

import com.gallarix.core.common.http.HttpRequest;
import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.configuration.VPNSettings;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.model.RetryMsg;

import app.sbm.keepalive.KeepAliveManager;
import app.base.core.retry.RetrySendMsgHandler;

import javax.inject.Inject;

public final class SbmKeepAliveRetrySendMsgHandler implements RetrySendMsgHandler {
    private final KeepAliveManager keepAliveManager;

    private final VPNSettingsProvider settingsProvider;

    private final AjaxUtils simpleAjaxUtils;

    @Inject
    public SbmKeepAliveRetrySendMsgHandler(KeepAliveManager keepAliveManager, VPNSettingsProvider settingsProvider, AjaxUtils simpleAjaxUtils) {
        this.keepAliveManager = keepAliveManager;
        this.settingsProvider = settingsProvider;
        this.simpleAjaxUtils = simpleAjaxUtils;
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        Logger2.info("reporting keep alive");
        try{
            HttpRequest.Builder builder = new HttpRequest.Builder();
            VPNSettings settings = this.settingsProvider.getSettings();
            builder.setUrl(settings.getKeepAliveUrl());
            builder.withDefaults();
            // Requests two retries and no response handling; success is judged only by execute
            // returning without an exception.
            builder.setRetries(2);
            builder.ignoreResponse();

            HttpRequest request = builder.build();
            simpleAjaxUtils.execute(request);
            // Runs only when execute returned normally; a failed request skips this call and falls
            // to the catch block.
            keepAliveManager.onKeepAliveReported();
        } catch(Exception e){
            Logger2.error("error reporting keep-alive", e);
        }

        // True is returned on every path, including after a caught error, so a failure shows up
        // only in the log.
        return true;
    }
}
