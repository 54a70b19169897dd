/*
 * Runs a WireGuard tunnel in proxy mode through a native backend, keeping all state in static
 * fields guarded by the class monitor, plus a separate lock for the monitor counters and handler.
 * handleAction turns incoming intents into background jobs. Setup validates and stores a
 * normalized config with its steering FQDNs. Start picks a local port, turns the tunnel on,
 * protects its sockets, tests connectivity and hands the proxy and routes to URLFInfo; stop tears
 * all of that down. Results and status go out as broadcasts that handleWgResult passes to a
 * listener on the main thread, while a periodic monitor fails the tunnel after repeated stalls or
 * missing handshakes.
 */
package app.wireguard;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.manager.URLFInfo;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.utils.NativeUtils;
import com.velrino.vpnsdk.utils.Utils;
import com.velrino.wireguard.backend.GoBackend;

import app.policy.VpnStatus;

import app.netutil.ContextHolder;
import app.netutil.HttpUtils;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.LocaleHelper;
import app.crypto.ThreadUtils;

import com.velrolio.sdk.wireguard.config.ConfigParseException;
import ru.InetNetwork;
import com.velrolio.sdk.wireguard.config.Peer;
import com.velrolio.sdk.wireguard.config.Config;

import service.ServiceActions;
import service.VpnServiceLauncher;

import intercept.ActionResult;

import app.vpn.VpnEventListener;

/********************************************************************
 * Facade to  WireGuard(WG) that manages the configuration,
 * local proxy port to use, and the restart strategy.
 *******************************************************************/
public class WgFacade
{
    /**
     * The stored config in the reformatted form produced by toConfigString(), so comparisons
     * ignore layout differences; an empty string means "not configured" for hasConfig() and
     * getStatus().
     */
    public static @NonNull String config = "";
    /**
     * Native tunnel handle; any value >= 0 means a tunnel is up (see isRunning()), and -1 is
     * restored by stopTunnel() before the backend is turned off.
     */
    public static int wgHandle = -1;
    /**
     * Local proxy port; 0 means none chosen yet, so ensurePort() picks a new one, and stopTunnel()
     * resets it to 0 after a tunnel ran.
     */
    public static int localPort;
    /**
     * Steering FQDNs for the current config, replaced as a whole by setConfig() and compared in
     * order by isConfigChanged().
     */
    public static final @NonNull ArrayList<String> steeringFqdns = new ArrayList<>();
    /**
     * Set when a start triggered a restart; the start result is then withheld by handleAction and
     * sent later from startWgExtern(), which clears the flag.
     */
    public static boolean pendingRestart = false;
    /**
     * Assigned on every handleAction() call; failTunnel(), setProxy() and
     * updateSaseAddressFamily() read the manager's copy of the config through it.
     */
    public static TrafficInterceptorManager interceptorManager = null;

    /**
     * Scans "name=value" lines of the native config dump and returns the first value whose key
     * matches case-insensitively, e.g. "tx_bytes=1024" gives 1024 for "tx_bytes". A missing key
     * returns -1, and so does a non-numeric value, whose parse exception is caught and logged with
     * the config redacted.
     */
    public static long parseConfigLong(@NonNull String nativeConfig, String name)
    {
        try
        {
            // find() walks the dump line by line; "." does not match a newline, so each value ends
            // at its line break.
            Matcher m = configLinePattern.matcher(nativeConfig);
            while (m.find())
            {
                // Keys and values are trimmed, so "rx_bytes = 7" also matches and yields 7.
                if (m.group(1).trim().equalsIgnoreCase(name))
                    return Long.parseLong(m.group(2).trim());
            }
        }
        catch (Throwable ex)
        {
            UrlReputationSdk.LogW("WGFacade", "nativeConfigGetLong(" + name + ") <" + redactConfig(nativeConfig) + "> : " + ex);
        }
        return -1;
    }

    /**
     * Group 1 is the key (everything before the first "="), group 2 the rest of the line; leading
     * whitespace, including the preceding line break, is skipped.
     */
    public static final Pattern configLinePattern = Pattern.compile("\\s*([^=]*)=(.*)");

    /**
     * Bumps the sockets used by the wireguard engine.
     */
    public static void bumpSockets()
    {
        // Holding the class lock keeps stopTunnel() from invalidating the handle between the
        // running check and the native call.
        synchronized (WgFacade.class)
        {
            if (isRunning())
                GoBackend.wgBumpSockets(wgHandle);
        }
    }

    /**
     * Called when the tunnel has problems: clears the WG config of the manager,
     * stops the tunnel and broadcasts an error.
     */
    public static void failTunnel()
    {
        synchronized (WgFacade.class)
        {
            // Clearing the manager's copy means a later start is refused as not configured until a
            // new setup stores the config again.
            interceptorManager.setWGConfig(null);
            stopTunnel();
            broadcastStatus(interceptorManager.getApplicationContext(), VpnStatus.ERROR);
        }
    }

