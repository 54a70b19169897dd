/*
 * Holds the gateway connection settings (the scheme, the upload server host and the hashed device
 * id) and turns them into endpoint URLs for the device-registration API. Only the three
 * Expose-annotated fields take part when an Expose-filtering Gson writes or reads the settings as
 * JSON. After construction only the upload server can change, through setUploadServer. formatGwUrl
 * builds URLs with OkHttp's HttpUrl.Builder, while most other getters use string formatting and
 * insert the host and caller values as given.
 */
package com.gallarix.core.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallarix.core.shared.model.LeanDeviceConfiguration;

import okhttp3.HttpUrl;

import org.apache.commons.lang.StringUtils;

public class VPNSettings {

    public static final String HEADER_SBM_API_KEY = "X-sbm-api-key";

    private static final String QUERY_DEVICE_HASH = "device_hash";

    /**
     * Relative path handed to formatGwUrl by getKeepAliveUrl. It has no leading slash because
     * addPathSegments appends it after the host.
     */
    static String URL_KEEP_ALIVE = "device-registration/v1/device_keep_alive";
    public static String URL_REPORT_ALERT = "device-registration/v1/report_alert";

    public static String URL_INSERT_PROPERTIES = "device-registration/v1/insert_device_properties";

    public static String URL_UPDATE_PUSH_TOKEN = "device-registration/v1/change_gcm";

    @Expose
    @SerializedName("uploadServer")
    private String mUploadServer;

    @Expose
    @SerializedName("http")
    private String mHttp = "https";  // defaults :-)

    @Expose
    @SerializedName("_hashedDeviceId")
    private String mHashedDeviceId;

    public VPNSettings() {
    }

    /**
     * Copies all three values from the lean configuration, replacing the https default with
     * whatever getHttp returns.
     */
    public VPNSettings(LeanDeviceConfiguration configuration) {
        mHttp = configuration.getHttp();
        mUploadServer = configuration.getUploadServer();
        mHashedDeviceId = configuration.getHashedDeviceId();
    }

    /**
     * Returns the first dot-separated label of the host, so "gw1.example.com" gives "gw1". split
     * takes a regex, hence the escaped dot. A host made only of dots splits into an empty array
     * and yields null.
     */
    private String getRealTimeDomain(String server){
        String[] fullDomain = server.split("\\.");
        if (fullDomain.length > 0) {
            return fullDomain[0];
        } else {
            return null;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VPNSettings.class != o.getClass()) return false;

        VPNSettings that = (VPNSettings) o;

        // Compares all three fields by value. hashCode combines the same three fields, so equal
        // settings hash alike.
        if (!mUploadServer.equals(that.mUploadServer)) return false;
        if (!mHttp.equals(that.mHttp)) return false;
        return mHashedDeviceId.equals(that.mHashedDeviceId);

    }

    @Override
    public int hashCode() {
        // The result is (h(server)*31 + h(http))*31 + h(hash).
        int result = mUploadServer.hashCode();
        result = 31 * result + mHttp.hashCode();
        result = 31 * result + mHashedDeviceId.hashCode();
        return result;
    }

    void setUploadServer(String uploadServerAddress) {
        mUploadServer = uploadServerAddress;
    }

    @Override
    public String toString() {
        return "VPNSettings{" +
                "mUploadServer='" + mUploadServer + '\'' +
                ", mHttp='" + mHttp + '\'' +
                ", mHashedDeviceId='" + mHashedDeviceId + '\'' +
                '}';
    }

    String formatGwUrl(String subPath) {
        HttpUrl.Builder url = new HttpUrl.Builder();

        // add path segments
        url
                .scheme(mHttp)
                .host(mUploadServer)
                .addPathSegments(subPath)
                .addQueryParameter(QUERY_DEVICE_HASH, mHashedDeviceId);

        return url.build().toString();
    }

    public String getUrlSharingUrl() {
        return formatGwUrl("device-registration/v1/device_event");
    }

    public String getKeepAliveUrl() {
        return formatGwUrl(URL_KEEP_ALIVE);
    }

    public String getRealTimeReportUrl(String hashedDeviceId) {
        return String.format(mHttp + "://%s-props.gateway.example/reports?device_hash=%s", getRealTimeDomain(mUploadServer), hashedDeviceId);
    }

    public String getGwServer() {
        return mUploadServer;
    }

    public String getHttp() {
        return mHttp;
    }

