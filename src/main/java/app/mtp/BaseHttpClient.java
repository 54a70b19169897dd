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
import n50.a0_2;
import n50.b0_2;
import n50.c0_2;
import n50.d_2;
import n50.e0_2;
import n50.f0_2;
import n50.g0_2;
import n50.z_2;

/**
 * Shared client whose TLS trust goes through PinnedTrustManager, built from the given host names
 * and certificate data. One timeout value, in seconds, is passed to three builder calls.
 */
public abstract class BaseHttpClient {

  public final c0_2 client;
  public final String userAgent;
  public static final a0_2 JSON_MEDIA_TYPE =
      a0_2.g("application/json; charset=utf-8");
  public static final a0_2 ZIP_MEDIA_TYPE = a0_2.g("application/zip");

  public final d_2 noCacheControl = new d_2.a_2().k().a();

  public final NetworkMonitor certificates;

  public BaseHttpClient(
      c0_2.a_2 builder,
      String userAgent,
      Set<String> whiteListedHostnames,
      NetworkMonitor certificates,
      boolean retryOnConnectionFailure,
      long timeout,
      List<z_2> interceptors)
      throws CertificateException, NoSuchAlgorithmException, KeyManagementException {
    this.userAgent = userAgent;
    // Must be assigned before createTrustManager runs below, since that method reads this field.
    this.certificates = certificates;

    TrustManager[] trustAllCerts =
        new TrustManager[] {
          createTrustManager(whiteListedHostnames),
        };
    final SSLContext sslContext = SSLContext.getInstance("TLS");
    // A null SecureRandom lets the provider pick its default source, and no client key managers
    // are set.
    sslContext.init(null, trustAllCerts, null);

    builder
        .b0(retryOnConnectionFailure)
        // redirects are not followed
        .l(false)
        .m(false)
        .e(timeout, TimeUnit.SECONDS)
        .Z(timeout, TimeUnit.SECONDS)
        .e0(timeout, TimeUnit.SECONDS)

        // Socket factory backed by the pinning trust manager
        .d0(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);

    for (z_2 interceptor : interceptors) {
      builder.a(interceptor);
    }
    client = builder.c();
  }

  public final g0_2 executeRequest(
      HttpMethod method, String url, String json, String[] headers) throws IOException {

    e0_2.a_2 requestBuilder = new e0_2.a_2().c(new d_2.a_2().k().a()).u(url);
    // Every non-GET request builds a body: the JSON with a JSON media type, or zero bytes when
    // json is null. Only PUT and POST attach it; other methods are sent without one.
    if (!method.equals(HttpMethod.GET)) {
      f0_2 requestBody;
      if (json != null) {
        requestBody = f0_2.e(JSON_MEDIA_TYPE, json);
      } else {
        requestBody = f0_2.f(null, new byte[0]);
      }
      switch (method) {
        case PUT:
          requestBuilder.q(requestBody);
          break;
        case POST:
          requestBuilder.p(requestBody);
          break;
      }
    }

    // add headers
    if (headers != null) {
      // Each header must be "name:value"; an entry without a colon throws
      // ArrayIndexOutOfBoundsException.
      for (String val : headers) {
        String[] arr = val.split(":");
        String key = arr[0];
        String value = arr[1];
        requestBuilder.m(key, value);
      }
    }

    requestBuilder.m("User-Agent", userAgent);

    e0_2 request = requestBuilder.b();
    return client.a(request).j();
  }

  public final X509TrustManager createTrustManager(Set<String> whiteListedHostNames)
      throws CertificateException {
    LogCategory networkCall = LogCategory.LEGACY;
    return new PinnedTrustManager(certificates, whiteListedHostNames);
  }

  public g0_2 get(String url, String[] headers) throws IOException {
    return executeRequest(HttpMethod.GET, url, null, headers);
  }

  /**
   * The request's headers go in first, then cache control, URL and User-Agent. createRequestBody
   * is only called for PUT and POST, so a GET never reaches its exception.
   */
  public g0_2 execute(HttpRequest request) throws IOException {
    e0_2.a_2 requestBuilder =
        new e0_2.a_2()
            .n(request.getHeaders())
            .c(noCacheControl)
            .v(request.getUrl())
            .m("User-Agent", userAgent);
    // Asks the server to close the connection after this response.
    if (request.isCloseConnection()) {
      requestBuilder.m("Connection", "close");
    }
    switch (request.getMethod()) {
      case PUT:
        requestBuilder.q(request.createRequestBody());
        break;
      case POST:
        requestBuilder.p(request.createRequestBody());
        break;
    }
    e0_2 okHttpRequest = requestBuilder.b();
    return client.a(okHttpRequest).j();
  }

  /**
   * Sends the file as one multipart part typed application/zip, using fileName as both the part
   * name and the file name. Unlike the other request paths, no cache control is set here.
   */
  public g0_2 uploadFile(
      String url, File file, String fileName, String[] headers) throws IOException {
    b0_2 requestBody =
        new b0_2.a_2()
            .e(b0_2.m)
            .a(
                fileName, fileName, f0_2.d(ZIP_MEDIA_TYPE, file))
            .d();
    // build request
    e0_2.a_2 requestBuilder = new e0_2.a_2().u(url).p(requestBody);
    if (headers != null) {
      for (String val : headers) {
        String[] arr = val.split(":");
        String key = arr[0];
        String value = arr[1];
        requestBuilder.m(key, value);
      }
    }
    requestBuilder.m("User-Agent", userAgent);
    e0_2 request = requestBuilder.b();
    return client.a(request).j();
  }
}
