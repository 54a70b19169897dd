/*
 * Runs the device VPN whose interface descriptor feeds a local DNS and traffic responder, and
 * rebuilds it as networks change. start() reads which IP families the network has, computes tunnel
 * settings (placeholder or real DNS servers, a local address, default routes minus excluded
 * ranges), builds the interface in establish(), detaches the descriptor and hands it to
 * DnsResponder through startResolver. Network callbacks either update the DNS mapping in place or
 * schedule a restart, which reuses the same establish path with bounded retries. Start, stop,
 * restart and reader recovery share the class monitor, and setStarted broadcasts each change of
 * the started flag.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.Network;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.ZeroPhishingManager;
import com.velrino.urlrsdk.model.ActionResolver;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.PolicyBundle;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.model.DnsParams;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.TunnelConfiguration;
import com.velrino.vpnsdk.model.TunnelSettings;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VpnSdkSettings;
import com.velrino.vpnsdk.utils.Utils;

import app.crypto.ThreadUtils;
import app.netutil.ApplicationsWatcher;
import app.netutil.ContextHolder;
import app.netutil.ForegroundUtils;
import app.netutil.HttpUtils;
import app.netutil.IpUtils;
import app.netutil.IpUtils.IpNetwork;
import app.netutil.IpUtils.IpVersion;
import app.netutil.IpUtils.Ipv4Cidr;
import app.netutil.IpUtils.Ipv6Cidr;
import app.netutil.NetworkUtils2;
import app.netutil.NetworkWatcher;
import app.netutil.TrustStoreWatcher;
import app.netutil.ValidNetworkNotifier;
import app.netutil.ValidNetworkWatcher;
import app.netutil.ValidNetworkWatcher2;
import app.netutil.ZeroPhishingUtils;

import app.policy.HistorySection;
import app.policy.InspectionMode;

import app.proxy.SaseFacade;

import intercept.ActionResult;

import app.wireguard.WgFacade;

import listeners.NetworkListener;
import vpn.ReaderExceptionListener;
import vpn.VpnServiceFacade;

import service.ServiceAidlImpl;
import service.ServiceActions;
import service.VpnServiceLauncher;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * VpnService that establishes the interception tunnel and hands its descriptor to {@link DnsResponder}.
 */
