package app.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.Policy.ProxyType;
import com.velrino.urlrsdk.model.Policy.VendorConfig;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;

import app.netutil.FileUtils;

import intercept.ActionResult;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import static com.velrino.urlrsdk.UrlReputationSdk.LogE;
import static com.velrino.urlrsdk.UrlReputationSdk.LogI;
import static com.velrino.urlrsdk.UrlReputationSdk.LogV;
import static com.velrino.urlrsdk.UrlReputationSdk.LogW;
import static com.velrino.urlrsdk.manager.URLFInfo.setProxyRules;
import static com.velrino.urlrsdk.manager.URLFInfo.setProxyVendorAddress;
import static com.velrino.vpnsdk.utils.NativeUtils.randomLocalPort;
import static com.velrino.vpnsdk.utils.Utils.bundle2String;
import static app.crypto.ThreadUtils.runOnMainThread;
import static service.ServiceActions.getSaseStatusResultAction;
import static service.ServiceActions.getSetupProxyRulesAction;
import static service.ServiceActions.getStartSaseAction;
import static service.ServiceActions.getStopSaseAction;
import static app.netutil.ContextHolder.getAppContext;
import static app.netutil.ContextHolder.sendSecureBroadcast;
import static app.netutil.NetworkUtils2.hasInternet;

/*
 * SASEFacade is the integration point between the enclosing app and the SASE part of the SDK.
 * <ol>
 * <li>handles intents from the app to set proxy rules and to start, stop or query SASE proxies</li>
 * <li>passes SASE service status to the app, including error details for the app to either communicate to the user, or apply relevant software behavior based on those errors</li>
 * </ol>
 */
public class SaseFacade {
    /**
     * Possible service states
     */
    public enum SaseStatus {
        /**
         * Status codes are positive, and getVendorStatusCode returns error codes negated, so the
         * two never share a value.
         */
        NOT_STARTED(0x01, "NOT_STARTED"), CONNECTING(0x02, "CONNECTING"), STARTED(0x03, "STARTED"), ERROR(0x04, "ERROR");

        public final int code;
        public final String label;