    /**
     * Broadcasts the specified status.
     */
    public static void broadcastStatus(@NonNull Context context, @NonNull VpnStatus status)
    {
        // The status travels as its enum name and is turned back with VpnStatus.valueOf() in
        // handleWgResult().
        Intent intent = new Intent(ServiceActions.getWgStatusResultAction(context));
        intent.putExtra("android.intent.extra.RETURN_RESULT", status.toString());
        ContextHolder.sendSecureBroadcast(context, intent);
    }

    /**
     * Updates support of IPv4 or IPv6 addresses in URL-F based on the configured addresses.
     */
    public static void updateSaseAddressFamily()
    {
        try
        {
            // Parses the manager's copy of the config, not the normalized one in the field; any
            // parse failure is swallowed and leaves the previous address-family setting untouched.
            Config cfg = Config.parse(new ByteArrayInputStream(interceptorManager.getWGConfig().getBytes()));

            boolean ipv4 = false;
            boolean ipv6 = false;

            for (InetNetwork ip : cfg.getInterface().getAddresses())
            {
                String address = ip.toString();

                if (address.contains(":"))
                    ipv6 = true;

                if (address.contains("."))
                    ipv4 = true;
            }

            URLFInfo.setSASEAddressFamilySupport(ipv4, ipv6);
        }
        catch (Throwable ignore)
        {
        }
    }

    /**
     * Sets the configuration to use, returns true, if the configuration is valid.
     */
    public static boolean setConfig(@NonNull String wireGuardConfig, @NonNull ArrayList<String> fqdns)
    {
        synchronized (WgFacade.class)
        {
            try
            {
                // A parse error ends up in the ConfigParseException branch, which logs the
                // section, location and offending text and makes the method return false.
                Config cfg = Config.parse(new ByteArrayInputStream(wireGuardConfig.getBytes()));
                // Reformat the config so that it is easier to compare
                String content = cfg.toConfigString();

                // An unchanged config still counts as valid, so callers get true without the
                // stored state being touched.
                if (!isConfigChanged(content, fqdns))
                    return true;

                config = content;

                // The list is cleared before copying, which is why callers that pass the stored
                // list itself must hand over a copy.
                steeringFqdns.clear();
                steeringFqdns.addAll(fqdns);

                UrlReputationSdk.LogI("WGFacade", "setWGConfig: " + redactConfig(config));
                UrlReputationSdk.LogI("WGFacade", "setWGConfig: FQDNs " + steeringFqdns);

                return true;
            }
            catch (ConfigParseException ex)
            {
                UrlReputationSdk.LogE("WGFacade", "setWGConfig: section <" + ex.getSection() + "> location <" + ex.getLocation() + "> " + ex.getReason() + " <" +  ex.getText() + ">");
            }
            catch (Throwable ex)
            {
                UrlReputationSdk.LogE("WGFacade", "setWGConfig: " + ex);
            }
        }
        return false;
    }

    /**
     * Use the local proxy or not.
     */
    public static void setProxy(boolean state)
    {
        if (state)
        {
            try
            {
                Config cfg = Config.parse(new ByteArrayInputStream(interceptorManager.getWGConfig().getBytes()));
                ArrayList<String> routes = new ArrayList<>();

                for (Peer section : cfg.getPeers())
                    for (InetNetwork ip : section.getAllowedIps())
                        routes.add(ip.getAddress().getHostAddress() + "/" + ip.getMask());

                // The proxy is always the loopback address on the chosen local port, together with
                // the routes and the steering FQDNs; a failure is only logged and leaves the
                // previous proxy setting in place.
                URLFInfo.setSASEProxy(wgHandle, "127.0.0.1", localPort, 1, routes.toArray(new String[0]), steeringFqdns.toArray(new String[0]));
            }
            catch (Throwable ex)
            {
                UrlReputationSdk.LogE("WGFacade", "setWGProxy " + ex);
            }
        }
        else
            URLFInfo.setSASEProxy(-1, null, -1, -1, null, null);
    }

    /**
     * Starts the wireguard tunnel using the stored configuration and FQDNs.
     */
    public static @NonNull Pair<Boolean/*started*/, Boolean/*invokedRestart*/> startTunnel(@NonNull TrafficInterceptorManager sdk, boolean restart)
    {
        synchronized (WgFacade.class)
        {
            // Without a free port no tunnel is attempted and both flags come back false.
            if (!ensurePort())
                return new Pair<>(false, false);

            UrlReputationSdk.LogI("WGFacade", "starting, have config " + hasConfig() + ", port " + localPort);
            // Turns the tunnel on with the stored config, listening as a proxy on the loopback
            // port; a negative handle means the backend refused it.
            wgHandle = GoBackend.wgProxyTurnOn(config, "127.0.0.1:" + localPort, "", "");
            UrlReputationSdk.LogI("WGFacade", "wgProxyTurnOn " + wgHandle);

            // The WG interface was created or started, which creates sockets. Those sockets need to
            // be protected by the ONP
            if (wgHandle >= 0)
            {
                int socket = GoBackend.wgProxyGetSocketV4(wgHandle);

                // Only positive descriptors are protected; a missing IPv4 or IPv6 socket is
                // skipped rather than treated as an error.
                if (socket > 0)
                    sdk.protect(socket);

                socket = GoBackend.wgProxyGetSocketV6(wgHandle);

                if (socket > 0)
                    sdk.protect(socket);

                updateSaseAddressFamily();

                // If the test fails, the tunnel stays up with a valid handle and the method
                // returns (false, false), so callers call stopTunnel() themselves.
                if (testConnection())
                {
                    setProxy(true);

                    boolean invokedRestart = false;

                    // A restart is only requested when the caller asks for it and the manager is
                    // not running the proxy without a stack; the second pair value reports whether
                    // it happened.
                    if (restart && !TrafficInterceptorManager.useProxyWithoutStack())
                    {
                        UrlReputationSdk.LogI("WGFacade", "restart VPN from SASE");

                        sdk.performRestart();
                        invokedRestart = true;
                    }

                    // Resets the health counters so the first monitor checks start from zero for
                    // the new tunnel.
                    startMonitor();

                    return new Pair<>(true, invokedRestart);
                }
            }
        }
        return new Pair<>(false, false);
    }

