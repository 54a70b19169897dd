/*
 * Static helpers that obtain platform X509 trust managers and run server-chain checks for the
 * pinning trust managers. verifyWithPinning validates with freshly built default managers, records
 * any failure in a CertChainInfo, and lets PinningValidator accept a clean pin match or a
 * whitelisted chain. verifyWithManager validates with a given manager and accepts a failing chain
 * only when it is whitelisted. Whitelist matching turns each public key into hex and asks the
 * NetworkMonitor, after checking the signatures along the chain.
 */
package security.pinning;

import android.os.Build;

import com.gallarix.common.net.CertPinningException;
import com.gallarix.common.net.CertPinningWrapperException;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import app.log.AppLogger;
import app.log.LogCategory;
import app.detection.collect.NetworkMonitor;

public class TrustManagers {
    public static X509TrustManager getSystemTrustManager() throws CertificateException {
        int i = Build.VERSION.SDK_INT;
        LogCategory logCategory = LogCategory.LEGACY;
        try {
            // load(null, null) gives an empty keystore of the default type, so the factory is
            // initialised from that store rather than from the platform's default trust anchors.
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null, null);
            TrustManagerFactory instance2 = TrustManagerFactory.getInstance("X509");
            instance2.init(instance);
            // Takes the first X509 manager in factory order. If there is none, control falls
            // through to the exception below; any setup failure is rethrown wrapped in
            // CertificateException.
            for (TrustManager trustManager : instance2.getTrustManagers()) {
                if (trustManager instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) trustManager;
                }
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("Could find public key X509 trust manager. [api=" + i + "]");
    }

    public static X509TrustManager getWhitelistTrustManager() throws CertificateException {
        int i = Build.VERSION.SDK_INT;
        LogCategory logCategory = LogCategory.LEGACY;
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trust store, unlike
            // getSystemTrustManager above.
            instance.init((KeyStore) null);
            for (TrustManager trustManager : instance.getTrustManagers()) {
                if (trustManager instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) trustManager;
                }
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("Could find white list X509 trust manager. [api=" + i + "]");
    }

    public static boolean isWhitelisted(X509Certificate[] x509CertificateArr, NetworkMonitor networkMonitor) {
        for (X509Certificate x509Certificate : x509CertificateArr) {
            // Same unsigned hex form as CertChainInfo's fingerprints; BigInteger already prints
            // lowercase digits, so the two forms compare equal.
            String bigInteger = new BigInteger(1, x509Certificate.getPublicKey().getEncoded()).toString(16);
            // Returns on the first certificate whose key the NetworkMonitor accepts; an empty
            // array returns false.
            if (networkMonitor.shouldCheckSelfRedirect(bigInteger)) {
                AppLogger.error(LogCategory.NETWORK_CALL, "Cert found in whitelist");
                return true;
            }
        }
        return false;
    }

    static boolean isChainWhitelisted(X509Certificate[] x509CertificateArr, NetworkMonitor networkMonitor) {
        // Walks from leaf to root: before certificate i is tested, certificate i-1 must verify
        // against i's public key, so only a contiguous signed prefix counts. With [leaf, mid,
        // root] and mid listed: at i=0 the leaf is not listed; at i=1 the leaf verifies under
        // mid's key and mid is listed, giving true. If the leaf fails that verify, the result is
        // false even when root is listed.
        for (int i = 0; i < x509CertificateArr.length; i++) {
            if (i > 0) {
                try {
                    x509CertificateArr[i - 1].verify(x509CertificateArr[i].getPublicKey());
                } catch (Exception e) {
                    return false;
                }
            }
            if (isWhitelisted(new X509Certificate[]{x509CertificateArr[i]}, networkMonitor)) {
                return true;
            }
        }
        return false;
    }

    public static void verifyWithPinning(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine, Socket socket, Set<String> set, NetworkMonitor networkMonitor, String str2) throws CertPinningException {
        LogCategory logCategory = LogCategory.LEGACY;
        // Null and empty chains are rejected with IllegalArgumentException, not
        // CertificateException.
        if (x509CertificateArr == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        } else if (x509CertificateArr.length > 0) {
            // Captures the first failure from platform validation instead of throwing, so
            // PinningValidator can report it or still accept a whitelisted chain. The loop stops
            // at the first manager that throws.
            Exception e = null;
            try {
                TrustManagerFactory instance = TrustManagerFactory.getInstance("X509");
                instance.init((KeyStore) null);
                for (TrustManager trustManager : instance.getTrustManagers()) {
                    if (sSLEngine != null || socket != null) {
                        X509ExtendedTrustManager x509ExtendedTrustManager = (X509ExtendedTrustManager) trustManager;
                        if (sSLEngine != null) {
                            x509ExtendedTrustManager.checkServerTrusted(x509CertificateArr, str, sSLEngine);
                        } else {
                            x509ExtendedTrustManager.checkServerTrusted(x509CertificateArr, str, socket);
                        }
                    } else {
                        ((X509TrustManager) trustManager).checkServerTrusted(x509CertificateArr, str);
                    }
                }
            } catch (Exception e2) {
                e = e2;
            }
            // Acceptance is signalled by returning normally; rejection comes from
            // PinningValidator.verify as a pinning exception.
            CertChainInfo certChainInfo = new CertChainInfo(x509CertificateArr);
            certChainInfo.setResult(set, e);
            PinningValidator pinningValidator = new PinningValidator();
            if (certChainInfo.isValid()) {
                if (certChainInfo.getKeyHashCode() < 0) {
                    AppLogger.error(LogCategory.NETWORK_CALL, "Certificate pinning has detected");
                    return;
                }
                pinningValidator.init(certChainInfo, networkMonitor);
                pinningValidator.verify();
            }
        } else {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
    }

    public static void verifyWithManager(X509Certificate[] x509CertificateArr, X509TrustManager x509TrustManager, String str, SSLEngine sSLEngine, Socket socket, NetworkMonitor networkMonitor, String str2) throws CertPinningWrapperException {
        LogCategory logCategory = LogCategory.LEGACY;
        Objects.toString(sSLEngine);
        Objects.toString(socket);
        if (x509CertificateArr == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        } else if (x509CertificateArr.length > 0) {
            try {
                // Dispatch matches verifyWithPinning. With no engine or socket, the two-argument
                // check runs; otherwise the engine wins over the socket, and both of those forms
                // need an extended manager.
                if (sSLEngine == null && socket == null) {
                    x509TrustManager.checkServerTrusted(x509CertificateArr, str);
                } else if (sSLEngine != null) {
                    ((X509ExtendedTrustManager) x509TrustManager).checkServerTrusted(x509CertificateArr, str, sSLEngine);
                } else {
                    ((X509ExtendedTrustManager) x509TrustManager).checkServerTrusted(x509CertificateArr, str, socket);
                }
            } catch (Exception e) {
                // Any validation failure is forgiven when isChainWhitelisted finds a listed key on
                // a correctly signed prefix; otherwise it is wrapped with the chain and no pins.
                if (!isChainWhitelisted(x509CertificateArr, networkMonitor)) {
                    throw new CertPinningWrapperException(e, x509CertificateArr, null);
                }
            }
        } else {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
    }
}
