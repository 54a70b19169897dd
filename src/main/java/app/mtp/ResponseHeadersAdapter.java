/*
 * Exposes OkHttp response headers through HttpHeaders. asMap() returns OkHttp's multimap with
 * lower-cased names, and getValues() matches names case-insensitively, returning an empty list
 * when the header is absent.
 */
package app.mtp;

import java.util.List;
import java.util.Map;

import com.gallarix.common.net.HttpHeaders;
import okhttp3.Headers;

public class ResponseHeadersAdapter implements HttpHeaders {

    public final Headers headers;

    public ResponseHeadersAdapter(Headers headers) {
        this.headers = headers;
    }

    @Override // com.gallarix.common.net.HttpHeaders
    public Map<String, List<String>> asMap() {
        return this.headers.toMultimap();
    }

    @Override // com.gallarix.common.net.HttpHeaders
    public List<String> getValues(String name) {
        return this.headers.values(name);
    }
}
