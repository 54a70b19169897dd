package com.velrino.urlrsdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Debug;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.security.cert.X509Certificate;

import app.crypto.ThreadUtils;
import app.netutil.ContextHolder;
import app.netutil.ForegroundUtils;
import app.netutil.NetworkUtils2;
import app.proxy.SaseFacade;
import app.proxy.SaseFacade.SaseStatus;
import app.wireguard.WgFacade;

import app.vpn.VpnEventListener;

import com.velrino.urlrsdk.model.ActionResolver;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.utils.OtherVPNDisconnectWatcher;
import policy.PersistenceManager;
import com.velrino.vpnsdk.interfaces.LogListener;
import com.velrino.vpnsdk.dns.IServiceAidl;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.log.LogController;

import service.ServiceActions;
import service.VpnServiceLauncher;
import status.VpnStatus;

/**
 * The URL reputation SDK's entry point. Its log calls go to Android's log under the caller's tag.
 */
public final class UrlReputationSdk {

    private UrlReputationSdk() {
    }

    public static void LogV(String tag, String message) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, message);
        }
    }

    public static void LogD(String tag, String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void LogI(String tag, String message) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void LogW(String tag, String message) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void LogE(String tag, String message) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    /** The SHA-256 of the certificate's DER encoding in lower-case hex; "" if it can't be encoded. */
    public static String sha256Fingerprint(X509Certificate cert) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return "";
        }
    }

    public static Context getContext() {
        return ContextHolder.getAppContext();
    }

    /** The SDK's service runs in its own process, named after the package with a suffix. */
    public static boolean isServiceProcess() {
        return !getContext().getPackageName().equals(Application.getProcessName());
    }

    public static String getACTION_ENTERPRISE_VPN_DISCONNECTED(Context context) {
        return context.getPackageName() + ".UrlReputationSdk.ACTION_ENTERPRISE_VPN_DISCONNECTED";
    }

    public static void setFileLoggerEnable(boolean enable) {
        LogController.setFileLoggerEnable(enable);
    }

    public static boolean isDebugLogsOn() {
        return LogController.isDebugLogsOn();
    }

    /** Debug logs turned on with a duration turn themselves off once it has passed. */
    public static void toggleDebugLogs(boolean turnOn, int durationMinutes) {
        LogController.toggleDebugLogs(turnOn);
        if (turnOn && durationMinutes > 0) {
            ThreadUtils.scheduleDelayed(() -> LogController.toggleDebugLogs(false), TimeUnit.MINUTES.toMillis(durationMinutes));
        }
    }

    public static X509Certificate parseCertificate(String pem) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    /** A PKCS#8 PEM key ("BEGIN PRIVATE KEY"), RSA or EC. */
    public static PrivateKey parsePrivateKey(String pem) throws GeneralSecurityException {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body));
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (GeneralSecurityException notRsa) {
            return KeyFactory.getInstance("EC").generatePrivate(spec);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The members below stand in for the SDK's native engine (its JNI library), which this build
    // does not have. What plain Java can do is done for real: settings are kept and read back,
    // certificates, keys, assets and packages are read; a start, a stop, protected DNS and the
    // WireGuard and SASE calls go to the SDK's VPN service, whose broadcasts reach the events
    // handler. What needs the engine (reputation lookups, XDR, statistics, the root CA) answers as
    // an engine that is not running: not started, no result, empty.
    // ---------------------------------------------------------------------------------------------

    /** How a start request ended; the label is what the app stores as the action reason. */
    public enum StartResult {
        sr_Success("Success"),
        sr_NotInitialized("Not initialized"),
        sr_EngineNotLoaded("Native engine not loaded");

        public final String label;

        StartResult(String label) {
            this.label = label;
        }
    }

    public interface ReputationCallback {
        /** The reputation JSON, or null when there is no answer. */
        void onReputationInfo(String reputationInfo);
    }

    public interface CertificateIntentCallback {
        /** The intent that installs the SDK's root CA, or null when there is none. */
        void onCertificateIntent(Intent intent);
    }

    /** The state of the root CA the SDK inspects SSL with. */
    public static final class CaInstallInfo {
        public final boolean selfSigned;
        public final boolean installed;
        public final boolean trusted;
        public final Date notBefore;
        public final Date notAfter;

        public CaInstallInfo(boolean selfSigned, boolean installed, boolean trusted, Date notBefore, Date notAfter) {
            this.selfSigned = selfSigned;
            this.installed = installed;
            this.trusted = trusted;
            this.notBefore = notBefore;
            this.notAfter = notAfter;
        }
    }

    private static final String TAG = "UrlReputationSdk";

    private static volatile int logLevel = Log.VERBOSE;
    private static volatile boolean initialized;
    private static volatile String customerID;
    private static volatile String productKey;
    private static volatile IUrlReputationSdkEvents eventsHandler;
    private static volatile LogListener logListener;
    private static volatile long suppressionTimePerDomain;
    private static volatile int[] blockPageResourceIds;
    private static volatile String productName;
    private static volatile String productIcon;
    private static volatile String[] blockingPages;
    private static volatile boolean blockPagesFromDC;
    private static volatile String localizationsJson;
    private static volatile String customMetricsJson;
    private static volatile String[] cloudInfraInfo;
    private static volatile boolean xdrEnabled;
    private static volatile Policy policy;
    private static volatile String policyAdditionalJson;
    private static volatile long reputationCacheMaxAge;
    private static volatile String certificateCommonName;
    private static volatile Pair<String, String> intermediateCAAndKey;
    private static volatile String[] countryInfo;
    private static volatile VpnEventListener wgListener;
    /** Whether the service reported itself started (its start result, started-changed and revoked broadcasts); false once stop() sent the disconnect. */
    private static volatile boolean started;
    private static final Set<String> appExclusions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Map<String, String> applicationsSHA256 = new ConcurrentHashMap<>();

    /** The VPN service's binder (service.ServiceAidlImpl), which keeps the engine's threat emulation downloads and answers the WireGuard proxy port. */
    private static volatile IServiceAidl service;

    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IServiceAidl.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /**
     * Hands the service's broadcasts to the events handler, as the engine's events (a threat emulation one carries its
     * download's id), and its WireGuard results to the listener setupWG was given.
     */
    private static final BroadcastReceiver serviceEvents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IUrlReputationSdkEvents handler = eventsHandler;
            String action = intent.getAction();
            if (WgFacade.handleWgResult(context, intent, wgListener) || SaseFacade.handleSaseResult(context, started, intent, handler)) {
                return;
            }
            if (ContextHolder.getStartAction().equals(action)) {
                IUrlReputationSdkEvents.OnpStartResult result = IUrlReputationSdkEvents.OnpStartResult.values()[intent.getIntExtra(action, 0)];
                started = result == IUrlReputationSdkEvents.OnpStartResult.Started;
                handler.onpStarted(result);
            } else if (ContextHolder.getStartedChangedAction().equals(action)) {
                started = intent.getBooleanExtra(TrafficInterceptorManager.EXTRA_REASON, false);
            } else if (ContextHolder.getNativeLoadFailedAction().equals(action)) {
                handler.nativeLoadFailed();
            } else if (ContextHolder.getRevokedAction().equals(action)) {
                started = false;
                // Another VPN that holds the network took this one's place: wait for it to go away
                if (NetworkUtils2.isVpnConnected(context)) {
                    handler.inspectionStoppedByOtherVPN(NetworkUtils2.isOtherVpnAlwaysOn(context));
                    new OtherVPNDisconnectWatcher().register(getContext());
                } else {
                    handler.inspectionStopped();
                }
            } else if (ContextHolder.getSafeDnsFailureAction().equals(action)) {
                handler.onSafeDNSFailure(IUrlReputationSdkEvents.SafeDnsFailure.valueOf(intent.getStringExtra(TrafficInterceptorManager.EXTRA_REASON)));
            } else if (ContextHolder.getSafeDnsStatusResultAction().equals(action)) {
                handler.onSafeDNSStatus(intent.getBooleanExtra(TrafficInterceptorManager.EXTRA_ON, false),
                        intent.getBooleanExtra(TrafficInterceptorManager.EXTRA_ENABLED_IN_POLICY, false));
            } else if (ContextHolder.getLoopbackEventAction().equals(action)) {
                handler.loopbackDetected();
            } else if (getACTION_ENTERPRISE_VPN_DISCONNECTED(context).equals(action)) {
                handler.otherVPNDisconnected();
            } else if (ContextHolder.getBlockEventAction().equals(action)) {
                handler.securityEvent(intent.getStringExtra(ContextHolder.getBlockEventDomainAction()),
                        intent.getLongExtra(ContextHolder.getBlockEventIdAction(), -1));
            } else if (ContextHolder.getObdeLixStartAction().equals(action)) {
                handler.teDownloadStarted(intent.getStringExtra(action));
            } else if (ContextHolder.getObdeLixFileReadyAction().equals(action)) {
                handler.teDownloadFileReady(intent.getStringExtra(action));
            } else if (ContextHolder.getObdeLixStopAction().equals(action)) {
                handler.teDownloadStopped(intent.getStringExtra(action));
            }
        }
    };

    public static void init(Context context, String customerID, String productKey, IUrlReputationSdkEvents handler,
                            LogListener logListener, Object options, long suppressionTimePerDomain) {
        ContextHolder.setAppContext(context.getApplicationContext());
        if (handler != null) {
            IntentFilter filter = new IntentFilter(ContextHolder.getStartAction());
            filter.addAction(ContextHolder.getNativeLoadFailedAction());
            filter.addAction(ContextHolder.getRevokedAction());
            filter.addAction(ContextHolder.getBlockEventAction());
            filter.addAction(ContextHolder.getObdeLixStartAction());
            filter.addAction(ContextHolder.getObdeLixFileReadyAction());
            filter.addAction(ContextHolder.getObdeLixStopAction());
            filter.addAction(ContextHolder.getStartedChangedAction());
            filter.addAction(ServiceActions.getSaseStatusResultAction(context));
            filter.addAction(ServiceActions.getSetupWgResultAction(context));
            filter.addAction(ServiceActions.getStartWgResultAction(context));
            filter.addAction(ServiceActions.getWgStatusResultAction(context));
            filter.addAction(ContextHolder.getSafeDnsFailureAction());
            filter.addAction(ContextHolder.getSafeDnsStatusResultAction());
            filter.addAction(ContextHolder.getLoopbackEventAction());
            filter.addAction(getACTION_ENTERPRISE_VPN_DISCONNECTED(context));
            ContextHolder.registerReceiverWithPermission(getContext(), serviceEvents, filter, ContextHolder.getIpcPermission(context), false);
        }
        TrafficInterceptorManager.bindService(getContext(), serviceConnection);
        UrlReputationSdk.customerID = customerID;
        UrlReputationSdk.productKey = productKey;
        UrlReputationSdk.eventsHandler = handler;
        UrlReputationSdk.logListener = logListener;
        UrlReputationSdk.suppressionTimePerDomain = suppressionTimePerDomain;
        initialized = true;
        // Nothing native to load here: initialization is finished at once.
        if (handler != null) {
            handler.initFinished(true);
        }
    }

    /** Registers the block pages' raw resources, the product's name and its icon. */
    public static boolean init(Context context, int blockPageId, int badSslPageId, int blockDownloadId, int blockZeroPhishingId,
                               int teBlockId, int teFailId, int teProgressId, int teApprovedId, String productName, String productIcon) {
        ContextHolder.setAppContext(context.getApplicationContext());
        blockPageResourceIds = new int[]{blockPageId, badSslPageId, blockDownloadId, blockZeroPhishingId,
                teBlockId, teFailId, teProgressId, teApprovedId};
        UrlReputationSdk.productName = productName;
        UrlReputationSdk.productIcon = productIcon;
        return true;
    }

    /** Messages below this android.util.Log priority are not logged. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setCustomerID(String customerID) {
        UrlReputationSdk.customerID = customerID;
    }

    public static void setCustomMetricsJSONString(String json) {
        customMetricsJson = json;
    }

    /** The service's foreground notification takes this id and channel. */
    public static void setupVPNForegroundNotification(int notificationId, String channelId) {
        ForegroundUtils.setNotificationConfig(notificationId, channelId);
    }

    public static void setCloudInfraInfo(String tenant, String tenantId, String tenantName, String deviceId) {
        cloudInfraInfo = new String[]{tenant, tenantId, tenantName, deviceId};
    }

    public static void enableXDR(boolean enabled) {
        xdrEnabled = enabled;
    }

    /** The block pages' messages and the category names ({"<category id>": "<name>", ...}). */
    public static void setLocalizations(String json) {
        localizationsJson = json;
        PersistenceManager.setCategoryNamesJson(json);
    }

    public static void setSafeDns(boolean enabled) {
        VpnServiceLauncher.setSafeDns(getContext(), enabled);
    }

    public static void setPolicy(Policy policy, String additionalJson) {
        UrlReputationSdk.policy = policy;
        policyAdditionalJson = additionalJson;
    }

    public static Policy getPolicy() {
        return policy;
    }

    public static void setReputationCacheMaxAge(long maxAge) {
        reputationCacheMaxAge = maxAge;
    }

    public static void setCertificateCommonName(String name) {
        certificateCommonName = name;
    }

    public static void setIntermediateCAAndKey(String certificatePem, String keyPem) {
        intermediateCAAndKey = Pair.create(certificatePem, keyPem);
    }

    /** The block pages as base64 HTML, in init's order of resource ids. */
    public static void setBlockingPages(String generalPage, String badSslPage, String downloadPage, String zeroPhishingPage,
                                        String teBlockPage, String teFailPage, String teProgressPage, String teApprovedPage) {
        blockingPages = new String[]{generalPage, badSslPage, downloadPage, zeroPhishingPage,
                teBlockPage, teFailPage, teProgressPage, teApprovedPage};
    }

    /** The pages set by setBlockingPages, or null before they were set. */
    public static String[] getBlockingPages() {
        return blockingPages;
    }

    /** The JSON set by setLocalizations, or null. */
    public static String getLocalizations() {
        return localizationsJson;
    }

    public static void useBlockPagesFromDC(boolean use) {
        blockPagesFromDC = use;
    }

    /** The zero-phishing block page set by setBlockingPages, or null before it was set. */
    public static String getZeroPhishingBlockAsset() {
        String[] pages = blockingPages;
        return pages == null ? null : pages[3];
    }

    public static void setCountryInfo(String ip, String location, String deviceLanguages) {
        countryInfo = new String[]{ip, location, deviceLanguages};
    }

    /** Adds an app whose traffic is not inspected; false if it was already excluded. */
    public static boolean appExclusionsAdd(String packageName) {
        return appExclusions.add(packageName);
    }

    /** Inspects the app's traffic again; false if it was not excluded. */
    public static boolean appExclusionsDel(String packageName) {
        return appExclusions.remove(packageName);
    }

    /** Inspects every app's traffic again; true once the exclusions are cleared. */
    public static boolean appExclusionsClear() {
        appExclusions.clear();
        return true;
    }

    /** Takes (package name, SHA-256) pairs; getApplicationSHA256 reads them back. */
    public static void setApplicationsSHA256(List<Pair<String, String>> applications) {
        applicationsSHA256.clear();
        for (Pair<String, String> app : applications) {
            if (app.first != null && app.second != null) {
                applicationsSHA256.put(app.first, app.second);
            }
        }
    }

    public static String getApplicationSHA256(String packageName) {
        return packageName == null ? null : applicationsSHA256.get(packageName);
    }

    /** True when the package has an activity that opens web links. */
    public static boolean isBrowser(String packageName) {
        if (packageName == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(packageName);
        return !getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).isEmpty();
    }

    public static String loadAssetTextAsString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogE(TAG, "loadAssetTextAsString " + name + ": " + e);
            return null;
        }
    }

    /** The PEMs of the CA certificates the device trusts; empty where its store can't be read. */
    public static String[] getDeviceCertificates() {
        List<String> pems = new ArrayList<>();
        try {
            KeyStore store = KeyStore.getInstance("AndroidCAStore");
            store.load(null, null);
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
                Certificate cert = store.getCertificate(aliases.nextElement());
                pems.add("-----BEGIN CERTIFICATE-----\n"
                        + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(cert.getEncoded())
                        + "\n-----END CERTIFICATE-----\n");
            }
        } catch (GeneralSecurityException | IOException e) {
            LogW(TAG, "getDeviceCertificates: " + e);
        }
        return pems.toArray(new String[0]);
    }

    public static String getLogDir(Context context) {
        return directory(context, "urlr_logs");
    }

    public static String getSafeDnsReportDir(Context context) {
        return directory(context, "safe_dns_reports");
    }

    private static String directory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String nativeHeapStr() {
        return " nativeHeap=" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB";
    }

    public static void dumpMemory(String tag, Context context) {
        Runtime runtime = Runtime.getRuntime();
        LogD(TAG, tag + ": javaHeap=" + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + "KB" + nativeHeapStr());
    }

    // ---- what only the engine can answer ----

    /** A threat emulation download's info (JSON) as the VPN service keeps it; null while the service isn't bound. */
    public static String getDownloadInfo(String md5hash) {
        IServiceAidl binder = service;
        try {
            return binder == null ? null : binder.getDownloadInfo(md5hash);
        } catch (RemoteException e) {
            LogE(TAG, "getDownloadInfo: " + e);
            return null;
        }
    }

    public static void deleteDownloadInfo(String md5hash) {
        IServiceAidl binder = service;
        try {
            if (binder != null) {
                binder.deleteDownloadInfo(md5hash);
            }
        } catch (RemoteException e) {
            LogE(TAG, "deleteDownloadInfo: " + e);
        }
    }

    /** Not_Initialized before init; after it Filtering while the service reports itself started, else Not_Ready. */
    public static VpnStatus getStatus() {
        return new VpnStatus(!initialized ? VpnStatus.Status.Not_Initialized
                : started ? VpnStatus.Status.Filtering : VpnStatus.Status.Not_Ready);
    }

    /** Asks the service to connect; it reports how its start ended to the events handler. */
    public static StartResult startWithResult(Context context) {
        if (!initialized) {
            return StartResult.sr_NotInitialized;
        }
        return VpnServiceLauncher.connectVpn(context) ? StartResult.sr_Success : StartResult.sr_EngineNotLoaded;
    }

    /** Asks the service to disconnect; false if it can't be started. Either way the SDK no longer filters. */
    public static boolean stop() {
        boolean sent = VpnServiceLauncher.disconnectVpn(getContext());
        started = false;
        return sent;
    }

    /** The engine's resolver of domain and URL actions; there is none without the engine. */
    public static ActionResolver getActionResolver() {
        return null;
    }

    public static void getReputationInfo(String url, ReputationCallback callback) {
        callback.onReputationInfo(null);
    }

    public static String getFileReputationInfoDirect(String fileName, String sha256) {
        return null;
    }

    public static void getXDRInfo(String filePath, Consumer<Boolean> callback) {
        callback.accept(false);
    }

    public static void getReputationStats(String analyticsMetadata, String filePath, BiConsumer<Boolean, Integer> callback) {
        callback.accept(false, 0);
    }

    public static long getInspectionsCountAfter(long systemTime) {
        return 0;
    }

    public static void clearActionHistoryBefore(long systemTime) {
    }

    public static void clearReputationCache() {
    }

    public static void userAllowedDownload(String host, String packageName) {
    }

    /** The device's address as the engine's servers see it; "" without the engine. */
    public static String GetMyIP(int timeoutMillis) {
        return "";
    }

    /** The engine makes the root CA, so there is none to describe or install. */
    public static CaInstallInfo needInstallCA() {
        return null;
    }

    /** A null intent means the CA is installed; without the engine there is no CA, and no intent to install it. */
    public static Intent getCertificateInstallIntent(Context context) {
        throw new IllegalStateException("The engine isn't running: it has no root CA to install");
    }

    public static void getCertificateInstallIntentAsync(Context context, CertificateIntentCallback callback) {
        callback.onCertificateIntent(null);
    }

    /** The root CA's PEM and key from the engine; both null without it. */
    public static Pair<String, String> getRootCAFromNative(String rootCaName) {
        return Pair.create(null, null);
    }

    public static Pair<String, String> resetRootCANative(String rootCaName) {
        return Pair.create(null, null);
    }

    /** The engine resets the root CA and then calls back; without it nothing is reset. */
    public static void resetRootCA(Context context, String rootCaName, Consumer<Intent> onResult) {
    }

    /** Hands the configuration to the service; its WireGuard results reach the listener. */
    public static void setupWG(Context context, String wireGuardConfig, ArrayList<String> fqdns, VpnEventListener listener) {
        wgListener = listener;
        VpnServiceLauncher.setupWg(context, wireGuardConfig, fqdns);
    }

    public static void startWG() {
        VpnServiceLauncher.startWg(getContext());
    }

    /** Before init nothing was handed to the service (the SDK has no context yet), so there is nothing to stop. */
    public static void stopWG() {
        if (initialized) {
            VpnServiceLauncher.stopWg(getContext());
        }
    }

    /** Starts the policy's SASE vendors in the SDK's service; ERROR without a vendor, else CONNECTING until it reports. */
    public static SaseStatus SASEStart() {
        if (policy == null || policy.getVendors().isEmpty()) {
            return SaseStatus.ERROR;
        }
        for (Policy.VendorConfig vendor : policy.getVendors()) {
            VpnServiceLauncher.startSase(getContext(), vendor);
        }
        return SaseStatus.CONNECTING;
    }

    /** Stops the policy's SASE vendors in the SDK's service. */
    public static SaseStatus SASEStop() {
        if (policy != null) {
            for (Policy.VendorConfig vendor : policy.getVendors()) {
                VpnServiceLauncher.stopSase(getContext(), vendor.vendorId);
            }
        }
        return SaseStatus.NOT_STARTED;
    }

    /** The WireGuard proxy's local port as the VPN service answers it; -1 while the service isn't bound, or runs no proxy. */
    public static int getWireguardProxyPort() {
        IServiceAidl binder = service;
        try {
            return binder == null ? -1 : binder.getWgLocalPort();
        } catch (RemoteException e) {
            LogE(TAG, "getWireguardProxyPort: " + e);
            return -1;
        }
    }
}
