/*
 * Binder endpoint that takes commands from the app's own process and hands them to the native DNS
 * and proxy layer, URL reputation, policy, scanning and VPN components. Process-wide static state
 * sits beside the stub: excluded apps and networks, per-app browsers, the safe DNS policy, the
 * last trusted CA array and package SHA pairs. The list state follows one cycle: reload from
 * preferences, merge incoming policy lists, save back, then restart the VPN if it was running and
 * something changed. Settings and policy files are loaded by validated name, applied, saved, and
 * recorded in applied flags. Most sensitive calls first reject any caller whose uid differs from
 * this process's uid, and vpnService must be set through setVpnService before methods that
 * dereference it.
 */
package service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.ZeroPhishingManager;
import com.velrino.urlrsdk.engines.YaraEngine;
import com.velrino.urlrsdk.manager.URLFInfo;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.PolicyBundle;
import com.velrino.urlrsdk.model.UrlrInspections;
import com.velrino.urlrsdk.model.UrlrStatistics;
import com.velrino.vpnsdk.dns.DnsResponder;
import com.velrino.vpnsdk.dns.IServiceAidl;
import com.velrino.vpnsdk.dns.IVpnService;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.Utils;

import app.policy.BlockPagesStore;
import app.policy.HistorySection;

import app.netutil.CaDataStore;
import app.netutil.ContextHolder;
import app.netutil.FileUtils;
import app.netutil.ForegroundUtils;
import app.netutil.GatewayRegion;
import app.netutil.PrefsStorage;
import app.netutil.ThreatEmulation;
import app.netutil.ZeroPhishingUtils;

import app.crypto.JsonUtils;

import app.proxy.SaseFacade;

import app.wireguard.WgFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods implement the generated interface; static members are shared by every instance
 * and by the load, apply and save helpers below.
 */
public class ServiceAidlImpl extends IServiceAidl.Stub { // Service AIDL

    /**
     * Starts at 30 and is overwritten by applyOnpPolicy from the policy bundle. setSafeDnsPolicy
     * writes it into the JSON as "onp_allow_ttl", and it is also passed to the VPN service as a
     * separate argument.
     */
    public static int allowedTtl = 30;
    /**
     * One shared empty array is used whenever device certificates are not trusted. Because
     * updateTrustedCAs compares arrays by reference, repeated "no device certificates" updates are
     * seen as unchanged and skip the native call.
     */
    public static final String[] noCertificates = new String[0];

    /**
     * Holds (package, sha) pairs in the order setPackagesShas received them, so pushPackageShas
     * can resend them to native later. Access is synchronized on the list itself, not on lock.
     */
    public static final List<Pair<String, String>> packageShas = new ArrayList<>();
    /**
     * Package names skipped by the VPN. After a load, or after an apply with non-empty input, it
     * also contains every workaroundApps entry. isPackageInstalled treats any member as not
     * installed.
     */
    public static final Set<String> excludedApps = new HashSet<>();
    /**
     * Network strings in CIDR form. They are taken from storage, or from defaultExcludedNetworks
     * when nothing is stored.
     */
    public static final Set<String> excludedNetworks = new HashSet<>();

    /**
     * Also guards perAppBrowsers and perAppEnabled in the per-app load, apply and save helpers.
     * Intrinsic locks are reentrant, so nested helpers such as loadPerAppConfig can take it again
     * inside loadPerAppBrowsers.
     */
    public static final Object lock = new Object(); // guards the app and network lists

    /**
     * After a successful parse this is the re-serialized JSON with the TTL injected. After a
     * failed parse it is the raw input string while safeDnsConfig is null.
     */
    public static String safeDnsPolicy; // dns Policy
    /**
     * Null until a policy parses, and null again after any policy that fails to parse.
     * isSafeDnsValid and applyOnpPolicy both check it before treating safe DNS as set.
     */
    public static JSONObject safeDnsConfig; // dns config JSON
    /**
     * Static and shared by all instances. Several methods call it with no null check, so it must
     * be assigned before they run.
     */
    public static IVpnService vpnService; // vpn service

    // Networks excluded by default
    public static final String[] defaultExcludedNetworks = {
            "192.168.42.0/24",
            "192.168.43.0/24",
            "192.168.44.0/24",
            "192.168.49.0/24",
            "192.168.45.0/24",
            "192.168.46.0/24",
            "192.168.47.0/24",
            "192.168.48.0/24",
            "100.64.0.0/10",  // RFC 6598 (CGN)
            "224.0.0.0/3",
            "240.0.0.0/4",
            "232.0.0.0/8",
            "233.0.0.0/9",
            "233.128.0.0/10",
            "233.192.0.0/11",
            "233.224.0.0/12",
            "233.240.0.0/13",
            "233.248.0.0/14",
            "233.252.0.0/14",
            "234.0.0.0/8",
            "239.0.0.0/8",
    };
    // Reserved IPv6 and IPv4 ranges
    public static final String[] reservedNetworks = {
            "::/128",  // Unspecified
            "::1/128",  // Localhost
            "100::/64",  // Discard
            "2001:10::/28",  // ORCHID
            "2001:db8::/32",  // Documentation
            "fec0::/10",  // Site-local (deprecated)
            "ff00::/8",  // Multicast
            "0.0.0.0/8",  // Current network (only valid as source IP)
            "127.0.0.0/8",  // Localhost
            "127.0.53.53/32",
            "169.254.0.0/16",  // Link-local (APIPA)
            "192.0.0.0/24",  // IETF protocol assignments
            "192.0.2.0/24",  // TEST-NET-1 (documentation)
            "198.18.0.0/15",  // Benchmarking
            "198.51.100.0/24",  // TEST-NET-2 (documentation)
            "203.0.113.0/24",  // TEST-NET-3 (documentation)
            "224.0.0.0/4",  // Multicast
            "240.0.0.0/4",  // Class E (reserved)
            "255.255.255.255/32"  // Broadcast
    };

    // Apps always added to the excluded apps
    public static final String[] workaroundApps = {
            "com.android.packageinstaller", // package installer
            "com.android.vending", // Google Play Store
            "com.google.android.gms", // google services
            "com.google.android.packageinstaller", // google package installer
            "com.google.android.projection.gearhead", // Android Auto
            "com.google.android.apps.chromecast.app", // Google Home
            "com.google.android.apps.messaging", // Google Messages
    };
    // perApp proxy browsers
    public static final Set<String> perAppBrowsers = new HashSet<>();
    /**
     * Fallback browser list. loadPerAppConfig uses it when no list is stored or the stored list is
     * empty, and applyPerAppFromPolicy uses it when the policy supplies no apps.
     */
    public static final String[] defaultBrowsers = {
            "com.brave.browser",
            "mobi.mgeek.TunnyBrowser", // Dolphin
            "com.ecosia.android", // Ecosia
            "org.mozilla.firefox", // Firefox
            "org.mozilla.focus", // Firefox Focus
            "com.flynx", // Flynx
            "com.android.chrome", // Chrome
            "com.chrome.canary", // Chrome Canary
            "com.chrome.dev", // Chrome Dev
            "com.chrome.beta", // Chrome Beta
            "acr.browser.lightning", // Lightning
            "acr.browser.barebones", // Barebones
            "arun.com.chromer", // Chromer
            "com.microsoft.emmx", // Edge
            "com.fevdev.nakedbrowser", // Naked browser Free
            "com.fevdev.nakedbrowserlts", // Naked browser Pro
            "com.opera.browser", // Opera
            "com.opera.mini.native", // Opera Mini
            "com.opera.mini.native.beta", //  Opera Mini Beta
            "com.opera.touch", // Opera Touch
            "com.opera.browser.beta", // Opera Beta
            "com.transsion.phoenix", // PHX
            "com.UCMobile.intl", // UC
            "com.uc.browser.en", // UC mini
            "com.cake.browser", // Cake
            "com.duckduckgo.mobile.android", // DuckDuckGo
            "com.yandex.browser", // Yandex
            "com.sec.android.app.sbrowser", // Samsung Internet
            "com.sec.android.app.sbrowser.beta", // Samsung Internet Beta
            "com.mx.browser", // Maxthon
            "com.android.browser", // AOSP
            "com.ume.browser.international", // Ume
            "com.huawei.browser", // Huawei
            "org.bromite.bromite", // Bromite
            "com.kiwibrowser.browser", // Kiwi
            "com.vivaldi.browser", // Vivaldi
            "com.outcoder.browser", // Outcoder
            "com.mi.globalbrowser" // Mi Browser
    };

