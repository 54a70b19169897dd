/*
 * Presents an OkHttp Response through the HttpResponse interface: status code, peer certificates,
 * headers wrapped in ResponseHeadersAdapter, body text and close. Each method delegates straight
 * to the wrapped response.
 */
package app.mtp;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.List;

import com.gallarix.common.net.HttpHeaders;
import com.gallarix.common.net.HttpResponse;
import okhttp3.Response;

public class HttpResponseAdapter implements HttpResponse {

    public final Response response;

    public HttpResponseAdapter(Response httpResponse) {
        this.response = httpResponse;
    }

    @Override // com.gallarix.common.net.HttpResponse
    public int getStatusCode() {
        return this.response.code();
    }

    @Override // com.gallarix.common.net.HttpResponse
    public List<Certificate> getCertificates() {
        // handshake() is null for a response not carried over TLS, so certificates are only
        // available for HTTPS responses.
        return this.response.handshake().peerCertificates();
    }

    @Override // com.gallarix.common.net.HttpResponse
    public HttpHeaders getHeaders() {
        return new ResponseHeadersAdapter(this.response.headers());
    }

    @Override // com.gallarix.common.net.HttpResponse
    public void close() {
        this.response.close();
    }

    /**
     * Reads through body().string() on each call; no copy of the body is kept here.
     */
    @Override // com.gallarix.common.net.HttpResponse
    public String readBody() throws IOException {
        // OkHttp lets a body be consumed only once and string() closes it, so call this at most
        // once per response.
        return this.response.body().string();
    }
}
