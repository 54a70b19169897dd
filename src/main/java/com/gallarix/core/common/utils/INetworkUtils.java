package com.gallarix.core.common.utils;

import com.gallarix.common.net.HttpResponse;
import com.gallarix.core.common.http.SecuredHttpClient;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.model.IExternalMitmSite;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The network state and the captive-portal and MITM checks of the core; NetworkUtils implements it.
 */
public interface INetworkUtils {
    void logException(Throwable error);

    JsonObject getWifiDetails();

    List<IExternalMitmSite> getExternalMitmSites();

    ICaptiveResult isCaptive(List<DeviceProperty> mitmCheckSites, String startURL);

    ICaptiveResult isCaptive(List<DeviceProperty> mitmCheckSites, HttpResponse response, String startURL);

    String getMitmSiteDomain();

    boolean shouldCheckExternalSites();

    boolean getBooleanKey(String key);

    HttpResponse httpGet(String url, String[] headers) throws IOException;

    boolean canCheckMitm();

    int getConnectivityType();

    JsonObject addDefaultConnectionData(JsonObject result);

    JsonObject addDefaultConnectionData(JsonObject result, ICaptiveResult mitmResult);

    void addConnectionData(JsonObject details, ICaptiveResult mitmResult);

    SecuredHttpClient getMtpHttpClient();

    ICaptiveResult isCaptiveNetwork();

    boolean isWifiConnected();

    SecuredHttpClient getMtpHttpClientNoPublicKey();

    HttpResponse httpGetNoPublicKey(String url, String[] headers) throws IOException;

    String headersListToString(List<String> headers);

    JsonArray printCert(X509Certificate[] chain);

    boolean isWifiWhiteListPublicKey(String publicKey);
}
