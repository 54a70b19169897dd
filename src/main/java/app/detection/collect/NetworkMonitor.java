/*
 * Inspects the device's network state through ConnectivityManager and WifiManager, keeps a JSON
 * history of the last connected Wi-Fi networks in SettingsStore, and judges from fetched content
 * whether the connection is captive or tampered. Captive checks enter through buildSettings,
 * checkRedirect or openStore, and each ends in checkCaptiveRedirects or checkContent. Redirects
 * are followed hop by hop, and each successful body is hashed, compared with a known page and
 * searched for fixed token strings. The verdict builds up in one shared CaptiveResult. Subclasses
 * supply shouldCheckSelfRedirect and addWifiDetails, and getConfig calls addWifiDetails after
 * writing the base Wi-Fi fields. Several behaviours are gated by flags read from SettingsStore on
 * each call.
 */
package app.detection.collect;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gallarix.common.scan.AppStateStore;
import com.gallarix.common.scan.HttpClient;
import com.gallarix.common.json.AppConfig;
import com.gallarix.common.interceptor.Interceptor;
import com.gallarix.common.net.HttpResponse;
import com.gallarix.core.gson.GsonUtils;

import app.config.ArpTable;
import app.config.Preconditions;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.mtp.HttpResponseAdapter;
import app.mtp.InsecureHttpClient;
import app.mtp.RetryingHttpClient;

import org.apache.commons.collections.CollectionUtils;

import wifi.WifiNetwork;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import json2.JsonObjectWrapper;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import app.netutil.FileUtils;

import javax.inject.Provider;

import textutil.StringUtils;

public abstract class NetworkMonitor implements HttpClient {
    /**
     * Sentinel compared with the userAgent argument in isAllowedHost; only an exact match reads
     * the self-redirect setting.
     */
    private static final String EXTERNAL_SITE = "should_check_self_redirect";
    /**
     * Queried by getExternalIp through the client from ipClientProvider; the whole response body
     * is taken as the IP text.
     */
    private static final String WHATSMY_URL = "https://whatismyip.example";
    /**
     * Backs getClient, and so fetchResponse; get() is called again on every request.
     */
    public final Provider<RetryingHttpClient> clientProvider;
    /**
     * Used by checkCaptiveRedirects, which calls get() again for every hop of the redirect walk.
     */
    public final Provider<InsecureHttpClient> redirectClientProvider;
    public final ConnectivityManager connectivityManager;
    /**
     * Only its sha256_hex method is used here, in checkContent.
     */
    public final DeviceInfoProvider contentHasher;
    /**
     * Used only to turn the DHCP gateway integer into text in getUserAgent.
     */
    public final ArpTable ipAddressFormatter;
    public final WifiManager wifiManager;
    public final SettingsStore settingsStore;
    public final Provider<app.mtp.HttpClient> ipClientProvider;
    /**
     * This builder and clientInterceptors are handed to every client that createWookieClient
     * builds.
     */
    public final Provider<OkHttpClient.Builder> sdkConfigProvider;

    public final List<okhttp3.Interceptor> clientInterceptors;

    /**
     * Stores every dependency as given; none is checked for null, so a null argument fails only
     * when first used.
     */
    public NetworkMonitor(Provider<RetryingHttpClient> clientProvider, Provider<InsecureHttpClient> redirectClientProvider, Provider<app.mtp.HttpClient> ipClientProvider, WifiManager wifiManager, DeviceInfoProvider contentHasher, ArpTable ipAddressFormatter, ConnectivityManager connectivityManager, SettingsStore settingsStore, Provider<OkHttpClient.Builder> sdkConfigProvider, List<okhttp3.Interceptor> clientInterceptors) {
        this.sdkConfigProvider = sdkConfigProvider;
        this.clientProvider = clientProvider;
        this.redirectClientProvider = redirectClientProvider;
        this.ipClientProvider = ipClientProvider;
        this.wifiManager = wifiManager;
        this.contentHasher = contentHasher;
        this.ipAddressFormatter = ipAddressFormatter;
        this.connectivityManager = connectivityManager;
        this.settingsStore = settingsStore;
        this.clientInterceptors = clientInterceptors;
    }

    /**
     * Maps the placeholder "<unknown ssid>", in any letter case, to "WiFi" and passes every other
     * value through unchanged, including null, since equalsIgnoreCase on a literal accepts null.
     */
    public static String normalizeSsid(String ssid) {
        if("<unknown ssid>".equalsIgnoreCase(ssid)) {
            return "WiFi";
        } else {
            return ssid;
        }
    }