        SaseStatus(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Returns a new array on every call, in declaration order.
         */
        public static SaseStatus[] allStatuses() {
            return new SaseStatus[]{NOT_STARTED, CONNECTING, STARTED, ERROR};
        }

        /**
         * An unknown code throws RuntimeException; handleSaseResult catches it and drops that
         * broadcast.
         */
        public static SaseStatus fromCode(int code) throws Exception {
            for (SaseStatus rsaSaseStatus : values()) {
                if (rsaSaseStatus.code == code) {
                    return rsaSaseStatus;
                }
            }

            throw new RuntimeException("SASEStatus invalid value " + code);
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Error states
     */
    public enum SaseError {
        /**
         * NoError is 0. The codes travel as the SASE_ERROR extra, and fromCode rejects any value
         * not listed here.
         */
        NoError(0x00, "NoError"), CertificateNotFound(0x01, "certificateNotFound"), BadCredentials(0x02, "badCredentials"), ConfigurationError(0x03, "configurationError"), LoginFailed(0x04, "loginFailed"), LoginCanceled(0x05, "loginCanceled"), ServiceUnreachable(0x06, "serviceUnreachable"), ConnectivityIssues(0x07, "connectivityIssues"), ServiceUnavailable(0x08, "serviceUnavailable");

        public final int code;
        public final String label;

        SaseError(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public static SaseError[] allErrors() {
            return new SaseError[]{NoError, CertificateNotFound, BadCredentials, ConfigurationError, LoginFailed, LoginCanceled, ServiceUnreachable, ConnectivityIssues, ServiceUnavailable};
        }

        public static SaseError fromCode(int code) throws Exception {
            for (SaseError rsaSaseError : values()) {
                if (rsaSaseError.code == code) {
                    return rsaSaseError;
                }
            }

            throw new RuntimeException("SASEError invalid value " + code);
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Container for SASE proxy sessions. There can be multiple active at a time.
     */
    public static final class VendorSession {

        /**
         * The listening (localhost) proxy server
         */
        public ProxyServer server = null;

        /**
         * Server listening port
         */
        public int port = -1;

        /**
         * Vendor ID, unique per vendor
         */
        public String vendorId = null;

        /**
         * Current status of the proxy session
         */
        public SaseError status = SaseError.NoError;

        /**
         * Collection of errors
         */
        public final Set<ErrorRecord> errors = new HashSet<>();
    }

    public static final class ErrorRecord {
        public long timestamp;
        public String host;

        public ErrorRecord(long ts, String host) {
            this.timestamp = ts;
            this.host = host;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ErrorRecord that = (ErrorRecord) o;
            // Equality looks only at the host, ignoring case and timestamp, so the error set holds
            // one record per host. Re-adding a host already present keeps the older record and its
            // original timestamp, so pruning measures age from that first report.
            return host.equalsIgnoreCase(that.host);
        }

        @Override
        public int hashCode() {
            return Objects.hash(host == null ? null : host.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return "Error {" + "timestamp=" + timestamp + ", host='" + host + '\'' + '}';
        }
    }

    /**
     * Time window to keep error messages in the list for proxy sessions
     */
    public static final long ERROR_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Guarded by the VendorSession.class monitor. Every read or change of the list, including
     * through findVendor and getVendors, is expected to hold it.
     */
    public static final List<VendorSession> vendors = new ArrayList<>();

    /**
     * Single threaded executor running the SASE work
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        // With one worker thread, start and stop requests run in submission order and never
        // concurrently.
        Thread ret = new Thread(r);
        ret.setPriority(Thread.MAX_PRIORITY);
        ret.setName("SASEThread");
        return ret;
    });

    /**
     * Applies to each reachability attempt separately.
     */
    public static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(5); // timeout validating reachability to vendor IPs

    /**
     * Runs the supplied code on the dedicated SASE thread, preparing a Looper for it if needed.
     *
     * @param r the code to execute on the SASE thread
     */
    public static void runOnSaseThread(Runnable r) {
        // The executor reuses its single thread, so the Looper is prepared only on the first task
        // and later tasks find it in place. Catching every Throwable from r keeps that thread and
        // its Looper alive; an escaping exception would make the executor replace the thread.
        executor.execute(() -> {
            try {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
            } catch (Throwable t) {
            }

            try {
                r.run();
            } catch (Throwable t) {
                LogE("SASEFacade", "runOnSASEThread: " + t);
            }
        });
    }

    /**
     * Stops the proxy session of the given vendor, if any
     *
     * @param vendorId the vendor
     * @param reason   why the stopping
     * @return if a session was stopped
     */
    public static boolean stopVendor(String vendorId, String reason) {
        boolean stopped = false;
        if (vendorId != null) {
            // The vendor's published address is reset to port -1 before the lookup, even when no
            // session exists.
            setProxyVendorAddress(vendorId, "127.0.0.1", -1, false);
        }

        synchronized (VendorSession.class) {
            for (VendorSession session : vendors) {
                // Removing inside the for-each works only because the loop breaks right after. One
                // more iteration step would throw ConcurrentModificationException.
                if (!session.vendorId.equalsIgnoreCase(vendorId)) {
                    continue;
                }

                ProxyServer server = session.server;
                if (server != null) {
                    server.stopServer();
                }
                vendors.remove(session);
                stopped = true;
                break;
            }
        }

        LogI("SASEFacade", reason + ": proxy stopped " + vendorId + ", left " + vendorCount());
        return stopped;
    }

    /**
     * @return number of current vendor sessions
     */
    public static int vendorCount() {
        synchronized (VendorSession.class) {
            return vendors.size();
        }
    }

    /**
     * Finds the session of the given vendor. Callers hold the session lock.
     *
     * @param vendorId the vendor
     * @return the session, or null if there is none
     */
    public static VendorSession findVendor(String vendorId) {
        // Not synchronized itself; callers hold the VendorSession.class lock. A null vendorId
        // never matches, so the result is null.
        for (VendorSession session : vendors) {
            if (session.vendorId.equalsIgnoreCase(vendorId)) {
                return session;
            }
        }
        return null;
    }

    /**
     * Current status and error of the given vendor. A session counts as in error only once more than 10 errors are recorded.
     *
     * @param vendorId the vendor
     * @return status and error
     */
    public static Pair<SaseStatus, SaseError> getVendorState(String vendorId) {
        synchronized (VendorSession.class) {
            for (VendorSession session : vendors) {
                if (session.vendorId.equalsIgnoreCase(vendorId)) {
                    // A vendor with a session reads as STARTED unless its status is an error and
                    // more than 10 errors (11 or more hosts) are pending. Without a session it
                    // reads as NOT_STARTED.
                    if (session.status != SaseError.NoError && session.errors.size() > 10) {
                        return new Pair<>(SaseStatus.ERROR, session.status);
                    }
                    return new Pair<>(SaseStatus.STARTED, SaseError.NoError);
                }
            }
        }
        return new Pair<>(SaseStatus.NOT_STARTED, SaseError.NoError);
    }

    /**
     * Status of the given vendor as a code: the status code, or the negated error code in error state
     *
     * @param vendorId the vendor
     * @return the code
     */
    public static int getVendorStatusCode(String vendorId) {
        Pair<SaseStatus, SaseError> state = getVendorState(vendorId);
        // Positive results are status codes and negative ones are error codes. For example,
        // ServiceUnreachable in error state gives -6, and a healthy session gives 3 (STARTED).
        if (state.first == SaseStatus.ERROR) {
            return -state.second.getCode();
        }
        return state.first.getCode();
    }

    /**
     * Listening port of the given vendor's proxy
     *
     * @param vendorId the vendor
     * @return the port, or -1 if the vendor has no session
     */
    public static int getVendorPort(String vendorId) {
        int port;
        synchronized (VendorSession.class) {
            VendorSession session = findVendor(vendorId);
            if (session == null) {
                return -1;
            }
            port = session.port;
        }
        return port;
    }

    /**
     * Dispatches broadcast intent with a given new status.
     *
     * @param status the status to broadcast
     */
    public static void notifyStatus(String vendorId, SaseStatus status) {
        sendStatusBroadcast(vendorId, status, SaseError.NoError);
    }

    public static void notifyStatusWithError(String vendorId, SaseStatus status, SaseError error) {
        sendStatusBroadcast(vendorId, status, error);
    }

    public static void sendStatusBroadcast(final String vendorId, SaseStatus status, SaseError error) {
        Context context = getAppContext();
        final Intent intent = new Intent(getSaseStatusResultAction(context));
        intent.putExtra("SASE_STATUS", status.getCode());
        // The type extra is always HTTPProxy, whatever the vendor's proxy type.
        intent.putExtra("SASE_TYPE", ProxyType.HTTPProxy.getValue());
        intent.putExtra("SASE_ERROR", error.getCode());
        // When vendorId is empty the extra is left out, and receivers read a null vendor id.
        if (!TextUtils.isEmpty(vendorId)) {
            intent.putExtra("SASE_VENDORID", vendorId);
        }

        sendSecureBroadcast(context, intent);
    }

    /**
     * Normalizes all current errors for the proxy sessions by removing those whose age is greater than the specified accepted one
     *
     * @param errors the collection to prune
     */
    public static void pruneOldErrors(Set<ErrorRecord> errors) {
        Iterator<ErrorRecord> it = errors.iterator();
        long now = System.currentTimeMillis();
        while (it.hasNext()) {
            ErrorRecord record = it.next();
            // The comparison is strictly greater, so a record exactly 60,000 ms old is kept.
            // Removal goes through the iterator because removing from the set while looping over
            // it would throw.
            if (now - record.timestamp > ERROR_WINDOW_MILLIS) {
                it.remove();
            }
        }
    }

    /**
     * Places all current errors to a string format that is convenient to log along a single line
     */
    public static String formatErrors(Set<ErrorRecord> errors) {
        long ts = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder();
        // Order follows the HashSet, not the order in which errors arrived. Example output: "hostA
        // 1200MS, hostB 300MS", where each number is the record's age in milliseconds.
        for (ErrorRecord rec : errors) {
            if (!builder.toString().isEmpty())
                builder.append(", ");

            builder.append(rec.host);
            builder.append(' ');
            long diff = ts - rec.timestamp;
            builder.append(diff);
            builder.append("MS");
        }

        return builder.toString().trim();
    }

    /**
     * Creates socket implementation for the specified proxy type for the given vendor
     *
     * @param vi         vendor config to describe the implementation
     * @return a ProxyDelegate to the ProxyServer that is set up to do the actual proxing for that vendor, or null
     */
    public static ProxyServer.ProxyDelegate createSocketProvider(VendorConfig vi) {
        // Any exception from a proxy constructor is logged and turns into null, the same as an
        // unknown type; startVendor then reports ConfigurationError.
        try {
            switch (vi.type) {
                case mHTTPJwt:
                    return new HttpJwtProxy(vi.vendorId, vi.authenticationData, vi.authParams);
                case mHTTPBasic:
                    return new HttpAuthProxy(vi.vendorId, vi.authenticationData, vi.authParams);
                case mTlsSCEP:
                    return new TlsAuthProxy(vi.vendorId, vi.authenticationData, null, null);
                case mShadowsocks:
                    return new ShadowsocksProxy(vi.vendorId, vi.authenticationData);
                default:
                    LogE("SASEFacade", "createSocketProvider: " + vi.vendorId + " type " + vi.type);
            }
        } catch (Throwable t) {
            LogE("SASEFacade", "createSocketProvider: " + vi.vendorId + " " + t);
        }

        // no match in proxy type
        return null;
    }

    /**
     * Tries to start the proxy described by the intent's vendor settings.
     * <p/>
     * <p>The outcome is broadcast as a status, with an error if the proxy could not be started</p>
     *
     * @param intent intent carrying the vendor settings as JSON
     */
    public static void startVendor(Intent intent) {
        // parse the vendor info from JSON
        String vendorData = intent.getStringExtra("vendor");
        // Parsing happens on the caller's thread. An empty or unparsable config is reported with a
        // null vendor id because none could be read.
        if (TextUtils.isEmpty(vendorData)) {
            LogE("SASEFacade", "empty vendor");
            sendStatusBroadcast(null, SaseStatus.ERROR, SaseError.ConfigurationError);
            return;
        }

        final VendorConfig vi;
        try {
            vi = Policy.parseVendor(new JSONObject(vendorData));
        } catch (Throwable t) {
            LogE("SASEFacade", "invalid vendor " + t);
            sendStatusBroadcast(null, SaseStatus.ERROR, SaseError.ConfigurationError);
            return;
        }

        // continue on the SASE thread
        runOnSaseThread(() -> {
            // already running, return
            synchronized (VendorSession.class) {
                // Checked early under the lock to skip the slow reachability and credential checks
                // when the vendor already has a session. An existing session is reported as
                // STARTED.
                if (findVendor(vi.vendorId) != null) {
                    LogV("SASEFacade", "already running " + vi.vendorId);

                    notifyStatus(vi.vendorId, SaseStatus.STARTED);
                    return;
                }
            }

            // Up to three connection attempts of five seconds each, so this can take about 15 s
            // before ServiceUnreachable is broadcast.
            if (!validateReachability(vi)) {
                sendStatusBroadcast(vi.vendorId, SaseStatus.ERROR, SaseError.ServiceUnreachable);
                return;
            }

            SaseError status = validateCredentials(vi, vi.authenticationData);
            if (SaseError.NoError != status) {
                LogE("SASEFacade", "authenticationData invalid " + vi.vendorId);
                sendStatusBroadcast(vi.vendorId, SaseStatus.ERROR, status);
                return;
            }

            // The lock is not held across the network checks, so the list is checked again before
            // a session is added.
            synchronized (VendorSession.class) {
                // already running, only report it
                if (findVendor(vi.vendorId) != null) {
                    LogV("SASEFacade", "already running " + vi.vendorId);
                } else {
                    // create proxy settings
                    ProxyServer.ProxyDelegate socketProvider = createSocketProvider(vi);
                    if (socketProvider == null) {
                        LogE("SASEFacade", "failed to create socketImpl " + vi.vendorId);
                        sendStatusBroadcast(vi.vendorId, SaseStatus.ERROR, SaseError.ConfigurationError);
                        return;
                    }

                    // create server with proper settings
                    final int port = randomLocalPort();
                    // The server is started and awaited while the session lock is held. Until this
                    // block ends, getVendorState, vendorCount and the proxy event callbacks on
                    // other threads wait.
                    ProxyServer proxyServer = new ProxyServer(vi.vendorId, vi.host, vi.port, port, socketProvider, eventListener);
                    proxyServer.startServer();
                    proxyServer.awaitStart("start");

                    // both conditions must be met
                    if (!proxyServer.isRunning() || !proxyServer.isBound()) {
                        // A server that failed to run or bind is stopped before returning, and no
                        // session is recorded for it.
                        proxyServer.stopServer();
                        LogE("SASEFacade", "failed to to start SASE " + vi.vendorId);
                        sendStatusBroadcast(vi.vendorId, SaseStatus.ERROR, SaseError.ConfigurationError);
                        return;
                    }

                    // keep record of it
                    VendorSession s = new VendorSession();
                    // The session is recorded only after the server is confirmed running and
                    // bound, and before its address is published.
                    s.port = port;
                    s.server = proxyServer;
                    s.vendorId = vi.vendorId;
                    vendors.add(s);

                    // use server
                    setProxyVendorAddress(vi.vendorId, "127.0.0.1", port, vi.defaultProxy);
                }

                LogI("SASEFacade", "proxy started " + vi.vendorId + ", total " + vendorCount());

                // A new session and one that was already running are both reported as STARTED.
                notifyStatus(vi.vendorId, SaseStatus.STARTED);
            }
        });
    }

    /**
     * Callback from the proxy servers signaling events
     */
    public static final ProxyServer.ProxyListener eventListener = new ProxyServer.ProxyListener() {
        @Override
        public void onError(Throwable t) {
            // not used
        }

        @Override
        public void onDone(String vendorId) {
            // A finished connection clears the session's pending errors.
            notifyError(vendorId, null, SaseError.NoError);
        }

        @Override
        public void onEvent(String vendorId, String error) {
            notifyError(vendorId, error, SaseError.ServiceUnavailable);
        }

        @Override
        public void onStatus(String vendorId, String error) {
            // connectivity issues
            boolean connected = hasInternet(getAppContext());
            // Without internet the event is only logged. No error is recorded, so losing
            // connectivity does not push a session toward the ERROR threshold.
            if (!connected) {
                LogE("SASEFacade", "connectivityIssie: no internet?");
                return;
            }

            notifyError(vendorId, error, SaseError.ConnectivityIssues);
        }

        /**
         * Records a status change reported by a proxy server
         *
         * @param vendorId the vendor
         * @param host     the host (if any) bound to the current proxy status
         * @param error    the error
         */
        public final void notifyError(String vendorId, String host, SaseError error) {
            synchronized (VendorSession.class) {
                for (VendorSession session : getVendors()) {
                    // match vendor
                    if (!session.vendorId.equalsIgnoreCase(vendorId)) {
                        continue;
                    }

                    SaseError prevError = session.status;
                    // The new error is stored before any check, so a report with an empty host
                    // still changes the session status even though nothing is recorded or
                    // broadcast.
                    session.status = error;

                    if (error == SaseError.NoError) {
                        // cleared up, back to good state
                        if (!session.errors.isEmpty()) {
                            // A STARTED broadcast follows only if errors were pending; clearing an
                            // already empty set sends nothing. session.status is NoError at this
                            // point.
                            session.errors.clear();
                            notifyStatusWithError(vendorId, SaseStatus.STARTED, session.status);
                        }
                    } else if (!TextUtils.isEmpty(host)) {
                        // prune old errors first
                        pruneErrors(session.errors);

                        // new error, record what you can until threshold reached
                        session.errors.add(new ErrorRecord(System.currentTimeMillis(), host));
                        LogW("SASEFacade", "Status <" + prevError + "->" + error + "> vendor <" + session.vendorId + "> <" + session.errors.size() + " " + describeErrorList(session.errors) + ">");

                        // recorded so many, the session is in error state
                        if (session.errors.size() > 10) {
                            // An ERROR broadcast goes out once an eleventh distinct host is
                            // recorded within the one-minute window. Repeated errors from the same
                            // host count once. The set is kept, so getVendorState reports ERROR
                            // too, until a finished connection clears the set or pruning leaves
                            // 10 or fewer; each further new host broadcasts ERROR again.
                            notifyStatusWithError(vendorId, SaseStatus.ERROR, session.status);
                        }

                        return;
                    }

                    // only one match to take
                    return;
                }
            }

            // no session for this vendor
            LogW("SASEFacade", "unknown vendor " + vendorId + " " + error);
        }
    };

    /**
     * List of current vendor sessions (we may have multiple active)
     *
     * @return list of sessions
     */
    public static List<VendorSession> getVendors() {
        // Returns the live list, not a copy, so iterate it only while holding the
        // VendorSession.class lock.
        return vendors;
    }

    /**
     * Normalizes current collection of errors
     *
     * @param set the collection
     */
    public static void pruneErrors(Set<ErrorRecord> set) {
        pruneOldErrors(set);
    }

    /**
     * Formats the list of the current errors for the proxy sessions
     *
     * @param set the list of errors
     */
    public static String describeErrorList(Set<ErrorRecord> set) {
        return formatErrors(set);
    }

    /**
     * This is the main service interface described by the intents passed in from the app that contain vendor configs.
     *
     * @param tim    traffic interceptor
     * @param intent intent from the app
     * @param action intent action
     * @return {@code ActionResult.HANDLED} if the intent was accepted, else {@code ActionResult.NOT_HANDLED}
     */
    public static ActionResult handleAction(TrafficInterceptorManager tim, Intent intent, String action) {
        Context ctx = tim.getApplicationContext();

        // set proxy rules
        if (getSetupProxyRulesAction(ctx).equals(action)) {
            LogV("SASEFacade", "handleAction: " + action + " <" + bundle2String(intent.getExtras()) + ">");
            String rules = intent.getStringExtra("proxy_rules");
            // A missing or empty extra sets empty rules.
            setProxyRules(TextUtils.isEmpty(rules) ? "" : rules);
            return ActionResult.HANDLED;
        }

        // start a proxy
        if (getStartSaseAction(ctx).equals(action)) {
            // the extras carry the vendor's authentication data, keep them out of the log
            LogV("SASEFacade", "handleAction: " + action);
            // startVendor runs only while the interceptor is started; otherwise the caller gets
            // NOT_STARTED.
            if (tim.isStarted()) {
                startVendor(intent);
            } else {
                String vendor = vendorIdOf(intent.getStringExtra("vendor"));
                LogW("SASEFacade", "handleAction: can't start, ONP not running");

                notifyStatus(vendor, SaseStatus.NOT_STARTED);
            }

            return ActionResult.HANDLED;
        }

        // report the status of a vendor
        if (getSaseStatusResultAction(ctx).equals(action)) {
            // The same action string names both the status query handled here and the status
            // broadcast that sendStatusBroadcast builds and handleSaseResult reads.
            LogV("SASEFacade", "handleAction: " + action + " <" + bundle2String(intent.getExtras()) + ">");
            if (tim.isStarted()) {
                reportVendorStatus(intent);
            } else {
                notifyStatus(intent.getStringExtra("SASE_VENDORID"), SaseStatus.NOT_STARTED);
            }

            return ActionResult.HANDLED;
        }

        // stop a proxy
        if (getStopSaseAction(ctx).equals(action)) {
            LogV("SASEFacade", "handleAction: " + action + " <" + bundle2String(intent.getExtras()) + ">");
            final String vendorId = intent.getStringExtra("SASE_VENDORID");

            runOnSaseThread(() -> {
                // An empty vendor id is dropped without a broadcast on the SASE thread, while the
                // intent is still reported as handled.
                if (TextUtils.isEmpty(vendorId)) {
                    return;
                }

                SaseFacade.stopVendor(vendorId, action);
                // NOT_STARTED is broadcast whether or not a session was found and stopped.
                notifyStatus(vendorId, SaseStatus.NOT_STARTED);
            });

            return ActionResult.HANDLED;
        }

        return ActionResult.NOT_HANDLED;
    }

    private static String vendorIdOf(String vendorData) {
        try {
            return Policy.parseVendor(new JSONObject(vendorData)).vendorId;
        } catch (Throwable t) {
            return null;
        }
    }

    public static void reportVendorStatus(Intent intent) {
        // Reads the SASE_VENDORID extra; an unknown or missing id reports NOT_STARTED.
        String vendorId = intent.getStringExtra("SASE_VENDORID");
        Pair<SaseStatus, SaseError> status = getVendorState(vendorId);

        sendStatusBroadcast(vendorId, status.first, status.second);
    }

    /**
     * Translates a SASE status broadcast into a status change event for the app.
     *
     * @param ctx      service context
     * @param started  if the SDK was started or not
     * @param intent   the status intent
     * @param callback where to dispatch matching events
     * @return if the intent was understood or not
     */
    public static boolean handleSaseResult(Context ctx, boolean started, Intent intent, IUrlReputationSdkEvents callback) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        if (getSaseStatusResultAction(ctx).equals(action)) {
            LogI("SASEFacade", "handleSASEResult: " + action + " <" + bundle2String(intent.getExtras()) + ">");

            try {
                // When the SDK is not started, the status and error extras are ignored and
                // NOT_STARTED with NoError is reported. Invalid codes throw and are logged, and
                // the intent still counts as understood.
                SaseStatus status = started ? SaseStatus.fromCode(intent.getIntExtra("SASE_STATUS", SaseStatus.NOT_STARTED.getCode())) : SaseStatus.NOT_STARTED;
                SaseError error = started ? SaseError.fromCode(intent.getIntExtra("SASE_ERROR", SaseError.NoError.getCode())) : SaseError.NoError;
                ProxyType type = ProxyType.fromValue(intent.getIntExtra("SASE_TYPE", ProxyType.HTTPProxy.getValue()));
                final String vendorId = intent.getStringExtra("SASE_VENDORID");
                // The app callback always runs on the main thread.
                runOnMainThread(() -> callback.SASEStatusChange(vendorId, type, status, error));
            } catch (Throwable t) {
                LogE("SASEFacade", "handleSASEResult: " + t);
            }

            return true;
        }

        return false;
    }

    /**
     * Tries up to three times to open a raw socket to the vendor's address
     *
     * @param vi vendor configuration
     * @return if the vendor was reached
     */
    public static boolean validateReachability(VendorConfig vi) {
        int k = 3;
        // Attempts run back to back with no delay, and the first success returns. The worst case
        // is 3 × 5000 ms of connect timeout, plus hostname resolution. InetSocketAddress resolves
        // the host when constructed, and the timeout does not cover that.
        while (k-- > 0) {
            long t0 = System.currentTimeMillis();

            Socket socket = new Socket();
            int old = -1;
            try {
                // Tags this thread's socket traffic for TrafficStats. The previous tag is restored
                // in finally whether or not the connect succeeded.
                old = TrafficStats.getAndSetThreadStatsTag(0x10E1);
                socket.connect(new InetSocketAddress(vi.host, vi.port), CONNECT_TIMEOUT_MS);
                LogV("SASEFacade", "validateReachability: " + vi.vendorId + " reached " + (System.currentTimeMillis() - t0) + "MS, have internet " + hasInternet(getAppContext()));
                return true;
            } catch (Throwable t) {
                LogE("SASEFacade", "validateReachability: " + vi.vendorId + " <" + t + "> " + (System.currentTimeMillis() - t0) + "MS, have internet " + hasInternet(getAppContext()));
            } finally {
                // The socket only probes reachability and is closed even after a successful
                // connect.
                FileUtils.closeQuietly(socket);
                TrafficStats.getAndSetThreadStatsTag(old);
            }
        }

        return false;
    }

    /**
     * Validates (verifies) the supplied credentials against a specified vendor configuration.
     * <p/>
     * <p>The exact details vary by the type of credentials and their format, and location on the device.</p>
     *
     * @param vi               vendor configuration
     * @param authenticationData opaque authentication data to verify (if any)
     * @return result from the inquiry
     */
    public static SaseError validateCredentials(VendorConfig vi, String authenticationData) {
        // A string literal is interned, so this monitor is shared with any code in the process
        // that locks on the same literal. Credential checks for all vendors run one at a time.
        synchronized ("vendor") {
            try {
                switch (vi.type) {
                    case mHTTPJwt:
                        // JWT vendors are checked with the same routine as basic authentication.
                        return HttpAuthProxy.validateCredentials(vi, authenticationData);
                    case mHTTPBasic:
                        return HttpAuthProxy.validateCredentials(vi, authenticationData);
                    case mTlsSCEP:
                        return TlsAuthProxy.validateCredentials(vi, authenticationData);
                    case mShadowsocks:
                        return ShadowsocksProxy.validateCredentials(vi, authenticationData);
                    default:
                        LogE("SASEFacade", "validateCredentials: " + vi.vendorId + " type " + vi.type);
                }
            } catch (Throwable t) {
                LogE("SASEFacade", "validateCredentials: " + vi.vendorId + " " + t);
            }
        }

        // unknown type or failure: don't proxy
        return SaseError.ConfigurationError;
    }
}
