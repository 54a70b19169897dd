/*
 * Fetches the threat factors the server has detected for the hashed device id and turns each one
 * into an attribute item. Each item is matched against policy, and all matches go to the threat
 * processor in one batch. Any exception during the fetch or processing is caught and reported
 * through ServerDetectedAttributesManager.onCheckFailed. handleMsg returns true in every case, so
 * its return value never signals failure.
 */
package com.obvoza.retry_msg.impl;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.server.apis.GetServerDetectedAttributesApiMethod;
import com.gallarix.core.shared.apis.GetServerDetectedAttributesApi;
import threat.BasicThreatModel;

import app.sbm.data.persistence.SbmPersistenceManager;
import app.sbm.threats.SbmThreatsProcessor;
import app.sbm.policy.SbmPolicyUtils;
import app.base.core.detection.server.attributes.manager.ServerDetectedAttributesManager;
import app.base.core.retry.RetrySendMsgHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ServerDetectedAttributesRetrySendMsgHandler implements RetrySendMsgHandler {
    private static final String TRUE_STR = "true";

    private final SbmPersistenceManager sbmPersistenceManager;

    private final Utils utils;

    private final CommonUtils commonUtils;

    private final SbmPolicyUtils sbmPolicyUtils;

    private final SbmThreatsProcessor sbmThreatsProcessor;

    private final GetServerDetectedAttributesApiMethod getServerDetectedAttributesApiMethod;

    private final ServerDetectedAttributesManager serverDetectedAttributesManager;

    @Inject
    public ServerDetectedAttributesRetrySendMsgHandler(Utils utils, CommonUtils commonUtils, SbmPersistenceManager sbmPersistenceManager, SbmPolicyUtils sbmPolicyUtils, SbmThreatsProcessor sbmThreatsProcessor, GetServerDetectedAttributesApiMethod getServerDetectedAttributesApiMethod, ServerDetectedAttributesManager serverDetectedAttributesManager){
        this.utils = utils;
        this.commonUtils = commonUtils;
        this.sbmPersistenceManager = sbmPersistenceManager;
        this.sbmPolicyUtils = sbmPolicyUtils;
        this.sbmThreatsProcessor = sbmThreatsProcessor;
        this.getServerDetectedAttributesApiMethod = getServerDetectedAttributesApiMethod;
        this.serverDetectedAttributesManager = serverDetectedAttributesManager;
    }

    /**
     * Builds an item whose hash is the SHA-256 of the factor followed by the literal true; for
     * example, factor abc is hashed as abctrue. The factor is passed as both the first and the
     * third constructor argument. A null factor becomes the text nulltrue through string
     * concatenation. Any exception from hashing yields null, which handleMsg skips.
     */
    private AttributeItem threatFactorToAttributeItem(String threatFactor) {
        try{
            String hash = this.commonUtils.sha256("" + threatFactor + "true");
            return new AttributeItem(threatFactor, hash, threatFactor);
        } catch (Exception e){
            Logger2.error("Error to convert tf to attribute", e);
            return null;
        }
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        Logger2.info("checking server attributes...");

        try{
            String deviceId = utils.getHashedDeviceId();
            // The server address comes from persisted server info at call time; the cast assumes
            // this Output type, and a mismatch throws ClassCastException into the catch below.
            GetServerDetectedAttributesApi.Output getServerDetectedAttributesOutput = (GetServerDetectedAttributesApi.Output) getServerDetectedAttributesApiMethod.clientSideInvoke(new GetServerDetectedAttributesApi.Input(deviceId), sbmPersistenceManager.getServerInfo());

            List<String> detectedThreatFactorsList = getServerDetectedAttributesOutput.getThreatsList();
            ArrayList<BasicThreatModel> attributesThreats = new ArrayList<>();

            // A null list from the server throws here and lands in the catch, counting as a failed
            // check.
            for(String iterTF : detectedThreatFactorsList) {
                Logger2.info("handling server attribute: " + iterTF);
                AttributeItem attributeItem = this.threatFactorToAttributeItem(iterTF);
                if (attributeItem != null) {
                    // Checks the attribute against policy with value true; a null result is
                    // treated as no matching policy, and the factor is dropped with a warning.
                    BasicThreatModel threatModel = this.sbmPolicyUtils.checkAttributeThreat(attributeItem, "true", null, true);
                    if (threatModel != null) {
                        attributesThreats.add(threatModel);
                    } else {
                        Logger2.warn("Can't find policy for server attribute: " + iterTF);
                    }
                } else {
                    Logger2.debug("No attributes for", iterTF);
                }
            }

            // Called even when no factor matched, in which case the processor receives an empty
            // list.
            sbmThreatsProcessor.processThreats(attributesThreats, true);

        } catch(Exception e){
            // Any exception from the fetch, the loop or the processor ends here; the exception
            // itself is not logged.
            serverDetectedAttributesManager.onCheckFailed();
            Logger2.warn("Error calling server detected attributes");
        }
        
        return true;
    }
}