    /**
     * Subclass hook; nothing in this class calls it.
     */
    public abstract boolean shouldCheckSelfRedirect(String userAgent);

    /**
     * Returns a result only for a 3xx response with a non-empty Location; any other status, a
     * missing header or an exception gives null, which buildSettings takes as its cue to inspect
     * the body. The userAgent argument becomes the first list entry, so a 302 to X yields entries
     * [userAgent, X, ...later hops].
     */
    public final CaptiveResult checkRedirect(HttpResponse response, String userAgent) {
        try {
            int statusCode = response.getStatusCode();
            // Half-open range covering 300 through 399, so 304 counts as well.
            if (300 <= statusCode && statusCode < 400) {
                List<String> location = response.getHeaders().getValues("Location");
                // The lookup is repeated with a lower-case name when the first one finds nothing.
                if (CollectionUtils.isEmpty(location))
                    location = response.getHeaders().getValues("location");

                if (CollectionUtils.isNotEmpty(location)) {
                    // Only the first Location value is followed; any others are ignored.
                    String redirectLocationUrl = location.get(0);
                    if (StringUtils.isNotEmpty(redirectLocationUrl)) {
                        ArrayList<String> redirectUrls = new ArrayList<String>();
                        redirectUrls.add(userAgent);
                        return checkCaptiveRedirects(redirectLocationUrl, redirectUrls);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, such as one from getHeaders(), is logged and turns into the null
            // return.
            AppLogger.errorWithThrowable(LogCategory.NETWORK, "failed to get location from header", e);
        }
        return null;
    }

    @Override
    public String getUserAgent() {
        // Returns the DHCP gateway address as text from ipAddressFormatter, read fresh from
        // getDhcpInfo() on each call.
        return ipAddressFormatter.formatAddress(wifiManager.getDhcpInfo().gateway);
    }

    @Override
    public HttpResponse fetchResponse(String contentUrl, String[] headers) throws IOException {
        // The headers argument is ignored; the request goes out with null headers.
        return new HttpResponseAdapter(getClient().get(contentUrl, null));
    }

    @Override
    public boolean isEnabled() {
        // Read fresh from settingsStore on every call, so a changed setting applies at once.
        return settingsStore.getBoolean(SettingsStore.BooleanKey.MITM_CHECK_EXTERNAL_SITES);
    }

    @Override
    public String joinValues(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if(list != null && list.size() > 0) {
            for (String item : list) {
                sb.append(item).append(";");
            }
        }

        // Removes only the final ';', and is skipped when nothing was appended.
        if(sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public boolean hasNetwork() {
        // true when any known network uses a VPN transport
        final Network[] networks = connectivityManager.getAllNetworks();
        // Combined with OR, so one VPN network among many is enough; networks without capabilities
        // are skipped and count neither way.
        boolean isVpn = false;
        
        // An empty array from getAllNetworks() simply leaves the result false.
        AppLogger.info(LogCategory.NETWORK, String.format("Network count: %s", networks.length));
        for(Network net: networks) {
            final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(net);
            if (nc == null) {
                continue;
            }
            final boolean usesVpnTransport = nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            // notVpn is only logged and has no effect on the result.
            final boolean notVpn = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
            AppLogger.info(LogCategory.NETWORK, String.format("[ %s ]: uses vpn: %s;  not vpn: %s",net.toString(),usesVpnTransport,notVpn));
            isVpn |= usesVpnTransport;
        }
        return isVpn;
    }

    @Override
    public HttpResponse fetchResponseStrict(String contentUrl, String[] headers) throws IOException {
        // Unlike fetchResponse, forwards the headers and builds a new client per call;
        // createWookieClient returns null when construction fails, and this call then ends in a
        // NullPointerException rather than an IOException.
        return new HttpResponseAdapter(createWookieClient().get(contentUrl, headers));
    }

    @Override
    public boolean isAllowedHost(String userAgent) {
        boolean isSelfCheckHost = false;
        // userAgent must be non-null. Any value other than the sentinel returns false without
        // reading settings.
        if(userAgent.equals(EXTERNAL_SITE)) {
            isSelfCheckHost = settingsStore.getBoolean(SettingsStore.BooleanKey.MITM_CHECK_SELF_REDIRECT);
        }

        return isSelfCheckHost;
    }

    @Override
    public boolean isSecure() {
        // True only when getActiveConnectionType reports NETWORK_OFF: no active network, no
        // capabilities, or none of the Wi-Fi, cellular, Bluetooth or Ethernet transports.
        return getActiveConnectionType() == NetworkType.NETWORK_OFF;
    }

    @Override
    public List<? extends Interceptor> getInterceptors() {
        try {
            // The setting holds JSON decoded with GsonUtils.EXTERNAL_SITES_TYPE; an unset setting
            // and malformed JSON both return null, so callers must handle null.
            String externalMitmSites = settingsStore.getString(SettingsStore.SettingKey.EXTERNAL_MITM_SITES);
            if (externalMitmSites != null) {
                return new Gson().fromJson(externalMitmSites, GsonUtils.EXTERNAL_SITES_TYPE);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(LogCategory.NETWORK, "error parsing external sites", e);
        }
        return null;
    }

    @Override
    public String getBaseUrl() {
        // A fixed literal; no setting or argument affects it.
        String s = "bosko";
        return s;
    }

    @Override
    public boolean isReady() {
        // Cellular counts only when shouldCheckMitmOn3g is set; Wi-Fi and Bluetooth always count,
        // and Ethernet and NETWORK_OFF never do.
        NetworkType connectionType = getActiveConnectionType();
        if (NetworkType.CELLULAR == connectionType && settingsStore.shouldCheckMitmOn3g()) {
            return true;
        }

        return NetworkType.WIFI == connectionType || NetworkType.BLUETOOTH == connectionType;
    }

    public String getCurrentSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return getSsid(wifiInfo);
    }

    /**
     * Strips every double quote, so an SSID reported with surrounding quotes, such as "Home",
     * becomes Home. A null WifiInfo gives null, and an empty or null SSID is returned unchanged.
     */
    public String getSsid(WifiInfo wifiInfo) {
        if(wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if(StringUtils.isNotEmpty(ssid)) {
                return ssid.replaceAll("\"", "");
            }
            return ssid;
        }

        return null;
    }

    public NetworkType getActiveConnectionType() {
        // getActiveNetwork() is null when offline, and getConnectionType maps that to NETWORK_OFF.
        return getConnectionType(connectivityManager.getActiveNetwork());
    }

    public boolean isWifiConnected() {
        // Uses the NetworkInfo API rather than transports, so a Wi-Fi network that is still
        // connecting returns false here.
        android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public int getWifiSecurityType() {
        // No active network, no capabilities, a non-Wi-Fi transport or transport info that is not
        // a WifiInfo each go to Preconditions, so the caller gets whatever failure it raises
        // instead of a default value.
        Network network = Preconditions.checkNotNull(connectivityManager.getActiveNetwork(), "activeNetwork");
        NetworkCapabilities networkCapabilities = Preconditions.checkNotNull(connectivityManager.getNetworkCapabilities(network), "networkCapabilities");
        Preconditions.checkState(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI), "Not connected to wifi, cannot get security type");
        WifiInfo wifiInfo = Preconditions.checkNotNullType(networkCapabilities.getTransportInfo(), WifiInfo.class, "wifiInfo");
        return wifiInfo.getCurrentSecurityType();
    }

    public Set<WifiNetwork> getLastConnectedWifiNetworks() {
        // An unset or empty setting gives a new empty LinkedHashSet. Otherwise the set is decoded
        // with GsonUtils.wifiNetworkSetType, and malformed JSON makes Gson throw.
        String lastConnectedWifisStr = settingsStore.getString(SettingsStore.SettingKey.LAST_CONNECTED_WIFI_NETWORKS);
        return StringUtils.isEmpty(lastConnectedWifisStr) ?
                new LinkedHashSet<>() :
                new Gson().fromJson(lastConnectedWifisStr, GsonUtils.wifiNetworkSetType);
    }

    public void saveLastConnectedNetworks(Set<WifiNetwork> wifiNetworks) {
        // Overwrites the whole stored history with the JSON of the given set; nothing is merged.
        settingsStore.putString(SettingsStore.SettingKey.LAST_CONNECTED_WIFI_NETWORKS, new Gson().toJson(wifiNetworks));
    }

    public void recordWifiNetwork(NetworkInfo networkInfo) {
        // Only Wi-Fi NetworkInfo is recorded. BSSID and SSID come from wifiManager's current
        // connection, not from networkInfo.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo info = wifiManager.getConnectionInfo();
            long nowMillis = System.currentTimeMillis();
            String bssid = info.getBSSID();
            String ssid = getSsid(info);
            if (StringUtils.isNotEmpty(bssid) && StringUtils.isNotEmpty(ssid)) {
                // The timestamp is taken once here, so the stored entry carries the time of this
                // call.
                WifiNetwork currentNetwork = new WifiNetwork(nowMillis, bssid, ssid);
                Set<WifiNetwork> wifiNetworksLastConnected = getLastConnectedWifiNetworks();
                // Membership depends on WifiNetwork's equals and hashCode. A new network bumps
                // WIFI_NETWORK_SCANNED_COUNT by one, for example 4 becomes 5; a known one is
                // removed first instead.
                if (!wifiNetworksLastConnected.contains(currentNetwork)) {
                    int scannedCount = settingsStore.getInt(SettingsStore.CounterKey.WIFI_NETWORK_SCANNED_COUNT) + 1;
                    settingsStore.putInt(SettingsStore.CounterKey.WIFI_NETWORK_SCANNED_COUNT, scannedCount);
                } else {
                    // Removing and then re-adding stores this instance with its fresh timestamp,
                    // and in an insertion-ordered set moves it to the end.
                    wifiNetworksLastConnected.remove(currentNetwork);
                }

                wifiNetworksLastConnected.add(currentNetwork);
                saveLastConnectedNetworks(wifiNetworksLastConnected);
            } else {
                AppLogger.info(LogCategory.NETWORK, "wifi network bssid ans ssid are empty. Not saving it to history: " + info);
            }
        }
    }

    /**
     * Writes the same fields as getConfig; a null WifiInfo gives an empty object. getMacAddress
     * scans the network interfaces on each call.
     */
    public JsonObject toWifiJson(WifiInfo wifiInfo) {
        JsonObject jsonObject = new JsonObject();

        if (wifiInfo != null) {
            jsonObject.addProperty("BSSID", wifiInfo.getBSSID());
            jsonObject.addProperty("MacAddress", getMacAddress());
            jsonObject.addProperty("SSID", getSsid(wifiInfo));
            jsonObject.addProperty("HiddenSSID", wifiInfo.getHiddenSSID());
            // The raw int from WifiInfo, not dotted text.
            jsonObject.addProperty("IpAddress", wifiInfo.getIpAddress());
            jsonObject.addProperty("LinkSpeed", wifiInfo.getLinkSpeed());
            jsonObject.addProperty("NetworkId", wifiInfo.getNetworkId());
            jsonObject.addProperty("Rssi", wifiInfo.getRssi());
            // Written as the enum's text, or as JSON null when absent.
            jsonObject.addProperty("SupplicantState", wifiInfo.getSupplicantState() != null ? wifiInfo.getSupplicantState().toString() : null);
        }

        return jsonObject;
    }

    /**
     * Called by getConfig after the base fields are set, on the same object, so subclasses can add
     * or overwrite properties.
     */
    public abstract void addWifiDetails(JsonObject json);


    @Override
    public AppConfig getConfig() {
        JsonObject jsonObject = new JsonObject();

        try {
            android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null) {
                jsonObject.addProperty("BSSID", wifiInfo.getBSSID());
                jsonObject.addProperty("MacAddress", getMacAddress());
                jsonObject.addProperty("SSID", getSsid(wifiInfo));
                jsonObject.addProperty("HiddenSSID", wifiInfo.getHiddenSSID());
                jsonObject.addProperty("IpAddress", wifiInfo.getIpAddress());
                jsonObject.addProperty("LinkSpeed", wifiInfo.getLinkSpeed());
                jsonObject.addProperty("NetworkId", wifiInfo.getNetworkId());
                jsonObject.addProperty("Rssi", wifiInfo.getRssi());
                jsonObject.addProperty("SupplicantState", wifiInfo.getSupplicantState() != null ? wifiInfo.getSupplicantState().toString() : null);
            }

            // add any additional details that subclass has collected
            addWifiDetails(jsonObject);

        } catch (Exception ex) {
            AppLogger.errorWithThrowable(LogCategory.NETWORK, "Could not collect wifi network data.", ex);
        }

        // A wrapper is returned on every path, even when collection failed.
        return new JsonObjectWrapper(jsonObject);
    }

    public boolean isConnected() {
        android.net.NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // Same as ni != null && ni.isConnected().
        return !(ni == null || !ni.isConnected());
    }

    public boolean isConnectedNotCaptive() {
        boolean result = false;
        android.net.NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // Evaluated before the connectivity check, so it runs even with no active network.
        boolean isCaptive = isCaptivePortal();
        if (ni != null && ni.isConnected()) {
            result = true;
        }
        return (!isCaptive) && result;
    }

    public boolean isCaptivePortal() {
        try {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Relies on the platform's captive-portal capability flag, not on the content
                    // checks below.
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(LogCategory.NETWORK, "Error checking captive", e);
        }
        // No active network, no capabilities or any exception all report false.
        return false;
    }

    public String getExternalIp() {
        // Skipped while FIRST_RUN is set, so no request is made until that flag is cleared.
        if (settingsStore.getBoolean(SettingsStore.BooleanKey.FIRST_RUN)) {
            AppLogger.info(LogCategory.NETWORK, "Device is not registered; skipping external IP fetch.");
            return null;
        }
        Response response = null;
        try {
            response = ipClientProvider.get().getWithHeaders(WHATSMY_URL, null);
            if (!response.isSuccessful()) {
                AppLogger.warn(LogCategory.NETWORK, "whatismyip bad response: " + response.code());
                return null;
            }
            // The body is read in full, untrimmed. A null body goes to Preconditions, and any
            // exception it raises is caught below.
            String externalIp = Preconditions.checkNotNull(response.body(), "response.body()").string();
            AppLogger.info(LogCategory.NETWORK, "Got external ip: " + externalIp);
            return externalIp;
        } catch (Exception e) {
            AppLogger.warn(LogCategory.NETWORK, "unable to get external ip. Exception: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early return for a bad status.
            FileUtils.closeQuietly(response);
        }
    }

    public final String getRedirectLocation(Response response) {
        // Tries "Location" and then "location"; a response with neither ends the loop in
        // checkCaptiveRedirects.
        String location = response.header("Location");
        if (StringUtils.isEmpty(location)) {
            location = response.header("location");
        }

        return location;
    }

    public String getMacAddress() {
        try {
            // Interfaces are visited in enumeration order, and the first whose lower-cased name
            // starts with wlan or eth decides the result.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                String name = intf.getName().toLowerCase();
                if (name.startsWith("wlan") || name.startsWith("eth")) {
                    byte[] mac = intf.getHardwareAddress();
                    // A matching interface without a hardware address returns "" at once; later
                    // interfaces are not checked.
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    // Each byte becomes two upper-case hex digits and a colon, and negative bytes
                    // still print as two digits. Bytes 0x0A and 0x1B give "0A:1B:", which the next
                    // step trims to "0A:1B".
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
            return "";
        } catch (Exception ignored) {
            // Exceptions, such as one from getNetworkInterfaces, yield this fixed string instead
            // of "".
            String DEFAULT_MAC = "02:00:00:00:00:00";

            AppLogger.warn(LogCategory.NETWORK, "Failed to get device mac address");
            return DEFAULT_MAC;
        }
    }

    public final String getErrorMessage(Exception exception) {
        // Prefers the message and falls back to toString() when it is null or empty; null input
        // gives null.
        if (exception != null) {
            String errorMessage = exception.getMessage();
            if (StringUtils.isNotEmpty(errorMessage)) {
                return errorMessage;
            }

            return exception.toString();
        }

        return null;
    }

    public RetryingHttpClient getClient() {
        return clientProvider.get();
    }

    public RetryingHttpClient createWookieClient() {
        try {
            // Builds a new client on each call from a builder taken from the provider, passing
            // this instance and the stored interceptors; any construction failure is logged and
            // gives null.
            return new RetryingHttpClient(sdkConfigProvider.get(), "AcmeMobileSDK", null, this, clientInterceptors);
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(LogCategory.NETWORK, "Error occurred while creating wookie client", ex);
            return null;
        }
    }

    /**
     * Transports are tested in a fixed order, so a network reporting both Wi-Fi and cellular
     * counts as WIFI. A network with none of the four transports, such as a VPN-only one, falls
     * through to NETWORK_OFF.
     */
    public NetworkType getConnectionType(Network network) {
        if (network == null) {
            return NetworkType.NETWORK_OFF;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            return NetworkType.NETWORK_OFF;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.CELLULAR;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType.BLUETOOTH;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        }
        return NetworkType.NETWORK_OFF;
    }

    @Override
    public CaptiveResult buildSettings(HttpResponse response, String entryUrl) {
        // Redirects go to checkRedirect. Otherwise a fresh result lists entryUrl as its only
        // entry, and checkContent classifies the body.
        CaptiveResult result = checkRedirect(response, entryUrl);
        if (result == null) {
            ArrayList<String> webChecks = new ArrayList<String>();
            webChecks.add(entryUrl);
            result = new CaptiveResult();
            result.setEntries(webChecks);
            try {
                String content = response.readBody();
                checkContent(result, content);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(LogCategory.NETWORK, "failed to get content from http response", e);
                // A body that cannot be read counts as captive, with the reason kept in
                // errorMessage.
                result.setCaptive(true);
                result.setErrorMessage("Could not read response content. " + getErrorMessage(e));
            }
        }
        return result;
    }

    @Override
    public CaptiveResult openStore(String userAgent) {
        // Starts the walk at userAgent with an empty list, so userAgent becomes the first entry.
        // checkCaptiveRedirects always returns a result, so getErrorMessage always has an object
        // to call.
        CaptiveResult result = checkCaptiveRedirects(userAgent, new ArrayList<String>());
        if (result.getErrorMessage() != null) {
            AppLogger.info(LogCategory.NETWORK, "Could not decide if user is using walled garden connection");
        }
        return result;
    }

    /**
     * Sets flags but never clears them, except that empty content sets captive false. Across
     * several hops the flags build up: a tampered hop followed by a different page leaves both
     * tampered and captive set.
     */
    public final void checkContent(CaptiveResult result, String content) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The raw body is stored before classification, even when empty, so after a redirect walk
        // the last body read wins.
        result.setSessionId(content);
        // Empty or null content counts as a network error, not as captive.
        if (StringUtils.isEmpty(content)) {
            AppLogger.info(LogCategory.NETWORK, "The content is empty");
            result.setErrorMessage("The content is empty");
            result.setCaptive(false);
            result.setNetworkError(true);
        } else {
            // The digest covers the whole body; an exact match with the stored hash leaves every
            // flag unchanged.
            String contentHash256 = contentHasher.sha256_hex(content);

            // a known page: neither captive nor tampered
            if ("d0a27314564b4e9ac19f7ca4531813e2906c836aad66455b3a7afff8fc84ed61".equals(contentHash256)) {
                return;
            } // check for tampering
            else if (content.contains("ZnVuY3Rpb24gYSgpe2FsZXJ0KCdMb3JlbSBpcHN1bSBkb2xvciBzaXQgYW1ldCwgY29uc2VjdGV0dXIgYWRpcGlzY2luZyBlbGl0LCBzZWQgZG8gZWl1c21vZCB0ZW1wb3IgaW5jaWRpZHVudCB1dCBsYWJvcmUgZXQgZG9sb3JlIG1hZ25hIGFsaXF1YS4gVXQgZW5pbSBhZCBtaW5pbSB2ZW5pYW0sIHF1aXMgbm9zdHJ1ZCBleGVyY2l0YXRpb24gdWxsYW1jbyBsYWJvcmlzIG5pc2kgdXQgYWxpcXVpcCBleCBlYSBjb21tb2RvIGNvbnNlcXVhdC4gRHVpcyBhdXRlIGlydXJlIGRvbG9yIGluIHJlcHJlaGVuZGVyaXQgaW4gdm9sdXB0YXRlIHZlbGl0IGVzc2UgY2lsbHVtIGRvbG9yZSBldSBmdWdpYXQgbnVsbGEgcGFyaWF0dXIuIEV4Y2VwdGV1ciBzaW50IG9jY2FlY2F0IGN1cGlkYXRhdCBub24gcHJvaWRlbnQsIHN1bnQgaW4gY3VscGEgcXVpIG9mZmljaWEgZGVzZXJ1bnQgbW9sbGl0IGFuaW0gaWQgZXN0IGxhYm9ydW0uJyl9Ow==")
                    || content.contains("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.")
                    || content.contains("Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.")) {
                // Reached when the body differs from the known page but contains any of the three
                // fixed token strings; tampered is set and captive is left as it was.
                AppLogger.info(LogCategory.NETWORK, "Captive check tampered. At least one of the tokens exists - this is not a captive site");
                result.setTampered(true);
            } else {
                // Any other non-empty body marks the result captive.
                AppLogger.info(LogCategory.NETWORK, "The content is completely different, this is a captive site");
                result.setCaptive(true);
            }
        }
    }

    /**
     * Follows redirects by hand from entryUrl and appends each visited URL to webChecks. The
     * result holds that same list, so the caller's list grows too.
     */
    public final CaptiveResult checkCaptiveRedirects(String entryUrl, ArrayList<String> webChecks) {
        InsecureHttpClient client = null;
        Response response = null;
        String location = entryUrl;

        CaptiveResult result = new CaptiveResult();
        result.setEntries(webChecks);
        try {
            // The counter is incremented as it is compared, so at most 21 requests go out: at 20
            // the test 20 < 21 passes, the 21st request runs, and the next test fails.
            int MAX_REDIRECT = 21;
            int redirectCount = 0;
            while (!StringUtils.isEmpty(location) && redirectCount++ < MAX_REDIRECT) {
                webChecks.add(location);
                client = redirectClientProvider.get();
                // Each hop gets a client from the provider and sends no extra headers.
                response = client.get(location, null);
                // Read before the status check, so a 2xx response that carries a Location header
                // still continues the loop.
                location = getRedirectLocation(response);
                int code = response.code();
                AppLogger.info(LogCategory.NETWORK, "Response code: " + code);
                // 2xx and 3xx both continue. A 3xx is not isSuccessful, so its body is skipped and
                // only its Location is followed.
                if (200 <= code && code < 400) {
                    if (response.isSuccessful()) {
                        try {
                            checkContent(result, response.body().string());
                        } catch (Exception e) {
                            result.setCaptive(true);
                            String errorMessage = "Could not read response content. Response code: " + code;
                            AppLogger.warn(LogCategory.NETWORK, errorMessage);
                            result.setErrorMessage(errorMessage);
                            break;
                        }
                    }
                    // Each handled hop is closed before the next request replaces response.
                    response.close();
                } else {
                    // A status below 200 or at 400 and above ends the walk as a network error,
                    // with captive unchanged.
                    String errorMessage = "Failed to check captive, got error response code: " + code;
                    AppLogger.warn(LogCategory.NETWORK, errorMessage);
                    result.setErrorMessage(errorMessage);
                    result.setNetworkError(true);
                    break;
                }
            }
        } catch (Exception e) {
            // Request failures end the walk as a network error with captive cleared, discarding a
            // captive flag set on earlier hops.
            AppLogger.errorWithThrowable(LogCategory.NETWORK, "Failed to check captive. ", e);
            result.setErrorMessage(getErrorMessage(e));
            result.setCaptive(false);
            result.setNetworkError(true);
        } finally {
            // Closes the response left open by a break or an exception.
            if (response != null) {
                response.close();
            }
        }
        return result;
    }

    /**
     * Mutable verdict shared across hops. Its AppStateStore methods map onto its fields: isPending
     * reads captive, isRegistered reads tampered, isComplete reads networkError, and the session
     * id is the fetched content.
     */
    public static class CaptiveResult implements AppStateStore {
        public boolean captive;
        public boolean tampered;
        public String content;
        public String errorMessage;
        /**
         * Holds the caller's list itself, so URLs that checkCaptiveRedirects adds later appear
         * here.
         */
        public ArrayList<String> redirectUrls;
        public boolean networkError;

        @Override
        public boolean isPending() {
            return captive;
        }

        @Override
        public boolean isRegistered() {
            return tampered;
        }

        @Override
        public boolean isComplete() {
            return networkError;
        }

        @Override
        public String getSessionId() {
            return content;
        }

        @Override
        public ArrayList<String> getEntries() {
            return redirectUrls;
        }

        @Override
        public void setEntries(ArrayList<String> infos) {
            redirectUrls = infos;
        }

        @Override
        public void setSessionId(String wcode) {
            this.content = wcode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setCaptive(boolean captive) {
            this.captive = captive;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setNetworkError(boolean networkError) {
            this.networkError = networkError;
        }

        public void setTampered(boolean tampered) {
            this.tampered = tampered;
        }

        @Override
        public String toString() {
            // Prints the full fetched content but leaves out tampered.
            return new StringBuilder().append("Captive: ").append(captive).append(", networkError: ").append(networkError).append(", ")
                    .append("errorMessage: ").append(errorMessage).append(" redirectUrls: ").append(redirectUrls).append(" , content: ").append(content).toString();
        }
    }


}
