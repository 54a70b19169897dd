/*
 * Reports events to a device-statistics endpoint. Every public send method uses high severity and
 * picks the Good or APK category. The Throwable variants reduce the exception to a short
 * root-cause message first. The protected sendStatistics builds a URL from the VPN settings, the
 * hashed device ID and the stored agent ID and version, then posts it through AjaxUtils. Any
 * failure is logged and not passed back to the caller.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.configuration.VPNSettings;
import com.gallarix.core.configuration.VPNSettingsProvider;

import vendor.network.http.request.compression.CompressionType;

import java.net.URLEncoder;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class DeviceStatisticsUtils {

    public static final String SEVERITY_HIGH = "HI";
    public static final String SEVERITY_INFO = "INFO";
    public static final String SEVERITY_WARNING = "WN";
    public static final String SEVERITY_NONE = "NN";

    public static final String CATEGORY_GOOD = "Good";
    public static final String CATEGORY_APK = "APK";

    /**
     * These fields are package-private and are filled only by the constructors.
     */
    VPNSettingsProvider  mVPNSettingsProvider;
    AjaxUtils mSimpleAjaxUtils;
    PersistenceManager2 mPersistenceManager;
    Utils mUtils;

    @Inject
    public DeviceStatisticsUtils(VPNSettingsProvider vpnSettingsProvider, Utils utils, AjaxUtils simpleAjaxUtils,
                                 PersistenceManager2 persistenceManager) {
        mVPNSettingsProvider = vpnSettingsProvider;
        mUtils = utils;
        mSimpleAjaxUtils = simpleAjaxUtils;
        mPersistenceManager = persistenceManager;
    }

    /**
     * Unlike the injected constructor, this one never sets mPersistenceManager.
     */
    public DeviceStatisticsUtils(VPNSettingsProvider vpnSettingsProvider, Utils utils, AjaxUtils simpleAjaxUtils) {
        mVPNSettingsProvider = vpnSettingsProvider;
        mUtils = utils;
        mSimpleAjaxUtils = simpleAjaxUtils;
    }

    private void sendStatistics(String severity, String category, String message, String event, Throwable exception) {
        // The short root-cause text takes the place of the full throwable in the details.
        String details = mUtils.getShortRootCauseMessage(exception);
        sendStatistics(severity, category, message, event, details);
    }

    public void sendGoodDynamicsEvent(String message) {
        // Empty details are later turned into null, so no details value reaches the URL builder.
        sendStatistics(SEVERITY_HIGH, CATEGORY_GOOD, message, null, "");
    }

    public void sendGoodDynamicsEvent(String message, Throwable exception) {
        sendStatistics(SEVERITY_HIGH, CATEGORY_GOOD, message, null, exception);
    }

    public void sendUploadAPKEvent(String message, String event, Throwable exception) {
        sendStatistics(SEVERITY_HIGH, CATEGORY_APK, message, event, exception);
    }

    public void sendGoodDynamicsEvent(String message, String event, String details) {
        sendStatistics(SEVERITY_HIGH, CATEGORY_GOOD, message, event, details);
    }

    protected void sendStatistics(String severity, String category, String message, String event, String details) {

        try {
            final VPNSettings config = mVPNSettingsProvider.getSettings();
            final String deviceId = mUtils.getHashedDeviceId();
            // Without a hashed device ID nothing is sent; only a warning is logged.
            if (StringUtils.isEmpty(deviceId)) {
                Logger2.warn("hashedDeviceId is missing");
                return;
            }

            // The message and details go into the URL, so they are URL-encoded first. Empty
            // details stay null rather than becoming an encoded empty string.
            String eventMsg = URLEncoder.encode(message, "utf-8");
            String detailsMsg = StringUtils.isNotEmpty(details) ? URLEncoder.encode(details, "utf-8") : null;

            String url = config.getDeviceStatisticsUrl(deviceId, mPersistenceManager.getAgentId(),
                    mPersistenceManager.getAgentVersion(), severity, category, eventMsg, event, detailsMsg);

            String[] headers = new String[] {"Content-Type:application/json"};

            // The request has no body; everything it carries is in the URL built above.
            mSimpleAjaxUtils.send(url, AjaxUtils.HttpMethod.Post, null, headers, 2, CompressionType.NONE, true, true);

        } catch(Exception ex) {
            // This catch-all stops a failure to report statistics from reaching the caller.
            Logger2.error("Error in sending device statistics", ex);
        }
    }
}
