/*
 * Sends simple GET and POST requests through an OkHttp client that checks server certificates with
 * the platform's default X509 trust manager. Connect, read and write timeouts are fixed at 30
 * seconds, while redirect and retry settings stay as the passed builder has them. create wraps the
 * constructor and turns any setup failure into a logged null, so its callers must check for null.
 * Each request sets the User-Agent last and runs synchronously on the calling thread.
 */
package app.mtp;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log.AppLogger;
import app.log.LogCategory;

import textutil.StringUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;

public class InsecureHttpClient {
  public static final MediaType PLAIN_TEXT = MediaType.get("text/plain; charset=utf-8");
  public OkHttpClient client;
  public String userAgent;

  public InsecureHttpClient(
      OkHttpClient.Builder builder, String userAgent, List<Interceptor> interceptors)
      throws NoSuchAlgorithmException, KeyManagementException {
    // A value that StringUtils.isBlank rejects is replaced by a fixed default string.
    this.userAgent = (StringUtils.isBlank(userAgent)) ? "Contoso" : userAgent;

    TrustManager[] trustAllCerts =
        new TrustManager[] {
          createTrustManager(),
        };

    final SSLContext sslContext = SSLContext.getInstance("TLS");
    // A fresh SecureRandom is supplied, and no key managers are given, so no client certificate is
    // offered.
    sslContext.init(null, trustAllCerts, new SecureRandom());
    builder
        // Create an ssl socket factory with the platform's default trust manager
        .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0])
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS);
    for (Interceptor interceptor : interceptors) {
      builder.addInterceptor(interceptor);
    }
    client = builder.build();
  }

  public static InsecureHttpClient create(
      OkHttpClient.Builder builder, String userAgent, List<Interceptor> interceptors) {
    // Stays null if the constructor throws; the exception is only logged at debug level and not
    // rethrown.
    InsecureHttpClient result = null;
    try {
      result = new InsecureHttpClient(builder, userAgent, interceptors);
    } catch (Exception e) {
      AppLogger.debugWithThrowable(
          LogCategory.NETWORK_CALL, "Error occured while creating mtp insecure client", e);
    }
    return result;
  }

  public Response get(String url, String[] headers) throws IOException {
    // A new no-cache directive on each call forces revalidation of any cached response.
    final CacheControl noCacheControl = new CacheControl.Builder().noCache().build();
    Request.Builder requestBuilder = new Request.Builder().cacheControl(noCacheControl).url(url);
    if (headers != null) {
      for (String val : headers) {
        // Each header must be "name:value". An entry with no colon throws
        // ArrayIndexOutOfBoundsException, and the value is everything after the first colon, so
        // "a:b:c" yields value "b:c".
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

  public final X509TrustManager createTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the platform's default trust store.
      factory.init((KeyStore) null);
      // Returns the first X509TrustManager found. Both a missing one and a
      // GeneralSecurityException end as IllegalStateException, which create then turns into null.
      for (TrustManager trustManager : factory.getTrustManagers()) {
        if (trustManager instanceof X509TrustManager) {
          return (X509TrustManager) trustManager;
        }
      }
      throw new IllegalStateException("No X509TrustManager available");
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public Response post(String url, String json, String[] headers) throws IOException {
    final CacheControl noCacheControl = new CacheControl.Builder().noCache().build();
    Request.Builder requestBuilder = new Request.Builder().cacheControl(noCacheControl).url(url);

    // With json null no body is attached, so OkHttp sends the request as a GET rather than a POST.
    // The body is labelled text/plain even though it carries the json string.
    if (json != null) {
      RequestBody body = RequestBody.create(PLAIN_TEXT, json);
      requestBuilder.post(body);
    }

    // add headers
    if (headers != null) {
      for (String val : headers) {
        // Same name:value split as in get: first colon only, and an entry without a colon throws.
        String[] arr = val.split(":", 2);
        String key = arr[0];
        String value = arr[1];
        requestBuilder.header(key, value);
      }
    }
    // Replaces any User-Agent supplied in headers.
    requestBuilder.header("User-Agent", userAgent);
    Request request = requestBuilder.build();
    return client.newCall(request).execute();
  }
}
