package app.mtp;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.List;

import com.gallarix.common.net.HttpHeaders;
import com.gallarix.common.net.HttpResponse;
import n50.g0_2;

/**
 * Each method delegates to the wrapped response; getHeaders builds a new ResponseHeadersAdapter on
 * every call.
 */
public class HttpResponseAdapter implements HttpResponse {

    public final g0_2 response;

    public HttpResponseAdapter(g0_2 httpResponse) {
        this.response = httpResponse;
    }

    @Override // com.gallarix.common.net.HttpResponse
    public int getStatusCode() {
        return this.response.g();
    }

    @Override // com.gallarix.common.net.HttpResponse
    public List<Certificate> getCertificates() {
        return this.response.i().e();
    }

    @Override // com.gallarix.common.net.HttpResponse
    public HttpHeaders getHeaders() {
        return new ResponseHeadersAdapter(this.response.n());
    }

    @Override // com.gallarix.common.net.HttpResponse
    public void close() {
        this.response.close();
    }

    /**
     * Reads through c().i() on each call; no copy of the body is kept here.
     */
    @Override // com.gallarix.common.net.HttpResponse
    public String readBody() throws IOException {
        return this.response.c().i();
    }
}
