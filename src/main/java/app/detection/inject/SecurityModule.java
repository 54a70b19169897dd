/*
 * Builds what the factories in this package supply: DAOs fetched from an AppDatabaseManager, Gson,
 * a main-thread Handler, OkHttp clients and builders, app.mtp HTTP clients, and two detectors
 * loaded by reflection through a class loader from EncryptedDexLoader. The two detector methods
 * are synchronized and keep their first successful result in instance fields; the other methods
 * keep no per-instance state. Most client methods log construction failures and return null, which
 * MtpInsecureClientFactory and the PinnedHttpClient factories turn into a NullPointerException via
 * checkNotNullFromProvides.
 */
package app.detection.inject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api2.AppChangeDao;
import app.api2.AppChangeDao2;
import app.api2.PolicyMitigationDao;
import app.api2.PropertyDao;
import app.api2.WifiNetworkDao;
import app.component.AppDatabaseManager;
import app.config.DeviceChecks;
import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.device.AppMetadataDao;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.mtp.HttpClient;
import app.mtp.InsecureHttpClient;
import app.mtp.NoopInterceptor;
import app.mtp.PinnedHttpClient;
import app.mtp.RetryingHttpClient;
import app.settings2.EncryptedDexLoader;
import com.gallarix.common.log.DetectionLogger;
import com.gallarix.common.scan.DeviceInfo;
import com.gallarix.common.scan.MountScanListener;
import com.gallarix.common.scan.NetworkInfo;
import com.gallarix.common.scan.ScanResultProvider;
import fallback.NullDetector;
import androidx.work.WorkManager;

public class SecurityModule {
    /**
     * Three hex strings shared by every instance; both PinnedHttpClient methods and
     * createAuthClient pass this set, createAuthClientUnpinned passes null instead, and
     * getPinnedKeys returns the set itself.
     */
    public static final Set<String> pinnedKeys = new HashSet<>(Arrays.asList(
            "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c1d59923c11471e3007800e47c37a7479fe3b60521c9fe286c8d25640a12ae148d49e3e4a239a7ff467ebfd953e520cba07be5c97a5a6f8bdbe5d0e7643376fe05a2b4a410b96027a3f0ec5e8b3c6e12a252b82df14d7a142dab6d3e784e41e648b6dc1ae5b779f404f515a36f615e7641cf33119b5a2c09d53c27a9180396b7b26e1dc55e7b5f01964d2236e84713b5c1b3ea752e54b2461ee7cb60ccb24127e86b1f67c2c2a2c31db5eb9194bdb26d80469d580b6b28aa148e30f15cbb9267814129031b2a1952ca65725b7d9b0f6436ea370cb315b939d9df5f4f97c63352116a90fa3e0d2226c54fe1bd8cec491e1163d5588b3227d7ec716c7c49cba46d0203010001",
            "30820122300d06092a864886f70d01010105000382010f003082010a0282010100bd48550001fd4936d3c565148d1069fba3e774d05fc4ff68558d3450abfb217dbaa6ddea986b3b9e58c3d38aa8248c8a6008cf73d541db1661ab21f7ea9409af7c926a4e7f8985d62a8504a5a700415edfae178cab66713cd9449863c3656738e6a0abbee5b8bd55d8b63cfec9056c42c13a78cd18472998a860c6328f1bf1bdf53c8b7538d7d7a50b4a6447a5a6330685dac8ec1820107c6b944e02808d819f064d36093b7d4ff12bfc535cdf3ee27dbdcde717982442056b218d6cf041502f86defe5f340dab364678528b588adb13477238f7e51a0da3f658ac4743a90ae2cb2e97353dddd3c3203b766087ee7016d402c55345d0e27cc22f111c78d108c70203010001",
            "30820122300d06092a864886f70d01010105000382010f003082010a02820101008f130d28b23ebbc554186aba37a99cfcb7b25fd7b6dfb76073eaccaac209b383c17fb9e8b85dccf851d162b1b79473edede58a2d529c9606ec4d114a2a2a1bf8de8c8db0c7e52ad782a19314ebf220715cd94e0140fc39d037d2637e9b55ccf6d58d63ae1f3ffed320373db6db8554be8f62e02673775a57108e99460d66286433fc6efa7603f1976c4b4467e93efe27ea2210e5eb49ee1ca46ce2f9e95222364da3f7e288a8a1516da39051d81531cd60b68e721be49c5bd722d3ec22adb64250d864c643fab6ab4b5fdd75aabdaac4ca882a34fc2a959347837f4865bf2fe308aa9952d500af76639a27e8a4dc20c813b7faa571f11ea390111e25e40b90ad0203010001"
    ));

