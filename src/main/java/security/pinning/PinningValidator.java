/*
 * Decides the outcome of a pinned server check from a CertChainInfo. init stores the chain data
 * and the whitelist, and verify must be called after it. verify returns normally on acceptance and
 * throws a pinning exception otherwise.
 */
package security.pinning;

import com.gallarix.common.net.CertPinningException;
import com.gallarix.common.net.CertPinningWrapperException;

import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import app.detection.collect.NetworkMonitor;

public class PinningValidator {
    public CertChainInfo info;
    public NetworkMonitor whitelist;

    public void verify() throws CertPinningException {
        if (!this.info.isValid()) {
            throw new CertPinningException("Got stamps: " + this.info.getCertHashes(), this.info.getCertificates(), this.info.getPins());
        }
        X509Certificate x509Certificate = this.info.getCertificates().length > 1 ? this.info.getCertificates()[1] : null;
        if (x509Certificate != null && this.info.getAlgorithm().isEmpty()) {
            throw new CertPinningException("Got stamps: " + this.info.getCertHashes(), this.info.getCertificates(), this.info.getPins());
        }
        // Pins must be non-null here. Copying before retainAll leaves the stored pin set
        // unchanged, and the copy keeps only the pins that match a key in the chain: pins {a,b}
        // and chain {b,c} leave {b}.
        Set<String> hashSet = new HashSet<>(this.info.getPins());
        hashSet.retainAll(this.info.getCertHashes());
        // Accept when a pin matched without a validation error, or when the chain is whitelisted
        if (!hashSet.isEmpty() && this.info.getError() == null || TrustManagers.isChainWhitelisted(this.info.getCertificates(), this.whitelist)) {
            return;
        }
        // Reaching here means there was neither a clean pin match nor a whitelisted chain. A
        // recorded platform error is rethrown wrapped; otherwise the failure is reported as a pin
        // mismatch.
        if (this.info.getError() != null) {
            throw new CertPinningWrapperException(this.info.getError(), this.info.getCertificates(), this.info.getPins());
        }
        throw new CertPinningException("Got stamps: " + this.info.getCertHashes(), this.info.getCertificates(), this.info.getPins());
    }

    public void init(CertChainInfo certChainInfo, NetworkMonitor networkMonitor) {
        this.info = certChainInfo;
        this.whitelist = networkMonitor;
    }
}
