/*
 * Sends HTTP requests to gateway addresses through the injected RequestExecutor and returns each
 * response body as a string. All five public fields must be filled, as ServerApiServiceProvider
 * does through ServerApiInjector, before any method runs, since the methods dereference them
 * without checks. postRequest builds a JSON-accepting POST with a client-version header,
 * sendUrlSharingEvent builds an event document and posts it through postRequest, and
 * fetchAppVersion issues a GET with headers taken from appConfig.
 */
package com.obvoza.server.apis;

import okhttp3.Headers;

import org.json.JSONObject;

import app.mtp.HttpRequest;
import app.mtp.RequestExecutor;
import app.detection.collect.DeviceInfoProvider;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import gateway.GatewayUrls;
import app.log.LogCategory;

public class ServerApiService {

    public DeviceSupport appConfig;

    public RequestExecutor httpClient;

    public GatewayUrls deviceInfo;

    public DeviceInfoProvider versionInfo;

    public AppSettings dashboardConfig;

    /**
     * Declared final, so subclasses cannot change how POST requests are built; any exception from
     * the executor reaches the caller.
     */
    public final String postRequest(String urlString, String data) throws Exception {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(urlString)
                .addHeader("client-version", versionInfo.getVersion())
                .acceptJson()
                .post(data)
                .build();
        return httpClient.fetchString(request);
    }

    public String fetchAppVersion() throws Exception {
        String url = deviceInfo.storageInfoUrl();
        LogCategory logCategory = LogCategory.LEGACY;
        // OkHttp's Headers.Builder.add(String) parses a single "name: value" line, so
        // appConfig.getClientVersion() must return a string in that form or an
        // IllegalArgumentException is thrown.
        Headers headers = new Headers.Builder()
                .add(appConfig.getClientVersion())
                .build();
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(url)
                .headers(headers)
                .setJsonContentType()
                .get()
                .setRetryCount(3)
                .build();
        // Returns the raw body unparsed; turning it into a version object is left to the caller.
        return httpClient.fetchString(request);
    }

    public void sendUrlSharingEvent() throws Exception {
        String manageId = this.dashboardConfig.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT);
        String devId = this.dashboardConfig.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID);
        String urlString = this.deviceInfo.sharingUrl();
        // The device id joins the two settings with an underscore, so "m1" and "d7" give "m1_d7";
        // a null setting would appear as the text null.
        String eventData = new JSONObject()
                .put("device-id", manageId + "_" + devId)
                .toString();
        // event_data holds the inner object already converted to a string, so the body sent is
        // {"event_type":"url-sharing","event_data":"{\"device-id\":\"m1_d7\"}"} with the inner
        // JSON escaped rather than nested.
        String jsonData = new JSONObject()
                .put("event_type", "url-sharing")
                .put("event_data", eventData)
                .toString();
        LogCategory logCategory = LogCategory.LEGACY;
        // The reply string is discarded; only a thrown exception tells the caller that the post
        // failed.
        postRequest(urlString, jsonData);
    }
}
