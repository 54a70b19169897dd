package app.mtp;

import java.util.List;
import java.util.Map;

import com.gallarix.common.net.HttpHeaders;
import n50.x_2;

/**
 * Delegates straight to the wrapped headers; asMap and getValues return whatever those calls give,
 * with no copying here.
 */
public class ResponseHeadersAdapter implements HttpHeaders {

    public final x_2 headers;

    public ResponseHeadersAdapter(x_2 headers) {
        this.headers = headers;
    }

    @Override // com.gallarix.common.net.HttpHeaders
    public Map<String, List<String>> asMap() {
        return this.headers.y();
    }

    @Override // com.gallarix.common.net.HttpHeaders
    public List<String> getValues(String name) {
        return this.headers.C(name);
    }
}
