/*
 * Connects to an upstream proxy over TLS with a client certificate, taken from the platform
 * KeyChain by alias or from PEM certificate and key strings. isReady builds the SSLContext lazily
 * and caches it in sslContext. connectUpstream uses that context, so without a successful isReady
 * the connection attempt fails and returns null. ClientKeyManager offers one fixed alias, chain
 * and key to the TLS stack. CONNECT handling and response reading come unchanged from ProxyBase,
 * with no proxy headers added.
 */
package app.proxy;

import android.content.Context;
import android.security.KeyChain;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.Policy.VendorConfig;

import app.netutil.ContextHolder;
import app.netutil.FileUtils;
import app.netutil.NetworkUtils2;
import app.proxy.SaseFacade.SaseError;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509KeyManager;

public class TlsAuthProxy extends ProxyBase {
    public final String proxyName;
    public final String keyAlias; // platform Keystore
    public final String certPem, keyPem; // PEM certificate and private key
    /**
     * Stays null until isReady builds a context; a failed build leaves it null, so the next
     * isReady call tries again.
     */
    public SSLContext sslContext = null;

    public TlsAuthProxy(String name, String alias, String cert, String key) {
        proxyName = name;
        keyAlias = alias;
        certPem = cert;
        keyPem = key;
    }

    /**
     * Serves one identity. Only the client-side lookups are implemented, and the server-side
     * methods throw.
     */
    public static class ClientKeyManager implements X509KeyManager {
        public final String alias;
        public final X509Certificate[] certificateChain;
        public final PrivateKey privateKey;

        public ClientKeyManager(String alias, X509Certificate[] certificateChain, PrivateKey privateKey) {
            this.alias = alias;
            this.certificateChain = certificateChain;
            this.privateKey = privateKey;
        }