public class TrafficInterceptorManager extends VpnService
        implements NetworkListener, ReaderExceptionListener, VpnServiceFacade, ValidNetworkNotifier.ValidNetworkListener,
        IVpnService {
    public static final boolean SHUTDOWN_ON_ANDROID_AUTO_CONNECTION = false;
    /**
     * Intent extra keys shared with callers: EXTRA_ON carries a safe-DNS on/off flag both in
     * requests and in status broadcasts, EXTRA_REASON carries either a failure reason string or
     * the new started value, and the two notification keys are applied only when both are present.
     */
    public static final String EXTRA_ON = "com.velrino.vpnsdk.dns.EXTRA_ON";
    public static final String EXTRA_MODE = "com.velrino.vpnsdk.dns.EXTRA_MODE";
    public static final String EXTRA_NTF_CHANNEL = "EXTRA_NTF_CHANNEL";
    public static final String EXTRA_NTF_ID = "EXTRA_NTF_ID";
    public static final String EXTRA_REASON = "com.velrino.vpnsdk.dns.EXTRA_REASON";
    public static final String EXTRA_ENABLED_IN_POLICY = "com.velrino.vpnsdk.dns.EXTRA_ENABLED_IN_POLICY";
    public static final String EXTRA_LOGIN_LOG_DETAILS = "login_log_details";
    public static final String EXTRA_CONFIGURATION = "configuration";
    static final boolean RESTART_IPV4_TO_MIXED_NTW_CHANGE = false;
    /**
     * Grace period after onConnectionLost before the tunnel is torn down to wait for a usable
     * network; an onNetworkChange or captive-portal event within it cancels the timer.
     */
    static final long NO_INTERNET_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    public static final String EXTRA_SECRET = "secret";
    /**
     * Fallback resolvers, used by fillGoogleDns only when the system reports no DNS servers; each
     * family's pair is added only if the tunnel carries that family.
     */
    private static final String GOOGLE_DNS_IPV4_1 = "8.8.8.8";
    private static final String GOOGLE_DNS_IPV4_2 = "8.8.4.4";
    private static final String GOOGLE_DNS_IPV6_1 = "2001:4860:4860::8888";
    private static final String GOOGLE_DNS_IPV6_2 = "2001:4860:4860::8844";
    /**
     * Placeholder resolver addresses given to the tunnel in fake-DNS mode; getDNSCount never asks
     * for more than four, and convertFakeDNS may rewrite an entry into an IPv6 form before use.
     */
    private static final String[] DUMMY_DNS_ARR = new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3",
            "203.0.113.4"};
    /**
     * IPv4 tunnel address used when no current subnet is known or no free address can be chosen;
     * it is installed as a /32.
     */
    private static final String DUMMY_ADDRESS = "10.254.254.254";
    /**
     * Fixed IPv6 tunnel address, installed as a /128 whenever the tunnel carries IPv6.
     */
    private static final String DUMMY_ADDRESS6 = "fd00:1:fd00:1:fd00:1:fd00:1";
    private static final boolean NO_MUXER = true;
    /**
     * Pause between failed attempts in the restart runnable.
     */
    private static final long RESTART_DELAY = TimeUnit.SECONDS.toMillis(3);
    private static final int URLR_TUNNEL_PRIORITY = 1;

    /**
     * The restart runnable gives up once its attempt counter exceeds this; because the counter is
     * incremented at the start of each run, the eleventh failed attempt is the last.
     */
    private static final int MAX_RESTART_TRIES = 10;
    /**
     * Packages kept out of the tunnel in non-per-app mode, filled by setPackages and guarded by
     * synchronizing on the set itself. Entries accumulate across calls; only the ARC path clears
     * it.
     */
    private static final Set<String> SYSTEM_EXCLUDED_APPS = new HashSet<>();
    /**
     * Tag and label passed to setSafeDnsPolicy along with the safe-DNS report directory.
     */
    private static final String SAFE_DNS_TELEMETRY_TAG = "SafeDNS";
    private static final String SAFE_DNS_TELEMETRY_LABEL = "report";
    @Keep
    private static final String TAG = "TrafficInterceptorMgr";
    /**
     * IPv4 tunnel address last chosen by calculateLocalAddresses, or null when IPv4 is absent;
     * onDnsChanged compares it with the current subnets to detect an address collision.
     */
    private static InetAddress localAddress;
    /**
     * Requested proxy mode; useProxyWithoutStack honours it only on API 29 and above. Being
     * static, it outlives service instances.
     */
    private static boolean ONPProxyMode = false;
    /**
     * Own package name, recorded once in start(); establish excludes it from the tunnel and uses
     * it as the session label.
     */
    private static String myAppPackageName = null;
    /**
     * AIDL binder returned from onBind to same-uid callers; it also applies persisted settings and
     * policy on load.
     */
    private final ServiceAidlImpl mBinder;
    /**
     * True between a successful start and a teardown; a restart leaves it true. Changes go through
     * setStarted so that each transition is broadcast once.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final DnsResponder dnsResponder;
    /**
     * Provides the connectivity receiver whose callbacks reach onNetworkChange and onDnsChanged,
     * and which holds the extra DNS-change listeners.
     */
    private final ConnectivityReceiverFactory crHolder;
    /**
     * Queue holding the pending captive-portal probe; clearing it cancels polling.
     */
    private final Handler captivePortalHandler;
    /**
     * Holds the single pending no-internet timeout; access is synchronized on the handler itself.
     */
    private final Handler noNetworkTimer;
    /**
     * Monitor guarding WGConfig reads and writes.
     */
    private final Object WGConfigCS;
    boolean waitingForCarEvent;
    /**
     * Address families the current tunnel was built for. updateNetworkSupport and onNetworkChange
     * overwrite them, and address, route and DNS choices throughout read them.
     */
    private boolean tunnelWithIPv6;
    private boolean tunnelWithIPv4;
    /**
     * Created lazily on the main thread by waitForValidNetwork and dropped in
     * onValidNetworkAvailable.
     */
    private NetworkWatcher validNetworkWatcher;
    /**
     * Set while a reader-failure recovery is queued or running, so repeated failures from the same
     * broken descriptor start one recovery.
     */
    private final AtomicBoolean ReaderExceptionInProgress;
    /**
     * WireGuard configuration text; when non-empty, WgFacade is started after each successful
     * start or restart and its allowed IPs become extra routes in establish.
     */
    private String WGConfig;
    private ActionResolver resolver;
    /**
     * Tunnel bookkeeping created in start(); establish, calculateEstablishParams and tunnelRemoved
     * dereference it, so start must have run first.
     */
    private VpnSdkSettings settings;
    /**
     * True from performRestart until the restart chain ends, delayed retries included; further
     * restart requests are dropped meanwhile.
     */
    private final AtomicBoolean restartInProgress;
    /**
     * Attempts made in the current restart chain; reset by performRestart and restartDone.
     */
    private final AtomicInteger restartCounter;
    /**
     * Periodic private-DNS check; non-null exactly while scheduled.
     */
    private ScheduledFuture<?> privateDnsMonitor;
    /**
     * Restart chain: stops the responder without clearing the started flag, rebuilds the
     * interface, restarts the resolver, and on failure retries after RESTART_DELAY until
     * MAX_RESTART_TRIES is exceeded.
     */
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            try {
                UrlReputationSdk.LogD(TAG, "restart: #" + restartCounter.incrementAndGet());
                boolean failed = false;
                long start = System.currentTimeMillis();
                // Holding the class monitor keeps stop and re-establish from interleaving with
                // start, disconnect, reader recovery and safe-DNS actions, which take the same
                // lock.
                synchronized (TrafficInterceptorManager.class) {
                    // false keeps the started flag set, so listeners see no stopped transition
                    // during a restart.
                    performStop(ContextHolder.getAppContext(), false);
                    UrlReputationSdk.LogD(TAG, "restart: #" + restartCounter.get() + " stop took " + (System.currentTimeMillis() - start) + "MS");

                    // Settings are recomputed for the current families, but the VpnSdkSettings
                    // object created by start() is reused.
                    Pair<ParcelFileDescriptor, Boolean> result = establish(calcTunnelSettingsUrlr(InspectionMode.INTERNET_INSPECTION));
                    if (result.first != null) {
                        // detachFd hands ownership of the raw descriptor to the responder, so the
                        // ParcelFileDescriptor no longer closes it; the same descriptor is passed
                        // as both arguments.
                        int fd = result.first.detachFd();
                        if (!startResolver(fd, fd)) {
                            failed = true;
                            UrlReputationSdk.LogE(TAG, "restart: startResolver FAIL");
                        }
                    } else {
                        failed = true;
                        UrlReputationSdk.LogE(TAG, "restart: establish FAIL");
                    }
                }

                if (!failed) {
                    // WireGuard is restarted only after the resolver is up, with the configuration
                    // current at this moment.
                    String cfg = getWGConfig();
                    if (!TextUtils.isEmpty(cfg)) {
                        WgFacade.startWgExtern(TrafficInterceptorManager.this, cfg);
                    }
                    onpStarted(ContextHolder.getAppContext());
                    UrlReputationSdk.LogD(TAG, "restart: #" + restartCounter.get() + " took " + (System.currentTimeMillis() - start) + "MS");
                    restartDone();
                    return;
                }

                // On failure the foreground notification is removed before either retrying or
                // giving up.
                ForegroundUtils.stopForegroundNotification(TrafficInterceptorManager.this);

                // With the counter at 11 after the eleventh run, the chain gives up: started
                // becomes false and a revoked broadcast tells the app the VPN is gone.
                if (restartCounter.get() > MAX_RESTART_TRIES) {
                    UrlReputationSdk.LogE(TAG, "restart: # " + restartCounter.get() + " failed, giving up");
                    setStarted(false);
                    restartDone();
                    ContextHolder.sendSecureBroadcastViaAppContext(new Intent(ContextHolder.getRevokedAction()));
                    return;
                }

                UrlReputationSdk.LogE(TAG, "restart: failed, retry #" + restartCounter.get());
                // restartInProgress stays set across the delay, so performRestart calls in between
                // are ignored and the counter keeps counting.
                ThreadUtils.scheduleDelayed(restart, RESTART_DELAY);
            } catch (Throwable e) {
                // An unexpected error ends the chain with no retry and leaves the started flag as
                // it was.
                UrlReputationSdk.LogE(TAG, "restart: EXCEPTION " + e);
                restartDone();
            }
        }
    };

    /**
     * Handlers are built with the no-argument constructor, so they run on the looper of the thread
     * that constructs the service, which for a service is the main thread.
     */
    public TrafficInterceptorManager() {
        WGConfigCS = new Object();
        WGConfig = null;
        waitingForCarEvent = false;
        tunnelWithIPv6 = false;
        tunnelWithIPv4 = false;
        dnsResponder = new DnsResponder();
        crHolder = new ConnectivityReceiverFactory();
        captivePortalHandler = new Handler();
        noNetworkTimer = new Handler();
        validNetworkWatcher = null;
        ReaderExceptionInProgress = new AtomicBoolean(false);
        restartInProgress = new AtomicBoolean(false);
        restartCounter = new AtomicInteger(0);
        mBinder = new ServiceAidlImpl();
    }

    /**
     * Re-arms the single no-internet timeout: any pending one is dropped first, so repeated
     * connection-lost events push the deadline out instead of stacking.
     */
    private void NoNetworkTimerStart() {
        synchronized (noNetworkTimer) {
            noNetworkTimer.removeCallbacksAndMessages(null);
            noNetworkTimer.postDelayed(() -> {
                UrlReputationSdk.LogW(TAG, "No internet");
                stopAndWaitForNetwork();
            }, NO_INTERNET_TIMEOUT);
        }
    }

    private void NoNetworkTimerStop() {
        synchronized (noNetworkTimer) {
            noNetworkTimer.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binding is queued off the main thread and true is returned at once; a failure of the real
     * bind is only logged.
     */
    public static boolean bindService(Context context, ServiceConnection conn) {
        ThreadUtils.runOffMainThread(() -> performBindService(context, conn));
        return true;
    }

    /**
     * Builds the IPv4 ranges to exclude from the default route from the reserved list and the
     * user-excluded list: IPv6 entries are skipped, invalid ones logged and skipped, duplicates
     * dropped, and the result sorted.
     */
    private List<Ipv4Cidr> calcExcludedIPv4Routes() {
        List<Ipv4Cidr> routes = new ArrayList<>();
        for (String cidrStr : ServiceAidlImpl.reservedNetworks) {
            if (cidrStr.contains(":")) { //IPv6
                continue;
            }

            if (!IpUtils.isValidIpv4Cidr(cidrStr)) {
                UrlReputationSdk.LogE(TAG, "calcExcludedIPv4Routes: Invalid CIDR IPv4 <" + cidrStr + ">");
                continue;
            }
            try {
                Ipv4Cidr route = new Ipv4Cidr(cidrStr);
                if (!routes.contains(route)) {
                    routes.add(route);
                }
            } catch (Throwable th) {
            }
        }

        // excludedNetworks is read under the shared ServiceAidlImpl lock; reservedNetworks above
        // is read without it.
        synchronized (ServiceAidlImpl.lock) {
            for (String cidrStr : ServiceAidlImpl.excludedNetworks) {
                if (cidrStr.contains(":")) { //IPv6
                    continue;
                }

                if (!IpUtils.isValidIpv4Cidr(cidrStr)) {
                    UrlReputationSdk.LogE(TAG, "calcExcludedIPv4Routes: Invalid CIDR IPv4 <" + cidrStr + ">");
                    continue;
                }
                try {
                    Ipv4Cidr route = new Ipv4Cidr(cidrStr);
                    if (!routes.contains(route)) {
                        routes.add(route);
                    }
                } catch (Throwable th) {
                }
            }
        }
        // Sorting gives a stable order independent of input order, for both the routes and the
        // arrays pushed to Policy.
        Collections.sort(routes);
        return routes;
    }

    /**
     * Builds the URLR tunnel description: in fake-DNS mode the DNS list is placeholder addresses,
     * otherwise the system's servers; in VPN mode routes cover only those DNS addresses, while
     * INTERNET_INSPECTION and BOTH route everything minus the excluded ranges.
     */
    private TunnelSettings calcTunnelSettingsUrlr(InspectionMode mode) {
        final List<String> dns = new ArrayList<>();
        final List<Ipv4Cidr> ipv4Routes = new ArrayList<>();
        final List<Ipv6Cidr> ipv6Routes = new ArrayList<>();

        boolean useFake = useFakeDNSMapping();
        if (useFake) {
            // Dual stack gives four entries: indexes 0 and 2 become IPv6 forms, 1 and 3 stay IPv4;
            // a single family gives two.
            int numDns = getDNSCount(tunnelWithIPv4, tunnelWithIPv6);
            for (int i = 0; i < numDns; i++) {
                String d = convertFakeDNS(DUMMY_DNS_ARR[i], i, tunnelWithIPv4, tunnelWithIPv6);
                dns.add(d);

                // In VPN mode each DNS address becomes its own route so only DNS traffic enters
                // the tunnel; names that fail to resolve are skipped.
                if (mode == InspectionMode.VPN) {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(d);
                        IpNetwork dnsCidr = IpNetwork.fromInetAddress(inetAddress);
                        if (dnsCidr.getVersion() == IpVersion.V4) {
                            ipv4Routes.add((Ipv4Cidr) dnsCidr);
                        } else {
                            ipv6Routes.add((Ipv6Cidr) dnsCidr);
                        }
                    } catch (UnknownHostException ignored) {
                    }
                }
            }
        } else {
            // Without fake mapping the tunnel advertises the system's own DNS servers.
            dns.addAll(NetworkUtils2.getDnsServers(ContextHolder.getAppContext(), false).first);
        }

        final List<IpNetwork> localAddrs = calculateLocalAddresses(tunnelWithIPv4, tunnelWithIPv6);

        Ipv4Cidr localIPv4 = null;
        Ipv6Cidr localIPv6 = null;
        // Null entries are skipped, and if a family appeared twice the last entry would win.
        for (IpNetwork addr : localAddrs) {
            if (addr == null) {
                continue;
            }
            if (addr.getVersion() == IpVersion.V4) {
                localIPv4 = ((Ipv4Cidr) addr);
            } else {
                localIPv6 = ((Ipv6Cidr) addr);
            }
        }

        UrlReputationSdk.LogD(TAG, "calcTunnelSettingsUrlr: IPv4 " + localIPv4 + " IPv6 " + localIPv6);

        NetworkRoutes routes = null;
        NetworkRoutes exclude = null;

        switch (mode) {
            case VPN:
                routes = new NetworkRoutes(ipv4Routes, ipv6Routes);
                exclude = new NetworkRoutes(Collections.emptyList(), Collections.emptyList());
                break;

            case INTERNET_INSPECTION:
            case BOTH:
                // Default routes for both families; the excluded list carves reserved and
                // user-excluded ranges out of them.
                routes = new NetworkRoutes(Collections.singletonList(new Ipv4Cidr("0.0.0.0/0")),
                        Collections.singletonList(new Ipv6Cidr("::/0")));
                exclude = new NetworkRoutes(calcExcludedIPv4Routes(), calcExcludedIPv6Routes());
                break;
        }

        // Any mode not handled in the switch leaves routes null and aborts here.
        if (routes == null) {
            throw new IllegalStateException("Couldn't calculate routes");
        }

        String tag = NetworkUtils2.getNetworkTag(ContextHolder.getAppContext(), tunnelWithIPv4, tunnelWithIPv6);

        // No search domains are set; the MTU comes from DnsResponder, and the last argument marks
        // this as not a full tunnel.
        return new TunnelSettings(TunnelType.URLR, routes, exclude, localIPv4, localIPv6, new DnsParams(dns,
                Collections.emptyList()), DnsResponder.getMTU(), tag, false);
    }

    /**
     * Chooses the establish mode and gathers addresses, routes, DNS and MTU. A URLR tunnel alone
     * is START, a URLR tunnel alongside others is RESTART, and any other tunnel type is
     * ADD_TUNNEL.
     */
    private EstablishParams calculateEstablishParams(TunnelSettings tunnel) {
        List<IpNetwork> addresses = new ArrayList<>();
        DnsParams dns = null;

        EstablishMode mode;
        if (tunnel.type == TunnelType.URLR) {
            if (settings.getTunnelCount() == 1) {
                mode = EstablishMode.START;
            } else {
                mode = EstablishMode.RESTART;
            }
        } else {
            mode = EstablishMode.ADD_TUNNEL;
        }

        // For START and ADD_TUNNEL this also registers the tunnel in settings; RESTART only
        // recomputes routes from what is registered.
        final NetworkRoutes routes = getRoutesForMode(mode, tunnel);

        if (mode == EstablishMode.START) {
            // START takes the tunnel's own address per active family; a missing one is logged and
            // left out rather than failing.
            if (tunnelWithIPv4) {
                if (tunnel.ownNetworkV4 != null) {
                    addresses.add(tunnel.ownNetworkV4);
                } else {
                    UrlReputationSdk.LogE(TAG, "calculateEstablishParams: tunnel.ownNetworkV4 == NULL");
                }
            }
            if (tunnelWithIPv6) {
                if (tunnel.ownNetworkV6 != null) {
                    addresses.add(tunnel.ownNetworkV6);
                } else {
                    UrlReputationSdk.LogE(TAG, "calculateEstablishParams: tunnel.ownNetworkV6 == NULL");
                }
            }

            dns = tunnel.dnsParams;
        } else {
            // Other modes take merged DNS from settings for the active families.
            dns = settings.getDnsParams(tunnelWithIPv4, tunnelWithIPv6);

            // A full NEMO tunnel supplies the sole address; otherwise a registered full-tunnel
            // address wins, and failing that all local addresses of each available family are
            // used.
            if (tunnel.type == TunnelType.NEMO && tunnel.isFullTunnel) {
                addresses.add(tunnel.ownNetworkV4);
            } else {
                IpNetwork nemoFullTunnelAddr = settings.getNemoFullTunnelAddress();

                if (nemoFullTunnelAddr != null) {
                    addresses.add(nemoFullTunnelAddr);
                } else {
                    if (settings.isIPv4Available()) {
                        addresses.addAll(settings.getAllLocalV4());
                    }

                    if (settings.isIPv6Available()) {
                        addresses.addAll(settings.getAllLocalV6());
                    }
                }
            }
        }

        // The smallest MTU across registered tunnels is used.
        final int mtu = settings.getMinMtu();

        UrlReputationSdk.LogI(TAG, "calculateEstablishParams: mode=" + mode + ", addr " + addresses + ", dns "
                + (dns == null ? "null!!" : dns.dnsServers.toString()) + ", routes IPv4 <" + routes.getV4Routes().size() +
                "> IPv6 <" + routes.getV6Routes().size() + ">, mtu=" + mtu);

        return new EstablishParams(addresses, routes, dns, mtu);
    }

    /**
     * Probes for a captive portal every five seconds until the portal is passed or the handler
     * queue is cleared. A suspected portal polls again with attempt+1, a failed connection polls
     * again with the same attempt, and any other result reconnects the VPN.
     */
    private void captivePortalPoll(int attempt) {
        final int deltaMS = (int) TimeUnit.SECONDS.toMillis(5);

        try {
            // The delay runs on the handler, but the HTTP check itself is moved off the main
            // thread.
            captivePortalHandler.postDelayed(() -> ThreadUtils.runOffMainThread(() -> {
                HttpUtils.CaptivePortalResult checkResult = HttpUtils.checkForCaptivePortal();
                UrlReputationSdk.LogI(TAG, "checkForCaptivePortal " + checkResult);
                switch (checkResult) {
                    case CaptivePortalSuspected:
                        captivePortalPoll(attempt + 1);
                        break;

                    case ConnectionFailed:
                        captivePortalPoll(attempt);
                        break;

                    // Any other result counts as the portal being passed: the VPN is reconnected
                    // through the launcher and the notification restored.
                    default: {
                        UrlReputationSdk.LogD(TAG, "captivePortalPoll: restart");

                        VpnServiceLauncher.connectVpn(ContextHolder.getAppContext());
                        ForegroundUtils.startForegroundNotification(TrafficInterceptorManager.this);
                        break;
                    }
                }
            }), deltaMS);
            // attempt only feeds this log line.
            UrlReputationSdk.LogV(TAG, "captivePortalPoll: dispatched " + attempt);
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "captivePortalPoll: " + e);
        }
    }

    private void captivePortalPollCancel() {
        captivePortalHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs every pair where one CIDR lies inside another, comparing first and last addresses as
     * BigInteger so IPv4 and IPv6 share one test; it changes nothing. Entries of other types are
     * skipped.
     */
    private static void checkForDuplicates(ArrayList<IpNetwork> networks) {
        final int size = networks.size();
        for (int i = 0; i < size; ++i) {
            final IpNetwork a = networks.get(i);
            final BigInteger af, al;

            if (a instanceof Ipv6Cidr) {
                af = ((Ipv6Cidr) a).getNetworkAddress();
                al = ((Ipv6Cidr) a).getLastAddress();
            } else if (a instanceof Ipv4Cidr) {
                af = BigInteger.valueOf(((Ipv4Cidr) a).getNetworkAddress());
                al = BigInteger.valueOf(((Ipv4Cidr) a).getLastAddress());
            } else {
                continue;
            }

            for (int y = 0; y < size; ++y) {
                if (y == i) {
                    continue;
                }

                final IpNetwork rawB = networks.get(y);
                final BigInteger bf, bl;

                if (rawB instanceof Ipv6Cidr) {
                    bf = ((Ipv6Cidr) rawB).getNetworkAddress();
                    bl = ((Ipv6Cidr) rawB).getLastAddress();
                } else if (rawB instanceof Ipv4Cidr) {
                    bf = BigInteger.valueOf(((Ipv4Cidr) rawB).getNetworkAddress());
                    bl = BigInteger.valueOf(((Ipv4Cidr) rawB).getLastAddress());
                } else {
                    continue;
                }

                if (af.compareTo(bf) <= 0 && bl.compareTo(al) <= 0) {
                    UrlReputationSdk.LogE(TAG, "checkForDuplicates: CIDR  <" + rawB + "> included in <" + a + ">");
                }
            }
        }
    }

    /**
     * Skipped in proxy mode. Otherwise records the private-DNS state in DnsResponder, reports it
     * if present, or else ensures the periodic monitor runs; the monitor calls back into this
     * method every minute.
     */
    private void checkPrivateDnsAndBroadcastIfNeeded(String tag) {
        if (useProxyWithoutStack()) {
            return;
        }

        boolean hasPrivateDNS = NetworkUtils2.hasPrivateDns();

        DnsResponder.setHasPrivateDns(hasPrivateDNS);

        if (hasPrivateDNS) {
            UrlReputationSdk.LogD(TAG, tag + ": SafeDNS - Private DNS detected");
            sendHasPrivateDns();
        } else {
            startPrivateDnsMonitor();
        }
    }

    /**
     * Picks the family of a placeholder DNS entry. IPv6 only: every entry becomes an IPv6 form.
     * Dual stack: odd indexes stay IPv4 and even ones become IPv6. IPv4 only: unchanged.
     */
    private static String convertFakeDNS(String dnsServer, int index, boolean needV4, boolean needV6) {
        if (needV6 && !needV4) {
            return getFakeIPv6(dnsServer);
        }

        if (needV6) {
            if (index % 2 == 1) {
                return dnsServer;
            } else {
                return getFakeIPv6(dnsServer);
            }
        }

        return dnsServer;
    }

    private boolean doStop() {
        UrlReputationSdk.LogD(TAG, "doStop(): start");
        boolean result = dnsResponder.stop();
        UrlReputationSdk.LogD(TAG, "doStop(): done " + result);
        return result;
    }

    /**
     * Appends the fallback resolvers for each family the tunnel carries; called only when the
     * system list is empty.
     */
    private void fillGoogleDns(List<String> dnsServers) {
        if (tunnelWithIPv4) {
            dnsServers.add(GOOGLE_DNS_IPV4_1);
            dnsServers.add(GOOGLE_DNS_IPV4_2);
        }

        if (tunnelWithIPv6) {
            dnsServers.add(GOOGLE_DNS_IPV6_1);
            dnsServers.add(GOOGLE_DNS_IPV6_2);
        }
    }

    /**
     * Two servers per family, so at most four, matching the placeholder array's length.
     */
    private static int getDNSCount(boolean needV4, boolean needV6) {
        int len = 0;
        if (needV4) {
            len += 2;
        }
        if (needV6) {
            len += 2;
        }
        return len;
    }

    /**
     * Maps an IPv4 placeholder to an IPv6 one from its last octet in hex: a last octet of 10 gives
     * "fd00:1:fd00:1:fd00:1:fd01:a". Input that is not four dotted parts is logged and prefixed
     * with "::".
     */
    private static String getFakeIPv6(String v4) {
        String[] parts = v4.split("\\.");
        if (parts.length != 4) {
            UrlReputationSdk.LogW("getFakeIPv6", "<" + v4 + "> " + parts.length);
            return "::" + v4;
        }
        return "fd00:1:fd00:1:fd00:1:fd01:" + Integer.toHexString(Integer.parseInt(parts[3]));
    }

    /**
     * ADD_TUNNEL and START both register the tunnel in settings and return the resulting routes
     * (START through the two-argument form); RESTART recomputes routes from the tunnels already
     * registered.
     */
    private NetworkRoutes getRoutesForMode(EstablishMode mode, TunnelSettings tunnel) {
        if (mode == EstablishMode.ADD_TUNNEL) {
            return settings.addTunnel(tunnel);
        } else if (mode == EstablishMode.START) {
            return settings.addTunnel(tunnel, false);
        } else {
            return settings.calculateRoutes();
        }
    }

    /**
     * Parses the persisted DC file under the HistorySection class monitor and applies it through
     * the binder; a missing or unparsable file only logs.
     */
    private void loadPersistentDC(String tag) {
        synchronized (HistorySection.class) {
            HistorySection dc = HistorySection.parse(HistorySection.readFile(true));

            if (dc != null) {
                UrlReputationSdk.LogI(TAG, tag + ": set DC");
                mBinder.applySettings(dc);
            } else {
                UrlReputationSdk.LogW(TAG, tag + ": no DC");
            }
        }
    }

    /**
     * Loads the persisted policy bundle under the PolicyBundle class monitor and applies it
     * through the binder; a missing one only logs.
     */
    private void loadPersistentPolicy(String tag) {
        synchronized (PolicyBundle.class) {
            PolicyBundle policy = PolicyBundle.load(PolicyBundle.getFileName(true));

            if (policy != null) {
                UrlReputationSdk.LogI(TAG, tag + ": set policy");
                mBinder.applyOnpPolicy(policy);
            } else {
                UrlReputationSdk.LogW(TAG, tag + ": no policy");
            }
        }
    }

    /**
     * Order after a working resolver: flag started (broadcast), post the foreground notification,
     * persist the excluded lists, then start network watching.
     */
    private void onpStarted(Context context) {
        setStarted(true);
        ForegroundUtils.startForegroundNotification(this);
        ServiceAidlImpl.saveExcludedLists();
        startWatchNetwork(context);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, and BIND_ABOVE_CLIENT ranks it
     * above the binding client; any exception yields false.
     */
    private static boolean performBindService(Context context, ServiceConnection conn) {
        try {
            context.bindService(VpnServiceLauncher.newServiceIntent(context), conn,
                    BIND_AUTO_CREATE | BIND_ABOVE_CLIENT);

            return true;
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "performBindService: " + e);
            return false;
        }
    }

    /**
     * Stops network watching and the responder under the instance monitor. The started flag is
     * cleared only with tearDownInterface, so a restart passes false; the receiver's network state
     * is reset either way.
     */
    private boolean performStop(Context context, boolean tearDownInterface) {
        synchronized (this) {
            stopWatchingNetwork(context);

            boolean result = doStop();

            if (tearDownInterface) {
                setStarted(false);
            }

            crHolder.getReceiver(this).resetNetwork();

            UrlReputationSdk.LogD(TAG, "performStop: done");

            return result;
        }
    }

    /**
     * Ends a restart chain: new performRestart calls are accepted again and counting starts from
     * zero.
     */
    private void restartDone() {
        restartInProgress.set(false);
        restartCounter.set(0);
    }

    /**
     * Broadcasts a safe-DNS failure for private DNS, but only outside proxy mode, with a valid
     * safe-DNS policy, safe-DNS mode on and the VPN started. The monitor is stopped first, so the
     * failure is reported once per monitoring run.
     */
    private void sendHasPrivateDns() {
        if (useProxyWithoutStack()) {
            return;
        }

        if (!ServiceAidlImpl.isSafeDnsValid()) {
            UrlReputationSdk.LogW(TAG, "sendHasPrivateDNS: policy object is null");
            return;
        }

        try {
            boolean safeDnsMode = ServiceAidlImpl.isSafeDnsModeOn();
            if (safeDnsMode && isStarted()) {
                stopPrivateDnsMonitor();
                Intent intent = new Intent(ContextHolder.getSafeDnsFailureAction());
                intent.putExtra(EXTRA_REASON, IUrlReputationSdkEvents.SafeDnsFailure.HAS_PRIVATE_DNS.toString());
                ContextHolder.sendSecureBroadcastViaAppContext(intent);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Broadcasts the responder's safe-DNS state together with whether policy enables it; a JSON
     * parse failure reports the policy flag as false.
     */
    private void sendSafeDnsStatus(boolean isOn) {
        Intent response = new Intent(ContextHolder.getSafeDnsStatusResultAction());
        response.putExtra(EXTRA_ON, isOn);
        boolean policyOnOff = false;
        try {
            policyOnOff = ServiceAidlImpl.isSafeDnsModeOn();
        } catch (JSONException ignored) {
        }
        response.putExtra(EXTRA_ENABLED_IN_POLICY, policyOnOff);
        ContextHolder.sendSecureBroadcastViaAppContext(response);
    }

    /**
     * Rebuilds the uid-to-package table DnsResponder uses and the set of system apps kept out of
     * the tunnel. Runs from init and again whenever installed applications change.
     */
    public static void setPackages() {
        List<String> packagesNames = new ArrayList<>();
        List<Integer> puids = new ArrayList<>();

        Context appContext = ContextHolder.getAppContext();

        PackageManager pm = appContext.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        // On ARC the excluded set is reset to the workaround list, and system or shared-system
        // apps are not added to it below.
        boolean isARC = Utils.detectARC(apps);

        synchronized (SYSTEM_EXCLUDED_APPS) {
            if (isARC) {
                SYSTEM_EXCLUDED_APPS.clear();
                SYSTEM_EXCLUDED_APPS.addAll(Arrays.asList(ServiceAidlImpl.workaroundApps));
            }

            // The platform-specific excluded apps are added in both cases.
            SYSTEM_EXCLUDED_APPS.addAll(NetworkUtils2.getSystemExcludedApps(ContextHolder.getAppContext()));

            for (ApplicationInfo app : apps) {
                try {
                    if (Utils.isSystemApp(app)) {
                        if (!isARC) {
                            SYSTEM_EXCLUDED_APPS.add(app.packageName);
                        }
                    } else {
                        // A null name means the uid is unknown, and the app is skipped entirely.
                        String shared = pm.getNameForUid(app.uid);
                        if (shared == null) {
                            continue;
                        }

                        // Apps sharing one of these system uids are handled like system apps:
                        // excluded from the tunnel and left out of the uid table.
                        if (shared.startsWith("android.uid.phone:")
                                || shared.startsWith("android.uid.shell:")
                                || shared.startsWith("android.uid.system:")
                                || shared.startsWith("android.uid.systemui:")
                                || shared.startsWith("android.uid.calendar:")
                                || shared.startsWith("com.google.android.calendar.uid.shared:")
                                || shared.startsWith("android.uid.nfc:")
                                || shared.startsWith("android.uid.bluetooth:")
                                || shared.startsWith("com.google.uid.shared:")
                                || shared.startsWith("android.uid.lgdrm:")
                                || shared.startsWith("android.uid.smartshare:")
                                || shared.startsWith("android.uid.lgapps:")) {
                            if (!isARC) {
                                SYSTEM_EXCLUDED_APPS.add(app.packageName);
                            }
                        } else {
                            // A uid is added only once, with the first package seen for it.
                            if (!puids.contains(app.uid)) {
                                puids.add(app.uid);
                                packagesNames.add(app.packageName);
                            }

                            // A shared name such as "foo:10050" also adds uid 10050 labelled
                            // "foo"; a non-numeric suffix throws and the per-app catch skips the
                            // rest of that app.
                            if (shared.contains(":")) {
                                String[] parts = shared.split(":");
                                int suid = Integer.parseInt(parts[1]);

                                if (!puids.contains(suid)) {
                                    puids.add(suid);
                                    packagesNames.add(parts[0]);
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // Fixed uids and labels are appended on every call after the app loop, without a duplicate
        // check.
        puids.add(1051);
        packagesNames.add("DNS_resolution_daemon");

        puids.add(1021);
        packagesNames.add("GPS_daemon");

        puids.add(1020);
        packagesNames.add("MulticastDNSResponder");

        puids.add(1013);
        packagesNames.add("mediaserver_process");

        puids.add(9999);
        packagesNames.add("AID_NOBODY");

        // The two arrays are parallel: index i of the uids pairs with index i of the names.
        DnsResponder.setPackages(Utils.toIntArray(puids), Utils.toStringArray(packagesNames));
        ServiceAidlImpl.pushPackageShas();
    }

    /**
     * In per-app mode only the listed browsers enter the tunnel; otherwise everything does except
     * this app and, unless a full NEMO tunnel is active, system and user-excluded apps.
     * VpnService.Builder rejects mixing allowed and disallowed lists, which the two branches keep
     * apart.
     */
    private void setVPNApplications(VpnService.Builder builder, TunnelSettings tunnel) {
        if (ServiceAidlImpl.isPerAppEnabled()) {
            UrlReputationSdk.LogI(TAG, "setVPNApplications: perapp mode");
            synchronized (ServiceAidlImpl.lock) {
                for (String app : ServiceAidlImpl.perAppBrowsers) {
                    try {
                        // A package that cannot be added, for example one not installed, is logged
                        // and skipped.
                        builder.addAllowedApplication(app);
                    } catch (Throwable th) {
                        UrlReputationSdk.LogW(TAG, "setVPNApplications: BROWSER_APPS <" + app + "> " + th);
                    }
                }
            }
        } else {
            UrlReputationSdk.LogV(TAG, "setVPNApplications: non-perapp mode");

            try {
                // This app's own traffic always bypasses the tunnel outside per-app mode.
                builder.addDisallowedApplication(myAppPackageName);
            } catch (Throwable th) {
                UrlReputationSdk.LogW(TAG, "setVPNApplications: our package <" + myAppPackageName + "> " + th);
            }

            // A full NEMO tunnel keeps system and user-excluded apps inside the tunnel.
            if (tunnel.type != TunnelType.NEMO || !tunnel.isFullTunnel) {
                synchronized (SYSTEM_EXCLUDED_APPS) {
                    for (String app : SYSTEM_EXCLUDED_APPS) {
                        try {
                            builder.addDisallowedApplication(app);
                        } catch (Throwable th) {
                            UrlReputationSdk.LogW(TAG, "setVPNApplications: SYSTEM_EXCLUDED_APPS <" + app + "> " + th);
                        }
                    }
                }

                synchronized (ServiceAidlImpl.lock) {
                    for (String app : ServiceAidlImpl.excludedApps) {
                        try {
                            builder.addDisallowedApplication(app);
                        } catch (Throwable th) {
                            UrlReputationSdk.LogW(TAG, "setVPNApplications: EXCLUDED_APPS <" + app + "> " + th);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the periodic private-DNS check on API 28 and above when safe-DNS policy is valid and
     * on; nothing happens if it already runs. Proxy mode stops it instead.
     */
    private void startPrivateDnsMonitor() {
        if (useProxyWithoutStack()) {
            stopPrivateDnsMonitor();
            return;
        }

        try {
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P && ServiceAidlImpl.isSafeDnsValid()) {
                if (ServiceAidlImpl.isSafeDnsModeOn()) {
                    if (privateDnsMonitor == null) {
                        UrlReputationSdk.LogD(TAG, "Private DNS monitor started");
                        // First check runs immediately, then every 60 000 ms.
                        privateDnsMonitor = ThreadUtils.schedulePeriodic(() -> checkPrivateDnsAndBroadcastIfNeeded("PrivateDnsMonitor"), 0, 60 * 1000);
                    }
                }
            }
        } catch (JSONException e) {
            // no-op
        }
    }

    /**
     * Initializes the responder on the tunnel descriptor and, on success, marks it connected and
     * applies the TTL, zero-phishing state and any safe-DNS policy. A -1 descriptor returns false
     * without calling the responder.
     */
    private boolean startResolver(int muxerFd, int fd) {
        if (muxerFd == -1) {
            return false;
        }

        if (fd == -1) {
            return false;
        }

        // The responder receives this service as both callback targets; the flags say whether real
        // DNS servers are used (no fake mapping) and whether proxy mode is on.
        if (dnsResponder.init(muxerFd, fd, resolver, this, this, !useFakeDNSMapping(),
                useProxyWithoutStack())) {
            int ttl = ServiceAidlImpl.getAllowedTtl();
            dnsResponder.connected();
            dnsResponder.setAllowedTtl(ttl);
            ZeroPhishingUtils.refreshZeroPhishing();

            if (ServiceAidlImpl.isSafeDnsValid()) {
                // Safe DNS is applied only after the responder is connected, using the same TTL.
                handleSetSafeDns("startResolver()", ServiceAidlImpl.getSafeDnsPolicy(), ttl);
            }

            return true;
        }
        return false;
    }

    /**
     * The receiver is started on the main thread.
     */
    private void startWatchNetwork(Context context) {
        ThreadUtils.runOnMainThread(() -> {
            crHolder.getReceiver(this).start(context);
        });
    }

    /**
     * Full stop after the system revokes the VPN: clears started, removes the notification and
     * broadcasts the revoked action; errors are only logged.
     */
    private void stopAndNotifyAppAboutRevoke() {
        try {
            // Reset watchers
            performStop(ContextHolder.getAppContext(), true);

            ForegroundUtils.stopForegroundNotification(this);
            ContextHolder.sendSecureBroadcastViaAppContext(new Intent(ContextHolder.getRevokedAction()));

        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "stopAndNotifyAppAboutRevoke: " + e);
        }
    }

    /**
     * Off the main thread, stops everything without stopping the service, then waits for a
     * validated network; onValidNetworkAvailable reconnects once one appears.
     */
    private void stopAndWaitForNetwork() {
        ThreadUtils.runOffMainThread(() -> {
            final Context ctx = ContextHolder.getAppContext();

            this.stopEverything(ctx, false);
            this.waitForValidNetwork(ctx);
        });
    }

    private void stopPrivateDnsMonitor() {
        if (privateDnsMonitor != null) {
            // cancel(true) also interrupts a check that is running.
            privateDnsMonitor.cancel(true);
            privateDnsMonitor = null;
            UrlReputationSdk.LogD(TAG, "Private DNS monitor stopped");
        }
    }

    /**
     * Besides stopping the receiver on the main thread, pending captive-portal probes are
     * cancelled.
     */
    private void stopWatchingNetwork(Context context) {
        ThreadUtils.runOnMainThread(() -> {
            crHolder.getReceiver(this).stop(context);
        });
        captivePortalPollCancel();
    }

    /**
     * Pushes current gateways and DNS servers to DnsResponder. In fake-DNS mode it pairs each
     * placeholder address with a real server; the private-DNS flag then decides between reporting
     * private DNS and starting the monitor.
     */
    private void updateFakeDNSMapping(List<String> dnsServers, boolean privateDns) {
        final List<String> gwv = NetworkUtils2.getGatewayAddresses(ContextHolder.getAppContext());
        DnsResponder.setGWAddresses(gwv.toArray(new String[0]));

        // The caller's list is filled in place with fallback resolvers when empty.
        if (dnsServers.isEmpty()) {
            fillGoogleDns(dnsServers);
        }

        // Filter out IPv6 servers if there is no IPv6 connectivity
        if (!tunnelWithIPv6) {
            // The caller's list is filtered in place too.
            dnsServers.removeIf(dnsServer -> dnsServer.contains(":"));
        }

        // Proxy mode passes the servers straight through and never reports private DNS.
        if (useProxyWithoutStack()) {
            DnsResponder.setDNSServers(dnsServers.toArray(new String[0]), false);
            return;
        } else if (!useFakeDNSMapping()) {
            DnsResponder.setDNSServers(dnsServers.toArray(new String[0]), privateDns);
            if (privateDns) {
                sendHasPrivateDns();
                return;
            }
            startPrivateDnsMonitor();
            return;
        }

        // Dual stack with servers [A (IPv4), B (IPv6)] gives four pairs: placeholder 0 (IPv6 form)
        // to A, placeholder 1 (IPv4) to B, placeholders 2 and 3 to "". Pairs follow list order,
        // not address family.
        int numDns = getDNSCount(tunnelWithIPv4, tunnelWithIPv6);
        int numServers = dnsServers.size();
        String[] dummyDNS = new String[numDns];
        String[] realDNS = new String[numDns];

        for (int i = 0; i < numDns; i++) {
            String d1 = convertFakeDNS(DUMMY_DNS_ARR[i], i, tunnelWithIPv4, tunnelWithIPv6);
            // Placeholders beyond the number of real servers map to an empty string.
            String d2 = (i < numServers) ? dnsServers.get(i) : "";
            dummyDNS[i] = d1;
            realDNS[i] = d2;
        }

        UrlReputationSdk.LogD(TAG, "dummyDNS <" + TextUtils.join(",", dummyDNS) + "> -> <"
                + TextUtils.join(",", realDNS) + ">");

        DnsResponder.setFakeDNSMap(dummyDNS, realDNS, privateDns);
        if (privateDns) {
            sendHasPrivateDns();
            return;
        }
        startPrivateDnsMonitor();
    }

    /**
     * Reads first as IPv4 and second as IPv6 support and stores both in the tunnel flags.
     */
    private void updateNetworkSupport() {
        Pair<Boolean, Boolean> support = NetworkUtils2.getNetworkSupport();
        boolean IPv6 = support.second;
        boolean IPv4 = support.first;

        if (tunnelWithIPv6 != IPv6 || tunnelWithIPv4 != IPv4) {
            tunnelWithIPv4 = IPv4;
            tunnelWithIPv6 = IPv6;
        }
    }

    /**
     * Fake DNS mapping is used exactly when proxy mode is not in effect.
     */
    private static boolean useFakeDNSMapping() {
        return !useProxyWithoutStack();
    }

    /**
     * Proxy mode needs API 29, where VpnService.Builder.setHttpProxy exists; below that it is
     * always off whatever ONPProxyMode holds.
     */
    public static boolean useProxyWithoutStack() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        return ONPProxyMode;
    }

    /**
     * On the main thread, creates the watcher on first use (the API 28 variant when available) and
     * starts it; a later call reuses the same watcher.
     */
    private void waitForValidNetwork(final Context ctx) {
        ThreadUtils.runOnMainThread(() -> {
            if (validNetworkWatcher == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    validNetworkWatcher = new ValidNetworkWatcher2(this);
                } else {
                    validNetworkWatcher = new ValidNetworkWatcher(this);
                }
            }
            validNetworkWatcher.startWatching(ctx);
        });
    }

    /**
     * Listeners are kept by the shared connectivity receiver, so they persist across stop and
     * restart.
     */
    public void addDnsChangeListener(NetworkListener l) {
        crHolder.getReceiver(this).addListener(l);
    }

    /**
     * IPv6 counterpart of calcExcludedIPv4Routes: entries containing ':' are taken, invalid ones
     * logged and skipped, duplicates dropped, the result sorted; excludedNetworks is read under
     * the shared lock.
     */
    public List<Ipv6Cidr> calcExcludedIPv6Routes() {
        final List<Ipv6Cidr> routes = new ArrayList<>();
        for (String cidrStr : ServiceAidlImpl.reservedNetworks) {
            if (!cidrStr.contains(":")) { // IPv4
                continue;
            }
            if (!IpUtils.isValidIpv6Cidr(cidrStr)) {
                UrlReputationSdk.LogE(TAG, "calcExcludedIPv6Routes: Invalid CIDR IPv6 <" + cidrStr + ">");
                continue;
            }

            try {
                Ipv6Cidr route = new Ipv6Cidr(cidrStr);
                if (!routes.contains(route)) {
                    routes.add(route);
                }
            } catch (Throwable th) {
            }
        }

        synchronized (ServiceAidlImpl.lock) {
            for (String cidrStr : ServiceAidlImpl.excludedNetworks) {
                if (!cidrStr.contains(":")) { // IPv4
                    continue;
                }
                if (!IpUtils.isValidIpv6Cidr(cidrStr)) {
                    UrlReputationSdk.LogE(TAG, "calcExcludedIPv6Routes: Invalid CIDR IPv6 <" + cidrStr + ">");
                    continue;
                }
                try {
                    Ipv6Cidr route = new Ipv6Cidr(cidrStr);
                    if (!routes.contains(route)) {
                        routes.add(route);
                    }
                } catch (Throwable th) {
                }
            }
        }

        Collections.sort(routes);
        return routes;
    }

    /**
     * Returns the tunnel's own addresses, IPv4 first then IPv6: an IPv4 /32 chosen to avoid
     * current subnets and the fixed IPv6 /128. Also updates the static localAddress used for
     * collision checks.
     */
    public List<IpNetwork> calculateLocalAddresses(boolean haveV4, boolean haveV6) {
        List<IpNetwork> localAddrs = new ArrayList<>();

        if (haveV4) {
            List<LinkAddress> addrs = Utils.getSubnets();
            String v4Addr;
            if (addrs == null || addrs.isEmpty()) {
                v4Addr = DUMMY_ADDRESS;
            } else {
                // The chosen address is kept for onDnsChanged; if none is free, DUMMY_ADDRESS is
                // installed while localAddress stays null.
                localAddress = Utils.chooseFreeIPv4Address(addrs);
                v4Addr = (localAddress != null) ? localAddress.getHostAddress() : DUMMY_ADDRESS;
            }

            Ipv4Cidr addr = new Ipv4Cidr(v4Addr, 32);
            UrlReputationSdk.LogV(TAG, "calculateLocalAddresses: IPv4 support detected, addr " + addr);
            localAddrs.add(addr);
        } else {
            // Without IPv4 there is no address to collide with, so collision checks stop.
            localAddress = null;
            UrlReputationSdk.LogV(TAG, "calculateLocalAddresses: No IPv4 support detected");
        }

        if (haveV6) {
            Ipv6Cidr addr = new Ipv6Cidr(DUMMY_ADDRESS6, 128);
            UrlReputationSdk.LogV(TAG, "calculateLocalAddresses: IPv6 support detected, addr " + addr);
            localAddrs.add(addr);
        } else {
            UrlReputationSdk.LogV(TAG, "calculateLocalAddresses: No IPv6 support detected");
        }

        return localAddrs;
    }

    /**
     * Only logs the car connection state with the started and waiting flags; no action is taken.
     */
    public void carConnectionUpdated(boolean connected) {
        UrlReputationSdk.LogI(TAG, "Android Auto <" + connected + "> started <" + isStarted() + "> waiting 4 event <" +
                waitingForCarEvent + ">");
    }

    @Override
    public void doEnsureVPN(Context context) {

    }

    /**
     * Returns only the descriptor; the fatal flag from establish is dropped.
     */
    public ParcelFileDescriptor ensureRoutes(TunnelSettings tunnel) {
        return establish(tunnel).first;
    }

    /**
     * Builds and establishes the VPN interface for a tunnel. Returns the descriptor and a fatal
     * flag: validation and preparation failures are non-fatal (false), while a rejected address or
     * route or an establish exception is fatal (true). start() maps the flag to Failed_Fatal or
     * Failed_NonFatal.
     */
    public Pair<ParcelFileDescriptor, Boolean> establish(TunnelSettings tunnel) {
        updateNetworkSupport();

        // Network support is refreshed first, so the checks below use the current families.
        if (!tunnelWithIPv6 && !tunnelWithIPv4) {
            UrlReputationSdk.LogW(TAG, "establish: tunnelWithIPv6 and tunnelWithIPv4 both FALSE");
            return new Pair<>(null, Boolean.FALSE);
        }

        if (tunnel.ownNetworkV4 == null && tunnel.ownNetworkV6 == null) {
            UrlReputationSdk.LogW(TAG, "establish: ownNetworkV4 and ownNetworkV6 both NULL");
            return new Pair<>(null, Boolean.FALSE);
        }

        // Each family must be present in both the network and the tunnel settings or in neither; a
        // mismatch returns a non-fatal null.
        if (tunnelWithIPv4 && (tunnel.ownNetworkV4 == null) || (!tunnelWithIPv4 && tunnel.ownNetworkV4 != null)) {
            UrlReputationSdk.LogW(TAG, "establish: tunnelWithIPv4 && tunnel.ownNetworkV4 not match");
            return new Pair<>(null, Boolean.FALSE);
        }

        if (tunnelWithIPv6 && (tunnel.ownNetworkV6 == null) || (!tunnelWithIPv6 && tunnel.ownNetworkV6 != null)) {
            UrlReputationSdk.LogW(TAG, "establish: tunnelWithIPv6 && tunnel.ownNetworkV6 not match");
            return new Pair<>(null, Boolean.FALSE);
        }

        // The proxy is only used when the URLR tunnel is the only tunnel
        final boolean isONPOnly = (settings.getTunnelCount() == 1 && tunnel.type == TunnelType.URLR);

        UrlReputationSdk.LogV(TAG, "establish: ONPOnly " + isONPOnly + ", proxy "
                + useProxyWithoutStack() + "/" + ONPProxyMode);

        Builder builder = new Builder();
        try {
            boolean useProxyMode = false;

            // Proxy mode needs API 29, proxy mode on, and the URLR tunnel being the only one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isONPOnly && useProxyWithoutStack()) {
                UrlReputationSdk.LogI(TAG, "establish: proxy");


                // Without a listening proxy port the proxy is not set and normal routes are built.
                int proxyPort = DnsResponder.getProxyPort();

                if (proxyPort > 0) {
                    // These hosts bypass the local proxy: connectivity-check and portal-detection
                    // hosts plus local names.
                    List<String> apps = new ArrayList<>();
                    apps.add("clients3.google.com");
                    apps.add("connectivitycheck.gstatic.com");
                    apps.add("connectivitycheck.android.com");
                    apps.add("detectportal.firefox.com");
                    apps.add("localhost");
                    apps.add("*.local");
                    apps.add("*.arpa");

                    UrlReputationSdk.LogV(TAG, "establish: " + apps);

                    builder.setHttpProxy(ProxyInfo.buildDirectProxy("localhost", proxyPort, apps));
                    useProxyMode = true;
                }
            }

            // Allowing a family keeps its traffic flowing outside the tunnel when the interface
            // has no address or route for it, instead of being blocked.
            if (tunnelWithIPv4 || settings.isIPv4Available()) {
                builder.allowFamily(OsConstants.AF_INET);
            }

            if (tunnelWithIPv6 || settings.isIPv6Available()) {
                builder.allowFamily(OsConstants.AF_INET6);
            }

            // null means the system default network; updateUnderliningNetwork pins the active
            // network after establish.
            builder.setUnderlyingNetworks(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The VPN is marked unmetered so it does not make the underlying network appear
                // metered.
                builder.setMetered(false);
            }

            // This also registers the tunnel in settings for START and ADD_TUNNEL.
            EstablishParams establish = calculateEstablishParams(tunnel);

            for (IpNetwork addr : establish.addresses) {
                try {
                    builder.addAddress(addr.getAddressString(), addr.getPrefixLength());
                } catch (Throwable th) {
                    if (addr == null) {
                        UrlReputationSdk.LogE(TAG, "establish: addAddress(NULL) in " + establish.addresses);
                    } else {
                        UrlReputationSdk.LogE(TAG, "establish: addAddress(" + addr.getAddressString() + ","
                                + addr.getPrefixLength() + ") " + th.getMessage() + "\n" + Log.getStackTraceString(th));
                    }

                    // A rejected address aborts with a fatal result; a null entry is logged
                    // specially.
                    return new Pair<>(null, Boolean.TRUE);
                }
            }

            // In proxy mode the interface gets addresses but no routes, DNS servers or search
            // domains; the HTTP proxy setting alone sends traffic to the local port.
            if (useProxyMode) {
                UrlReputationSdk.LogI(TAG, "establish: no tunnel");
                // We can not set any routes!
            } else {
                if (tunnelWithIPv4 || settings.isIPv4Available()) {
                    // Build routes, v4
                    List<Ipv4Cidr> routes = new ArrayList<>(establish.routes.getV4Routes());
                    // The fake pool prefix length counts host bits: if getFakePoolPrefixLen
                    // returned 16, this IPv4 route would be subnet/16 and the IPv6 one subnet/112.
                    String fakePoolRoute = DnsResponder.getFakePoolSubnetV4() + "/" + (
                            32 - DnsResponder.getFakePoolPrefixLen());

                    routes.add(new Ipv4Cidr(fakePoolRoute));

                    for (IpNetwork route : routes) {
                        try {
                            builder.addRoute(route.getAddressString(), route.getPrefixLength());
                        } catch (Throwable th) {
                            if (route == null) {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V4(NULL)");
                            } else {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V4(" + route.getAddressString() +
                                        "," + route.getPrefixLength() + ") " + th.getMessage() + "\n" +
                                        Log.getStackTraceString(th));
                            }

                            // Any rejected main route aborts with a fatal result.
                            return new Pair<>(null, Boolean.TRUE);
                        }
                    }

                    UrlReputationSdk.LogV(TAG, "establish: IPv4 routes <" + routes.size() + ">");
                    Utils.logRoutes(TAG, "routes: ", routes);
                }

                if (tunnelWithIPv6 || settings.isIPv6Available()) {
                    // Build routes, v6
                    List<Ipv6Cidr> routes = new ArrayList<>(establish.routes.getV6Routes());
                    // Same derivation as IPv4, subtracting from 128.
                    String fakePoolRoute = DnsResponder.getFakePoolSubnetV6() + "/" + (128 -
                            DnsResponder.getFakePoolPrefixLen());

                    routes.add(new Ipv6Cidr(fakePoolRoute));

                    for (IpNetwork route : routes) {
                        try {
                            builder.addRoute(route.getAddressString(), route.getPrefixLength());
                        } catch (Throwable th) {
                            if (route == null) {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V6(NULL)");
                            } else {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V6(" + route.getAddressString() +
                                        "," + route.getPrefixLength() + ") " + th.getMessage());
                            }

                            return new Pair<>(null, Boolean.TRUE);
                        }
                    }

                    UrlReputationSdk.LogD(TAG, "establish: IPv6 routes <" + routes.size() + ">");
                    Utils.logRoutes(TAG, "routes: ", routes);
                }

                // WireGuard allowed IPs are added per active family; unlike main routes, a bad
                // entry is logged and skipped.
                ArrayList<String> wg = WgFacade.getAllowedIpList(getWGConfig());
                if (!wg.isEmpty()) {
                    UrlReputationSdk.LogD(TAG + "_WG", "establish: WG routes <" + wg + ">");

                    for (String cidr : wg) {
                        // cidr can be v4 or v6

                        if (cidr.contains(".")) {
                            if (!(tunnelWithIPv4 || settings.isIPv4Available())) {
                                continue;
                            }

                            try {
                                Ipv4Cidr r = new Ipv4Cidr(cidr);

                                builder.addRoute(r.getAddressString(), r.getPrefixLength());
                            } catch (Throwable th) {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute WG V4(" + cidr + ") " + th.getMessage());
                            }

                        } else if (cidr.contains(":")) {
                            if (!(tunnelWithIPv6 || settings.isIPv6Available())) {
                                continue;
                            }

                            try {
                                Ipv6Cidr r = new Ipv6Cidr(cidr);

                                builder.addRoute(r.getAddressString(), r.getPrefixLength());
                            } catch (Throwable th) {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute WG V6(" + cidr + ") " + th.getMessage());
                            }
                        }
                    }
                }

                // DNS servers and search domains come from the establish parameters, not from the
                // system.
                for (InetAddress dns : establish.dnsParams.dnsServers) {
                    builder.addDnsServer(dns);
                }

                for (String dns : establish.dnsParams.search_domains) {
                    builder.addSearchDomain(dns);
                }
            }

            // MTU, app filters and session label apply in proxy mode as well.
            builder.setMtu(establish.mtu);
            setVPNApplications(builder, tunnel);
            builder.setSession(myAppPackageName);

            // The fake mapping is refreshed from the system's current DNS before the interface
            // exists, so the responder has it ready once established.
            Pair<List<String>, Boolean> dnsServers = NetworkUtils2.getDnsServers(ContextHolder.getAppContext(), true);
            updateFakeDNSMapping(dnsServers.first, dnsServers.second);
        } catch (Throwable e) {
            // Preparation errors give a non-fatal null.
            e.printStackTrace();
            UrlReputationSdk.LogE(TAG, "establish: prepare EXCEPTION  " + e);
            return new Pair<>(null, Boolean.FALSE);
        }

        try {
            // builder.establish() returns null when the app is not prepared for VPN or has been
            // revoked; that is returned as non-fatal.
            ParcelFileDescriptor fd = builder.establish();
            // Pins the active network and pushes excluded ranges and IP versions, even when
            // establish returned null.
            updateUnderliningNetwork(false);

            int[] broadcastIps = NetworkUtils2.getBroadcastIPs();

            if (broadcastIps != null) {
                LogController.setBroadcastIPs(broadcastIps);
            } else {
                LogController.clearBroadcastIPs();
            }

            if (fd == null) {
                UrlReputationSdk.LogD(TAG, "establish: builder.establish() returned null");
            } else {
                UrlReputationSdk.LogD(TAG, "establish: SUCCESS, IPv4 " + tunnelWithIPv4 + " IPv6 " + tunnelWithIPv6);
            }

            return new Pair<>(fd, Boolean.FALSE);
        } catch (Throwable e) {
            e.printStackTrace();
            UrlReputationSdk.LogE(TAG, "establish: builder.establish() EXCEPTION " + e);
            return new Pair<>(null, Boolean.TRUE);
        }
    }

    /**
     * Describes the URLR tunnel for others: default routes for both families, placeholder or
     * system DNS as in calcTunnelSettingsUrlr, and the first local address. With neither family
     * the address list is empty and get(0) throws.
     */
    public TunnelConfiguration getUrlrConfiguration() throws UnknownHostException {
        final TunnelConfiguration.Builder builder = new TunnelConfiguration.Builder()
                .addRoute("0.0.0.0", 0)
                .addRoute("::", 0);

        if (useFakeDNSMapping()) {
            int numDns = getDNSCount(tunnelWithIPv4, tunnelWithIPv6);
            for (int i = 0; i < numDns; i++) {
                final String d = convertFakeDNS(DUMMY_DNS_ARR[i], i, tunnelWithIPv4, tunnelWithIPv6);
                builder.addDnsServer(d);
            }
        } else {
            for (String address : NetworkUtils2.getDnsServers(ContextHolder.getAppContext(), false).first) {
                builder.addDnsServer(address);
            }
        }

        // IPv4 is first when present, so this is the IPv4 /32 address, else the fixed IPv6 one.
        builder.setOmAddr(calculateLocalAddresses(tunnelWithIPv4, tunnelWithIPv6).get(0).getAddressString());

        return builder.build();
    }

    public String getWGConfig() {
        synchronized (WGConfigCS) {
            return WGConfig;
        }
    }

    /**
     * Applies a safe-DNS policy to the responder and reports the result: on success it re-checks
     * private DNS, broadcasts status unless safe DNS was on both before and after, and stops the
     * monitor when off; on failure it broadcasts off.
     */
    @Override
    public void handleSetSafeDns(String tag, String policy, int allowedTtl) {
        UrlReputationSdk.LogD(TAG, tag + ": setting SafeDNS policy");

        String path = UrlReputationSdk.getSafeDnsReportDir(ContextHolder.getAppContext());

        boolean oldStatus = DnsResponder.getSafeDnsStatus();

        if (dnsResponder.setSafeDnsPolicy(policy, path, SAFE_DNS_TELEMETRY_TAG, SAFE_DNS_TELEMETRY_LABEL,
                allowedTtl)) {
            checkPrivateDnsAndBroadcastIfNeeded(tag);

            boolean newStatus = DnsResponder.getSafeDnsStatus();

            // Before on and after on gives no broadcast; off to on, on to off, or off to off each
            // broadcast the new state.
            if (!oldStatus || !newStatus) {
                sendSafeDnsStatus(newStatus);
            }

            if (!newStatus) {
                stopPrivateDnsMonitor();
            }
        } else {
            UrlReputationSdk.LogW(TAG, tag + ": failed to set SafeDNS policy");
            sendSafeDnsStatus(false);
        }
    }

    public boolean haveIPv4() {
        return tunnelWithIPv4;
    }

    public boolean haveIPv6() {
        return tunnelWithIPv6;
    }

    /**
     * Always reports that network state is available.
     */
    @Override
    public boolean haveNetworkState() {
        return true;
    }

    /**
     * Prepares for start: stores the resolver (replacing any previous one), subscribes it to DNS
     * changes if it listens, loads excluded and per-app lists, builds package tables and registers
     * app and trust-store watchers. Always returns true.
     */
    public boolean init(ActionResolver resolver) {
        if (this.resolver != null) {
            UrlReputationSdk.LogW(TAG, "In init(): replacing ActionResolver");
        }

        this.resolver = resolver;

        if (resolver instanceof NetworkListener) {
            addDnsChangeListener((NetworkListener) resolver);
        }

        ServiceAidlImpl.loadExcludedLists();
        ServiceAidlImpl.loadPerAppBrowsers();

        setPackages();
        // Package tables are rebuilt on app changes, and trusted CAs are refreshed on trust-store
        // changes.
        ApplicationsWatcher.register(ContextHolder.getAppContext(), TrafficInterceptorManager::setPackages);
        TrustStoreWatcher.register(ContextHolder.getAppContext(), () -> ServiceAidlImpl.updateTrustedCAs(ServiceAidlImpl.useDeviceCertificates));

        PackageManager pm = ContextHolder.getAppContext().getPackageManager();

        try {
            String ourPN = ContextHolder.getAppContext().getPackageName();
            // Gives the responder this app's uid and package name; a lookup failure is ignored.
            DnsResponder.setOurPackageInfo(pm.getApplicationInfo(ourPN, 0).uid, ourPN, "6.0.12.0-SNAPSHOT");
        } catch (Throwable e) {
        }

        return true;
    }

    @Override
    public boolean isConnected() {
        return dnsResponder.isConnected();
    }

    @Override
    public boolean isStarted() {
        return started.get();
    }

    /**
     * Only callers with this process's uid get a binder. The system's VPN binding action goes to
     * VpnService; any other action gets the AIDL binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String action = (intent != null) ? intent.getAction() : null;
        boolean runningInForeground = Utils.isServiceRunningInForeground(ContextHolder.getAppContext(),
                TrafficInterceptorManager.class);
        long callerUid = Binder.getCallingUid();

        UrlReputationSdk.LogV(TAG, "onBind: " + action + " isRunningInForeground " + runningInForeground +
                " uid " + android.os.Process.myUid() + " callerUid " + callerUid);

        if (callerUid != android.os.Process.myUid()) {
            return null;
        }

        if (SERVICE_INTERFACE.equals(action)) {
            return super.onBind(intent);
        }

        return mBinder;
    }

    /**
     * With the VPN started, cancels the no-internet timer, stops everything off the main thread,
     * then starts portal polling on the main thread from attempt 0.
     */
    @Override
    public void onCaptivePortalDetected() {
        if (!isStarted()) {
            return;
        }

        NoNetworkTimerStop();

        ThreadUtils.runOffMainThread(() -> {
            this.stopEverything(ContextHolder.getAppContext(), false);

            ThreadUtils.runOnMainThread(() -> {
                captivePortalPoll(0);
            });
        });
    }

    /**
     * Tells the responder the connection dropped and arms the no-internet timeout; without a
     * network change within five seconds the tunnel stops and waits for a valid network.
     */
    @Override
    public void onConnectionLost() {
        Log.v(TAG, "connection lost");
        dnsResponder.connectionLost();
        NoNetworkTimerStart();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The system starts the service (always-on VPN) without the app's init.
        ContextHolder.setAppContext(this);

        // Registered before any persisted state is loaded so the AIDL side can reach this service.
        ServiceAidlImpl.setVpnService(this);

        // Persisted DC and policy are loaded in the background only when native code is already
        // loaded; otherwise onStartCommand loads them later.
        if (mBinder.isNativeLoaded()) {
            ThreadUtils.runInPriorityBackground(() -> {
                loadPersistentDC("onCreate");
                loadPersistentPolicy("onCreate");
            });
        } else {
            UrlReputationSdk.LogW(TAG, "onCreate: no native?");
        }
    }

    @Override
    public void onDestroy() {
        UrlReputationSdk.LogD(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Handles new DNS servers while started: refreshes the mapping, then restarts if the chosen
     * IPv4 address now collides with a local subnet. The first result flag marks that a restart
     * was scheduled; the second is read by onNetworkChange as proceed.
     */
    public NetworkListener.DnsChangeResult onDnsChanged(List<String> dnsServers, boolean privDNS) {
        if (!isStarted()) {
            return new NetworkListener.DnsChangeResult(false, false);
        }

        UrlReputationSdk.LogD(TAG, "onDnsChanged: <" + TextUtils.join(",", dnsServers) + ">");

        updateFakeDNSMapping(dnsServers, privDNS);

        /*
            Check if collision is detected.
            If so - restart vpn.
         */

        List<LinkAddress> currentAddrs = Utils.getSubnets();

        // Without a chosen IPv4 address, or without subnet data, no collision check is made.
        if ((currentAddrs != null) && (localAddress != null)) {
            LinkAddress collisionAddr = Utils.detectIPv4Collision(currentAddrs, localAddress);
            if (collisionAddr != null) {
                UrlReputationSdk.LogD(TAG, "RESTART - detectCollision");
                performRestart();
                return new NetworkListener.DnsChangeResult(true, false);
            }
        }

        // No collision: the responder is marked connected again.
        dnsResponder.connected();

        return new NetworkListener.DnsChangeResult(false, true);
    }

    @Override
    public void onLowMemory() {
        UrlReputationSdk.LogI(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Reacts to a network change while started. Returns true when a restart was scheduled,
     * otherwise updates DNS in place and re-pins the underlying network. The change detection
     * compares the tunnel families with the new network's families.
     */
    @Override
    public boolean onNetworkChange(Context ctx, List<String> dnsServers, boolean privDNS,
                                   Pair<Boolean, Boolean> networkSupport) {

        if (!isStarted()) {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: not started");
            return false;
        }

        // WireGuard sockets are bumped first so they can move to the new network.
        WgFacade.bumpSockets();

        final boolean IPv4, IPv6;
        boolean ignoreChange = false;

        // A network change cancels the pending no-internet timeout and portal polling.
        NoNetworkTimerStop();
        captivePortalPollCancel();

        // Without supplied support data, the families are queried now.
        if (networkSupport == null) {
            networkSupport = NetworkUtils2.getNetworkSupport();
        }
        IPv6 = networkSupport.second;
        IPv4 = networkSupport.first;

        // When this holds, the tunnel is always rebuilt for the new families instead of updated in
        // place.
        if (!useProxyWithoutStack() && !useFakeDNSMapping() || ServiceAidlImpl.isMessengerInstalled()) {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: NEED RESTART " + "IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + IPv6 + ">" + " IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + IPv4 + ">" + ", private DNS <" + privDNS + ">");
            tunnelWithIPv4 = IPv4;
            tunnelWithIPv6 = IPv6;
            performRestart();
            return true;
        }

        // IPv6 appearing on an IPv4 tunnel is ignored while an IPv4 DNS server is still present
        if (tunnelWithIPv4 && (tunnelWithIPv4 == IPv4) && !tunnelWithIPv6 && (tunnelWithIPv6 != IPv6)) {
            if (dnsServers == null) {
                dnsServers = NetworkUtils2.getDnsServers(ContextHolder.getAppContext(), true).first;
            }

            // Example: tunnel IPv4-only, new network IPv4 and IPv6, DNS list contains an IPv4
            // server: the change is ignored and only DNS updates. An all-IPv6 DNS list forces a
            // restart.
            for (String dns : dnsServers) {
                if (!dns.contains(":")) {
                    ignoreChange = true;
                    break;
                }
            }
        }

        if (!ignoreChange) {
            // Any family change rebuilds the tunnel with the new flags.
            if ((tunnelWithIPv6 != IPv6) || (tunnelWithIPv4 != IPv4)) {
                UrlReputationSdk.LogD(TAG, "onNetworkChange: NEED RESTART " + "IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + IPv6 + ">" + " IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + IPv4 + ">" + ", private DNS <" + privDNS + ">");
                tunnelWithIPv4 = IPv4;
                tunnelWithIPv6 = IPv6;
                performRestart();
                return true;
            } else {
                UrlReputationSdk.LogD(TAG, "onNetworkChange: no change " + "IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + IPv6 + ">" + " IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + IPv4 + ">" + ", private DNS <" + privDNS + ">");
            }
        } else {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: IGNORE change " + "IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + IPv6 + ">" + " IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + IPv4 + ">" + ", private DNS <" + privDNS + ">");
        }

        if (dnsServers == null) {
            dnsServers = NetworkUtils2.getDnsServers(ContextHolder.getAppContext(), true).first;
        }

        // The underlying network is re-pinned only when onDnsChanged did not schedule a restart.
        if (onDnsChanged(dnsServers, privDNS).proceed) {
            updateUnderliningNetwork(false);
        }
        return false;
    }

    /**
     * A peer-to-peer Wi-Fi connection stops the tunnel and waits for a valid network, after
     * cancelling the no-internet timer.
     */
    @Override
    public void onP2PWifiConnected() {
        if (!isStarted()) {
            return;
        }

        NoNetworkTimerStop();

        stopAndWaitForNetwork();
    }

    /**
     * Recovers from a failed read on the tunnel: only the first failure schedules work, which
     * stops everything under the class monitor, reconnects through the launcher and then clears
     * the guard.
     */
    @Override
    public void onReaderException(int errno, String error) {
        if (ReaderExceptionInProgress.getAndSet(true)) {
            return;
        }

        ThreadUtils.runInBackground(() -> {
            UrlReputationSdk.LogE(TAG, String.format(Locale.ENGLISH, "In onReaderException(): read failed - %s (%d)",
                    error, errno));

            synchronized (TrafficInterceptorManager.class) {
                Context context = ContextHolder.getAppContext();
                stopEverything(context, false);
                VpnServiceLauncher.connectVpn(context);
                ReaderExceptionInProgress.set(false);
            }
        });
    }

    /**
     * The notify path runs before VpnService's own revoke handling.
     */
    @Override
    public void onRevoke() {
        UrlReputationSdk.LogD(TAG, "onRevoke(): called");
        stopAndNotifyAppAboutRevoke();
        super.onRevoke();
    }

    /**
     * Dispatches service actions: disconnect, restart, connect (or the system VPN action), then
     * SASE and WireGuard actions, then safe-DNS set and status queries. The return value keeps the
     * service sticky only while the VPN is started or starting.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context applicationContext = getApplicationContext();

        // A null intent comes from the system restarting the service; it stays sticky only if
        // already started.
        if (intent == null) {
            UrlReputationSdk.LogW(TAG, "onStartCommand: intent == null, started = " + isStarted());
            return isStarted() ? START_STICKY : START_NOT_STICKY;
        }

        String action = intent.getAction();

        // No action means connect.
        if (TextUtils.isEmpty(action)) {
            action = ServiceActions.getConnectAction(applicationContext);
        }

        if (intent.hasExtra(EXTRA_NTF_CHANNEL) && intent.hasExtra(EXTRA_NTF_ID)) {
            ForegroundUtils.setNotificationConfig(intent.getIntExtra(EXTRA_NTF_ID, 1),
                    intent.getStringExtra(EXTRA_NTF_CHANNEL));
        }

        boolean runningInForeground = Utils.isServiceRunningInForeground(ContextHolder.getAppContext(),
                TrafficInterceptorManager.class);

        UrlReputationSdk.LogV(TAG, "onStartCommand: <" + action + "> isForeground <" + runningInForeground + "> " +
                "work profile <" + NetworkUtils2.isWorkProfile(ContextHolder.getAppContext()) + "> started <" + isStarted()
                + "> <" + Utils.bundle2String(intent.getExtras()) + ">");

        // Disconnect stops everything in the background under the class monitor and also stops the
        // service.
        if (ServiceActions.getDisconnectAction(applicationContext).equals(action)) {
            ThreadUtils.runInBackground(() -> {
                synchronized (TrafficInterceptorManager.class) {
                    stopEverything(applicationContext, true);
                }
            });

            return START_NOT_STICKY;

        } else if (ServiceActions.getRestartAction(applicationContext).equals(action)) {
            // Only restart if started
            if (isStarted()) {
                // Restart is queued; the restart runnable serializes it under the class monitor.
                performRestart();
                return START_STICKY;
            } else {
                UrlReputationSdk.LogV(TAG, "onStartCommand: <" + action + "> IGNORED");
                return START_NOT_STICKY;
            }
        } else if ((ServiceActions.getConnectAction(applicationContext).equals(action)) || ((VpnService.SERVICE_INTERFACE.equals(action)))) {
            if (isStarted()) {
                ForegroundUtils.startForegroundNotification(this);
                ContextHolder.sendSecureBroadcastViaAppContext(new Intent(ContextHolder.getStartAction())
                        .putExtra(ContextHolder.getStartAction(), IUrlReputationSdkEvents.OnpStartResult.Started.ordinal()));
                return START_STICKY;
            }

            // Without native libraries the start is aborted with a broadcast and the service is
            // not kept sticky.
            if (!ServiceAidlImpl.loadNativeLibs()) {
                ContextHolder.sendSecureBroadcastViaAppContext(new Intent(ContextHolder.getNativeLoadFailedAction()));
                return START_NOT_STICKY;
            }

            // The foreground notification is posted before the slow work, as Android requires for
            // foreground services started from the background.
            ForegroundUtils.startForegroundNotification(this);

            init(UrlReputationSdk.getActionResolver());
            UrlReputationSdk.dumpMemory("start", applicationContext);

            // Off the main thread: persisted DC and policy load only if not already applied, then
            // start runs under the class monitor and its result ordinal is broadcast.
            ThreadUtils.runOffMainThread(() -> {
                if (!mBinder.isSettingsApplied()) {
                    loadPersistentDC("onStartCommand");
                }

                if (!mBinder.isPolicyApplied()) {
                    loadPersistentPolicy("onStartCommand");
                }

                synchronized (TrafficInterceptorManager.class) {
                    final IUrlReputationSdkEvents.OnpStartResult result = start(applicationContext);

                    // Any result other than Started tears everything down and stops the service.
                    if (IUrlReputationSdkEvents.OnpStartResult.Started != result) {
                        this.stopEverything(applicationContext, true);
                    }

                    ContextHolder.sendSecureBroadcastViaAppContext(new Intent(ContextHolder.getStartAction())
                            .putExtra(ContextHolder.getStartAction(), result.ordinal()));
                }
            });

            return START_STICKY;
        }

        // SASE actions are tried first, then WireGuard ones; an unhandled result falls through.
        switch (SaseFacade.handleAction(this, intent, action)) {
            case CONNECT_WG:
                return isStarted() ? START_STICKY : START_NOT_STICKY;
            case DISCONNECT_WG:
                return START_NOT_STICKY;
            default:
                break;
        }

        switch (WgFacade.handleAction(this, intent, action)) {
            case CONNECT_WG:
                return isStarted() ? START_STICKY : START_NOT_STICKY;
            case DISCONNECT_WG:
                return START_NOT_STICKY;
            default:
                break;
        }

        // Sets safe DNS in the background; only when enabling does it check private DNS and
        // broadcast status if the state changed.
        if (ServiceActions.getSetSafeDnsAction(applicationContext).equals(action)) {
            final boolean enabled = intent.getBooleanExtra(EXTRA_ON, false);

            ThreadUtils.runOffMainThread(() -> {
                synchronized (TrafficInterceptorManager.class) {
                    UrlReputationSdk.LogD(TAG, "got ACTION_SET_SAFE_DNS");
                    boolean oldStatus = DnsResponder.getSafeDnsStatus();
                    DnsResponder.setSafeDns(enabled);

                    if (enabled) {
                        checkPrivateDnsAndBroadcastIfNeeded("setSafeDns");

                        if (DnsResponder.getSafeDnsStatus() != oldStatus) {
                            // The status changed, so !oldStatus is the new state.
                            sendSafeDnsStatus(!oldStatus);
                        }
                    }
                }
            });

            return isStarted() ? START_STICKY : START_NOT_STICKY;
        } else if (ServiceActions.getSafeDnsStatusAction(applicationContext).equals(action)) {
            ThreadUtils.runOffMainThread(() -> {
                synchronized (TrafficInterceptorManager.class) {
                    boolean running = DnsResponder.getSafeDnsStatus();

                    Intent response = new Intent(ContextHolder.getSafeDnsStatusResultAction());
                    response.putExtra(EXTRA_ON, running);
                    ContextHolder.sendSecureBroadcast(applicationContext, response);
                }
            });

            return isStarted() ? START_STICKY : START_NOT_STICKY;
        }

        UrlReputationSdk.LogW(TAG, "onStartCommand: UNHANDLED " + action);
        return isStarted() ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UrlReputationSdk.LogI(TAG, "onTaskRemoved"
                + (rootIntent == null ? "" : (" " + rootIntent + " " + Utils.bundle2String(rootIntent.getExtras()))));

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        UrlReputationSdk.LogI(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * On the main thread, stops and drops the watcher, then reconnects and restores the
     * notification.
     */
    @Override
    public void onValidNetworkAvailable() {
        ThreadUtils.runOnMainThread(() -> {
            final NetworkWatcher w = validNetworkWatcher;
            if (w != null) {
                w.stopWatching(ContextHolder.getAppContext());
                validNetworkWatcher = null;
            }

            VpnServiceLauncher.connectVpn(ContextHolder.getAppContext());
            ForegroundUtils.startForegroundNotification(this);
        });

    }

    /**
     * Starts a restart chain unless one is already running; the chain resets its counter itself.
     */
    @Override
    public void performRestart() {
        if (!restartInProgress.getAndSet(true)) {
            restartCounter.set(0);
            ThreadUtils.runInBackground(restart);
        }
    }

    public boolean removeDnsChangeListener(NetworkListener l) {
        return crHolder.getReceiver(this).removeListener(l);
    }

    @Override
    public void setAllowedTtl(int allowedTtl) {
        dnsResponder.setAllowedTtl(allowedTtl);
    }

    /**
     * Records the requested proxy mode and, while started, restarts only if the effective mode
     * changed; on API 28 and below the effective mode stays off, so toggling there never restarts.
     */
    @Override
    public void setONPProxyMode(boolean enabled) {
        if (ONPProxyMode != enabled) {
            boolean oldMode = useProxyWithoutStack();

            UrlReputationSdk.LogI(TAG, "Proxy mode " + ONPProxyMode + " -> " + enabled + ", started "
                    + isStarted());

            ONPProxyMode = enabled;

            if (isStarted()) {
                if (oldMode != useProxyWithoutStack()) {
                    performRestart();
                }
            }
        }
    }

    /**
     * Stores the SOCKS5 mode in Policy and, when it changes while started outside proxy mode,
     * restarts so the tunnel is rebuilt.
     */
    @Override
    public void setSetSocks5Mode(boolean enabled) {
        final boolean cur = Policy.getSocks5Mode();

        if (cur != enabled) {
            UrlReputationSdk.LogI(TAG, "Socks5 mode " + cur + " -> " + enabled + ", started " + isStarted());

            Policy.setSocks5Mode(enabled);

            if (isStarted()) {
                if (!useProxyWithoutStack()) {
                    performRestart();
                }
            }
        }
    }

    public void setStackSocket(int fd) {
        dnsResponder.setSocket(fd);
    }

    /**
     * compareAndSet broadcasts only a real change: setStarted(true) when already true sends
     * nothing.
     */
    public void setStarted(boolean start) {
        // Atomic change
        if (started.compareAndSet(!start, start)) {
            Intent response = new Intent(ContextHolder.getStartedChangedAction());
            response.putExtra(EXTRA_REASON, start);
            ContextHolder.sendSecureBroadcastViaAppContext(response);
        }
    }

    /**
     * Argument order differs from this method: the enable flag moves last.
     */
    @Override
    public void setStuckDetectionParams(boolean enabled, int delay, int interval, int samples) {
        dnsResponder.setStuckDetectionParams(delay, interval, samples, enabled);
    }

    /**
     * Stores the WireGuard configuration. Clearing a non-empty config restarts the VPN outside
     * proxy mode so WireGuard routes are dropped; setting a new config does not restart here and
     * takes effect at the next start or restart.
     */
    public void setWGConfig(final String cfg) {
        synchronized (WGConfigCS) {
            if (TextUtils.isEmpty(cfg) && TextUtils.isEmpty(WGConfig)) {
                return;
            }

            boolean restart = false;
            if (TextUtils.isEmpty(cfg) && !TextUtils.isEmpty(WGConfig)) {
                restart = true;
            }

            UrlReputationSdk.LogI(TAG + "_WG", "setWGConfig: new " + TextUtils.isEmpty(cfg) + " old "
                    + TextUtils.isEmpty(WGConfig) + " restart " + restart);

            WGConfig = cfg;

            if (restart && !useProxyWithoutStack()) {
                UrlReputationSdk.LogI(TAG + "_WG", "restart VPN from SASE");
                performRestart();
            }
        }
    }

    /**
     * Starts the VPN: reads network support, builds URLR settings and a fresh VpnSdkSettings,
     * establishes the interface and starts the resolver on its descriptor. Exceptions give
     * Failed_Fatal; resolver failure gives Failed_NonFatal.
     */
    public IUrlReputationSdkEvents.OnpStartResult start(Context context) {
        try {
            if (TextUtils.isEmpty(myAppPackageName)) {
                myAppPackageName = context.getPackageName();
                UrlReputationSdk.LogD(TAG, "myAppPackageName " + myAppPackageName);
            }

            updateNetworkSupport();

            TunnelSettings setup = calcTunnelSettingsUrlr(InspectionMode.INTERNET_INSPECTION);
            settings = new VpnSdkSettings(setup);

            Pair<ParcelFileDescriptor, Boolean> result = establish(setup);

            if (result.first == null) {
                UrlReputationSdk.LogE(TAG, "start(): establish returned null fd, fatal " + result.second);

                if (result.second) {
                    return IUrlReputationSdkEvents.OnpStartResult.Failed_Fatal;
                } else {
                    return IUrlReputationSdkEvents.OnpStartResult.Failed_NonFatal;
                }
            }

            // The detached descriptor belongs to the responder from here on.
            int fd = result.first.detachFd();

            boolean resolverStarted = startResolver(fd, fd);
            if (resolverStarted) {
                onpStarted(context);

                String cfg = getWGConfig();
                if (!TextUtils.isEmpty(cfg)) {
                    WgFacade.startWgExtern(this, cfg);
                }
            } else {
                setStarted(false);
            }

            return (resolverStarted
                    ? IUrlReputationSdkEvents.OnpStartResult.Started
                    : IUrlReputationSdkEvents.OnpStartResult.Failed_NonFatal);
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "start(): " + e);
            return IUrlReputationSdkEvents.OnpStartResult.Failed_Fatal;
        }
    }

    /**
     * Does nothing and returns true when not started; otherwise a full stop that clears started.
     */
    public boolean stop(Context context) {
        if (!isStarted()) {
            return true;
        }

        UrlReputationSdk.LogD(TAG, "stop(): called");

        return performStop(context, true);
    }

    /**
     * Stops WireGuard if running, network watching, the responder, zero-phishing and port-scan
     * detection, then removes the notification; the service itself stops only for calls from
     * onStartCommand.
     */
    public void stopEverything(Context context, boolean fromOnStartCommand) {
        if (WgFacade.isRunning()) {
            WgFacade.stopExtern(context);
        }

        stopWatchingNetwork(context);
        stop(context);
        ZeroPhishingManager.stopZP();
        Policy.setPortScanDetection(false);

        ForegroundUtils.stopForegroundNotification(this);

        if (fromOnStartCommand) {
            stopSelf();
        }
    }

    /**
     * A removed tunnel triggers a restart only if settings return new settings; failures are
     * logged and skip the restart.
     */
    public void tunnelRemoved(TunnelSettings tunnel) {
        TunnelSettings settingsNew = null;

        UrlReputationSdk.LogV(TAG, "tunnelRemoved: " + tunnel.type.name());

        try {
            settingsNew = settings.removeTunnel(tunnel);
        } catch (Exception e) {
            e.printStackTrace();
            UrlReputationSdk.LogW(TAG, e.toString());
        }

        if (settingsNew != null) {
            performRestart();
        }
    }

    /**
     * Pins the active network under the VPN, pushes the current excluded IPv4 and IPv6 ranges to
     * Policy as CIDR strings, and tells DnsResponder which IP versions are supported.
     */
    @Override
    public void updateUnderliningNetwork(boolean supportsIPv6WithNoIP) {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            Network active = (cm == null) ? null : cm.getActiveNetwork();

            if (active != null) {
                setUnderlyingNetworks(new Network[]{active});
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "updateUnderliningNetwork: " + e);
        }

        List<Ipv4Cidr> ipv4Routes = calcExcludedIPv4Routes();

        final int ipv4Size = ipv4Routes.size();
        final String[] v4cidrs = new String[ipv4Size];

        for (int i = 0; i < ipv4Size; ++i) {
            v4cidrs[i] = ipv4Routes.get(i).toCidrString();
        }
        Policy.setIPv4Excluded(v4cidrs);

        List<Ipv6Cidr> routes6 = calcExcludedIPv6Routes();
        final int ipv6Size = routes6.size();
        final String[] v6cidrs = new String[ipv6Size];

        for (int i = 0; i < ipv6Size; ++i) {
            String cidr = routes6.get(i).toCidrString();
            v6cidrs[i] = cidr;
        }
        Policy.setIPv6Excluded(v6cidrs);

        // false uses the tunnel's own family flags; true queries support afresh in the background.
        // An IPv6 gateway is looked up only on IPv6-only networks.
        if (!supportsIPv6WithNoIP) {
            String ipv6Gw = null;
            if (!tunnelWithIPv4 && tunnelWithIPv6) {
                ipv6Gw = NetworkUtils2.getIpv6Gateway(ContextHolder.getAppContext());
            }
            DnsResponder.setIPVersionsSupported(tunnelWithIPv4, tunnelWithIPv6, ipv6Gw);
        } else {

            ThreadUtils.runInBackground(() -> {
                Pair<Boolean, Boolean> support = NetworkUtils2.getNetworkSupport();

                String ipv6Gw = null;
                if (!support.first && support.second) {
                    ipv6Gw = NetworkUtils2.getIpv6Gateway(ContextHolder.getAppContext());
                }

                DnsResponder.setIPVersionsSupported(support.first, support.second, ipv6Gw);
            });
        }

    }

    /**
     * START is the sole URLR tunnel, RESTART a URLR tunnel among others, ADD_TUNNEL any other
     * tunnel type.
     */
    public enum EstablishMode {
        START, RESTART, ADD_TUNNEL
    }

    /**
     * Parameters gathered by calculateEstablishParams for one establish call.
     */
    public static class EstablishParams {
        public final List<IpNetwork> addresses;
        public final NetworkRoutes routes;
        public final DnsParams dnsParams;
        public final int mtu;

        public EstablishParams(final List<IpNetwork> addresses, final NetworkRoutes routes, final DnsParams dnsParams,
                        int mtu) {
            // Wrapped as an unmodifiable view of the given list.
            this.addresses = Collections.unmodifiableList(addresses);
            this.routes = routes;
            this.dnsParams = dnsParams;
            this.mtu = mtu;
        }
    }
}
