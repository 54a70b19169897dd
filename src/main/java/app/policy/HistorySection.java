package app.policy;

import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.ArrayList;

import app.crypto.JsonUtils;
import app.netutil.ContextHolder;
import app.netutil.FileUtils;

/**
 * The VPN service's settings from the DC (safe DNS, excluded apps and networks, per-app browsers,
 * reputation servers, ...) as service.ServiceAidlImpl.applySettings applies them, stored as JSON
 * in an encrypted file like com.velrino.urlrsdk.model.PolicyBundle.
 */
public class HistorySection {
    private static final String KEY = "ONPSettings6.0.12.0-SNAPSHOT";

    public String safeDns = null;
    public final ArrayList<String> excludedApps = new ArrayList<>();
    public final ArrayList<String> excludedNetworks = new ArrayList<>();
    public boolean perAppEnabled = false;
    public final ArrayList<String> perAppBrowsers = new ArrayList<>();
    public int downloadMaxRisk = -1;
    public String dcUrlReputation = null;
    public boolean forceSafeSearch = false;
    public int zpMaxRisk = -1;
    public String zpServiceKey1 = null;
    public String zpServiceKey2 = null;
    public String zpServiceKey3 = null;
    public boolean antiBullying = false;
    public final ArrayList<String> antiBullyingList = new ArrayList<>();
    public String threatEmulation1 = null;
    public String threatEmulation2 = null;
    public String threatEmulation3 = null;
    public final ArrayList<String> urlrTypeScan = new ArrayList<>();
    public String dnsPlainFallbackPrimary = null;
    public String dnsPlainFallbackSecondary = null;
    public String reputationServer1 = null;
    public String reputationServer2 = null;
    public String reputationServer3 = null;
    public String reputationServer4 = null;
    public String reputationServer5 = null;
    public long urlfParam1 = 0;
    public boolean urlfParam2 = false;
    public boolean onpProxyMode = false;
    public boolean socks5Mode = false;

    public final String toJson() {
        return JsonUtils.toJson(this);
    }

    /** Null for empty or unreadable JSON. */
    public static HistorySection parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JsonUtils.fromJson(json, HistorySection.class);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ONPSettings", "parse " + t);
            return null;
        }
    }

    /** App and service copies live in separate files: "ONPSettings" and "ONPSettings_service". */
    public static String getFileName(boolean service) {
        return "ONPSettings" + (service ? "_service" : "");
    }

    /** The stored safe DNS policy's file, app or service copy. */
    public static String getSafeDnsFileName(boolean service) {
        return "ONPSafeDns" + (service ? "_service" : "");
    }

    /** The stored settings' JSON, or null. */
    public static String readFile(boolean service) {
        return readDnsPolicy(getFileName(service));
    }

    /** The content of an encrypted file of this store, or null when it is missing or unreadable. */
    public static String readDnsPolicy(String fileName) {
        try {
            return FileUtils.readEncryptedFile(ContextHolder.getAppContext(), fileName, KEY);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ONPSettings", "read " + t);
            return null;
        }
    }

    public static HistorySection load(String fileName) {
        return parse(readDnsPolicy(fileName));
    }

    /** The file name on success, null when the write fails. */
    public String save(boolean service) {
        try {
            String data = toJson();
            if (TextUtils.isEmpty(data)) return null;
            String fileName = getFileName(service);
            if (!FileUtils.writeEncryptedFile(ContextHolder.getAppContext(), fileName, data, KEY)) return null;
            return fileName;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ONPSettings", "save " + t);
            return null;
        }
    }
}