    /**
     * returns a log wrapper for the encrypted detection libraries
     */
    public final DetectionLogger createLogger(LogCategory logCategory) {
        // Each call creates a new adapter bound to logCategory: both error forms, both warn forms
        // and one-argument debug reach AppLogger, while both verbose forms, one-argument info and
        // debug with a Throwable are dropped.
        return new DetectionLogger() {
            @Override
            public void error(String message) {
                AppLogger.error(logCategory, message);
            }

            @Override
            public void debug(String message, Throwable throwable) {}

            @Override
            public void info(String message) {}

            @Override
            public void verbose(String message, Throwable throwable) {}

            @Override
            public void warn(String message) {
                AppLogger.warn(logCategory, message);
            }

            @Override
            public void error(String message, Throwable ex) {
                AppLogger.errorWithThrowable(logCategory, message, ex);
            }

            @Override
            public void debug(String message) {
                AppLogger.debug(logCategory, message);
            }

            @Override
            public void info(String message, Throwable ex) {
                AppLogger.warnWithThrowable(logCategory, message, ex);
            }

            @Override
            public void verbose(String message) {}

            @Override
            public void warn(String message, Throwable throwable) {
                AppLogger.warnWithThrowable(logCategory, message, throwable);
            }
        };
    }

    /**
     * Holds the MITM detector after the first successful load in provideMitmUtils, which returns
     * it on later calls while the dex loader reports ready.
     */
    public ScanResultProvider mitmUtils = null;

    /**
     * Set by provideRootDetection after its first successful load and returned on later calls only
     * while the dex loader is ready; a failed load leaves it null so the next call retries.
     */
    public volatile MountScanListener rootDetection = null;

