/*
 * Carries a certificate failure, given as a message or a cause, together with the certificate
 * chain and host set involved, so a handler can inspect both. Being a CertificateException, it can
 * be thrown wherever that checked type is allowed. The getters return the stored array and set
 * references that the constructor was given.
 */
package com.gallarix.common.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

public class CertPinningException extends CertificateException {
    private final X509Certificate[] certificates;
    private final Set<String> hosts;

    public CertPinningException(String msg, X509Certificate[] certificates, Set<String> hosts) {
        super(msg);
        this.certificates = certificates;
        this.hosts = hosts;
    }

    public CertPinningException(Throwable cause, X509Certificate[] certificates, Set<String> hosts) {
        super(cause);
        this.certificates = certificates;
        this.hosts = hosts;
    }

    public X509Certificate[] getCertificates() {
        return certificates;
    }

    public Set<String> getHosts() {
        return hosts;
    }
}