    /**
     * Written first in updateTrustedCAs, before any change check, so it always reflects the last
     * requested mode.
     */
    public static boolean useDeviceCertificates = false; // trust device certificates, set from policy
    /**
     * Loaded from "PER_APP_BROWSERS_ONLY_KEY", which defaults to false, and replaced by
     * applyPerAppSettings when the policy value differs.
     */
    public static boolean perAppEnabled = false; // flag perApp is enabled from policy
    /**
     * Volatile so that binder threads calling isNativeLoaded see the value set by the thread that
     * ran loadNativeLibs.
     */
    public static volatile boolean nativeLoaded = false; // true once native libraries are loaded

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, and the debug-log timeout later runs on that thread. Construction on a thread
     * without a Looper throws.
     */
    public final Handler handler = new Handler(); // handler for debug logs timeout
    /**
     * Puts logging back to the same state as toggleDebugLogs(false). toggleDebugLogs schedules it
     * so that debug logging switches itself off after the timeout.
     */
    public final Runnable debugLogTimeout = () -> { // debug logs timeout
        GatewayRegion.setLogLevel(GatewayRegion.LEVEL_DEFAULT);
        LogController.toggleDebugLogs(false);
    };

    /**
     * Plain readers of the static configuration, with no locking. Values may be read mid-update by
     * another thread.
     */
    public static int getAllowedTtl() { return allowedTtl; }
    public static boolean isPerAppEnabled() { return perAppEnabled; }
    public static String getSafeDnsPolicy() { return safeDnsPolicy; }
    public static boolean isUseDeviceCertificates() { return useDeviceCertificates; }

    /**
     * True only when a policy string is present, its JSON parsed, and native reports a valid safe
     * DNS policy. The native check runs only if both Java-side conditions hold.
     */
    public static boolean isSafeDnsValid() {
        return !TextUtils.isEmpty(safeDnsPolicy) &&
                safeDnsConfig != null &&
                DnsResponder.haveValidSafeDNSPolicy();
    }
    /**
     * True if either the user key or the admin key equals "on". safeDnsConfig is dereferenced
     * directly, and getString throws JSONException when a key is absent, so callers should confirm
     * isSafeDnsValid first.
     */
    public static boolean isSafeDnsModeOn() throws JSONException {
        return safeDnsConfig.getString("onp_safe_dns_mode").equals("on") ||
                safeDnsConfig.getString("onp_safe_dns_mode_admin").equals("on");
    }

    /**
     * Idempotent: once both libraries load, later calls just return true. Throwable is caught so
     * that a missing or broken library is logged rather than crashing the caller, and the method
     * then returns false.
     */
    public static boolean loadNativeLibs() { // load native libraries
        try {
            if (!nativeLoaded) {
                System.loadLibrary("urlr-lib");
                System.loadLibrary("yara");

                // Set only after both loads return. If the second library fails, the flag stays
                // false and the next call tries both again.
                nativeLoaded = true;
            }
        } catch (Throwable e) {
            GatewayRegion.logError("ServiceAidlImpl", "loadNative:" + e);
            Log.e("ServiceAidlImpl", "loadNative:" + e);
        }
        return nativeLoaded;
    }
    /**
     * Replaces the in-memory per-app list and flag with the stored values, or the defaults, as a
     * pair under lock, so that a reader holding lock never sees a new list with an old flag.
     */
    public static void loadPerAppBrowsers() { // load perApp browsers list from storage
        synchronized (lock) {
            perAppBrowsers.clear();

            Pair<Boolean, List<String>> config = loadPerAppConfig();

            perAppBrowsers.addAll(config.second);
            perAppEnabled = config.first;
        }
    }
    public static void loadExcludedLists() { // load excluded networks and apps
        synchronized (lock) {
            excludedApps.clear();
            excludedApps.addAll(loadWorkaroundWhitelist());

            excludedNetworks.clear();
            excludedNetworks.addAll(loadExcludedNetworks());
        }
    }

    /**
     * Each package goes through isPackageInstalled, so a messenger that is installed but listed in
     * excludedApps counts as absent. The loop stops at the first match.
     */
    public static boolean isMessengerInstalled() { // return true if either Telegram or Facebook is installed
        String[] messengers = { "org.telegram.messenger", "com.facebook.orca" };
        for (String item : messengers) {
            if (isPackageInstalled(item)) return true;
        }
        return false;
    }

