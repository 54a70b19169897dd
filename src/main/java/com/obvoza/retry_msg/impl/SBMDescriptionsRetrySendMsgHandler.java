/*
 * Downloads a descriptions JSON document from S3 storage and applies it when a retry message
 * arrives. handleMsg calls downloadDescription, which reads the stored credentials, bucket, object
 * key and last-modified time from SbmPersistenceManager and asks S3DownloadUtils for a newer copy.
 * parseDescription then hands the JSON object to DescriptionsUtils. The last-modified time is
 * shared persistent state: it is written back only after a successful parse. Any failure is
 * reported to DescriptionsManager.onDownloadFailed.
 */
package com.obvoza.retry_msg.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obvoza.exceptions.DescriptionDownloadException;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.model.RetryMsg;

import app.core.common.cloud.s3.S3DownloadResult;
import app.network.S3DownloadUtils;
import app.core.common.retry.RetrySendMsgHandler;
import app.sbm.common.prefs.SbmPersistenceManager;
import app.sbm.policy.DescriptionsManager;
import com.obvoza.policy.DescriptionsUtils;

import javax.inject.Inject;

public class SBMDescriptionsRetrySendMsgHandler implements RetrySendMsgHandler {

    private S3DownloadUtils s3DownloadUtils;

    private DescriptionsManager descriptionsManager;

    private DescriptionsUtils descriptionsUtils;

    private SbmPersistenceManager sbmPersistenceManager;

    @Inject
    public SBMDescriptionsRetrySendMsgHandler(S3DownloadUtils s3DownloadUtils, DescriptionsManager descriptionsManager,
                                       DescriptionsUtils descriptionsUtils, SbmPersistenceManager sbmPersistenceManager) {
        this.s3DownloadUtils = s3DownloadUtils;
        this.descriptionsManager = descriptionsManager;
        this.descriptionsUtils = descriptionsUtils;
        this.sbmPersistenceManager = sbmPersistenceManager;
    }

    /**
     * validate and set the fetched descriptions
     *
     * @param text descriptions json string
     * @return true if description successfully parsed, false otherwise
     */
    private boolean parseDescription(String text) {
        // JsonParser.parseString throws on malformed text, and getAsJsonObject throws when the
        // root is not an object. Both cases, and any failure inside parseData, are logged and
        // turned into false instead of thrown.
        try {
            JsonElement data = JsonParser.parseString(text);
            descriptionsUtils.parseData(data.getAsJsonObject());
            return true;
        } catch (Exception e) {
            Logger2.error("error in parsing descriptions", e);
            return false;
        }
    }

    /**
     * Download descriptions
     *
     * @return true if new descriptions downloaded
     */
    public synchronized boolean downloadDescription() throws DescriptionDownloadException {
        // Synchronized on this handler, so overlapping retry runs cannot both parse and write the
        // timestamp at the same time.
        try {
            boolean res = false;
            String accessKeyId = sbmPersistenceManager.getDescriptionsAccessKeyId();
            String secretKey = sbmPersistenceManager.getDescriptionsSecretKey();
            String sessionToken = sbmPersistenceManager.getDescriptionsSessionToken();
            String bucketName = sbmPersistenceManager.getDescriptionsBucket();
            long lastModifiedTime = sbmPersistenceManager.getDescriptionsLastModified();
            String objectKey = sbmPersistenceManager.getDescriptionsObjectKey();

            // The stored last-modified time is sent along with the request; a null data result is
            // treated as "nothing newer" and leaves res false.
            S3DownloadResult downloadResult = s3DownloadUtils.fetchDescriptions(accessKeyId, secretKey, sessionToken, bucketName,
                    objectKey, lastModifiedTime);
            String textResponse = downloadResult.getData();
            if (textResponse != null) {
                Logger2.info(String.format("Last modified description:  Prev: %s, LastModified: %s", lastModifiedTime, downloadResult.getLastModified()));
                res = parseDescription(textResponse);
                // Example: stored time 100, download returns time 200. If the parse succeeds, 200
                // is stored. If the parse fails, 100 stays, so the next run fetches the same
                // document again.
                if (res) {
                    sbmPersistenceManager.setDescriptionsLastModified(downloadResult.getLastModified());
                }
            } else {
                Logger2.info("No need to download description");
            }
            return res;
        } catch (Exception e) {
            Logger2.error("Error in downloading description", e);
            throw new DescriptionDownloadException(e);
        }
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        // A thrown DescriptionDownloadException is caught here and passed to the descriptions
        // manager, so no exception leaves handleMsg.
        try {
            Logger2.info("Checking descriptions for download");
            boolean downloaded = downloadDescription();
            Logger2.info("new description downloaded: " + downloaded);
        } catch (Exception e) {
            Logger2.error("Downloading error (description), retrying...\n", e);
            descriptionsManager.onDownloadFailed();
        }

        return true; // Always resolved
    }
}