    /**
     * Handles a request for starting the WG interface from an external component.
     */
    public static void startWgExtern(@NonNull TrafficInterceptorManager sdk, String wireGuardConfig)
    {
        synchronized (WgFacade.class)
        {
            // The reconnecting status is skipped when a held-back start result is pending, because
            // then this call only reports that result.
            if (!pendingRestart)
                broadcastStatus(sdk.getApplicationContext(), VpnStatus.RECONNECTING);
        }

        Runnable runnable = () ->
        {
            synchronized (WgFacade.class)
            {
                Context context = sdk.getApplicationContext();

                if (!pendingRestart)
                {
                    try
                    {
                        // Only an empty stored config is rebuilt from the given text, with the
                        // all-internet routes added; an existing config is kept as it is.
                        if (!hasConfig())
                        {
                            ArrayList<String> fqdns = new ArrayList<>(steeringFqdns);

                            // A copy of the stored FQDNs is passed because setConfig() clears the
                            // stored list before copying from its argument.
                            if (!setConfig(addAllInternetToConfig(wireGuardConfig), fqdns))
                            {
                                broadcastStatus(context, getStatus());

                                return;
                            }
                        }

                        // Any running tunnel is torn down first so the new one gets a fresh handle
                        // and port.
                        if (isRunning())
                            stopTunnel();

                        Pair<Boolean, Boolean> res = startTunnel(sdk, false);

                        // startTunnel() can fail with the tunnel still up after a failed
                        // connection test, so it is stopped here.
                        if (!res.first)
                            stopTunnel();
                    }
                    catch (Throwable ex)
                    {
                        UrlReputationSdk.LogE("WGFacade", "startWGExtern " + ex);
                    }
                }

                // The start result was held back when the start invoked a restart
                if (pendingRestart)
                {
                    // Clearing the flag first makes sure the held-back result is sent only once.
                    pendingRestart = false;

                    Intent resultIntent = new Intent(ServiceActions.getStartWgResultAction(context));
                    resultIntent.putExtra("android.intent.extra.RETURN_RESULT", isRunning());
                    ContextHolder.sendSecureBroadcast(context, resultIntent);
                }

                broadcastStatus(context, getStatus());
            }
        };

        ThreadUtils.runInBackground(runnable);
    }

    /**
     * Last stored tunnel stats.
     */
    public static long lastHandshakeTime = 0;
    public static long lastTxBytes = 0;
    public static long lastRxBytes = 0;
    public static int stallSeq = 0;
    public static int noHandshakeSeq = 0;
    public static Handler handler = null;
    public static final Object lock = new Object();

    /**
     * Periodically checks the status of the tunnel.
    */
    public static final Runnable monitorTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Keeps a reference to the task itself so the background job can post it again.
            Runnable self = this;

            Runnable runnable = () ->
            {
                if (isRunning())
                {
                    // The class lock is taken before the monitor lock, the same order stopTunnel()
                    // uses when it calls stopMonitor(), which keeps the two paths from deadlocking
                    // each other.
                    synchronized (WgFacade.class)
                    {
                        synchronized (getLock())
                        {
                            runAnalysis();
                        }
                    }

                    // Checked again because the analysis may have failed and stopped the tunnel; a
                    // stopped tunnel ends the monitor chain.
                    if (isRunning())
                    {
                        synchronized (getLock())
                        {
                            // The handler is created lazily on the first run that reaches this
                            // point.
                            if (getHandler() == null)
                                setHandler(new Handler());

                            // The next run is scheduled with a delay that depends on the handshake
                            // and stall state (see getMonitorInterval()).
                            getHandler().postDelayed(self, getMonitorDelay());
                        }
                    }
                }
            };

