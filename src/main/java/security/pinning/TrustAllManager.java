/*
 * Forwards every client check, server check and issuer query to the platform default X509 manager
 * from TrustManagers.getWhitelistTrustManager. The delegate is created on first use rather than at
 * construction. A failure to obtain it therefore surfaces as a CertificateException from the first
 * check instead of from the constructor.
 */
package security.pinning;

import android.annotation.SuppressLint;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

@SuppressLint({"CustomX509TrustManager"})
public class TrustAllManager extends X509ExtendedTrustManager {
    private X509ExtendedTrustManager delegate;

    // Synchronized so that concurrent first calls create a single delegate, which later calls
    // reuse. If creation throws, the field stays null and the next call tries again.
    private synchronized X509ExtendedTrustManager delegate() throws CertificateException {
        if (this.delegate == null) {
            this.delegate = (X509ExtendedTrustManager) TrustManagers.getWhitelistTrustManager();
        }
        return this.delegate;
    }

    @Override // X509ExtendedTrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        delegate().checkClientTrusted(x509CertificateArr, str, socket);
    }

    @Override // X509ExtendedTrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        delegate().checkServerTrusted(x509CertificateArr, str, socket);
    }

    @Override // X509ExtendedTrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        delegate().checkClientTrusted(x509CertificateArr, str, sSLEngine);
    }

    @Override // X509ExtendedTrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        delegate().checkServerTrusted(x509CertificateArr, str, sSLEngine);
    }

    @Override // X509TrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        delegate().checkClientTrusted(x509CertificateArr, str);
    }

    @Override // X509TrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        delegate().checkServerTrusted(x509CertificateArr, str);
    }

    @Override // X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot throw CertificateException, so a failed delegate lookup is
        // reported as an empty issuer list; the lookup is retried on the next call.
        try {
            return delegate().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }
}
