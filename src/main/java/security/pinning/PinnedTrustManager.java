/*
 * Adds pin checking to server validation. When a pin set is given, each server check goes through
 * TrustManagers.verifyWithPinning; otherwise it goes through verifyWithManager with the platform
 * default manager, where the NetworkMonitor whitelist can accept a chain that failed. Client
 * checks and accepted issuers pass straight to the delegate, which is fixed at construction and
 * chosen by whether pins were supplied.
 */
package security.pinning;

import android.annotation.SuppressLint;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import app.detection.collect.NetworkMonitor;

@SuppressLint({"CustomX509TrustManager"})
public class PinnedTrustManager extends X509ExtendedTrustManager {
    public static final String TAG = "d";
    // With pins, this is built from a freshly loaded empty keystore and serves only client checks
    // and issuers. Without pins, it is the platform default manager, which also decides server
    // trust.
    public final X509ExtendedTrustManager delegate;
    public final Set<String> pins;
    public final NetworkMonitor whitelist;

    @Override // X509TrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        this.delegate.checkClientTrusted(x509CertificateArr, str);
    }

    @Override // X509TrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        // Null pins select the whitelist-aware platform path. An empty set still takes the pinning
        // path, where no pin can match, so only a whitelisted chain would pass.
        Set<String> set = this.pins;
        if (set != null) {
            TrustManagers.verifyWithPinning(x509CertificateArr, str, null, null, set, this.whitelist, TAG);
        } else {
            TrustManagers.verifyWithManager(x509CertificateArr, this.delegate, str, null, null, this.whitelist, TAG);
        }
    }

    @Override // X509ExtendedTrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        this.delegate.checkClientTrusted(x509CertificateArr, str, socket);
    }

    @Override // X509ExtendedTrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        this.delegate.checkClientTrusted(x509CertificateArr, str, sSLEngine);
    }

    @Override // X509ExtendedTrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        Set<String> set = this.pins;
        if (set != null) {
            // Passing the socket lets the platform check use that connection's parameters.
            TrustManagers.verifyWithPinning(x509CertificateArr, str, null, socket, set, this.whitelist, TAG);
        } else {
            TrustManagers.verifyWithManager(x509CertificateArr, this.delegate, str, null, socket, this.whitelist, TAG);
        }
    }

    @Override // X509ExtendedTrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        Set<String> set = this.pins;
        if (set != null) {
            // Same split as the socket variant, with the engine passed instead.
            TrustManagers.verifyWithPinning(x509CertificateArr, str, sSLEngine, null, set, this.whitelist, TAG);
        } else {
            TrustManagers.verifyWithManager(x509CertificateArr, this.delegate, str, sSLEngine, null, this.whitelist, TAG);
        }
    }

    @Override // X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }

    // Obtaining the delegate may throw CertificateException, so construction fails rather than
    // yielding a manager without one.
    public PinnedTrustManager(NetworkMonitor networkMonitor, Set<String> set) throws CertificateException {
        X509TrustManager x509TrustManager;
        this.pins = set;
        if (set != null) {
            x509TrustManager = TrustManagers.getSystemTrustManager();
        } else {
            x509TrustManager = TrustManagers.getWhitelistTrustManager();
        }
        this.delegate = (X509ExtendedTrustManager) x509TrustManager;
        this.whitelist = networkMonitor;
    }
}
