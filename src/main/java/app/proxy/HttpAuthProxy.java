/*
 * Connects to an upstream HTTP proxy over plain TCP, or over TLS with a hostname check when the
 * parsed config asks for it. It authenticates with a Basic Proxy-Authorization line plus extra
 * CONNECT headers, all built from a JSON config. The constructor parses that config once and
 * throws if parsing fails, so every instance holds a non-null config. validateCredentials rejects
 * empty or unparsable data itself, then hands a fresh instance to ProxyServer for the live check.
 */
package app.proxy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.Policy.VendorConfig;

import app.netutil.FileUtils;
import app.proxy.SaseFacade.SaseError;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class HttpAuthProxy extends ProxyBase {
    public final String proxyName;
    public final ProxyAuthConfig config;

    public HttpAuthProxy(String name, String data, boolean useSsl) {
        proxyName = name;
        config = parseConfig(name, data, useSsl);
        // parseConfig returns null on any JSON failure, so this exception is how malformed data
        // surfaces from the constructor.
        if (config == null) throw new RuntimeException("ProxyHTTPAuth invalid data");
    }

    public static SaseError validateCredentials(VendorConfig vendorConfig, String dataProvider) {
        try {
            if (TextUtils.isEmpty(dataProvider)) return SaseError.BadCredentials;
            // Parsing here first maps malformed data straight to ConfigurationError, before the
            // constructor below gets a chance to throw.
            ProxyAuthConfig config = parseConfig("SASEProxyHTTPBasic", dataProvider, vendorConfig.authParams);
            if (config == null) return SaseError.ConfigurationError;
            return ProxyServer.validateCredentials(vendorConfig, new HttpAuthProxy(vendorConfig.vendorId, dataProvider, vendorConfig.authParams));
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyHTTPBasic", "validateCredentials: " + vendorConfig.vendorId + " <" + t + ">");
            return SaseError.ConfigurationError;
        }
    }

    @Override
    public boolean isReady() {
        // Always ready: construction only succeeds with a parsed config, and nothing else needs
        // preparing.
        return true;
    }

    @Nullable
    @Override
    public Socket connectUpstream(String addr, int port, int timeout) {
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(addr, port), timeout);
            // The read timeout matches the connect timeout, so a stalled proxy fails a read
            // instead of blocking the worker forever.
            socket.setSoTimeout(timeout);
            if (!config.useTls) return socket;
            // The TLS socket is created with autoClose, so closing it also closes the TCP socket.
            // If the handshake or hostname check throws, the catch below closes the plain socket.
            return startVerifiedTls(TrustChainUtils.createTlsContext().getSocketFactory(), socket, addr, port);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyHTTPBasic", "connect: <" + t + ">");
            if (socket != null) FileUtils.closeQuietly(socket);
            return null;
        }
    }

    @Override
    public List<String> getHeaders() {
        // The header lines are rebuilt from the stored config on every call.
        return buildAuthHeaders(config);
    }

    @NonNull
    @Override
    public String getName() {
        return "HTTPAuth";
    }
}
