/*
 * Sends a queued RetryMsg once, as an HTTP request to the gateway form of its target URL. The
 * method comes from the message's requestType name, and the payload is sent as it stands. It
 * returns true when sendRequest completes and rethrows ServerNoResponseException. Any other
 * exception is logged and gives false.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.RetryMsg;

import sdk.engine.core.retry.RetrySendMsgHandler;
import sdk.engine.core.retry.types.MsgType;

import javax.inject.Inject;

/**
 * Process Retry Mechanism messages of type GENERAL. Post the request as-is to the GW
 */

public class GeneralRetrySendMsgHandler implements RetrySendMsgHandler {

    /**
     * Set by field injection after the no-argument constructor, so it is null until the injector
     * or factory fills it.
     */
    @Inject
    AjaxUtils simpleAjaxUtils;

    @Inject
    VPNSettingsProvider vpnSettingsProvider;

    @Inject
    public GeneralRetrySendMsgHandler() {
    }

    @Override
    public boolean handleMsg(RetryMsg msg) throws ServerNoResponseException {
        try {
            // The stored target URL is passed through formatGwUrl before sending.
            String targetUrl = vpnSettingsProvider.formatGwUrl(msg.targetUrl);
            // headers are separated by a literal '$'
            String[] headers = msg.headers != null ? msg.headers.split("\\$") : null;

            // Example headers: "A:1$B:2" becomes {"A:1", "B:2"}. A requestType that names no
            // HttpMethod constant makes valueOf throw IllegalArgumentException, which the general
            // catch turns into false.
            simpleAjaxUtils.sendRequest(targetUrl, AjaxUtils.HttpMethod.valueOf(msg.requestType),
                    msg.payload, headers, msg.getRetryCount(), MsgType.NONE, true, true);

            return true;
        } catch (ServerNoResponseException e1) {
            Logger2.info("Server is down. stop sending some messages to server.");
            throw e1;
        } catch (Exception e2) {
            Logger2.error("Got the following error when retry sending message to server", e2);
        }
        return false;
    }
}
