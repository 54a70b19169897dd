package com.gallarix.core.common.http;

import android.util.Base64;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.utils.INetworkUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The core's TLS client. A server chain passes when the platform trusts it or, failing that, when
 * its first certificate holds a key on the white list that the network utils look up, or is signed
 * through the chain's next certificates by one that does. With a public key
 * given, the server's certificate, or one that signs it through the chain, must also hold a key
 * whose SHA-256, in base64, is that key.
 * Redirects are not followed, so a caller sees each hop.
 */
public class SecuredHttpClient {
    private static final int TIMEOUT_SECONDS = 30;

    private final OkHttpClient client;
    private final String userAgent;

    public SecuredHttpClient(OkHttpClient.Builder builder, String userAgent, String publicKey,
                             INetworkUtils networkUtils, Interceptor interceptor) throws GeneralSecurityException {
        this.userAgent = userAgent;
        X509TrustManager trustManager = new PinningTrustManager(platformTrustManager(), publicKey, networkUtils);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .followRedirects(false)
                .followSslRedirects(false)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
    }

    /** Each header is "name:value". The caller closes the response. */
    public Response get(String url, String[] headers) throws IOException {
        Request.Builder request = new Request.Builder().url(url)
                .cacheControl(new CacheControl.Builder().noCache().build());
        if (headers != null) {
            for (String header : headers) {
                int colon = header.indexOf(':');
                request.header(header.substring(0, colon), header.substring(colon + 1));
            }
        }
        request.header("User-Agent", userAgent);
        return client.newCall(request.build()).execute();
    }

    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No X509 trust manager");
    }

    private static final class PinningTrustManager implements X509TrustManager {
        private final X509TrustManager platform;
        private final String publicKey;
        private final INetworkUtils networkUtils;

        PinningTrustManager(X509TrustManager platform, String publicKey, INetworkUtils networkUtils) {
            this.platform = platform;
            this.publicKey = publicKey;
            this.networkUtils = networkUtils;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                platform.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                if (!isWhiteListed(chain)) {
                    throw e;
                }
                Logger2.w("Server certificate found in the white list");
            }
            if (publicKey != null && !isPinned(chain)) {
                throw new CertificateException("No certificate of the chain carries the pinned public key");
            }
        }

        private boolean isWhiteListed(X509Certificate[] chain) {
            for (int i = 0; i < chain.length; i++) {
                String key = new BigInteger(1, chain[i].getPublicKey().getEncoded()).toString(16);
                if (networkUtils.isWifiWhiteListPublicKey(key)) {
                    return true;
                }
                try {
                    if (i + 1 < chain.length) {
                        chain[i].verify(chain[i + 1].getPublicKey());
                    }
                } catch (GeneralSecurityException e) {
                    return false;
                }
            }
            return false;
        }

        private boolean isPinned(X509Certificate[] chain) throws CertificateException {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                for (int i = 0; i < chain.length; i++) {
                    byte[] hash = digest.digest(chain[i].getPublicKey().getEncoded());
                    if (publicKey.equals(Base64.encodeToString(hash, Base64.NO_WRAP))) {
                        return true;
                    }
                    if (i + 1 < chain.length) {
                        chain[i].verify(chain[i + 1].getPublicKey());
                    }
                }
                return false;
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }
    }
}