    public String getHashedDeviceId() {
        return mHashedDeviceId;
    }

    public String getLogsUploadingUrl(String hashedDeviceId) {
        return String.format(mHttp + "://%s/device-registration/v1/upload_logs?device_hash=%s", mUploadServer, hashedDeviceId);
    }

    public String getApiUrl(String hashedDeviceId, String apiClass) {
        return String.format(mHttp + "://%s" + "/device-registration/v1/api?device_hash=%s&apiClass=%s", mUploadServer, hashedDeviceId, apiClass);
    }

    public String getMultipartApiUrl(String hashedDeviceId, String apiClass) {
        return String.format(mHttp + "://%s" + "/device-registration/v1/api/multipart?device_hash=%s&apiClass=%s", mUploadServer, hashedDeviceId, apiClass);
    }

    public String getAppsUploadUrl(String hashedDeviceId) {
        return String.format(
                mHttp + "://%s" + "/device-registration/v1/app/upload_app?device_hash=%s", mUploadServer, hashedDeviceId);
    }

    public String getSamplingUploadUrl(String hashedDeviceId, String sampleType) {
        return String.format(mHttp + "://%s/device-registration/v1/sampling?device_hash=%s&sample_type=%s",
                mUploadServer, hashedDeviceId, sampleType);
    }

    public String getDexData(String sha256){
        // The sha256 argument is placed in the device_hash query parameter.
        return String.format(mHttp + "://%s/device-registration/v1/dex-data?device_hash=%s", mUploadServer, sha256);
    }

    public String getDeviceStatisticsUrl(String hashedDeviceId, String deviceId, String managementId,
                                         String severity, String category, String eventType, String name, String error) {
        // When name is non-empty it is appended after "&" as a raw fragment with no key, while
        // error gets an "error=" key. Both are skipped when null or empty.
        String url = String.format(mHttp + "://%s/device-registration/v1/device-statistics?device_hash=%s&deviceId=%s&managementId=%s&severity=%s&category=%s&event=%s",
                mUploadServer, hashedDeviceId, deviceId, managementId,severity, category, eventType);
        StringBuilder fullUrl = new StringBuilder(url);

        if(StringUtils.isNotEmpty(name)){
            fullUrl.append("&");
            fullUrl.append(name);
        }
        if(StringUtils.isNotEmpty(error)){
            fullUrl.append("&error=");
            fullUrl.append(error);
        }

        return fullUrl.toString();
    }

    public String getVpnDetailsUrl() {
        return String.format("%s://%s/device-registration/v1/radius-admin/credentials/", mHttp, mUploadServer);
    }

    /**
     * returns the url of the analysis result of an app
     *
     * @param sha256 sha256 of the app
     */
    public String getAppAnalysisUrl(String sha256) {

        // Unlike most getters, this one takes the device hash from the stored field rather than
        // from a parameter.
        return String.format("%s://%s" + "/device-registration/v1/analysis-result/result?sha256=%s&device_hash=%s",
                mHttp, mUploadServer, sha256, mHashedDeviceId);
    }

    public String getCertificateSignUrl(String hashedDeviceId) {
        return mHttp + "://" + mUploadServer + "/device-registration/v1/certificate_sign?device_hash=" + hashedDeviceId;
    }

    public String getStorageInfoUrl(String hashedDeviceId) {
        return String.format(mHttp + "://%s/device-registration/v1/policy/storage_info?device_hash=%s", mUploadServer, hashedDeviceId);
    }

    public String getDemoFinishedUrl(String hashedDeviceId) {
        return String.format(mHttp + "://%s/device-registration/v1/onboarding_trial_finished?device_hash=%s", mUploadServer, hashedDeviceId);
    }

    public String getUpdatePolicyMetaDataUrl(String hashedDeviceId){
        return mHttp + "://" + mUploadServer + "/device-registration/v1/update_policy_meta_data?device_hash=" + hashedDeviceId;
    }

    public String getSyncThreatFactorsUrl(String hashedDeviceId){
        return String.format(mHttp + "://%s/device-registration/v1/sync_threat_factors?device_hash=%s", mUploadServer, hashedDeviceId);
    }

    public String getSbmUpgradeInfoUrl(String hashedDeviceId){
        return String.format("%s://%s/device-registration/v1/sbm_upgrade_info?device_hash=%s", mHttp, mUploadServer, hashedDeviceId);

    }

}