    /**
     * Any Exception, including one thrown by config.getUserAgent() while the arguments are
     * evaluated inside the try, is logged at debug level and yields null.
     */
    public HttpClient createMtpInsecureClient(
            OkHttpClient.Builder clientBuilder,
            DeviceChecks config,
            List<Interceptor> protocols
    ) {
        try {
            return new HttpClient(clientBuilder,
                    config.getUserAgent(), protocols);
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "Error occurred while creating mtp insecure client", ex);
            return null;
        }
    }

    /**
     * Returns the cached detector when the dex loader is ready, otherwise loads MitmUtilsImpl and
     * calls its static getInstance; when the loader is not ready or loading throws,
     * NullDetector.getInstance() is returned and nothing is cached, so the next call tries again.
     * Being synchronized, concurrent callers on one module cannot start two loads.
     */
    public synchronized ScanResultProvider provideMitmUtils(
            EncryptedDexLoader dexLoader,
            NetworkMonitor httpClient,
            ConnectivityManager connectivityManager,
            SettingsStore security,
            DeviceInfoProvider deviceInfo
    ) {
        // Readiness is checked before the cache, so once the loader stops reporting ready this
        // returns the fallback even though mitmUtils is already set.
        if (dexLoader.isReady()) {
            LogCategory logger = LogCategory.MITM_DETECTION;

            if (mitmUtils != null) {
                return mitmUtils;
            }
            ClassLoader classLoader = dexLoader.createClassLoader();
            try {
                AppLogger.error(logger, "Loading library M");
                Class<?> c = classLoader.loadClass("com.gallarix.encrypted.mitm.MitmUtilsImpl");
                // getMethod matches these declared types exactly, so this list must equal
                // getInstance's signature; invoke then needs each argument assignable to its slot,
                // e.g. the SettingsStore must be a NetworkInfo and the NetworkMonitor a scan
                // HttpClient, or the IllegalArgumentException is caught below.
                Method method = c.getMethod(
                        "getInstance",
                        com.gallarix.common.scan.HttpClient.class,
                        ConnectivityManager.class,
                        DetectionLogger.class,
                        NetworkInfo.class,
                        DeviceInfo.class
                );
                // For a static method invoke ignores the receiver passed here; a
                // ClassCastException from the cast is also caught below and leaves mitmUtils
                // unchanged.
                mitmUtils = (ScanResultProvider) method.invoke(
                        c,
                        httpClient,
                        connectivityManager,
                        createLogger(logger),
                        security,
                        deviceInfo
                );
                return mitmUtils;
            } catch (Exception ex) {
                AppLogger.warn(
                        LogCategory.MITM_DETECTION, "Could not load M: " + ex.getMessage()
                );
            }
        } else {
            AppLogger.error(LogCategory.MITM_DETECTION, "lib M is not loaded");
        }
        // Reached when the loader is not ready or loading failed; this fallback is never stored in
        // mitmUtils.
        return NullDetector.getInstance();
    }

    /**
     * Same load-once pattern as provideMitmUtils for RootDetectionsHelper, but it returns null
     * rather than a fallback when the loader is not ready or loading fails, and logs nothing in
     * the not-ready case.
     */
    public synchronized MountScanListener provideRootDetection(
            Context ctx,
            EncryptedDexLoader dexLoader,
            SettingsStore security,
            DeviceInfoProvider deviceInfo
    ) {
        if (dexLoader.isReady()) {
            if (rootDetection == null) {
                ClassLoader classLoader = dexLoader.createClassLoader();
                // The array follows getInstance's parameter order: Context, NetworkInfo (filled
                // with the SettingsStore), DeviceInfo, then DetectionLogger, which is set only
                // after the method has been found.
                Object[] params = new Object[4];
                params[0] = ctx;
                params[1] = security;
                params[2] = deviceInfo;
                LogCategory logger = LogCategory.ROOT_DETECTION;
                AppLogger.error(logger, "Loading class R");
                try {
                    Class<?> c = classLoader.loadClass("com.gallarix.encrypted.root.RootDetectionsHelper");
                    Method method = c.getMethod("getInstance", Context.class, NetworkInfo.class, DeviceInfo.class, DetectionLogger.class);
                    params[3] = createLogger(logger);
                    // The array is spread into the four arguments; a wrong runtime type or an
                    // exception from getInstance lands in the catch below with rootDetection still
                    // null.
                    rootDetection = (MountScanListener) method.invoke(c, params);
                    return rootDetection;
                } catch (Exception ex) {
                    AppLogger.warn(LogCategory.ROOT_DETECTION, "Could not load detection class: " + ex.getMessage());
                }
            } else {
                return rootDetection;
            }
        }
        return null;
    }

    /**
     * These DAO methods delegate to AppDatabaseManager with no caching; any null the manager
     * returns passes straight to the calling factory.
     */
    public AppMetadataDao provideAppMetadataDao(
            AppDatabaseManager component
    ) {
        return component.getAppMetadataDao();
    }

    public AppChangeDao provideAppChangeDao(
            AppDatabaseManager component
    ) {
        return component.getAppChangeDao();
    }

    public WifiNetworkDao provideWifiNetworkDao(
            AppDatabaseManager component
    ) {
        return component.getWifiNetworkDao();
    }

    public PropertyDao providePropertyDao(
            AppDatabaseManager component
    ) {
        return component.getPropertyDao();
    }

    public Gson provideGson() {
        return new GsonBuilder().create();
    }

    /**
     * Each call constructs a new Handler on the main Looper, so posted work runs on the main
     * thread whatever thread calls this.
     */
    public Handler provideMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * There is no try/catch here, so exceptions from config.getUserAgent() or
     * InsecureHttpClient.create reach the caller.
     */
    public InsecureHttpClient provideMtpHelper(
            OkHttpClient.Builder clientBuilder,
            DeviceChecks config,
            List<Interceptor> protocols
    ) {
        return InsecureHttpClient.create(clientBuilder,
                config.getUserAgent(), protocols);
    }

    /**
     * Both PinnedHttpClient methods pass the same arguments and the shared pinnedKeys except the
     * number, 20L here and 60L in createMtpClientSlow; an Exception from construction or
     * getUserAgent() is logged at debug level and turned into null.
     */
    public PinnedHttpClient createMtpClientFast(
            OkHttpClient.Builder clientBuilder,
            NetworkMonitor httpClient,
            DeviceChecks config,
            List<Interceptor> protocols
    ) {
        try {
            return new PinnedHttpClient(
                    clientBuilder,
                    config.getUserAgent(),
                    pinnedKeys,
                    httpClient,
                    20L,
                    protocols
            );
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "Error occurred while creating mtp client", ex);
            return null;
        }
    }

    public PinnedHttpClient createMtpClientSlow(
            OkHttpClient.Builder clientBuilder,
            NetworkMonitor httpClient,
            DeviceChecks config,
            List<Interceptor> protocols
    ) {
        try {
            return new PinnedHttpClient(
                    clientBuilder,
                    config.getUserAgent(),
                    pinnedKeys,
                    httpClient,
                    60L,
                    protocols
            );
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "error", ex);
            return null;
        }
    }

    /**
     * Each call builds an independent client with its own connection pool and dispatcher;
     * NoopInterceptor is registered as a network interceptor, so OkHttp runs it for requests that
     * reach the network and not for responses served from cache.
     */
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new NoopInterceptor())
                .build();
    }

    /**
     * newBuilder copies the client's configuration, interceptors included, into a fresh builder
     * sharing the connection pool and dispatcher; changing the builder leaves the original client
     * as it was.
     */
    public OkHttpClient.Builder newClientBuilder(OkHttpClient client) {
        return client.newBuilder();
    }

    /**
     * Passes the builder an immutable one-element list holding HTTP/1.1 and returns whatever the
     * builder returns.
     */
    public OkHttpClient.Builder applyProtocols(OkHttpClient.Builder httpClient) {
        return httpClient.protocols(Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
    }

    public Set<String> getPinnedKeys() {
        return pinnedKeys;
    }

    public PolicyMitigationDao providePolicyMitigationDao(
            AppDatabaseManager component
    ) {
        return component.getPolicyMitigationDao();
    }

    public AppChangeDao2 provideAppChangeDao2(
            AppDatabaseManager component
    ) {
        return component.getAppChangeDao2();
    }

    public RetryingHttpClient createAuthClient(
            OkHttpClient.Builder clientBuilder,
            NetworkMonitor httpClient,
            DeviceChecks config,
            List<Interceptor> protocols
    ) {
        try {
            return new RetryingHttpClient(
                    clientBuilder,
                    config.getUserAgent(),
                    pinnedKeys,
                    httpClient,
                    protocols
            );
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "error", ex);
            return null;
        }
    }

    /**
     * Same as createAuthClient except that null is passed where pinnedKeys would go.
     */
    public RetryingHttpClient createAuthClientUnpinned(
            OkHttpClient.Builder clientBuilder,
            NetworkMonitor httpClient,
            DeviceChecks config,
            List<Interceptor> protocols
    ) {
        try {
            return new RetryingHttpClient(
                    clientBuilder,
                    config.getUserAgent(),
                    null,
                    httpClient,
                    protocols
            );
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "error", ex);
            return null;
        }
    }

    /**
     * Returns WorkManager's process-wide instance from WorkManager.getInstance(context) rather
     * than creating a new one.
     */
    public WorkManager createSdkInitializer(
            Context context
    ) {
        return WorkManager.getInstance(context);
    }
}