        @Override
        public final String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final String[] getClientAliases(String keyType, Principal[] issuers) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final String[] getServerAliases(String keyType, Principal[] issuers) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
            // Returns the single alias whatever key types or issuers the server requests, so those
            // hints never filter the certificate.
            return alias;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            // Any other alias yields null, meaning no chain is offered for it.
            return this.alias.equals(alias) ? certificateChain : null;
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return this.alias.equals(alias) ? privateKey : null;
        }
    }

    @Nullable
    public static SSLContext sslContextFromAlias(Context context, String alias) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ClientKeyManager manager = keyManagerFromAlias(context, alias);
            if (manager == null) {
                UrlReputationSdk.LogE("SASEProxyTLSAuth", "getSSLContext: managerFromAlias fail, alias <" + alias + ">");
                return null;
            } else ctx.init(new KeyManager[] { manager }, TrustChainUtils.trustManagers, null);
            return ctx;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "getSSLContext: <" + t + ">");
            return null;
        }
    }

    @Nullable
    public static SSLContext sslContextFromPem(String cert, String key) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ClientKeyManager manager = keyManagerFromPem(cert, key);
            if (manager == null) {
                UrlReputationSdk.LogE("SASEProxyTLSAuth", "getSSLContext: managerFromPEM fail");
                return null;
            } else ctx.init(new KeyManager[] { manager }, TrustChainUtils.trustManagers, null);
            return ctx;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "getSSLContext: <" + t + ">");
            return null;
        }
    }

    @Nullable
    public static ClientKeyManager keyManagerFromAlias(Context context, String alias) {
        X509Certificate[] x509;
        PrivateKey pk;
        try {
            // KeyChain lookups block and throw if run on the main thread. Both exceptions and null
            // results end in a null manager.
            x509 = KeyChain.getCertificateChain(context, alias);
            pk = KeyChain.getPrivateKey(context, alias);
        } catch (Throwable e) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "managerFromAlias: alias <" + alias + "> <" + e + ">");
            return null;
        }
        if (x509 == null || pk == null) {
            // Logs which of the two pieces is missing, using the certificate subject when a chain
            // exists.
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "managerFromAlias: alias <" + alias + "> x509 <" + (x509 == null ? "null" : x509[0].getSubjectX500Principal()) + "> key <" + (pk == null ? "null" : pk.toString()) + ">");
            return null;
        } else return new ClientKeyManager(alias, x509, pk);
    }

    @Nullable
    public static ClientKeyManager keyManagerFromPem(String certPem, String keyPem) {
        X509Certificate x509 = null;
        PrivateKey pk = null;
        try {
            // If certificate parsing throws, the key is never parsed and stays null, so the check
            // below fails.
            x509 = UrlReputationSdk.parseCertificate(certPem);
            pk = UrlReputationSdk.parsePrivateKey(keyPem);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "managerFromPEM: <" + t + ">");
        }
        if (x509 == null || pk == null) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "managerFromPEM: x509 <" + (x509 == null ? "null" : x509.getSubjectX500Principal()) + "> key <" + (pk == null ? "null" : pk.toString()) + ">");
            return null;
        } else return new ClientKeyManager(x509.getSerialNumber().toString(), new X509Certificate[]{x509}, pk);
    }

    public static SaseError validateCredentials(VendorConfig vendorConfig, String dataProvider) {
        try {
            if (TextUtils.isEmpty(dataProvider)) {
                UrlReputationSdk.LogW("SASEProxyTLSAuth", "validateCredentials: " + vendorConfig.vendorId + " no data");
                return SaseFacade.SaseError.CertificateNotFound;
            }
            // dataProvider is used as the KeyChain alias and no PEM data is given, so isReady
            // takes the alias path.
            TlsAuthProxy proxy = new TlsAuthProxy(vendorConfig.vendorId, dataProvider, null, null);
            // A context that cannot be built, such as for an unknown or inaccessible alias, is
            // reported as BadCredentials before any network check.
            if (!proxy.isReady()) return SaseFacade.SaseError.BadCredentials;
            return ProxyServer.validateCredentials(vendorConfig, proxy);
        } catch (Throwable t) {
            // Records whether the device has internet, to tell network failures apart from
            // configuration ones.
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "validateCredentials: " + vendorConfig.vendorId + " <" + t + ">, have internet " + NetworkUtils2.hasInternet(ContextHolder.getAppContext()));
            return SaseFacade.SaseError.ConfigurationError;
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (sslContext == null) {
                if (!TextUtils.isEmpty(keyAlias)) sslContext = sslContextFromAlias(ContextHolder.getAppContext(), keyAlias);
                // This runs after the alias branch, so when an alias and a full PEM pair are both
                // set, the PEM context replaces the alias one. A PEM pair with one half empty is
                // ignored.
                if (!TextUtils.isEmpty(certPem) && !TextUtils.isEmpty(keyPem)) sslContext = sslContextFromPem(certPem, keyPem);
                // With no source at all, sslContext stays null and false is returned.
                if (TextUtils.isEmpty(keyAlias) && TextUtils.isEmpty(certPem) && TextUtils.isEmpty(keyPem)) UrlReputationSdk.LogE("SASEProxyTLSAuth", "Failed to initialize - no data");
            }
            return sslContext != null;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "Failed to initialize <" + t + ">");
            return false;
        }
    }

    @Override
    public List<String> getHeaders() {
        // Returns no Proxy-Authorization line: identity is proven by the client certificate during
        // the handshake.
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "TLSAuth";
    }

    @Nullable
    @Override
    public Socket connectUpstream(String host, int port, int timeout) {
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            // Always TLS. A null sslContext throws NullPointerException here, and the catch closes
            // the socket and returns null.
            return startVerifiedTls(sslContext.getSocketFactory(), socket, host, port);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("SASEProxyTLSAuth", "connect: <" + t + ">");
            if (socket != null) FileUtils.closeQuietly(socket);
            return null;
        }
    }
}
