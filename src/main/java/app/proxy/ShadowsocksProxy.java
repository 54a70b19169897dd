/*
 * Tunnels connections through a Shadowsocks server, using a KeyConfig built from the JSON fields
 * "method" and "password". Each upstream TCP socket is wrapped in a ShadowsocksSocket. The calls
 * must run on one worker thread in this order: connectUpstream stores the wrapped socket in a
 * thread-local; handleConnect marks it as CONNECT or plain HTTP and sends the target header;
 * getInterceptor takes and clears that socket to choose the reply for the local client. For plain
 * HTTP the rewritten request head travels with the target header, so nothing more is written to
 * the client.
 */
package app.proxy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.Policy.VendorConfig;

import app.netutil.FileUtils;
import app.proxy.ProxyServer.ProxyDelegate;
import app.proxy.ProxyServer.ProxyListener;
import app.proxy.ProxyServer.RelayInterceptor;
import app.proxy.SaseFacade.SaseError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.crypto.ThreadUtils;

import org.json.JSONObject;

import shadowsocks.ShadowsocksProtocol.CipherMethod;
import shadowsocks.ShadowsocksProtocol.KeyConfig;
import shadowsocks.ShadowsocksSocket;

/**
 * Shadowsocks proxy provider. The upstream connection is wrapped in a {@link ShadowsocksSocket};
 * the target header and any plain HTTP request are sent through it in {@link #handleConnect}.
 */
public class ShadowsocksProxy implements ProxyDelegate {
    public final String proxyName;
    public final KeyConfig cipherSpec;
    // Active ShadowsocksSocket for THIS worker thread; set by connectUpstream, consumed by getInterceptor.
    public final ThreadLocal<ShadowsocksSocket> pendingSocket = new ThreadLocal<>();

    public ShadowsocksProxy(String name, String data) {
        proxyName = name;
        cipherSpec = parseConfig(data);
        // parseConfig returns null for an unsupported method, an empty password or bad JSON, so
        // any constructed instance has a cipherSpec.
        if (cipherSpec == null) throw new RuntimeException("ProxyShadowsocks invalid data");
    }

