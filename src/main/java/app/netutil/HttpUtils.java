package app.netutil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP probes of the VPN SDK: the captive-portal check, and connections through a local proxy.
 */
public final class HttpUtils {

    /** An address that answers 204 with no body when nothing stands between it and the device. */
    private static final String PROBE_URL = "http://connectivitycheck.gstatic.com/generate_204";

    private static final int TIMEOUT_MS = 5000;

    public enum CaptivePortalResult {
        ConnectionFailed,
        NoCaptivePortal,
        CaptivePortalSuspected
    }

    private HttpUtils() {
    }

    /** A portal answers the probe itself, with a login page or a redirect instead of 204. */
    public static CaptivePortalResult checkForCaptivePortal() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(PROBE_URL).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            return (getResponseCode(connection) == HttpURLConnection.HTTP_NO_CONTENT)
                    ? CaptivePortalResult.NoCaptivePortal : CaptivePortalResult.CaptivePortalSuspected;
        } catch (IOException e) {
            return CaptivePortalResult.ConnectionFailed;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A connection through the proxy that listens on this device's port. */
    public static HttpURLConnection openConnection(URL url, int localPort, Proxy.Type type) throws IOException {
        Proxy proxy = new Proxy(type, new InetSocketAddress("127.0.0.1", localPort));
        return (HttpURLConnection) url.openConnection(proxy);
    }

    public static int getResponseCode(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode();
    }
}