            ThreadUtils.runInBackground(runnable);
        }
    };

    public static Object getLock()
    {
        return lock;
    }

    public static void runAnalysis()
    {
        analyzeNativeConfig();
    }

    public static Handler getHandler()
    {
        return handler;
    }

    public static Handler setHandler(Handler handler)
    {
        WgFacade.handler = handler;
        return WgFacade.handler;
    }

    public static long getMonitorDelay()
    {
        return getMonitorInterval();
    }

    /**
     * Starts monitoring the tunnel.
     */
    public static void startMonitor()
    {
        synchronized (lock)
        {
            // Counters restart at zero so byte growth is measured against the new tunnel, not the
            // previous one.
            lastHandshakeTime = 0;
            lastTxBytes = 0;
            lastRxBytes = 0;
            stallSeq = 0;
            noHandshakeSeq = 0;

            // All queued callbacks are removed before posting, so at most one pending monitor run
            // sits on this handler.
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(monitorTask, getMonitorInterval());
            }
        }
    }

    /**
     * Stops the WG tunnel.
     */
    public static void stopTunnel()
    {
        synchronized (WgFacade.class)
        {
            if (wgHandle >= 0)
            {
                stopMonitor();
                setProxy(false);

                // The handle is saved and the field reset before the native call, so isRunning()
                // already reports false while the backend shuts down.
                int lastHandle = wgHandle;

                wgHandle = -1;

                // The monitor and the proxy are stopped before this point, so no check or route
                // still refers to the handle being closed.
                GoBackend.wgProxyTurnOff(lastHandle);

                // Resetting the port makes the next ensurePort() pick a new random one.
                localPort = 0;
            }
        }
    }

    /**
     * Handles the request for stopping the WG interface.
     */
    public static void stopExtern(Context context)
    {
        synchronized (WgFacade.class)
        {
            try
            {
                if (isRunning())
                {
                    stopTunnel();

                    broadcastStatus(context, VpnStatus.NOT_STARTED);
                }
            }
            catch (Throwable ex)
            {
                UrlReputationSdk.LogE("WGFacade", "stopWGExtern " + ex);
            }
        }
    }

    /**
     * Stops monitoring and pending operations.
    */
    public static void stopMonitor()
    {
        synchronized (lock)
        {
            stallSeq = 0;
            noHandshakeSeq = 0;

            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Tests the connection through the WG tunnel, first with the native test and then
     * with an HTTP request through the local proxy.
     */
    public static boolean testConnection()
    {
        long ticks = System.currentTimeMillis();

        // The native test gets up to 5 seconds; only if it fails does the HTTP check below run, so
        // the worst case is about 5 seconds plus the HTTP connect and read timeouts.
        if (URLFInfo.testWGConnection(wgHandle, (int) TimeUnit.SECONDS.toMillis(5)))
        {
            UrlReputationSdk.LogI("WGFacade", "testConnection: " + "DNS OK, " + (System.currentTimeMillis() - ticks) + "MS");

            return true;
        }
        else
        {
            // Stays -1 if tagging throws, and the finally block then restores -1.
            int savedTag = -1;
            HttpURLConnection connection = null;

            try
            {
                // Tags this thread's traffic with a fixed stats tag for the duration of the check;
                // the previous tag is restored in finally.
                savedTag = android.net.TrafficStats.getAndSetThreadStatsTag(121212);

                // The request goes through the local WireGuard proxy, so a reply proves the tunnel
                // carries traffic.
                connection = HttpUtils.openConnection(new URL("http://connectivitycheck.gstatic.com/generate_204"), localPort, Proxy.Type.HTTP);
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(5));
                connection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(5));

                int code = HttpUtils.getResponseCode(connection);

                UrlReputationSdk.LogI("WGFacade", "testConnection: " + code + ", " + (System.currentTimeMillis() - ticks) + "MS");

                // Redirects are not followed, so only an exact 204 counts as success; a 200 or a
                // 302 from an intercepting network fails the check.
                return code == 204;
            }
            catch (Throwable ex)
            {
                UrlReputationSdk.LogE("WGFacade", "testConnection: " + ex.toString() + ", " + (System.currentTimeMillis() - ticks) + "MS");
            }
            finally
            {
                try
                {
                    connection.disconnect();
                }
                catch (Throwable ignore)
                {
                }

                // Restoring the tag keeps it from leaking into later traffic on the same thread.
                TrafficStats.getAndSetThreadStatsTag(savedTag);
            }

            return false;
        }
    }

    /**
     * Trims all the entries of the array and drops the empty ones.
     */
    public static @NonNull ArrayList<String> trimFqdns(ArrayList<String> fqdns)
    {

        // A null list gives an empty result instead of an exception.
        if (fqdns == null)
            return new ArrayList<>();

        try
        {
            ArrayList<String> res = new ArrayList<>();

            for (String fqdn : fqdns)
            {
                // Null and empty entries are skipped; the rest keep their order, trimmed, so "
                // a.com " becomes "a.com".
                if (!TextUtils.isEmpty(fqdn))
                    res.add(fqdn.trim());
            }

            return res;

        }
        catch (Throwable ex)
        {
            UrlReputationSdk.LogE("WGFacade", "trimFQDNs: <" + ex + ">");
        }

        return new ArrayList<>();
    }

    /**
     * Adds '0.0.0.0/0' and '::/0' to every allowedIPs line that does not contain them yet.
     */
    public static String addAllInternetToConfig(String config)
    {
        try
        {
            StringBuilder sb = new StringBuilder();

            for (String line : config.split("\n"))
            {
                // Section headers and blank lines pass through unchanged; every output line ends
                // with a newline.
                if (!line.contains("="))
                {
                    sb.append(line);
                    sb.append("\n");
                }
                else
                {
                    // split() drops trailing empty strings, so a value that ends with "=" still
                    // yields two tokens.
                    String[] tokens = line.split("=");

                    // Lines with more than one "=" inside the value are copied unchanged.
                    if (tokens.length != 2)
                    {
                        sb.append(line);
                        sb.append('\n');
                    }
                    else if (tokens[0].trim().toLowerCase().equalsIgnoreCase("allowedIPs"))
                    {
                        String ips = tokens[1];
                        if (!ips.contains("0.0.0.0/0"))
                            ips += ", 0.0.0.0/0";
                        if (!ips.contains("::/0"))
                            ips += ", ::/0";

                        sb.append(tokens[0]);
                        sb.append('=');
                        sb.append(ips);
                        sb.append('\n');
                    }
                    else
                    {
                        sb.append(line);
                        sb.append('\n');
                    }
                }

            }

            return sb.toString();
        }
        catch (Throwable ex)
        {
            UrlReputationSdk.LogE("WGFacade", "addAllInternetToConfig: <" + ex + "> <" + redactConfig(config) + ">");
        }

        // On failure, including a null input, the input is returned unchanged, so a null config
        // stays null and is rejected by the empty check in handleAction().
        return config;
    }

    /**
     * Analyzes the native WG state and looks for changes in the transferred bytes
     * and the handshake. If there is no progress or no handshake, the connection
     * is tested; if the test fails, the tunnel is stopped.
     */
    public static void analyzeNativeConfig()
    {
        try
        {
            String nativeConfig = GoBackend.wgProxyGetConfig(wgHandle);

            // An empty dump means the backend no longer knows the handle, so a tunnel still marked
            // running is failed.
            if (TextUtils.isEmpty(nativeConfig))
            {
                UrlReputationSdk.LogW("WGFacade", "analyzeNativeConfig: empty config");

                if (isRunning())
                    failTunnel();

                return;
            }

            long txBytes = parseConfigLong(nativeConfig, "tx_bytes");
            long rxBytes = parseConfigLong(nativeConfig, "rx_bytes");

            // A tunnel that has sent nothing is not judged yet, and the stored counters are not
            // updated.
            if (txBytes == 0)
                return;

            // Only an exact 0 counts as no handshake; a missing key gives -1 and takes the else
            // branch.
            long lastHandshakeTimeSec = parseConfigLong(nativeConfig, "last_handshake_time_sec");

            // Example: three runs in a row with traffic but no handshake bring the count to 3 and
            // trigger a connection test; a failed test fails the tunnel.
            if (lastHandshakeTimeSec == 0)
            {
                noHandshakeSeq++;

                UrlReputationSdk.LogW("WGFacade", "analyzeNativeConfig: no hs seq=" + noHandshakeSeq + " txBytes=" + txBytes + " rxBytes=" + rxBytes + " lastHandshakeTimeSec=" + lastHandshakeTimeSec);

                // A passing test does not reset the count, so every later run without a handshake
                // tests again.
                if (noHandshakeSeq >= 3)
                {
                    boolean failed = !testConnection();

                    if (failed)
                    {
                        failTunnel();

                        return;
                    }
                }
            }
            else
            {
                noHandshakeSeq = 0;

                // Keeps the newest handshake time; a positive value switches getMonitorInterval()
                // away from the 5 second interval.
                if (lastHandshakeTimeSec > lastHandshakeTime)
                    lastHandshakeTime = lastHandshakeTimeSec;
            }

            // Stall detection: with tx 100/rx 50 stored, a run with tx 200/rx 50 raises stallSeq
            // to 1; two more runs without rx growth reach 3 and trigger a test.
            if (txBytes > lastTxBytes)
            {
                if (rxBytes > lastRxBytes)
                {
                    stallSeq = 0;

                    UrlReputationSdk.LogV("WGFacade", "analyzeNativeConfig: txBytes=" + txBytes + " rxBytes=" + rxBytes + " lastHandshakeTimeSec=" + lastHandshakeTimeSec);
                }
                else
                {
                    stallSeq++;

                    UrlReputationSdk.LogW("WGFacade", "analyzeNativeConfig: seq=" + stallSeq + " txBytes=" + txBytes + " rxBytes=" + rxBytes + " lastHandshakeTimeSec=" + lastHandshakeTimeSec);

                    // A passing test resets the count, so three further stalled runs are needed
                    // before the next test.
                    if (stallSeq >= 3)
                    {
                        if (!testConnection())
                        {
                            failTunnel();

                            return;
                        }
                        else
                            stallSeq = 0;// Give it more time to recover
                    }
                }
            }
            else
                UrlReputationSdk.LogV("WGFacade", "analyzeNativeConfig: txBytes=" + txBytes + " rxBytes=" + rxBytes + " lastHandshakeTimeSec=" + lastHandshakeTimeSec);

            // Updated on every run that gets this far, so growth is always measured against the
            // previous sample.
            lastTxBytes = txBytes;
            lastRxBytes = rxBytes;
        }
        catch (Throwable ex)
        {
            UrlReputationSdk.LogW("WGFacade", "analyzeNativeConfig: failed to parse wgProxyGetConfig " + ex);
        }
    }

    /**
     * Returns the status of the WG interface.
     */
    public static @NonNull VpnStatus getStatus()
    {
        synchronized (WgFacade.class)
        {
            try
            {
                // Example: no stored config gives NOT_CONFIGURED, a stored config with handle -1
                // gives NOT_STARTED, and any handle >= 0 gives STARTED.
                if (hasConfig())
                {
                    if (!isRunning())
                        return VpnStatus.NOT_STARTED;

                    return VpnStatus.STARTED;
                }

                return VpnStatus.NOT_CONFIGURED;
            }
            catch (Throwable ignore)
            {
            }
        }
        // Only reached if the checks above throw.
        return VpnStatus.NOT_STARTED;
    }

    /**
     * Returns all allowed IPs of the peers in the specified config.
     */
    public static @NonNull ArrayList<String> getAllowedIpList(@NonNull String wireGuardConfig)
    {
        // Built from the given text, not the stored config; a parse failure yields an empty list.
        ArrayList<String> routes = new ArrayList<>();

        synchronized (WgFacade.class)
        {
            try
            {
                Config cfg = Config.parse(new ByteArrayInputStream(wireGuardConfig.getBytes()));

                for (Peer section : cfg.getPeers())
                    for (InetNetwork ip : section.getAllowedIps())
                        routes.add(ip.getAddress().getHostAddress() + "/" + ip.getMask());
            }
            catch (Throwable ignore)
            {
            }

            return routes;
        }
    }

    /**
     * Returns the suggested interval for monitoring the WG tunnel.
     */
    public static long getMonitorInterval()
    {
        synchronized (lock)
        {
            // Example: no handshake yet gives 5000 ms, a handshake with no stall gives 15000 ms,
            // and a handshake with stallSeq 1 or 2 gives 10000 ms.
            if (lastHandshakeTime <= 0)
                return TimeUnit.SECONDS.toMillis(5);//Still waiting for handshake, use the shortest interval until it is present.
            else if (stallSeq <= 0)
                return TimeUnit.SECONDS.toMillis(15);// Connection is OK, use long time between test.

            return TimeUnit.SECONDS.toMillis(10);
        }
    }

    /**
     * Returns the proxy port used by WG.
     */
    public static int getLocalPort()
    {
        synchronized (WgFacade.class)
        {
            // Reports -1 when no tunnel is running, even if a port is still held from a failed
            // start.
            if (isRunning())
                return localPort;
            else
                return -1;
        }
    }

    /**
     * Handles the given internal action.
     */
    public static @NonNull ActionResult handleAction(@NonNull TrafficInterceptorManager sdk, @NonNull Intent intent, @NonNull String action)
    {
        synchronized (WgFacade.class)
        {
            // Every action refreshes the shared manager reference before any background job reads
            // it.
            interceptorManager = sdk;
        }

        Context context = sdk.getApplicationContext();

        if (ServiceActions.getSetupWgAction(context).equals(action))
        {
            UrlReputationSdk.LogV("WGFacade", "handleAction: " + action);

            Runnable runnable = () ->
            {
                synchronized (WgFacade.class)
                {
                    boolean setupSuccess;

                    try
                    {
                        // Setup fails without touching any state on API levels below 29, when the
                        // manager is not started, or when the native backend cannot be
                        // initialized.
                        if (Build.VERSION.SDK_INT < 29)
                        {
                            UrlReputationSdk.LogE("WGFacade", "handleAction: incompatible version " + Build.VERSION.SDK_INT);

                            setupSuccess = false;
                        }
                        else if (!interceptorManager.isStarted())
                        {
                            UrlReputationSdk.LogE("WGFacade", "handleAction: ONP not started!");

                            setupSuccess = false;
                        }
                        else if (!GoBackend.initGoBackend())
                        {
                            UrlReputationSdk.LogE("WGFacade", "handleAction: WG init failed");

                            setupSuccess = false;
                        }
                        else
                        {
                            String rawConfig = intent.getStringExtra("configuration");
                            // The routes to all of the internet are added before validation, while
                            // the raw text is kept for the manager's copy.
                            String wireGuardConfig = addAllInternetToConfig(rawConfig);

                            if (TextUtils.isEmpty(wireGuardConfig))
                            {
                                UrlReputationSdk.LogE("WGFacade", "handleAction: setup - empty config string");

                                setupSuccess = false;
                            }
                            else
                            {
                                // An empty FQDN list is allowed and only logged.
                                ArrayList<String> fqdns = trimFqdns(intent.getStringArrayListExtra("steeringFQDN"));
                                if (fqdns.isEmpty())
                                    UrlReputationSdk.LogW("WGFacade", "handleAction: setup - no FQDN");

                                setupSuccess = true;
                                // An unchanged config with unchanged FQDNs still reports success,
                                // so a repeated setup is harmless.
                                if (!hasConfig() || isConfigChanged(wireGuardConfig, fqdns))
                                {
                                    // The manager only gets the raw config once setConfig() has
                                    // accepted the extended one, so both copies change together.
                                    if (setConfig(wireGuardConfig, fqdns))
                                        sdk.setWGConfig(rawConfig);
                                    else
                                        setupSuccess = false;
                                }
                                else
                                    UrlReputationSdk.LogW("WGFacade", "handleAction: setup - same config");
                            }
                        }
                    }
                    catch (Throwable ex)
                    {
                        UrlReputationSdk.LogE("WGFacade", "handleAction(" + action + "): " + ex);

                        setupSuccess = false;
                    }

                    // The setup result is always broadcast, success or not, before any auto-start
                    // is triggered.
                    Intent resultIntent = new Intent(ServiceActions.getSetupWgResultAction(context));
                    resultIntent.putExtra("android.intent.extra.RETURN_RESULT", setupSuccess);
                    ContextHolder.sendSecureBroadcast(context, resultIntent);

                    if (setupSuccess)
                    {
                        // Auto-start needs the "auto_start" extra and a successful setup; the
                        // launcher then drives the start path.
                        if (intent.getBooleanExtra("auto_start", false))
                            VpnServiceLauncher.startWg(context);
                    }
                }
            };

            ThreadUtils.runInBackground(runnable);

            return ActionResult.HANDLED;
        }

        if (ServiceActions.getStartWgAction(context).equals(action))
        {
            UrlReputationSdk.LogV("WGFacade", "handleAction: " + action);

            // CONNECTING is sent right away on the caller's thread, before the background job
            // takes the class lock.
            broadcastStatus(context, VpnStatus.CONNECTING);

            Runnable runnable = () ->
            {
                synchronized (WgFacade.class)
                {
                    boolean started = false;

                    try
                    {
                        if (!interceptorManager.isStarted())
                        {
                            UrlReputationSdk.LogE("WGFacade", "handleAction: ONP not started!");
                        }
                        else if (!hasConfig() || TextUtils.isEmpty(interceptorManager.getWGConfig()))
                        {
                            // A stop or a tunnel failure clears the manager's copy, which
                            // setProxy() needs; only a new setup stores it again.
                            UrlReputationSdk.LogE("WGFacade", "handleAction: start - not configured");
                        }
                        else if (isRunning())
                        {
                            UrlReputationSdk.LogW("WGFacade", "handleAction: start - already running");

                            started = true;
                        }
                        else
                        {
                            // The restart flag is true here, so a successful start may restart the
                            // VPN and withhold the result.
                            Pair<Boolean, Boolean> res = startTunnel(sdk, true);

                            started = res.first;

                            if (!started)
                            {
                                stopTunnel();

                                UrlReputationSdk.LogW("WGFacade", "handleAction: start - failed");
                            }
                            else
                            {
                                // When a restart was invoked, the result is sent by startWgExtern()
                                pendingRestart = res.second;
                            }
                        }
                    }
                    catch (Throwable ex)
                    {
                        UrlReputationSdk.LogE("WGFacade", "handleAction(" + action + "): " + ex);
                    }

                    // A withheld result is neither sent here nor followed by a status broadcast;
                    // startWgExtern() sends both later.
                    if (!pendingRestart)
                    {
                        Intent resultIntent = new Intent(ServiceActions.getStartWgResultAction(context));
                        resultIntent.putExtra("android.intent.extra.RETURN_RESULT", started);
                        ContextHolder.sendSecureBroadcast(context, resultIntent);

                        broadcastStatus(context, getStatus());
                    }
                }
            };

            ThreadUtils.runInBackground(runnable);

            return ActionResult.HANDLED;
        }

        if (ServiceActions.getStopWgAction(context).equals(action))
        {
            UrlReputationSdk.LogV("WGFacade", "handleAction: " + action);

            Runnable runnable = () ->
            {
                synchronized (WgFacade.class)
                {
                    // The manager's copy is cleared first, so a later start is refused until a new
                    // setup.
                    sdk.setWGConfig(null);
                    stopExtern(context);
                }
            };

            ThreadUtils.runInBackground(runnable);

            return ActionResult.HANDLED;
        }

        if (ServiceActions.getWgStatusAction(context).equals(action))
        {
            UrlReputationSdk.LogV("WGFacade", "handleAction: " + action);

            // The status is read and broadcast in the background so this call returns HANDLED at
            // once.
            ThreadUtils.runInBackground(() -> broadcastStatus(context, getStatus()));

            return ActionResult.HANDLED;
        }

        // Any other action is left for other handlers.
        return ActionResult.NOT_HANDLED;
    }

    /**
     * Passes a WG result broadcast to the listener.
     *
     * Note, the listener is called in the UI thread.
     */
    public static boolean handleWgResult(@NonNull Context context, @NonNull Intent intent, VpnEventListener listener)
    {
        String action = intent.getAction();

        // Intents without an action are not consumed.
        if (TextUtils.isEmpty(action))
            return false;

        if (ServiceActions.getSetupWgResultAction(context).equals(action))
        {
            UrlReputationSdk.LogI("WGFacade", "handleWGResult: " + action + " <" + Utils.bundle2String(intent.getExtras()) + ">");

            // A missing extra counts as failure and is reported as CONFIGURATION_FAILED.
            boolean success = intent.getBooleanExtra("android.intent.extra.RETURN_RESULT", false);

            if (listener != null)
                ThreadUtils.runOnMainThread(() -> listener.onSetupResult(VpnEventListener.VpnType.WIREGUARD, success ? SetupResult.SUCCESS : SetupResult.CONFIGURATION_FAILED));
            else
                UrlReputationSdk.LogE("WGFacade", "handleWGResult: no listener " + action);

            return true;
        }

        if (ServiceActions.getStartWgResultAction(context).equals(action))
        {
            UrlReputationSdk.LogI("WGFacade", "handleWGResult: " + action + " <" + Utils.bundle2String(intent.getExtras()) + ">");

            boolean success = intent.getBooleanExtra("android.intent.extra.RETURN_RESULT", false);

            if (listener != null)
                ThreadUtils.runOnMainThread(() -> listener.onStartResult(VpnEventListener.VpnType.WIREGUARD, success, success ? VpnEventListener.VpnError.NO_ERROR : VpnEventListener.VpnError.ERROR));
            else
                UrlReputationSdk.LogE("WGFacade", "handleWGResult: no listener " + action);

            return true;
        }

        if (ServiceActions.getWgStatusResultAction(context).equals(action))
        {
            UrlReputationSdk.LogI("WGFacade", "handleWGResult: " + action + " <" + Utils.bundle2String(intent.getExtras()) + ">");

            // valueOf() throws for a missing or unknown name, and this method does not catch it.
            VpnStatus status = VpnStatus.valueOf(intent.getStringExtra("android.intent.extra.RETURN_RESULT"));

            if (listener != null)
                ThreadUtils.runOnMainThread(() -> listener.onStatusResult(VpnEventListener.VpnType.WIREGUARD, status));
            else
                UrlReputationSdk.LogE("WGFacade", "handleWGResult: no listener " + action);

            return true;
        }

        return false;
    }

    /**
     * Make sure we got a port for the wireguard proxy.
    */
    public static boolean ensurePort()
    {
        // Find a free port
        if (localPort == 0)
        {
            // Only called when no port is held, so a port chosen for a start that did not bring a
            // tunnel up is reused by the next start.
            localPort = NativeUtils.randomLocalPort();

            if (localPort == 0)
            {
                UrlReputationSdk.LogE("WGFacade", "FAILED for get free port");
            }
        }

        // True whenever a port is held, whether it was just chosen or kept from before.
        return localPort != 0;
    }

    /**
     * Determines whether the configuration needs to be changed.
     */
    public static boolean isConfigChanged(@NonNull String wireGuardConfig, @NonNull ArrayList<String> fqdns)
    {
        synchronized (WgFacade.class)
        {
            // With nothing stored, any input counts as a change.
            if (TextUtils.isEmpty(config))
                return true;

            // Texts are compared without regard to case, while the FQDN lists must match element
            // by element in order, so ["a","b"] against ["b","a"] counts as changed.
            if (!config.equalsIgnoreCase(wireGuardConfig))
                return true;
            else if (!Arrays.equals(steeringFqdns.toArray(), fqdns.toArray()))
                return true;
        }

        return false;
    }

    /**
     * Determines whether a non-empty configuration is stored.
     */
    public static boolean hasConfig()
    {
        synchronized (WgFacade.class)
        {
            // The stored config is only set by setConfig() and is never cleared by a stop, so a
            // stopped tunnel still counts as configured.
            return !TextUtils.isEmpty(config);
        }
    }

    /**
     * Determines whether the wireguard endpoints are active.
     */
    public static boolean isRunning()
    {
        synchronized (WgFacade.class)
        {
            // Reads the handle under the class lock, so callers never see it mid-change by
            // stopTunnel().
            return wgHandle >= 0;
        }
    }

    /**
     * Returns a copy of the specified config where the keys are replaced with stars.
     */
    public static @NonNull String redactConfig(String config)
    {
        try
        {
            StringBuilder sb = new StringBuilder();

            for (String line : config.split("\n"))
            {
                if (!line.contains("="))
                {
                    sb.append(line);
                    sb.append("\n");
                }
                else
                {
                    // Lines with exactly one split point are candidates; a line whose key contains
                    // "key" in any case has its value masked.
                    String[] tokens = line.split("=");

                    if (tokens.length != 2)
                    {
                        sb.append(line);
                        sb.append('\n');
                    }
                    else if (tokens[0].toLowerCase().contains("key"))
                    {
                        sb.append(tokens[0]);
                        sb.append("= ");
                        // Example: "PrivateKey = abcd" becomes "PrivateKey = ****", one star per
                        // character of the trimmed value.
                        sb.append(LocaleHelper.repeat("*", tokens[1].trim().length()));
                        sb.append('\n');
                    }
                    else
                    {
                        sb.append(line);
                        sb.append('\n');
                    }
                }

            }

            return sb.toString();
        }
        catch (Throwable ignore)
        {
        }

        // A null input or any other failure yields an empty string, so log lines never show the
        // raw text in that case.
        return "";
    }
}
