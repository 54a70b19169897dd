/*
 * Sends HTTP requests through an OkHttp client whose TLS socket factory is backed by a
 * PinnedTrustManager built from the given hostnames and NetworkMonitor. The constructor fixes
 * timeouts, connection-failure retry, disabled redirects and the interceptor chain once, and
 * subclasses only choose those arguments. executeRequest, execute and uploadFile each build one
 * OkHttp request, set the User-Agent, and run it synchronously on the calling thread. Each returns
 * the open Response to the caller.
 */
package app.mtp;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.detection.collect.NetworkMonitor;
import app.log.LogCategory;
import net.jalvovia.HttpMethod;
import security.pinning.PinnedTrustManager;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;

public abstract class BaseHttpClient {

  public final OkHttpClient client;
  public final String userAgent;
  public static final MediaType JSON_MEDIA_TYPE =
      MediaType.get("application/json; charset=utf-8");
  public static final MediaType ZIP_MEDIA_TYPE = MediaType.get("application/zip");

  /**
   * Marks requests as no-cache, so any cached response must be revalidated with the server before
   * it is used.
   */
  public final CacheControl noCacheControl = new CacheControl.Builder().noCache().build();

  public final NetworkMonitor certificates;

  public BaseHttpClient(
      OkHttpClient.Builder builder,
      String userAgent,
      Set<String> whiteListedHostnames,
      NetworkMonitor certificates,
      boolean retryOnConnectionFailure,
      long timeout,
      List<Interceptor> interceptors)
      throws CertificateException, NoSuchAlgorithmException, KeyManagementException {
    this.userAgent = userAgent;
    // Must be assigned before createTrustManager runs below, because that method passes this field
    // to the PinnedTrustManager; reversing the order would hand it null.
    this.certificates = certificates;

    TrustManager[] trustAllCerts =
        new TrustManager[] {
          createTrustManager(whiteListedHostnames),
        };
    final SSLContext sslContext = SSLContext.getInstance("TLS");
    // A null key-manager array offers no client certificate, and a null SecureRandom leaves the
    // choice of random source to the JSSE default.
    sslContext.init(null, trustAllCerts, null);

    // The single timeout, in seconds, applies separately to connect, read and write, so 20 gives
    // each phase up to 20 seconds. With redirects off, a 3xx response is returned to the caller
    // unchanged.
    builder
        .retryOnConnectionFailure(retryOnConnectionFailure)
        // redirects are not followed
        .followRedirects(false)
        .followSslRedirects(false)
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout, TimeUnit.SECONDS)
        .writeTimeout(timeout, TimeUnit.SECONDS)

        // Socket factory backed by the pinning trust manager
        .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);

    // Added as application interceptors in list order, so the first entry sees each request first;
    // an empty list adds none.
    for (Interceptor interceptor : interceptors) {
      builder.addInterceptor(interceptor);
    }
    client = builder.build();
  }

  public final Response executeRequest(
      HttpMethod method, String url, String json, String[] headers) throws IOException {

    Request.Builder requestBuilder = new Request.Builder().cacheControl(new CacheControl.Builder().noCache().build()).url(url);
    // Every non-GET request builds a body: the JSON with a JSON media type, or zero bytes when
    // json is null. PUT, POST and DELETE attach it.
    if (!method.equals(HttpMethod.GET)) {
      RequestBody requestBody;
      if (json != null) {
        requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
      } else {
        requestBody = RequestBody.create(null, new byte[0]);
      }
      // A non-GET constant other than these three matches no case, gets no body, and stays
      // OkHttp's default GET.
      switch (method) {
        case PUT:
          requestBuilder.put(requestBody);
          break;
        case POST:
          requestBuilder.post(requestBody);
          break;
        case DELETE:
          requestBuilder.delete(requestBody);
          break;
      }
    }

    // add headers
    if (headers != null) {
      for (String val : headers) {
        // Splits on the first colon only, so "X-Id:a:b" gives key "X-Id" and value "a:b". An entry
        // with no colon throws ArrayIndexOutOfBoundsException at arr[1]. Because header()
        // replaces, the last entry with a given name wins.
        String[] arr = val.split(":", 2);
        String key = arr[0];
        String value = arr[1];
        requestBuilder.header(key, value);
      }
    }

    // Set last, so it replaces any User-Agent passed in headers.
    requestBuilder.header("User-Agent", userAgent);

    Request request = requestBuilder.build();
    // The caller must close the returned Response to release the connection.
    return client.newCall(request).execute();
  }

  public final X509TrustManager createTrustManager(Set<String> whiteListedHostNames)
      throws CertificateException {
    LogCategory networkCall = LogCategory.LEGACY;
    return new PinnedTrustManager(certificates, whiteListedHostNames);
  }

  public Response get(String url, String[] headers) throws IOException {
    return executeRequest(HttpMethod.GET, url, null, headers);
  }

  /**
   * The request's headers go in first, then cache control, URL and User-Agent. createRequestBody
   * is only called for PUT, POST and DELETE, so a GET never reaches its exception.
   */
  public Response execute(HttpRequest request) throws IOException {
    Request.Builder requestBuilder =
        new Request.Builder()
            .headers(request.getHeaders())
            .cacheControl(noCacheControl)
            .url(request.getUrl())
            .header("User-Agent", userAgent);
    // Connection: close makes OkHttp drop the connection after this exchange instead of returning
    // it to the pool.
    if (request.isCloseConnection()) {
      requestBuilder.header("Connection", "close");
    }
    // For PUT, POST or DELETE with neither body nor file set, createRequestBody throws
    // NullPointerException here.
    switch (request.getMethod()) {
      case PUT:
        requestBuilder.put(request.createRequestBody());
        break;
      case POST:
        requestBuilder.post(request.createRequestBody());
        break;
      case DELETE:
        requestBuilder.delete(request.createRequestBody());
        break;
    }
    Request okHttpRequest = requestBuilder.build();
    return client.newCall(okHttpRequest).execute();
  }

  /** execute(request) under the call form its Kotlin callers use: client(request). */
  public Response invoke(HttpRequest request) throws IOException {
    return execute(request);
  }

  public Response uploadFile(
      String url, File file, String fileName, String[] headers) throws IOException {
    // A single form part whose field name and file name are both fileName, labelled
    // application/zip whatever the file holds. The file is read when the body is written, not
    // here.
    MultipartBody requestBody =
        new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                fileName, fileName, RequestBody.create(ZIP_MEDIA_TYPE, file))
            .build();
    // build request
    Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
    // Unlike the other two methods, this one adds no no-cache directive; header entries are parsed
    // by the same colon split.
    if (headers != null) {
      for (String val : headers) {
        String[] arr = val.split(":", 2);
        String key = arr[0];
        String value = arr[1];
        requestBuilder.header(key, value);
      }
    }
    requestBuilder.header("User-Agent", userAgent);
    Request request = requestBuilder.build();
    return client.newCall(request).execute();
  }
}
