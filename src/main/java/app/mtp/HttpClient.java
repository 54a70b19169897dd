package app.mtp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jalvovia.HttpMethod;
import n50.z_2;
import n50.g0_2;
import n50.a0_2;
import n50.b0_2;
import n50.c0_2;
import n50.d_2;
import n50.e0_2;
import n50.f0_2;
import n50.y_2;

/**
 * The client is built once in the constructor, and every request method shares it with its
 * interceptors.
 */
public class HttpClient implements HttpExecutor {
    public static final a0_2 jsonMediaType = a0_2.g("application/json; charset=utf-8");
    public static final a0_2 zipMediaType = a0_2.g("application/zip");
    public final c0_2 client;
    public final d_2 cacheControl = new d_2.a_2().k().a();
    public final String userAgent;

    public HttpClient(c0_2.a_2 clientBuilder, String userAgent, List<z_2> interceptors) {
        // Falls back to a fixed default when t60.c_2.d reports true for the given value; only
        // getWithUserAgent sends this header.
        this.userAgent = t60.c_2.d(userAgent) ? "GallaRixMobileSDK" : userAgent;
        // Three 30-second limits are set on the builder before the interceptors are added in list
        // order and the builder is built.
        clientBuilder.e(30L, TimeUnit.SECONDS).Z(30L, TimeUnit.SECONDS).e0(30L, TimeUnit.SECONDS);
        for (z_2 interceptor : interceptors) {
            clientBuilder.a(interceptor);
        }
        this.client = clientBuilder.c();
    }

    @Override // app.mtp.HttpExecutor
    public g0_2 execute(HttpRequest httpRequest) throws IOException {
        // Uses the cacheControl built once per instance; the other request methods build an
        // identical one on each call.
        e0_2.a_2 requestBuilder = new e0_2.a_2().n(httpRequest.getHeaders()).c(this.cacheControl).v(httpRequest.getUrl());
        // "Connection: close" is added only when the request asks for it, next to any headers
        // copied from it.
        if (httpRequest.isCloseConnection()) {
            requestBuilder.m("Connection", "close");
        }
        switch (httpRequest.getMethod()) {
            case POST:
                requestBuilder.p(httpRequest.createRequestBody());
                break;
            case PUT:
                requestBuilder.q(httpRequest.createRequestBody());
                break;
            case DELETE:
                requestBuilder.e(httpRequest.createRequestBody());
                break;
            // GET and any other method go out with no body here, unlike request(), whose
            // attachBody gives them one.
            default:
                break;
        }
        e0_2 request = requestBuilder.b();
        return this.client.a(request).j();
    }

    private void addHeaders(e0_2.a_2 requestBuilder, String[] headers) {
        if (headers != null) {
            for (String header : headers) {
                String[] hs = header.split(":");
                requestBuilder.m(hs[0], hs[1]);
            }
        }
    }

    private y_2 buildUrl(String baseUrl, HashMap<String, String> urlParams) {
        y_2 result = y_2.l(baseUrl);
        // When y_2.l returns null for the base URL, this returns null and request() sends nothing.
        if (result != null) {
            y_2.a_2 url = result.j();
            if (urlParams != null) {
                // Parameters come from a HashMap, so their order in the query follows its
                // iteration order, not the order they were put in.
                for (Map.Entry<String, String> e : urlParams.entrySet()) {
                    url.d(e.getKey(), e.getValue());
                }
            }
            return url.e();
        }
        return null;
    }

    public g0_2 getWithUserAgent(String url) throws IOException {
        e0_2.a_2 requestBuilder = new e0_2.a_2().c(new d_2.a_2().k().a()).u(url);
        requestBuilder.m("User-Agent", this.userAgent);
        e0_2 request = requestBuilder.b();
        return this.client.a(request).j();
    }

    public g0_2 request(String url, String[] headers, HttpMethod requestType, String jsonBody, HashMap<String, String> urlParams) throws IOException {
        y_2 fullUrl = buildUrl(url, urlParams);
        if (fullUrl != null) {
            e0_2.a_2 requestBuilder = new e0_2.a_2().c(new d_2.a_2().k().a()).v(fullUrl);
            addHeaders(requestBuilder, headers);
            attachBody(requestType, jsonBody, requestBuilder);
            e0_2 request = requestBuilder.b();
            return this.client.a(request).j();
        }
        // Null here means no request was sent; callers must check for it.
        return null;
    }

    public g0_2 getWithHeaders(String url, String[] headers) throws IOException {
        return request(url, headers, HttpMethod.GET, null, null);
    }

    private void attachBody(HttpMethod requestType, String jsonBody, e0_2.a_2 requestBuilder) {
        // A missing body becomes "{}", so PUT, POST and DELETE always carry a JSON object; GET
        // ignores the body.
        if (jsonBody == null) {
            jsonBody = "{}";
        }
        f0_2 body = f0_2.e(jsonMediaType, jsonBody);
        switch (requestType) {
            case GET:
                requestBuilder.f();
                return;
            case PUT:
                requestBuilder.q(body);
                return;
            case POST:
                requestBuilder.p(body);
                return;
            case DELETE:
                requestBuilder.e(body);
                return;
            default:
                return;
        }
    }

    public g0_2 uploadFile(String url, File file) throws IOException {
        // Sent with q(), the same builder call execute uses for PUT.
        f0_2 requestBody = f0_2.d(zipMediaType, file);
        e0_2 request = new e0_2.a_2().u(url).q(requestBody).b();
        return this.client.a(request).j();
    }

    public g0_2 uploadMultipart(String url, byte[] fileData, Map<String, String> params) throws IOException {
        // Fields from params are added first, so the part named "file" is always last; it is typed
        // as zip whatever its bytes hold.
        b0_2.a_2 multipartBuilder = new b0_2.a_2().e(b0_2.m);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipartBuilder.c(b0_2.c_2.b(param.getKey(), param.getValue()));
        }
        multipartBuilder.c(b0_2.c_2.c("file", "file", f0_2.f(zipMediaType, fileData)));
        // Sent with p(), which execute uses for POST.
        e0_2 request = new e0_2.a_2().u(url).p(multipartBuilder.d()).b();
        return this.client.a(request).j();
    }
}
