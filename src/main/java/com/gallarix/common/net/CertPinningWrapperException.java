/*
 * A pinning exception built only from a cause, so callers can tell wrapped failures apart by type.
 */
package com.gallarix.common.net;

import java.security.cert.X509Certificate;
import java.util.Set;

public class CertPinningWrapperException extends CertPinningException {

    public CertPinningWrapperException(Throwable throwable, X509Certificate[] certificates, Set<String> set) {
        super(throwable, certificates, set);
    }
}