    public static KeyConfig parseConfig(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String methodName = json.optString("method");
            // fromName returns null for names it does not support, which is checked just below.
            CipherMethod method = CipherMethod.fromName(methodName);
            if (method == null) {
                UrlReputationSdk.LogE("SASEProxyShadowsocks", "parseConfig: unsupported method <" + methodName + ">");
                return null;
            }
            // The null default lets a missing key and an empty string both fail the isEmpty check.
            String password = json.optString("password", null);
            if (TextUtils.isEmpty(password)) {
                UrlReputationSdk.LogE("SASEProxyShadowsocks", "parseConfig: missing password");
                return null;
            }
            return KeyConfig.create(method, password);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyShadowsocks", "parseConfig: <" + t + ">");
            return null;
        }
    }

    // Rewrite an absolute-URI request line (METHOD http://host[:port]/path VERSION) to
    // origin form (METHOD /path VERSION); other lines are returned unchanged.
    public static String toOriginForm(String requestLine) {
        // A null line becomes "" rather than throwing.
        if (requestLine == null) return "";
        String[] parts = requestLine.split(" ");
        // Splits on single spaces; a line with fewer than three tokens is returned untouched.
        if (parts.length < 3) return requestLine;
        try {
            URI uri = new URI(parts[1]);
            // An origin-form target such as "/a" has no host, so "GET /a HTTP/1.1" comes back
            // unchanged.
            if (uri.getHost() == null) return requestLine;
            String path = uri.getRawPath();
            if (TextUtils.isEmpty(path)) path = "/";
            if (uri.getRawQuery() != null) path = path + "?" + uri.getRawQuery();
            // Only the first three tokens are kept; anything after the version is discarded.
            return parts[0] + " " + path + " " + parts[2];
        } catch (Throwable t) {
            // A target that URI cannot parse falls back to the original line.
            return requestLine;
        }
    }

    public static SaseError validateCredentials(VendorConfig vendorConfig, String dataProvider) {
        try {
            if (TextUtils.isEmpty(dataProvider)) {
                UrlReputationSdk.LogW("SASEProxyShadowsocks", "validateCredentials: " + vendorConfig.vendorId + " no data");
                return SaseFacade.SaseError.BadCredentials;
            }
            // Bad data maps directly to ConfigurationError here; the constructor then parses the
            // same data again for its own field.
            KeyConfig cipherSpec = parseConfig(dataProvider);
            if (cipherSpec == null) return SaseError.ConfigurationError;
            return ProxyServer.validateCredentials(vendorConfig, new ShadowsocksProxy(vendorConfig.vendorId, dataProvider));
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyShadowsocks", "validateCredentials: " + vendorConfig.vendorId + " <" + t + ">");
            return SaseError.ConfigurationError;
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public RelayInterceptor getInterceptor() {
        // The socket is read and cleared together, so a later connection on a reused worker thread
        // never sees it. connectMode is true only if connectUpstream stored a socket on this
        // thread and handleConnect marked it ready for a CONNECT request. Otherwise the handler
        // behaves as plain HTTP.
        ShadowsocksSocket upstream = pendingSocket.get();
        pendingSocket.remove();
        boolean connectMode = upstream != null && upstream.isReady();
        return new ShadowsocksTunnelHandler(connectMode);
    }

    /**
     * For a CONNECT request, answers the local client with "HTTP/1.1 200 Connection Established";
     * a plain HTTP request has already been sent upstream in {@link ShadowsocksProxy#handleConnect},
     * so nothing is written for it.
     */
    public static final class ShadowsocksTunnelHandler implements RelayInterceptor {
        public final boolean connectMode;

        public ShadowsocksTunnelHandler(boolean connectMode) {
            this.connectMode = connectMode;
        }

        @Override
        public int intercept(String tag, String agent, InputStream in, OutputStream out, String host, String addr, ProxyListener listener) {
            try {
                if (connectMode) {
                    // Written to the local client in the place of a proxy's own CONNECT reply; the
                    // empty line that follows ends the response headers.
                    int written = ProxyServer.writeLine(agent, out, "HTTP/1.1 200 Connection Established");
                    written += ProxyServer.writeLine(agent, out, "");
                    if (listener != null) ThreadUtils.runInBackground(() -> listener.onDone(host));
                    return written;
                }
                if (listener != null) ThreadUtils.runInBackground(() -> listener.onDone(host));
                // Returns zero bytes: for plain HTTP the request went upstream in handleConnect,
                // and nothing is written to the client here.
                return 0;
            } catch (Throwable t) {
                FileUtils.closeQuietly(in);
                FileUtils.closeQuietly(out);
                UrlReputationSdk.LogE(tag, agent + " EXC <" + t + ">");
                if (listener != null) ThreadUtils.runInBackground(() -> listener.onStatus(host, addr));
                return -1;
            }
        }
    }

    @Nullable
    @Override
    public Socket connectUpstream(String addr, int port, int timeout) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(addr, port), timeout);
            // The read timeout matches the connect timeout.
            socket.setSoTimeout(timeout);
            ShadowsocksSocket upstream = new ShadowsocksSocket(socket, cipherSpec);
            // Must be stored before returning so that getInterceptor on this thread can find it.
            // On failure nothing is stored, so the interceptor falls back to plain mode.
            pendingSocket.set(upstream);
            return upstream;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyShadowsocks", "connect: <" + t + ">");
            return null;
        }
    }

    @Override
    public int handleConnect(Socket upstream, String host, int port, String requestLine, List<String> headers) throws IOException {
        // Only sockets created by connectUpstream carry the header-sending stream used below.
        if (!(upstream instanceof ShadowsocksSocket)) throw new IOException("Shadowsocks: unexpected socket type");
        ShadowsocksSocket shadowsocksSocket = (ShadowsocksSocket) upstream;
        boolean connectMode = requestLine != null && requestLine.startsWith("CONNECT ");
        // Recorded on the socket itself, which is how getInterceptor later learns the request
        // kind.
        shadowsocksSocket.setReady(connectMode);
        byte[] initialPayload = null;
        // For plain HTTP the whole request head, rewritten to origin form and ending with
        // "Connection: close" and an empty line, goes out as initial payload. The target host and
        // port travel in the Shadowsocks header instead of the request line.
        if (!connectMode) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(toOriginForm(requestLine)).append("\r\n");
            if (headers != null) for (String h : headers) buffer.append(h).append("\r\n");
            buffer.append("Connection: close\r\n").append("\r\n");
            // ISO-8859-1 maps each char to exactly one byte, matching HTTP header bytes.
            initialPayload = buffer.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
        try {
            OutputStream rawOut = shadowsocksSocket.getOutputStream();
            // sendHeader exists only on SealingOutputStream, so any other stream type is rejected.
            if (!(rawOut instanceof ShadowsocksSocket.SealingOutputStream)) throw new IOException("Shadowsocks: unexpected output stream");
            // For CONNECT the payload is null, so only the target header is sent; sendHeader's
            // return value becomes this method's result.
            return ((ShadowsocksSocket.SealingOutputStream) rawOut).sendHeader(host, port, initialPayload);
        } catch (Exception e) {
            // The method and identity count are logged for diagnosis. IOExceptions are then
            // rethrown as they are, and anything else is wrapped, so callers only ever see
            // IOException.
            UrlReputationSdk.LogE("SASEProxyShadowsocks", "sendProxyConnectCommand: " + proxyName + " handshake to " + host + ":" + port + " failed [method=" + cipherSpec.method.cipherName + " eih=" + cipherSpec.getIdentityCount() + " connect=" + connectMode + "] <" + e + ">");
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException("Shadowsocks request header failed", e);
        }
    }

    @Nullable
    @Override
    public List<String> getHeaders() {
        // No proxy headers are sent; the key configuration carries the credentials instead.
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "SASEShadowsocks";
    }
}
