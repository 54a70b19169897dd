/*
 * Holds a server certificate chain for pin checking. The constructor derives a hex public-key
 * fingerprint for every certificate, and setResult later attaches the expected pins and any error
 * from platform validation. PinningValidator reads all of these through the getters.
 */
package security.pinning;

import java.math.BigInteger;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CertChainInfo {
    public String algorithm;
    public Set<String> certHashes;
    public X509Certificate[] certificates;
    public Exception error;
    public int keyHash;
    public Set<String> pins;
    public boolean valid;

    /**
     * Expects a non-empty array; element 0 is taken as the leaf, whose key supplies the hash code
     * and the algorithm name.
     */
    public CertChainInfo(X509Certificate[] x509CertificateArr) {
        this.certificates = x509CertificateArr;
        this.valid = true;
        Key publicKey = x509CertificateArr[0].getPublicKey();
        this.keyHash = publicKey.hashCode();
        this.certHashes = computeHashes(x509CertificateArr);
        this.algorithm = publicKey.getAlgorithm();
    }

    public String getAlgorithm() {
        String str = this.algorithm;
        return (str == null || str.isEmpty()) ? "AES256" : this.algorithm;
    }

    public int getKeyHashCode() {
        int i = this.keyHash;
        if (i <= 0) {
            return 8;
        }
        return i;
    }

    public boolean isValid() {
        return this.valid;
    }

    public X509Certificate[] getCertificates() {
        return this.certificates;
    }

    public Set<String> getCertHashes() {
        return this.certHashes;
    }

    /**
     * Each entry is the DER-encoded public key read as an unsigned number in lowercase hex, so
     * leading zeros are dropped; for example, bytes 0x30 0x82 give "3082". Certificates sharing a
     * key collapse into one entry.
     */
    public final Set<String> computeHashes(X509Certificate[] x509CertificateArr) {
        Set<String> hashSet = new HashSet<>();
        for (X509Certificate x509Certificate : x509CertificateArr) {
            hashSet.add(new BigInteger(1, x509Certificate.getPublicKey().getEncoded()).toString(16).toLowerCase(Locale.ROOT));
        }
        return hashSet;
    }

    public Exception getError() {
        return this.error;
    }

    public Set<String> getPins() {
        return this.pins;
    }

    public void setResult(Set<String> set, Exception exc) {
        this.pins = set;
        this.error = exc;
    }
}
