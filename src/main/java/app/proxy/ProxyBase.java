/*
 * Shared base for HTTP-style upstream proxies. Static helpers parse a JSON auth config, turn it
 * into header lines, and read status codes. handleConnect writes the request line, the given
 * headers, "Connection: close" and a blank line to the upstream socket. The interceptor from
 * getInterceptor then reads the proxy's first response line, reports the outcome to the listener,
 * and forwards that line to the client unless the code is 400 or above. startVerifiedTls lets
 * subclasses layer hostname-checked TLS over an already connected socket.
 */
package app.proxy;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import app.netutil.FileUtils;
import app.proxy.ProxyServer.ProxyDelegate;
import app.proxy.ProxyServer.ProxyListener;
import app.proxy.ProxyServer.RelayInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProxyBase implements ProxyDelegate {
    /**
     * When built by parseConfig, extraHeaders is never null and missing credentials are empty
     * strings.
     */
    public static class ProxyAuthConfig {
        public String user, password;
        public List<Pair<String, String>> extraHeaders;
        public boolean useTls;
    }

    public static int getStatusCode(String line) {
        return parseStatusCode(line);
    }

    public static List<String> buildAuthHeaders(ProxyAuthConfig config) {
        List<String> result = new ArrayList<>();
        // Example: user "a" and password "b" give "a:b", Base64 "YTpi", so the line is
        // "Proxy-Authorization: Basic YTpi". With both empty, ":" still yields "Basic Og==".
        String token = "Basic " + Base64.encodeToString((config.user + ":" + config.password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        result.add("Proxy-Authorization: " + token);
        // Each pair becomes one "Name: value" line after the auth line, in parse order.
        for (Pair<String, String> header : config.extraHeaders) {
            result.add(header.first + ": " + header.second);
        }
        return result;
    }

    public static ProxyAuthConfig parseConfig(String tag, String data, boolean useSsl) {
        try {
            JSONObject json = new JSONObject(data);
            ProxyAuthConfig config = new ProxyAuthConfig();
            // optString yields "" for absent keys, so missing credentials do not fail parsing.
            config.user = json.optString("user");
            config.password = json.optString("password");
            config.useTls = useSsl;
            config.extraHeaders = new ArrayList<>();
            // Expects an array of objects, and every key/value inside an object becomes one
            // header. For example, [{"X-A":"1","X-B":"2"}] yields two pairs. Non-object entries
            // are skipped, as are pairs with an empty key or value.
            JSONArray headers = json.optJSONArray("additionalConnectHeaders");
            if (headers != null) {
                for (int h=0; h<headers.length(); ++h) {
                    JSONObject header = headers.optJSONObject(h);
                    if (header != null) {
                        Iterator<String> iter = header.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = header.optString(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) config.extraHeaders.add(new Pair<>(key, value));
                        }
                    }
                }
            }
            return config;
        } catch (Throwable t) {
            // Any JSON error, such as data that is not an object, returns null; callers treat that
            // as a configuration error.
            UrlReputationSdk.LogE(tag, "parse: " + Utils.exceptionToString(t));
            return null;
        }
    }

    // Returns the status code (second token) of an HTTP status line.
    public static int parseStatusCode(String line) {
        // Splitting on whitespace runs: "HTTP/1.1 407 Proxy Authentication Required" gives
        // parts[1] = "407". A non-numeric second token makes parseInt throw.
        String[] parts = line.trim().split("\\s+");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a valid HTTP status line: <" + line + ">");
        }
        return Integer.parseInt(parts[1]);
    }

    /**
     * Reads only the proxy's first response line here and decides from its status code.
     */
    public static class ConnectResponseReader implements RelayInterceptor {
        @Override
        public int intercept(String tag, String agent, InputStream in, OutputStream out, String host, String addr, ProxyListener listener) {
            String line = "";
            boolean sent = false;
            try {
                int written = 0;
                // Any failure while reading or parsing this line falls to the generic catch, which
                // closes both streams and returns -1.
                line = ProxyServer.readLine(in);
                final int statusCode = getStatusCode(line);
                // Any non-200 code is reported through onEvent. Codes below 400 are still
                // forwarded to the client, while 400 and above throw into the catch.
                if (statusCode != 200) {
                    UrlReputationSdk.LogW(tag, agent + " header <" + line + ">");
                    if (listener != null) {
                        // Set before the background onEvent call, so the generic catch below does
                        // not also fire onStatus for the same response.
                        sent = true;
                        ThreadUtils.runInBackground(() -> listener.onEvent(host, addr));
                    }
                    if (statusCode >= 400) throw new RuntimeException("Invalid response " + agent + " header <" + line + ">");
                } else {
                    if (listener != null) ThreadUtils.runInBackground(() -> listener.onDone(host));
                }
                // The result is the byte count reported by writeLine for the forwarded status
                // line.
                written += ProxyServer.writeLine(agent, out, line);
                return written;
            } catch (SSLProtocolException e) {
                FileUtils.closeQuietly(in);
                FileUtils.closeQuietly(out);
                if (listener != null) listener.onError(e);
                UrlReputationSdk.LogE(tag, agent + " SSL <" + e + ">");
                return -1;
            } catch (Throwable e) {
                FileUtils.closeQuietly(in);
                FileUtils.closeQuietly(out);
                UrlReputationSdk.LogE(tag, agent + " EXC <" + e + ">");
                if (listener != null && !sent) ThreadUtils.runInBackground(() -> listener.onStatus(host, addr));
                return -1;
            }
        }
    }

    /**
     * A fresh reader each time; it keeps no state between calls.
     */
    @Override
    public ProxyServer.RelayInterceptor getInterceptor() {
        return new ConnectResponseReader();
    }

    /**
     * Layers TLS over a connected socket (autoClose: closing it closes the plain one), completes the
     * handshake and checks that the certificate names the host.
     */
    protected static SSLSocket startVerifiedTls(SSLSocketFactory factory, Socket socket, String host, int port) throws IOException {
        // The final true is autoClose: closing the SSL socket also closes the underlying one.
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, true);
        // The handshake is forced here, so the session checked below holds the server's
        // certificate before any data is sent.
        sslSocket.startHandshake();
        // Uses the platform default hostname verifier against the presented certificate. On a
        // mismatch the SSL socket, and with it the plain socket, is closed before throwing.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Hostname mismatch for <" + host + ">");
        }
        return sslSocket;
    }

    @Override
    public int handleConnect(Socket upstream, String host, int port, String requestLine, List<String> proxyHeaders) throws IOException {
        int written = 0;
        // The order is the request line, each header trimmed, "Connection: close", then the empty
        // line that ends the header block. A null proxyHeaders simply adds no headers, and the sum
        // of writeLineToSocket results is returned.
        written += ProxyServer.writeLineToSocket("-> proxy", upstream, requestLine);
        if (proxyHeaders != null) for (String line : proxyHeaders) written += ProxyServer.writeLineToSocket("-> proxy", upstream, line.trim());
        written += ProxyServer.writeLineToSocket("-> proxy", upstream, "Connection: close");
        written += ProxyServer.writeLineToSocket("-> proxy", upstream, "");
        return written;
    }
}
