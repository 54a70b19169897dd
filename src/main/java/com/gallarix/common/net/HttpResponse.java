/*
 * A response that exposes its status code, peer certificates, headers and body text, plus a close
 * call.
 */
package com.gallarix.common.net;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.List;

public interface HttpResponse {
    int getStatusCode();
    List<Certificate> getCertificates();
    void close();
    String readBody() throws IOException;
    HttpHeaders getHeaders();
}