    /**
     * The exclusion check runs first and never reaches PackageManager for excluded names.
     * getApplicationInfo throws NameNotFoundException for unknown packages, which the catch turns
     * into false. lock is held during the PackageManager query, so list updates wait for it.
     */
    public static boolean isPackageInstalled(final String packageName) { // true if installed && not excluded
        synchronized (lock) {
            if (excludedApps.contains(packageName)) return false; // excluded app

            PackageManager pm = ContextHolder.getAppContext().getPackageManager();
            try {
                return pm.getApplicationInfo(packageName, 0) != null;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * Returns (enabled, browsers). A missing or empty stored list becomes a fresh copy of
     * defaultBrowsers, so an empty list cannot be kept across a reload. The enabled flag defaults
     * to false.
     */
    public static Pair<Boolean, List<String>> loadPerAppConfig() { // load saved perApp Proxy browsers
        synchronized (lock) {
            ArrayList<String> apps = PrefsStorage.getStringList("PER_APP_BROWSERS_KEY");

            if (apps == null || apps.isEmpty())
                apps = new ArrayList<>(Arrays.asList(defaultBrowsers));

            boolean enabled = PrefsStorage.getBoolean("PER_APP_BROWSERS_ONLY_KEY", false);
            return new Pair<>(enabled, apps);
        }
    }

    /**
     * Takes no lock itself; loadExcludedLists calls it while holding lock. Example: stored ["a"]
     * gives ["a"] followed by every workaroundApps entry, and nothing stored gives only the
     * workaround apps.
     */
    public static List<String> loadWorkaroundWhitelist() { // load saved excluded Apps
        ArrayList<String> apps = PrefsStorage.getStringList("WORKAROUND_APP_WHITELIST_KEY");
        if (apps == null || apps.isEmpty()) apps = new ArrayList<>();
        // predefined apps are added too
        for (String item: workaroundApps) {
            // The contains check keeps the result free of duplicates when the stored list already
            // holds a predefined app, which happens because saveExcludedLists stores the merged
            // set.
            if (!apps.contains(item)) apps.add(item);
        }
        return apps;
    }

    /**
     * Empty or missing storage yields a mutable copy of defaultExcludedNetworks. Otherwise the
     * stored list is returned as is, with no merge against the defaults.
     */
    public static List<String> loadExcludedNetworks() { // load exclude networks
        ArrayList<String> networks = PrefsStorage.getStringList("EXCLUDED_NETWORKS_LIST_KEY");
        if (networks == null || networks.isEmpty())
            networks = new ArrayList<>(Arrays.asList(defaultExcludedNetworks));
        return networks;
    }

    /**
     * Persists the in-memory list and flag under lock, so the two values written match each other.
     * applyPerAppFromPolicy calls this after every apply, whether or not anything changed.
     */
    public static void savePerAppConfig() { // save perApp Proxy browsers to storage
        synchronized (lock) {
            PrefsStorage.putStringSet("PER_APP_BROWSERS_KEY", perAppBrowsers);
            PrefsStorage.putBoolean("PER_APP_BROWSERS_ONLY_KEY", perAppEnabled);
        }
    }
    /**
     * Stores the merged sets, so the workaround apps are written to storage too.
     * loadWorkaroundWhitelist skips them when re-adding, so they are not duplicated.
     */
    public static void saveExcludedLists() { // save exclude lists
        synchronized (lock) {
            PrefsStorage.putStringSet("WORKAROUND_APP_WHITELIST_KEY", excludedApps);
            PrefsStorage.putStringSet("EXCLUDED_NETWORKS_LIST_KEY", excludedNetworks);
        }
    }

    /**
     * Returns true if either list was replaced, and callers use that to decide on a VPN restart.
     * An empty input set means "keep the current list". The caller's apps set is modified, because
     * the workaround apps are added to it.
     */
    public static boolean applyExcludedLists(Set<String> apps, Set<String> networks){ // apply loaded lists
        boolean changed = false; // flag change
        // apps
        synchronized (lock) {
            // The emptiness test comes before the workaround apps are added. Otherwise an empty
            // policy list would become just the workaround apps and wipe the user's exclusions.
            if (!apps.isEmpty()){
                apps.addAll(Arrays.asList(workaroundApps)); // predefined apps
                // Comparison is done after the merge. Example: current {x} plus the workaround
                // apps, input {x}: after the merge both sets are equal, so no change is reported
                // and no restart follows.
                if (!Utils.isTwoSetsEqual(apps, excludedApps)) {
                    UrlReputationSdk.LogD("ServiceAidlImpl", "setExcludedAndTest: EXCLUDED_APPS changed "
                            + excludedApps.size() + " -> " + apps.size());

                    excludedApps.clear(); // replace previous list
                    excludedApps.addAll(apps);

                    changed = true;
                }
            }
            // networks
            if (!networks.isEmpty()) {
                // Networks get no predefined additions, so they are compared exactly as supplied.
                if (!Utils.isTwoSetsEqual(networks, excludedNetworks)) {
                    UrlReputationSdk.LogD("ServiceAidlImpl", "setExcludedAndTest: EXCLUDED_NETWORKS_LIST changed "
                            + excludedNetworks.size() + " -> " + networks.size());

                    excludedNetworks.clear();
                    excludedNetworks.addAll(networks);

                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Writes each of the eight pages to a temp file. Seven paths go to native; the zero-phishing
     * template goes to ZeroPhishingManager, and only after native accepted the others. Returns
     * true only on native success. Any exception, from file writing or from either call, is logged
     * and yields false.
     */
    public static boolean applyBlockPagesBundle(BlockPagesStore.BlockPages bundle) {
        try {
            Context ctx = ContextHolder.getAppContext();

            // Each page is written to its own temp file, and native receives the paths rather than
            // the page contents.
            String pathPage = FileUtils.writeTempFile(ctx, "block", bundle.block, false);
            String pathPageIgn = FileUtils.writeTempFile(ctx, "badssl", bundle.badSsl, false);
            String pathPageDwn = FileUtils.writeTempFile(ctx, "download", bundle.download, false);
            String pathPageZeroPhishingTemplate = FileUtils.writeTempFile(ctx, "zero", bundle.zeroPhishing, false);
            String pathTeBlock = FileUtils.writeTempFile(ctx, "te_block", bundle.teBlock, false);
            String pathTeFail = FileUtils.writeTempFile(ctx, "te_fail", bundle.teFail, false);
            String pathTeProgress = FileUtils.writeTempFile(ctx, "te_progress", bundle.teProgress, false);
            String pathTeApproved = FileUtils.writeTempFile(ctx, "te_approved", bundle.teApproved, false);

            // If native rejects the pages, the zero-phishing template is not updated either, so
            // both sides keep their previous pages.
            if (DnsResponder.setBlockPagesBase64(pathPage, pathPageIgn, pathPageDwn, pathTeBlock, pathTeFail, pathTeProgress, pathTeApproved)) {
                ZeroPhishingManager.updateBlockPageFromDC(ctx, pathPageZeroPhishingTemplate);
                // The log records each page's length, with 0 for a null or empty page, rather than
                // its content.
                UrlReputationSdk.LogI("ServiceAidlImpl",
                        "use block pages from AWS: " +
                                (TextUtils.isEmpty(bundle.block) ? 0 : bundle.block.length()) + " " +
                                (TextUtils.isEmpty(bundle.badSsl) ? 0 : bundle.badSsl.length()) + " " +
                                (TextUtils.isEmpty(bundle.download) ? 0 : bundle.download.length()) + " " +
                                (TextUtils.isEmpty(bundle.zeroPhishing) ? 0 : bundle.zeroPhishing.length()) + " " +
                                (TextUtils.isEmpty(bundle.teBlock) ? 0 : bundle.teBlock.length()) + " " +
                                (TextUtils.isEmpty(bundle.teFail) ? 0 : bundle.teFail.length()) + " " +
                                (TextUtils.isEmpty(bundle.teProgress) ? 0 : bundle.teProgress.length()) + " " +
                                (TextUtils.isEmpty(bundle.teApproved) ? 0 : bundle.teApproved.length())
                );
                return true;
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogI("ServiceAidlImpl", "setFromBundle: " + e);
        }
        return false;
    }

    /**
     * Splits the stored pairs into two parallel arrays for JNI and resends them. It does nothing
     * when no pairs are stored. The list's monitor is held through the native call, so
     * setPackagesShas cannot clear the list mid-read.
     */
    public static void pushPackageShas() { // set packages SHAs to native
        synchronized (packageShas) {
            if (!packageShas.isEmpty()) {
                Pair<List<String>, List<String>> shas = Utils.spitShas4JNI(packageShas);
                DnsResponder.setPackagesShas(Utils.toStringArray(shas.first), Utils.toStringArray(shas.second));
            }
        }
    }

    /**
     * Returns true if the enabled flag or the browser set changed. The flag is always compared,
     * but an empty browser set leaves the current list untouched.
     */
    public static boolean applyPerAppSettings(boolean perAppEnabled, Set<String> browsers) { // apply perApp proxy
        boolean changed = false; // flag change
        // enable
        synchronized (lock) {
            // The parameter shadows the static field, so the class-qualified name is needed to
            // read and write the field.
            if (ServiceAidlImpl.perAppEnabled != perAppEnabled) {
                UrlReputationSdk.LogD("ServiceAidlImpl", "setPerAppAndTest: ENABLE changed "
                        + ServiceAidlImpl.perAppEnabled + " -> " + perAppEnabled);

                ServiceAidlImpl.perAppEnabled = perAppEnabled;
                changed = true;
            }
            // apps
            if (!browsers.isEmpty()) {
                // Set equality means a reordered list with the same browsers does not count as a
                // change and does not cause a restart.
                if (!Utils.isTwoSetsEqual(browsers, perAppBrowsers)) {
                    UrlReputationSdk.LogD("ServiceAidlImpl", "setPerAppAndTest: APPS changed "
                            + perAppBrowsers.size() + " -> " +  browsers.size());

                    perAppBrowsers.clear(); // replace previous list
                    perAppBrowsers.addAll(browsers);

                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Synchronized on the class monitor, the same monitor updateTrustedCAs uses for its check.
     */
    public static synchronized void setVpnService(IVpnService vpnService) {
        ServiceAidlImpl.vpnService = vpnService;
    }
    /**
     * Chooses the device certificate array or the shared empty array. If that exact array object
     * is the one last sent, it returns early; otherwise it records the array and sends it to
     * native. The comparison is by reference, not content, and the native call is made outside the
     * monitor.
     */
    public static void updateTrustedCAs(boolean useDeviceCertificates) {
        ServiceAidlImpl.useDeviceCertificates = useDeviceCertificates;

        Context ctx = ContextHolder.getAppContext();
        String[] certificateList = ServiceAidlImpl.useDeviceCertificates ?
                UrlReputationSdk.getDeviceCertificates() : noCertificates;

        // The check and the assignment run together under the class monitor, so two concurrent
        // callers with the same array object cannot both pass the check.
        synchronized (ServiceAidlImpl.class) {
            if (certificateList == trustedCAs) {
                UrlReputationSdk.LogD("ServiceAidlImpl", "updateTrustedCAs: not changed");
                return;
            }
            trustedCAs = certificateList;
        }

        // Native receives the asset manager, the files directory, a fixed hex string and the
        // chosen certificate array.
        DnsResponder.setTrustedCAs(ctx.getAssets(), ContextHolder.getFilesDirPath(),
                "fcfe7e93a0fa21220da7c79e5b3ca52d9c344eaef37683a2fc96a73878973c8b", certificateList);

        UrlReputationSdk.LogD("ServiceAidlImpl", "updateTrustedCAs: done " + certificateList.length + UrlReputationSdk.nativeHeapStr());
    }

    /**
     * Accepts 1 to 255 characters from letters, digits, '.', '_', '(' and ')'. Examples:
     * "policy_1.json" passes; "dir/a.json" fails on '/'; "a b" fails on the space; "" fails before
     * the regex runs.
     */
    public static boolean isValidFileName(String fileName){ // validating file name
        if (TextUtils.isEmpty(fileName)) return false;

        return fileName.matches("^[A-Za-z0-9._()]{1,255}$");
    }

    /**
     * Last certificate array sent to native. It starts null, so the first call to
     * updateTrustedCAs, for example with noCertificates, always reaches native.
     */
    public static String[] trustedCAs = null;

    /**
     * This call has no caller uid check and forwards the url and filename as received.
     */
    @Override
    public void userDisableDownload(String url, String filename) throws RemoteException {
        URLFInfo.userDisableDownload(url, filename);
    }

    /**
     * cleanXDR and the other checked methods below use the same guard. Binder.getCallingUid
     * returns the uid of the process that sent the current transaction, or this process's uid for
     * local calls, so only callers running as this app proceed. Others are logged and get a
     * default result.
     */
    @Override
    public void cleanXDR(boolean cleanXdrEvents) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "cleanXDR: invalid calling uid");
            return;
        }        URLFInfo.cleanXDR(cleanXdrEvents);
    }

    /**
     * No caller check. The count comes from UrlrStatistics for the given id.
     */
    @Override
    public long getUrlrBlocksCount(long urlrId) {
        return UrlrStatistics.countUrlrBlocks(urlrId);
    }

    @Override
    public void cleanCertificatesCache() {
        DnsResponder.cleanCertificatesCache();
    }

    @Override
    public void appExclusionsAdd(final String packageName) throws RemoteException {
        Policy.appExclusionsAdd(packageName);
    }

    /**
     * -1 signals that the VPN is not running, and SaseFacade is not queried in that case.
     */
    @Override
    public int getSaseVendorPort(String vendor) throws RemoteException {
        return !isStarted() ? -1 : SaseFacade.getVendorPort(vendor);
    }

    @Override
    public void setCertificateCommonName(String name) {
        UrlReputationSdk.setCertificateCommonName(name);
    }

    /**
     * The name is validated before it is passed to HistorySection, so a name containing '/' is
     * logged and ignored. An empty policy read keeps the previous safe DNS policy.
     */
    @Override
    public void setCustomSafeDns(String fileName) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "setCustomSafeDns: invalid calling uid");
            return;
        }
        if (!isValidFileName(fileName)) {
            UrlReputationSdk.LogE("ServiceAidlImpl", "setCustomSafeDns: INVALID fn <" + fileName + ">");
            return;
        }
        String dnsPolicy = HistorySection.readDnsPolicy(fileName);
        UrlReputationSdk.LogD("ServiceAidlImpl", "dns_policy " + dnsPolicy);
        if (!TextUtils.isEmpty(dnsPolicy)) {
            setSafeDnsPolicy(dnsPolicy);
        }
    }

    /**
     * A stored bundle overrides the supplied paths, which are then ignored, and the return value
     * reflects the bundle. Without a bundle, native gets the paths directly. On success, block
     * pages are marked as coming from DC and the zero-phishing template is refreshed.
     */
    @Override
    public boolean setBlockPages(String pathPage, String pathPageIgn, String pathPageDwn, String pathPageZeroPhishingTemplate,
                       String pathTeBlock, String pathTeFail, String pathTeProgress, String pathTeApproved
    ) throws RemoteException {
        // a stored block page bundle takes precedence
        BlockPagesStore.BlockPages bundle = BlockPagesStore.getBlockPages();
        // On the bundle path, useBlockPagesFromDC(true) is not called. That call happens only when
        // the supplied paths are accepted.
        if (bundle != null) return applyBlockPagesBundle(bundle);

        Context ctx = ContextHolder.getAppContext();
        // set block page for native
        if (DnsResponder.setBlockPagesBase64(pathPage, pathPageIgn, pathPageDwn, pathTeBlock, pathTeFail, pathTeProgress, pathTeApproved)) {
            // Reached only after native has accepted the paths, so the flag is never set for pages
            // native refused.
            UrlReputationSdk.useBlockPagesFromDC(true); // use block pages from DC
            ZeroPhishingManager.updateBlockPageFromDC(ctx, pathPageZeroPhishingTemplate);
            // For the last three arguments the log writes lengths; for the others it writes the
            // path text, or 0 when empty.
            UrlReputationSdk.LogI("ServiceAidlImpl",
                    "use block pages from DC " +
                            (TextUtils.isEmpty(pathPage) ? 0 : pathPage) + " " +
                            (TextUtils.isEmpty(pathPageIgn) ? 0 : pathPageIgn) + " " +
                            (TextUtils.isEmpty(pathPageDwn) ? 0 : pathPageDwn) + " " +
                            (TextUtils.isEmpty(pathPageZeroPhishingTemplate) ? 0 : pathPageZeroPhishingTemplate) + " " +
                            (TextUtils.isEmpty(pathTeBlock) ? 0 : pathTeBlock) + " " +
                            (TextUtils.isEmpty(pathTeFail) ? 0 : pathTeFail.length()) + " " +
                            (TextUtils.isEmpty(pathTeProgress) ? 0 : pathTeProgress.length()) + " " +
                            (TextUtils.isEmpty(pathTeApproved) ? 0 : pathTeApproved.length()));
            return true; // set successful
        }
        return false; // set failed
    }

    /**
     * Forwarded as given to ForegroundUtils, with no caller check.
     */
    @Override
    public void setNotificationConfig(final int id, final String channel) throws RemoteException {
        ForegroundUtils.setNotificationConfig(id, channel);
    }

    /**
     * Returns null to foreign callers; otherwise the value URLFInfo stores for the hash.
     */
    @Override
    public String getDownloadInfo(final String md5hash) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "getDownloadInfo: invalid calling uid");
            return null;
        }
        return URLFInfo.getObdeLix(md5hash);
    }

    /**
     * The strings are converted with Utils.toIntArray before reaching native. The call replaces
     * whatever set of applications native held before.
     */
    @Override
    public void setSSLInspectionApps(List<String> apps) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "setSSLInspectionApps: invalid calling uid");
            return;
        }
        DnsResponder.setSSLInspectionApplications(Utils.toIntArray(apps));
    }

