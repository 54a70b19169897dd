/*
 * Wraps one OkHttpClient, configured once with 30-second timeouts and the caller's interceptors,
 * behind several ways of sending a request. execute() is the HttpExecutor path and takes the
 * method, headers, URL and body from an HttpRequest. request() and getWithHeaders() build the URL
 * from a base plus query parameters and take headers from "Name:value" strings.
 * getWithUserAgent(), uploadFile() and uploadMultipart() cover a GET with a User-Agent, a zip PUT
 * and a multipart POST. Every path runs synchronously and returns an open Response that the caller
 * must close.
 */
package app.mtp;

import org.apache.commons.lang3.StringUtils;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jalvovia.HttpMethod;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;

public class HttpClient implements HttpExecutor {
    /**
     * Used by attachBody for every PUT, POST and DELETE sent through request(); execute() gets its
     * body type from HttpRequest.createRequestBody instead.
     */
    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    /**
     * Content type of the uploadFile body and of the file part in uploadMultipart.
     */
    public static final MediaType zipMediaType = MediaType.get("application/zip");
    /**
     * Built once in the constructor and shared by every method, so the timeouts and interceptors
     * apply to all calls.
     */
    public final OkHttpClient client;
    /**
     * Shared by execute() only; getWithUserAgent() and request() each build an equal no-cache
     * instance per call.
     */
    public final CacheControl cacheControl = new CacheControl.Builder().noCache().build();
    public final String userAgent;

    /**
     * The timeouts and interceptors are set on the caller's builder itself before build(), so that
     * builder keeps them afterwards. Interceptors are added in list order, and the list must not
     * be null.
     */
    public HttpClient(OkHttpClient.Builder clientBuilder, String userAgent, List<Interceptor> interceptors) {
        // Falls back to a fixed default when StringUtils.isEmpty reports true for the given value; only
        // getWithUserAgent sends this header.
        this.userAgent = StringUtils.isEmpty(userAgent) ? "GallaRixMobileSDK" : userAgent;
        // Connect, read and write each time out after 30 seconds; exceeding any of them fails the
        // call with an IOException such as SocketTimeoutException.
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        this.client = clientBuilder.build();
    }

    @Override // app.mtp.HttpExecutor
    public Response execute(HttpRequest httpRequest) throws IOException {
        // headers() replaces the whole header set, so it has to come first. cacheControl() and the
        // Connection header below then overwrite any same-named values that came from
        // getHeaders().
        Request.Builder requestBuilder = new Request.Builder().headers(httpRequest.getHeaders()).cacheControl(this.cacheControl).url(httpRequest.getUrl());
        if (httpRequest.isCloseConnection()) {
            requestBuilder.header("Connection", "close");
        }
        // GET, and any method other than these three, falls to default and keeps the builder's
        // implicit GET; createRequestBody() is not called for them.
        switch (httpRequest.getMethod()) {
            case POST:
                requestBuilder.post(httpRequest.createRequestBody());
                break;
            case PUT:
                requestBuilder.put(httpRequest.createRequestBody());
                break;
            case DELETE:
                requestBuilder.delete(httpRequest.createRequestBody());
                break;
            default:
                break;
        }
        Request request = requestBuilder.build();
        // Blocks the calling thread until the response arrives. RequestExecutor closes the
        // returned Response with closeQuietly.
        return this.client.newCall(request).execute();
    }

    /**
     * Splits each entry at its first colon only, so "Accept:text/plain" sets Accept to
     * "text/plain" and a value may itself contain colons. header() replaces earlier values, so a
     * later entry with the same name wins. An entry with no colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private void addHeaders(Request.Builder requestBuilder, String[] headers) {
        if (headers != null) {
            for (String header : headers) {
                String[] hs = header.split(":", 2);
                requestBuilder.header(hs[0], hs[1]);
            }
        }
    }

    /**
     * addQueryParameter percent-encodes names and values. HashMap iteration gives no fixed order,
     * so {a=1, b=2} may come out as ?b=2&a=1.
     */
    private HttpUrl buildUrl(String baseUrl, HashMap<String, String> urlParams) {
        HttpUrl result = HttpUrl.parse(baseUrl);
        // When HttpUrl.l returns null for the base URL, this returns null and request() sends nothing.
        if (result != null) {
            HttpUrl.Builder url = result.newBuilder();
            if (urlParams != null) {
                for (Map.Entry<String, String> e : urlParams.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            return url.build();
        }
        return null;
    }

    /**
     * Sends a plain no-cache GET whose only added header is the configured User-Agent; it uses no
     * custom headers or query parameters.
     */
    public Response getWithUserAgent(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().cacheControl(new CacheControl.Builder().noCache().build()).url(url);
        requestBuilder.header("User-Agent", this.userAgent);
        Request request = requestBuilder.build();
        return this.client.newCall(request).execute();
    }

    /**
     * Returns null instead of throwing when buildUrl cannot parse url, so callers must check for
     * null. Headers are set before attachBody picks the method.
     */
    public Response request(String url, String[] headers, HttpMethod requestType, String jsonBody, HashMap<String, String> urlParams) throws IOException {
        HttpUrl fullUrl = buildUrl(url, urlParams);
        if (fullUrl != null) {
            Request.Builder requestBuilder = new Request.Builder().cacheControl(new CacheControl.Builder().noCache().build()).url(fullUrl);
            addHeaders(requestBuilder, headers);
            attachBody(requestType, jsonBody, requestBuilder);
            Request request = requestBuilder.build();
            return this.client.newCall(request).execute();
        }
        return null;
    }

    /**
     * attachBody still builds a "{}" body for this call, but its GET branch never attaches it.
     */
    public Response getWithHeaders(String url, String[] headers) throws IOException {
        return request(url, headers, HttpMethod.GET, null, null);
    }

    /**
     * A null jsonBody becomes "{}", so every PUT, POST and DELETE sent from request() carries a
     * JSON body. Methods outside the four cases keep the builder's default GET.
     */
    private void attachBody(HttpMethod requestType, String jsonBody, Request.Builder requestBuilder) {
        if (jsonBody == null) {
            jsonBody = "{}";
        }
        RequestBody body = RequestBody.create(jsonMediaType, jsonBody);
        switch (requestType) {
            case GET:
                requestBuilder.get();
                return;
            case PUT:
                requestBuilder.put(body);
                return;
            case POST:
                requestBuilder.post(body);
                return;
            case DELETE:
                requestBuilder.delete(body);
                return;
            default:
                return;
        }
    }

    /**
     * Sends a PUT with the file as a zip body. It adds neither the no-cache directive nor any
     * custom headers used by the other paths.
     */
    public Response uploadFile(String url, File file) throws IOException {
        RequestBody requestBody = RequestBody.create(zipMediaType, file);
        Request request = new Request.Builder().url(url).put(requestBody).build();
        return this.client.newCall(request).execute();
    }

    /**
     * params must be non-null. Form fields are added in map iteration order, then the bytes as a
     * part named "file" with file name "file", all sent as a POST.
     */
    public Response uploadMultipart(String url, byte[] fileData, Map<String, String> params) throws IOException {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipartBuilder.addPart(MultipartBody.Part.createFormData(param.getKey(), param.getValue()));
        }
        multipartBuilder.addPart(MultipartBody.Part.createFormData("file", "file", RequestBody.create(zipMediaType, fileData)));
        Request request = new Request.Builder().url(url).post(multipartBuilder.build()).build();
        return this.client.newCall(request).execute();
    }
}
