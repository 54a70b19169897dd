package app.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;

import app.netutil.ContextHolder;
import app.netutil.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustChainUtils
 * Certificate chain validation.
 *
 * Validation strategy
 * <ol>
 *   <li>Check an in-memory cache of previously validated chains
 *       (the SHA-256 fingerprints of all certs in the chain).</li>
 *   <li>Validate with the cached TrustManagerFactories (empty default-type store,
 *       default system store, AndroidCAStore).</li>
 *   <li>If still not trusted, rebuild the chain from the Android CA store and AIA
 *       extensions and validate it again with the same factories.</li>
 *   <li>A chain that passes is added to the cache.</li>
 * </ol>
 *
 * No hostname / certificate-URI matching is performed at any step.
 */
public class TrustChainUtils {
    
    // ── Android certificate store access ─────────────────────────────────────
    
    /**
     * A single X509TrustManager that accepts cached chains and otherwise
     * delegates to the trust managers of the cached TrustManagerFactories.
     */
    public static final TrustManager[] trustManagers = new TrustManager[]{
        new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                throw new CertificateException("not implemented");
            }
    
            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                if (isKnownTrusted(x509Certificates)) {
                    return;
                }
                if (!verifyChain(x509Certificates, s)) {
                    throw new CertificateException("checkServerTrusted");
                }
                markTrusted(x509Certificates);
            }
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }
    };

    public static final List<TrustManagerFactory> trustManagerFactories = new ArrayList<>();
    public static boolean initialized = false;

    /**
     * In-memory chain cache.
     * Each entry is a pipe-delimited concatenation of SHA-256 fingerprints
     * of every certificate that makes up the chain, in chain order.
     * Format: "|<sha256_leaf>|<sha256_intermediate>|…|"
     * Key persists for the lifetime of the process — no expiry, no LRU.
     */
    public static final HashSet<String> trustedChainKeys = new HashSet<>();
    
    public static void initTrustManagers() {
        if(initialized) {
            return;
        }
        
        try {
            // 1. Empty store of the default keystore type.
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            trustManagerFactories.add(tmf);
        } catch (Throwable e) {
        }
        
        try {
            // 2. Android's default system store.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            trustManagerFactories.add(tmf);
        } catch (Throwable e) {
        }
        
        try {
            // 3. AndroidCAStore (covers user-installed CAs).
            KeyStore ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            trustManagerFactories.add(tmf);
        } catch (Throwable e) {
        }
    
        UrlReputationSdk.LogV("SASEProxyUtils", "initSSL " + trustManagerFactories.size());

        initialized = true;
    }
    
    /**
     * Returns the cache key for a full certificate chain: the SHA-256
     * fingerprint of every certificate in chain order, each followed by '|',
     * with a leading '|'.
     */
    public static String chainFingerprint(X509Certificate[] chain) {
        StringBuilder sb = new StringBuilder("|");
        for (X509Certificate cert : chain) {
            sb.append(UrlReputationSdk.sha256Fingerprint(cert));
            sb.append("|");
        }
        return sb.toString();
    }
    
    /** Returns true if this exact chain has been validated before. */
    public static boolean isInTrustCache(X509Certificate[] chain) {
        if (chain == null) return false;
        String key = chainFingerprint(chain);
        synchronized (trustedChainKeys) { return trustedChainKeys.contains(key); }
    }
    
    /** Stores this chain as trusted. URI not used. */
    public static void addToTrustCache(X509Certificate[] chain) {
        if (chain == null) return;
        String key = chainFingerprint(chain);
        synchronized (trustedChainKeys) { trustedChainKeys.add(key); }
    }
    
    public static boolean isKnownTrusted(X509Certificate[] x509Certificates) {
        return isInTrustCache(x509Certificates);
    }

    public static void markTrusted(X509Certificate[] x509Certificates) {
        addToTrustCache(x509Certificates);
    }

    /**
     * Creates a TLS SSLContext that uses the caching trust manager above.
     */
    public static SSLContext createTlsContext() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext;
    }
    
    public static boolean verifyChain(X509Certificate[] chain, String s) {
        // Try with system stores first.
        synchronized (trustManagerFactories) {
            initTrustManagers();
            for (TrustManagerFactory trustManagerFactory : trustManagerFactories) {
                if (checkWithManagers(trustManagerFactory.getTrustManagers(), chain, s)) {
                    return true;
                }
            }
        }
        
        X509Certificate[] builtChain = buildChain(ContextHolder.getAppContext(), chain[0]);
        if (builtChain.length == 0) {
            return false;
        }
    
        synchronized (trustManagerFactories) {
            for (TrustManagerFactory trustManagerFactory : trustManagerFactories) {
                if (checkWithManagers(trustManagerFactory.getTrustManagers(), builtChain, s)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Attempts to build the full certificate chain for {@code leaf}.
     * <ol>
     *   <li>If the current certificate is not self-signed, search the Android CA
     *       store for its issuer; a match there is added and ends the chain.</li>
     *   <li>Otherwise extract the AIA caIssuers URL from the certificate's AIA
     *       extension, download from there and continue with the downloaded one.</li>
     * </ol>
     * Returns {@code [leaf]} if no issuers can be found.
     */
    public static X509Certificate[] buildChain(Context appContext, X509Certificate leaf) {
        List<X509Certificate> chain = new ArrayList<>();
        chain.add(leaf);
        X509Certificate current = leaf;

        // Open Android CA Store, without any filtering
        KeyStore androidCaStore = null;
        try {
            androidCaStore = KeyStore.getInstance("AndroidCAStore");
            if (androidCaStore != null) {
                androidCaStore.load(null, null);
            }
        } catch (Throwable t) {
        }

        while (true) {
            // Look for issuer in Android store
            if (!isSelfSigned(current)) {
                X509Certificate issuerCert = findIssuerInStore(androidCaStore, current);
                if (issuerCert != null) {
                    chain.add(issuerCert);
                    break;
                }
            }

            // Not found locally — try AIA extension in the certificate.
            String issuerUrl = findIssuerUrl(current);
            if (!TextUtils.isEmpty(issuerUrl)) {
                X509Certificate downloaded = downloadCertificate(appContext, issuerUrl);
                if (downloaded != null) {
                    if (chain.contains(downloaded)) {
                        break;
                    }
                    current = downloaded;
                    chain.add(current);
                    continue;
                } else {
                    UrlReputationSdk.LogW("SASEProxyUtils", "buildChain download");
                }
            } else {
                UrlReputationSdk.LogV("SASEProxyUtils", "buildChain no issuer");
            }

            // Couldn't extend the chain any further.
            break;
        }

        return chain.toArray(new X509Certificate[chain.size()]);
    }
    
    public static boolean isSelfSigned(X509Certificate cert) {
        return cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal());
    }
    
    /**
     * Searches {@code store} for a certificate whose public key verifies the
     * signature of {@code cert}.
     */
    public static X509Certificate findIssuerInStore(KeyStore store, X509Certificate cert) {
        try {
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                X509Certificate candidate = (X509Certificate) store.getCertificate(alias);
                PublicKey candidatePubKey = candidate.getPublicKey();
                try {
                    cert.verify(candidatePubKey);
                    return candidate;
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
        
        return null;
    }
    
    public static X509Certificate downloadCertificate(Context appContext, String issuerUrl) {
        File file = cacheFileFor(appContext, issuerUrl);
        if (file != null) {
            if (file.exists()) {
                try {
                    X509Certificate storedCert = parseCertificate(FileUtils.readBytes("SASEProxyUtils", file.getAbsolutePath()));
                    if (storedCert != null) {
                        return storedCert;
                    }
                } catch (Throwable e) {
                    UrlReputationSdk.LogE("SASEProxyUtils", "downloadX509Der stored <" + e.toString() + ">");
                }
            }
            
            file.delete();
        }

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            URL url = new URL(issuerUrl);
            try (InputStream inputStream = url.openStream()) {
                int nread;
                while ((nread = inputStream.read(bytes)) > 0) {
                    byteArrayOutputStream.write(bytes, 0, nread);
                }
            }

            bytes = byteArrayOutputStream.toByteArray();
            X509Certificate downloadedCert = parseCertificate(bytes);
            if (downloadedCert != null) {
                if (file != null) {
                    FileUtils.writeBytesToFile("SASEProxyUtils", bytes, file.getAbsolutePath());
                }
                
                return downloadedCert;
            }

            return null;
        } catch (Throwable e) {
            UrlReputationSdk.LogE("SASEProxyUtils", "downloadX509Der <" + issuerUrl + "> <" + e.toString() + ">");
        }

        return null;
    }
    
    public static File cacheFileFor(Context appContext, String issuerUrl) {
        String hash = urlCacheName(issuerUrl);
        if (!TextUtils.isEmpty(hash)) {
            return new File(appContext.getFilesDir(), hash);
        }
        return null;
    }
    
    public static X509Certificate parseCertificate(byte[] bytes) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bytes));
        } catch (Throwable e) {}
        return null;
    }

    public static String urlCacheName(String url) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] hash = messageDigest.digest(url.getBytes(StandardCharsets.UTF_8));
            return toHex(hash);
        } catch (Throwable e) {
        }

        return null;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xff & bytes[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
    

    /**
     * Parses the Authority Information Access (AIA) extension from {@code cert}
     * and returns the first {@code caIssuers} HTTP URL, or null.
     */
    public static String findIssuerUrl(X509Certificate cert) {
        List<String> locations = getAccessLocations(cert, "1.3.6.1.5.5.7.48.2"); // caIssuersAccessDescription
        if (locations.isEmpty())
            return null;

        for (String location : locations)
            if (location.toLowerCase().startsWith("http://"))
                return location;

        return null;
    }
    
    public static List<String> getAccessLocations(final X509Certificate cert, String method) {
        final List<String> locations = new ArrayList<>();

        byte[] authorityInfoAccess = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (authorityInfoAccess == null) {
            return locations;
        }

        try {
            DerReader p = new DerReader(authorityInfoAccess);

            // Extension is an OCTET STRING wrapping the actual value
            DerTlv tlv = p.readTlv();
            if (tlv.tag != 0x04)
                return locations;

            DerReader p2 = new DerReader(tlv.value);
            tlv = p2.readTlv();
            if (tlv.tag != 0x30)
                return locations; // SEQUENCE OF AccessDescription

            DerReader p3 = new DerReader(tlv.value);
            while (p3.hasMore()) {
                tlv = p3.readTlv();
                if (tlv.tag != 0x30)
                    continue; // AccessDescription SEQUENCE

                DerReader p4 = new DerReader(tlv.value);
                DerTlv oid = p4.readTlv();
                if (oid.tag != 0x06 || !p4.hasMore()) continue;

                DerTlv loc = p4.readTlv();

                if(method.equals(decodeOid(oid.value)) && loc.tag == 0x86) {
                    locations.add(new String(loc.value, "US-ASCII"));
                }
            }

        } catch (Throwable e) {
        }

        return locations;
    }
    
    /** Decodes a DER-encoded OID value byte array into dotted-decimal notation. */
    public static String decodeOid(byte[] oidBytes) {
        StringBuilder sb = new StringBuilder();
        int first = oidBytes[0] & 0xff;
        sb.append(first / 40).append('.').append(first % 40);
        long value = 0;
        for (int i = 1; i < oidBytes.length; i++) {
            int b = oidBytes[i] & 0xff;
            value = (value << 7) | (b & 0x7f);
            if ((b & 0x80) == 0) {
                sb.append('.').append(value);
                value = 0;
            }
        }
        return sb.toString();
    }
    
    public static boolean checkWithManagers(TrustManager[] trustManagers, X509Certificate[] x509Certificates, String s) {
        for (TrustManager trustManager1 : trustManagers) {
            if (trustManager1 instanceof X509TrustManager) {
                X509TrustManager trustManager = (X509TrustManager) trustManager1;
                try {
                    trustManager.checkServerTrusted(x509Certificates, s);

                    return true;
                } catch (Throwable e) {
                }
            }
        }
        
        return false;
    }
    
    /**
     * Creates an SSLSocketFactory that trusts the certificates of the
     * AndroidCAStore (system and user-installed CAs), or null on failure.
     */
    public static SSLSocketFactory createUserTrustedSocketFactory() {
        SSLSocketFactory ret = null;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Throwable e) {
            UrlReputationSdk.LogE("SASEProxyUtils", "userTrustedSocketFactory <" + e + ">");
        }
        
        return ret;
    }
    
    /**
     * Minimal DER / TLV reader.
     */
    public static final class DerReader {
        public final byte[] data;
        public int pos;
        public final int limit;

        public DerReader(byte[] data) {
            this.data  = data;
            this.pos   = 0;
            this.limit = data.length;
        }

        public boolean hasMore() { return pos < limit; }

        public final int readLength() {
            int first = data[pos++] & 0xff;
            if ((first & 0x80) == 0) return first;   // short form
            int count = first & 0x7f;                // long form
            if (count == 0) throw new IllegalArgumentException("Indefinite length DER not supported");
            int len = 0;
            for (int i = 0; i < count; i++) {
                len = (len << 8) | (data[pos++] & 0xff);
            }
            return len;
        }

        /** Reads the next tag-length-value triple, advancing the position. */
        public DerTlv readTlv() {
            int tag = data[pos++] & 0xff;
            int len = readLength();
            byte[] value = new byte[len];
            System.arraycopy(data, pos, value, 0, len);
            pos += len;
            return new DerTlv(tag, value);
        }
    }
    
    /** A single DER tag-length-value triple. */
    public static final class DerTlv {
        public final int    tag;
        public final byte[] value;
        public DerTlv(int tag, byte[] value) { this.tag = tag; this.value = value; }
    }

}