    /**
     * Sends the hash together with device metadata as "key:value" strings: manufacturer, model, OS
     * release, app version, and the fixed version string that getVersionName also uses.
     */
    @Override
    public boolean getXDRInfo(String md5) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "getXDRInfo: invalid calling uid");
            return false;
        }
        return URLFInfo.getXDRInfo(md5, new String[]{
                "device_vendor:" + Build.MANUFACTURER,
                "device_model:" + Build.MODEL,
                "os_version:" + Build.VERSION.RELEASE,
                "sbm_version:" + Utils.getAppVersion(),
                "onp_version:6.0.12.0-SNAPSHOT"
        });
    }

    /**
     * Foreign callers get null, with no lookup in URLFInfo.
     */
    @Override
    public String getReputationInfo(String md5) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "getReputationInfo: invalid calling uid");
            return null;
        }
        return URLFInfo.getReputationInfo(md5);
    }

    /**
     * Like getSaseVendorPort, this returns -1 when the VPN is not running, without asking
     * WgFacade.
     */
    @Override
    public int getWgLocalPort() throws RemoteException {
        return !isStarted() ? -1 : WgFacade.getLocalPort();
    }

    /**
     * Points native storage at the app's files directory. The boolean argument is passed as true
     * on every call.
     */
    @Override
    public void initFS() throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "initFS: invalid calling uid");
            return;
        }
        DnsResponder.setDataPath(ContextHolder.getFilesDirPath(), true);
    }

    /**
     * Unlike enableXDR, this reader has no caller uid check.
     */
    @Override
    public boolean isEnabledXDR() throws RemoteException {
        return URLFInfo.isEnabledXDR();
    }

    @Override
    public void setFileLoggerEnable(boolean debug) {
        LogController.setFileLoggerEnable(debug);
    }

    @Override
    public void appExclusionsClear() throws RemoteException {
        Policy.appExclusionsClear();
    }

    /**
     * Applies a policy bundle step by step: zero phishing, port scan detection, URL lists,
     * reputation cache age, threat-cloud scanning, app downloads, trusted CAs, client
     * certificates, SSL inspection, and TTL. An exception stops the remaining steps and leaves
     * policyApplied unchanged, while steps already done stay in effect. A null block message is
     * sent as "".
     */
    public void applyOnpPolicy(PolicyBundle bundle) {
        try {
            // The underlying network update is requested only when zero phishing is turned on.
            // Turning it off changes only the flag on the next line.
            if (bundle.zeroPhishing) vpnService.updateUnderliningNetwork(true);
            ZeroPhishingUtils.setZeroPhishingEnabled(bundle.zeroPhishing);
            // port scan detection
            Policy.setPortScanDetection(bundle.portScanDetection);
            // set block list
            Policy.setPolicy(Utils.toStringArray(bundle.blockedUrls), Utils.toStringArray(bundle.allowedUrls), Utils.toStringArray(bundle.monitoredUrls),
                    Utils.toIntArray(bundle.blockedCategories), bundle.reputationCacheMaxAge, bundle.categoryAction, Utils.toIntArray(bundle.blockedPorts),
                    Utils.toIntArray(bundle.allowedPorts), TextUtils.isEmpty(bundle.blockMessage) ? "" : bundle.blockMessage, bundle.policyMode);

            // The cache age given to Policy.setPolicy above is also passed to the SDK here.
            UrlReputationSdk.setReputationCacheMaxAge(bundle.reputationCacheMaxAge);
            // ThreatCloud
            Policy.enableDownloadThreatCloudScan(bundle.threatCloudScan, Utils.toStringArray(bundle.threatCloudFileTypes), Utils.toStringArray(bundle.threatCloudExcludedTypes));
            // configure downloaded apps features
            Policy.setAppDownloadPolicy(bundle.appDownloadPolicy, Utils.toStringArray(bundle.appDownloadAllowed), Utils.toStringArray(bundle.appDownloadBlocked));
            // configure trusted CAs
            updateTrustedCAs(bundle.useDeviceCertificates);
            // configure client certificates used for 2-way SSL
            DnsResponder.setClientCertificatesArray(Utils.toStringArray(bundle.clientCertificates), ContextHolder.getFilesDirPath());
            // configure SSL inspection
            Policy.setSSLPolicy(bundle.sslInspection, bundle.sslBlockUntrusted, bundle.sslBlockExpired, bundle.sslBlockRevoked, bundle.sslBlockSelfSigned, bundle.sslBlockWeak,
                    Utils.toStringArray(bundle.sslBypassDomains), Utils.toIntArray(bundle.sslInspectedPorts), Utils.toIntArray(bundle.sslBypassPorts),
                    Utils.toStringArray(bundle.sslBypassApps), Utils.toStringArray(bundle.sslInspectedApps), Utils.toStringArray(bundle.sslPinnedDomains),
                    Utils.toStringArray(bundle.clientCertificates));
            // set allowed TTL
            allowedTtl = bundle.allowedTtl;
            // The new TTL reaches the VPN service only while it runs. Otherwise it stays in
            // allowedTtl, which setSafeDnsPolicy reads on the next policy.
            if (vpnService.isStarted()){
                vpnService.setAllowedTtl(allowedTtl); // for internal service
                // The stored safe DNS policy string is passed again as it is, with the new TTL as
                // a separate argument, and only if its JSON had parsed.
                if (!TextUtils.isEmpty(safeDnsPolicy) && safeDnsConfig != null) // if safe DNS is set
                    vpnService.handleSetSafeDns("setAllowedTtl", safeDnsPolicy, allowedTtl);
            }
            // Reached only if every step above succeeded. setONPPolicy holds the PolicyBundle
            // class monitor around this method, which isPolicyApplied also uses.
            policyApplied = true; // policy is applied
        } catch (Throwable e) {
            // Catching Throwable keeps a faulty bundle from failing the binder call. setONPPolicy
            // then still saves the bundle.
            UrlReputationSdk.LogW("ServiceAidlImpl", "applyPolicy " + e.toString());
        }
    }


    /**
     * Written by applySettings, which setONPSettings runs under the HistorySection class monitor
     * that isSettingsApplied reads with. The flag is never reset to false.
     */
    public boolean settingsApplied = false; // flag settings are applied
    /**
     * Written by applyOnpPolicy under the PolicyBundle class monitor held by setONPPolicy, and
     * read under the same monitor. Nothing here resets it.
     */
    public boolean policyApplied = false; // flag policy settings are applied

    /**
     * Order matters: the running state is captured first, the stored list is reloaded so the
     * comparison is against persisted values, the policy list is applied, the result is saved, and
     * only then is the VPN restarted if it was running and something changed. Example: stored flag
     * false, policy flag true, same browsers, gives a restart.
     */
    public final void applyPerAppFromPolicy(boolean perAppEnable, List<String> apps) { // apply perApp settings
        // Captured before any change, so a service that was stopped is not started by this method.
        boolean call_resume = vpnService.isStarted(); // whether the service is running now
        // Reloading discards in-memory per-app changes that were never saved, so the change test
        // reflects the difference from storage.
        loadPerAppBrowsers(); // load from storage current perApp list of browsers and enable/disable

        Set<String> perAppBrowsers = new HashSet<>(); // create temporal container of browsers

        // Unlike the excluded lists, a missing browser list here means the default browsers, not
        // "keep current". A policy without apps therefore resets a stored custom list.
        if (apps == null || apps.isEmpty())
            perAppBrowsers.addAll(Arrays.asList(ServiceAidlImpl.defaultBrowsers));
        else
            perAppBrowsers.addAll(apps);

        UrlReputationSdk.LogD("ServiceAidlImpl", "setPerApp: apps " + perAppBrowsers.size());
        // apply settings from policy to local lists and save it to storage
        boolean need_resume = applyPerAppSettings(perAppEnable, perAppBrowsers);
        // Saved even when nothing changed, so storage always holds the applied result, including
        // defaults filled in on load.
        savePerAppConfig(); // save changes to storage
        if (need_resume && call_resume) // restart if settings were changed
            vpnService.performRestart();
    }
    /**
     * Follows the same order as applyExcludedFromPolicy's per-app counterpart: capture running
     * state, reload from storage, apply, save, then restart if changed and running. Null or empty
     * policy lists become empty sets, which applyExcludedLists treats as "keep current".
     */
    public final void applyExcludedFromPolicy(List<String> excluded, List<String> networks) { // apply excluded networks, apps
        boolean call_resume = vpnService.isStarted(); // whether the service is running now
        loadExcludedLists(); // load from storage current excluded apps and nets

        Set<String> excludedApps = new HashSet<>(); // create temporal container of exclude apps
        if (excluded != null && !excluded.isEmpty()) {
            excludedApps.addAll(excluded);
            UrlReputationSdk.LogD("ServiceAidlImpl", "setExcluded: apps " + excludedApps.size());
        }
        // the same for networks
        Set<String> excludedNetworks = new HashSet<>(); // create temporal container of exclude nets
        if (networks != null && !networks.isEmpty()) {
            excludedNetworks.addAll(networks);
            UrlReputationSdk.LogD("ServiceAidlImpl", "setExcluded: networks " + excludedNetworks.size());
        }

        // The apps set passed here gains the workaround apps inside applyExcludedLists before it
        // is compared.
        boolean need_resume = applyExcludedLists(excludedApps, excludedNetworks);
        saveExcludedLists(); // store new excluded lists to storage
        if (need_resume && call_resume) // restart if lists were changed
            vpnService.performRestart();
    }

    /**
     * Switches debug logging, cancels any pending revert, and when turning on schedules an
     * automatic revert after the timeout in minutes. Example: timeout 15 gives 900000 ms. A
     * negative delay is treated by Handler as zero, so the revert runs at the next loop.
     */
    @Override
    public void toggleDebugLogs(boolean turnOn, final long timeout) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "toggleDebugLogs: invalid calling uid");
            return;
        }
        LogController.toggleDebugLogs(turnOn);
        GatewayRegion.setLogLevel(turnOn ? GatewayRegion.LEVEL_DEBUG : GatewayRegion.LEVEL_DEFAULT);
        // The what value 4567 tags the timer message, so hasMessages can detect it.
        // removeCallbacksAndMessages(null) clears everything queued on this handler, not only that
        // message.
        if (handler.hasMessages(4567)) { // if already scheduled
            handler.removeCallbacksAndMessages(null); // remove debug logs timer
        }
        if (turnOn) {
            // Message.obtain with a Runnable sets the message callback, so the runnable runs on
            // dispatch and handleMessage is bypassed.
            Message msg = Message.obtain(handler, debugLogTimeout);
            msg.what = 4567;
            handler.sendMessageDelayed(msg, TimeUnit.MINUTES.toMillis(timeout));
        }
    }

    /**
     * Deletes the stored info for the hash. Foreign callers return early and nothing is deleted.
     */
    @Override
    public void deleteDownloadInfo(String md5hash) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "deleteDownloadInfo: invalid calling uid");
            return;
        }
        URLFInfo.deleteObdeLix(md5hash);
    }

    /**
     * The certificate and key are persisted through CaDataStore only when native accepts them, so
     * a rejected pair is never stored.
     */
    @Override
    public void setIntermediateCAAndKey(String certificate,String private_key) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "setIntermediateCAAndKey: invalid calling uid");
            return;
        }
        if (Policy.setRootCA(certificate, private_key))
            CaDataStore.saveCAData(ContextHolder.getAppContext(), certificate, private_key);
    }

    /**
     * No caller check. The port is read directly from native.
     */
    @Override
    public int getProxyPort() throws RemoteException {
        return DnsResponder.getProxyPort();
    }

    /**
     * Reads under the same monitor that setONPSettings holds while applySettings runs, so a reader
     * waits for an in-progress apply to finish.
     */
    public boolean isSettingsApplied() { // return flag of settings was applied to service
        synchronized (HistorySection.class) {
            return settingsApplied;
        }
    }
    /**
     * Uses the PolicyBundle class monitor that setONPPolicy holds around applyOnpPolicy.
     */
    public boolean isPolicyApplied() { // return flag of policy was applied to service
        synchronized (PolicyBundle.class) {
            return policyApplied;
        }
    }

    /**
     * Applies a settings file step by step. A value of -1 or an empty string skips a setting and
     * leaves it as it was, while some settings are applied on every call. An exception stops the
     * remaining steps and leaves settingsApplied unchanged.
     */
    public void applySettings(HistorySection settings) {
        // The excluded-list and per-app steps may restart the VPN before the later settings below
        // are applied.
        try {
            // When both the stored file and the settings value are empty, the current safe DNS
            // policy stays in place.
            String safeDns = HistorySection.readDnsPolicy(HistorySection.getSafeDnsFileName(true));
            // stored safe dns takes precedence over the settings one
            if (!TextUtils.isEmpty(safeDns)) setSafeDnsPolicy(safeDns);
            else if (!TextUtils.isEmpty(settings.safeDns)) setSafeDnsPolicy(settings.safeDns);

            // set excluded apps and networks
            applyExcludedFromPolicy(settings.excludedApps, settings.excludedNetworks);
            // set perApp settings
            applyPerAppFromPolicy(settings.perAppEnabled, settings.perAppBrowsers);
            // set downloadMaxRisk
            if (-1 != settings.downloadMaxRisk) Policy.setDownloadMaxRisk(settings.downloadMaxRisk);
            // set URL Reputation server
            if (!TextUtils.isEmpty(settings.dcUrlReputation)) Policy.setDCUrlReputation(settings.dcUrlReputation);
            // set force safe search
            Policy.setForceSafeSearch(settings.forceSafeSearch);
            // set ZeroPhishingMaxRisk
            if (-1 != settings.zpMaxRisk) ZeroPhishingManager.setZPMaxRisk(settings.zpMaxRisk);
            // set ZeroPhishing service keys
            if ((!TextUtils.isEmpty(settings.zpServiceKey1) && !TextUtils.isEmpty(settings.zpServiceKey2)) && !TextUtils.isEmpty(settings.zpServiceKey3))
                ZeroPhishingManager.setZPServiceKeys(settings.zpServiceKey1, settings.zpServiceKey2, settings.zpServiceKey3);
            // set anti bullying
            ZeroPhishingManager.setAntiBullying(settings.antiBullying, JsonUtils.toJsonArray(settings.antiBullyingList));
            // Threat Emulation
            ThreatEmulation.configure(settings.threatEmulation1, settings.threatEmulation2, settings.threatEmulation3);
            // SSL types to scan
            DnsResponder.setUrlrTypeScan(Utils.toStringArray(settings.urlrTypeScan));
            // set DNS over plain as analysis fallback
            if (!TextUtils.isEmpty(settings.dnsPlainFallbackPrimary) && !TextUtils.isEmpty(settings.dnsPlainFallbackSecondary))
                URLFInfo.setDNSPlainFallback(settings.dnsPlainFallbackPrimary, settings.dnsPlainFallbackSecondary);
            // set reputation server
            if (!TextUtils.isEmpty(settings.reputationServer1) && !TextUtils.isEmpty(settings.reputationServer2) && !TextUtils.isEmpty(settings.reputationServer3) && !TextUtils.isEmpty(settings.reputationServer4) && !TextUtils.isEmpty(settings.reputationServer5))
                URLFInfo.setReputationServer(settings.reputationServer1, settings.reputationServer2, settings.reputationServer3, settings.reputationServer4, settings.reputationServer5);
            // tuning URLF parameters
            URLFInfo.setUrlfParams(settings.urlfParam1, settings.urlfParam2);
            // set proxy mode
            vpnService.setONPProxyMode(settings.onpProxyMode);
            // Both proxy mode calls come last and go directly to vpnService, so it must be set
            // before settings are applied.
            vpnService.setSetSocks5Mode(settings.socks5Mode);

            // Set only after every step succeeded, and never cleared here.
            settingsApplied = true; // settings are applied
        } catch (Throwable e) {
            // Catching Throwable keeps setONPSettings going, and that method saves the settings
            // even after a failed apply.
            UrlReputationSdk.LogW("ServiceAidlImpl", "applySettings " + e.toString());
        }
    }

    /**
     * Forwarded to UrlrStatistics without any check.
     */
    @Override
    public void setQuietPeriod(final long period) {
        UrlrStatistics.setQuietPeriod(period);
    }

    /**
     * Foreign callers get 0; otherwise the value URLFInfo returns for the export into dir.
     */
    @Override
    public int exportAllTEDownloads(final String dir) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "exportAllTEDownloads: invalid calling uid");
            return 0;
        }
        return URLFInfo.exportAllTEDownloads(dir);
    }

    /**
     * Returns false without calling native when no localizations are stored; otherwise it returns
     * native's result.
     */
    @Override
    public boolean setLocalizations() throws RemoteException { // update localization for block pages
        UrlReputationSdk.LogI("ServiceAidlImpl", "setLocalizations");
        String localizationsJSON = BlockPagesStore.getLocalizations();
        if (TextUtils.isEmpty(localizationsJSON)) return false;
        return DnsResponder.setLocalizations(localizationsJSON);
    }

    /**
     * Like appExclusionsAdd and appExclusionsClear, this goes straight to Policy with no caller
     * check.
     */
    @Override
    public void appExclusionsDel(final String packageName) throws RemoteException {
        Policy.appExclusionsDel(packageName);
    }

    /**
     * Clears the stored blocks for the id in UrlrStatistics.
     */
    @Override
    public void deleteUrlrBlocks(final long urlrId) {
        UrlrStatistics.clearUrlrBlocks(urlrId);
    }

    /**
     * Reports the LogController flag, which toggleDebugLogs and the timeout runnable set.
     */
    @Override
    public boolean isDebugLogsOn() throws RemoteException {
        return LogController.isDebugLogsOn();
    }

    /**
     * The same id is sent both to native and to the SDK, in that order.
     */
    @Override
    public void setCustomerID(String customerID) {
        DnsResponder.setCustomerID(customerID);
        UrlReputationSdk.setCustomerID(customerID);
    }

    /**
     * Only the app's own uid may switch XDR, while isEnabledXDR can be read by any caller.
     */
    @Override
    public void enableXDR(boolean enabled) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "enableXDR: invalid calling uid");
            return;
        }
        URLFInfo.enableXDR(enabled);
    }

    /**
     * The name is validated, then the bundle is loaded, applied and saved, all under the
     * PolicyBundle class monitor, so isPolicyApplied waits. The save runs whenever loading
     * succeeded, because applyOnpPolicy catches its own errors.
     */
    @Override
    public void setONPPolicy(String fileName) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "setONPPolicy: invalid calling uid");
            return;
        }
        if (!isValidFileName(fileName)) {
            UrlReputationSdk.LogE("ServiceAidlImpl", "setONPPolicy: INVALID fn <" + fileName + ">");
            return;
        }
        synchronized (PolicyBundle.class) {
            PolicyBundle policyBundle = PolicyBundle.load(fileName); // load policy from file
            if (policyBundle != null) {
                applyOnpPolicy(policyBundle);
                policyBundle.save(true);
                UrlReputationSdk.LogV("ServiceAidlImpl", "setONPPolicy loaded");
            } else {
                UrlReputationSdk.LogE("ServiceAidlImpl", "setONPPolicy load failed");
            }
        }
    }

    /**
     * ensure VPN is called before native SSL inspection is switched, in both directions.
     */
    @Override
    public void enableSSLInspection(boolean turnOn) {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "enableSSLInspection: invalid calling uid");
            return;
        }
        vpnService.doEnsureVPN(ContextHolder.getAppContext());
        DnsResponder.enableSSLInspection(turnOn);
    }

    @Override
    public String getVersionName() throws RemoteException { // full version name with mode
        String extra = TrafficInterceptorManager.useProxyWithoutStack() ?
                " Proxy" : Policy.getSocks5Mode() ? " NextGen" : "";
        return "6.0.12.0-SNAPSHOT" + extra;
    }

    /**
     * Only the first element of the native pair is returned, cast to String.
     */
    @Override
    public String getRootCA(String rootCaName) {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "getRootCA: invalid calling uid");
            return null;
        }
        return (String) UrlReputationSdk.getRootCAFromNative(rootCaName).first;
    }
    /**
     * Delegates to vpnService with no null check. getSaseVendorPort, getWgLocalPort and
     * getSaseStatus depend on it.
     */
    @Override
    public boolean isStarted() {
        return vpnService.isStarted();
    }
    /**
     * Reads the volatile flag set by loadNativeLibs and does not try to load the libraries itself.
     */
    @Override
    public boolean isNativeLoaded() {
        return nativeLoaded;
    }
    /**
     * No caller check. All four values are forwarded to URLFInfo.
     */
    @Override
    public void setCloudInfraInfo(final String url, final String api_key, final String customer_id, final String tenant_id) throws RemoteException {
        URLFInfo.setCloudInfraInfo(url, api_key, customer_id, tenant_id);
    }
    /**
     * Pairs the two lists by index, using the length of packages. If shas is shorter, shas.get
     * throws, the error is swallowed, packageShas keeps the pairs added so far, and native is not
     * updated. The native call runs outside the list's monitor.
     */
    @Override
    public void setPackagesShas(final List<String> packages, final List<String> shas) throws RemoteException {
        try {
            synchronized (packageShas) {
                packageShas.clear();
                for (int i = 0; i < packages.size(); i++)
                    packageShas.add(new Pair<>(packages.get(i), shas.get(i)));
            }
            DnsResponder.setPackagesShas(Utils.toStringArray(packages), Utils.toStringArray(shas));
        } catch (final Throwable e) {
            // ignored
        }
    }
    /**
     * Returns the string UrlrStatistics holds for the id, with no caller check.
     */
    @Override
    public String getUrlrBlocks(long urlrId) {
        return UrlrStatistics.getUrlrBlocks(urlrId);
    }

    /**
     * Forwarded straight to native.
     */
    @Override
    public void setCountryInfo(String country, String mcc, String mnc) {
        DnsResponder.setCountryInfo(country, mcc, mnc);
    }

    /**
     * Parses the policy, injects the current TTL and re-serializes it. Example: {"a":1} with TTL
     * 30 gains "onp_allow_ttl":30. On a parse failure the raw string is kept, the config becomes
     * null, and the VPN service is not told.
     */
    public final void setSafeDnsPolicy(String dnsPolicy) { // apply new safeDNS policy
        try {
            safeDnsConfig = new JSONObject(dnsPolicy);
            safeDnsConfig.put("onp_allow_ttl", allowedTtl);
            dnsPolicy = safeDnsConfig.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            UrlReputationSdk.LogE("ServiceAidlImpl", "setSafeDns: " + e);
            safeDnsConfig = null;
        }
        // Assigned even after a failed parse, so safeDnsPolicy is non-empty while isSafeDnsValid
        // still reports false.
        ServiceAidlImpl.safeDnsPolicy = dnsPolicy;

        // The only vpnService use here with a null check, so this can run before setVpnService.
        if (vpnService != null && safeDnsConfig != null)
            vpnService.handleSetSafeDns("setSafeDns", dnsPolicy, allowedTtl);
    }

    /**
     * Returns null to foreign callers and when the engine produces no result; otherwise it returns
     * the result as JSON.
     */
    @Override
    public String scanFile(String fileName) {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "scanFile: invalid calling uid");
            return null;
        }
        YaraEngine.YaraResult result = YaraEngine.scanFile(fileName);
        if (result == null) return null;
        return result.toJSONString();
    }

    /**
     * Forwarded to URLFInfo without a check.
     */
    @Override
    public void setLastCheckTime(final long sec) {
        URLFInfo.setLastCheckTime(sec);
    }
    /**
     * Same pattern as setONPPolicy, using the HistorySection class monitor. The settings are saved
     * whenever loading succeeded.
     */
    @Override
    public void setONPSettings(String fileName) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "setONPSettings: invalid calling uid");
            return;
        }
        if (!isValidFileName(fileName)) {
            UrlReputationSdk.LogE("ServiceAidlImpl", "setONPSettings: INVALID fn <" + fileName + ">");
            return;
        }
        synchronized (HistorySection.class) {
            HistorySection settings = HistorySection.load(fileName); // load settings from file
            if (settings != null) {
                applySettings(settings);
                settings.save(true);
                UrlReputationSdk.LogV("ServiceAidlImpl", "setONPSettings loaded");
            } else {
                UrlReputationSdk.LogE("ServiceAidlImpl", "setONPSettings load failed");
            }
        }
    }

    /**
     * Prepares a Looper on the binder thread if none exists, because Handler creation on a thread
     * without one throws. Looper.prepare throws if called twice, which the myLooper check avoids.
     * LAST_CALL_TRANSACTION while running triggers onRevoke and returns true without normal
     * dispatch; otherwise the call goes to the generated stub.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Throwable ignored) {} // Ignore
        if (code == IBinder.LAST_CALL_TRANSACTION && vpnService.isStarted()){
            UrlReputationSdk.LogW("ServiceAidlImpl", "onTransact: IBinder.LAST_CALL_TRANSACTION, calling onRevoke()");
            vpnService.onRevoke();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Forwarded to URLFInfo without a caller check.
     */
    @Override
    public boolean isUserAllowedDownload(String url, String md5) throws RemoteException {
        return URLFInfo.isUserAllowedDownload(url, md5);
    }
    /**
     * Same as scanFile but reads through a content Uri using the app context.
     */
    @Override
    public String scanUri(Uri uri) {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "scanUri: invalid calling uid");
            return null;
        }
        YaraEngine.YaraResult result = YaraEngine.scanUri(ContextHolder.getAppContext(), uri);
        if (result == null) return null;
        return result.toJSONString();
    }
    /**
     * The MIME type is derived from the file name before the lookup. The remaining arguments are
     * fixed: "", true and -1.
     */
    @Override
    public String getFileReputationInfo(String filename, String md5hash) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "getFileReputationInfo: invalid calling uid");
            return null;
        }
        String mimeType = FileUtils.getMimeType(filename);
        return URLFInfo.getFileReputationInfo(filename, mimeType, "", true, -1, md5hash);
    }
    /**
     * As with getRootCA, only the first element of the native pair is returned.
     */
    @Override
    public String resetRootCA(String rootCaName) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "resetRootCA: invalid calling uid");
            return null;
        }
        return (String) UrlReputationSdk.resetRootCANative(rootCaName).first;
    }

    /**
     * The forwarded call takes url before key, the reverse of this method's parameter order.
     */
    @Override
    public String getReputationStats(final String key, final String url) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "getReputationStats: invalid calling uid");
            return null;
        }
        return URLFInfo.getReputationStats(url, key);
    }
    /**
     * Foreign callers get null, and the CSR is not passed on.
     */
    @Override
    public String signCSR(String csr) throws RemoteException {
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            UrlReputationSdk.LogD("ServiceAidlImpl", "signCSR: invalid calling uid");
            return null;
        }
        return Policy.signCSR(csr);
    }
    /**
     * Deletes stored inspections for the id, with no caller check.
     */
    @Override
    public void deleteInspections(final long id) {
        UrlrInspections.deleteInspections(id);
    }

    /**
     * Ignored while the VPN is not running, and the values are not kept for a later start.
     */
    @Override
    public void setStuckDetectionParams(boolean enabled, int counter, int sec, int cell_length) {
        if (vpnService.isStarted())
            vpnService.setStuckDetectionParams(enabled, counter, sec, cell_length);
    }

    /**
     * Returns the engine's result for the new rules.
     */
    @Override
    public boolean setYaraRules(String rules) {
        return YaraEngine.setRules(rules);
    }
    /**
     * Reads the inspection count for the id from UrlrInspections.
     */
    @Override
    public long getInspectionsCount(final long id) {
        return UrlrInspections.getInspectionsCount(id);
    }
    /**
     * Looks up a single block record by id in UrlrStatistics.
     */
    @Override
    public String getUrlrBlockByID(final long urlrId) {
        return UrlrStatistics.getUrlrBlockByID(urlrId);
    }

    /**
     * Returns the NOT_STARTED code while the VPN is down, without asking SaseFacade.
     */
    @Override
    public int getSaseStatus(String vendor) throws RemoteException {
        return !isStarted() ? SaseFacade.SaseStatus.NOT_STARTED.getCode() : SaseFacade.getVendorStatusCode(vendor);
    }

    /**
     * Records the user's approval for the url and md5 in URLFInfo, with no caller check.
     */
    @Override
    public void userAllowedDownload(String url, String md5) throws RemoteException {
        URLFInfo.userAllowedDownload(url, md5);
    }

    /**
     * Returns false when no bundle is stored. Unlike setBlockPages, there is no fallback to
     * supplied paths.
     */
    @Override
    public boolean setBlockingPagesFromAWS() throws RemoteException { // update block pages payloads
        UrlReputationSdk.LogI("ServiceAidlImpl", "setBlockingPagesFromAWS");
        BlockPagesStore.BlockPages bundle = BlockPagesStore.getBlockPages();
        if (bundle != null) return applyBlockPagesBundle(bundle);
        return false;
    }
}
