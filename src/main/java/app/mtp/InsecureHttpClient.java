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
import n50.a0_2;
import n50.c0_2;
import n50.d_2;
import n50.e0_2;
import n50.f0_2;
import n50.g0_2;
import n50.z_2;

/**
 * Client whose TLS checks use the platform default X509 trust manager. Every request carries the
 * user agent fixed at construction, and the same 30-second value goes to all three builder calls.
 */
public class InsecureHttpClient {
  public static final a0_2 PLAIN_TEXT = a0_2.g("text/plain; charset=utf-8");
  public c0_2 client;
  public String userAgent;

  public InsecureHttpClient(
      c0_2.a_2 builder, String userAgent, List<z_2> interceptors)
      throws NoSuchAlgorithmException, KeyManagementException {
    // A null or blank user agent falls back to a fixed default.
    this.userAgent = (StringUtils.isBlank(userAgent)) ? "Contoso" : userAgent;

    TrustManager[] trustAllCerts =
        new TrustManager[] {
          createTrustManager(),
        };

    final SSLContext sslContext = SSLContext.getInstance("TLS");
    // No key managers are given, so no client certificate is offered. The socket factory and the
    // trust manager passed below come from the same array entry, so they always match.
    sslContext.init(null, trustAllCerts, new SecureRandom());
    builder
        // Create an ssl socket factory with the platform's default trust manager
        .d0(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0])
        .e(30, TimeUnit.SECONDS)
        .Z(30, TimeUnit.SECONDS)
        .e0(30, TimeUnit.SECONDS);
    for (z_2 interceptor : interceptors) {
      builder.a(interceptor);
    }
    client = builder.c();
  }

  /**
   * Returns null instead of throwing when construction fails. The cause is only logged at debug
   * level, so callers must check for null.
   */
  public static InsecureHttpClient create(
      c0_2.a_2 builder, String userAgent, List<z_2> interceptors) {
    InsecureHttpClient result = null;
    try {
      result = new InsecureHttpClient(builder, userAgent, interceptors);
    } catch (Exception e) {
      AppLogger.debugWithThrowable(
          LogCategory.NETWORK_CALL, "Error occured while creating mtp insecure client", e);
    }
    return result;
  }

  public g0_2 get(String url, String[] headers) throws IOException {
    final d_2 noCacheControl = new d_2.a_2().k().a();
    e0_2.a_2 requestBuilder = new e0_2.a_2().c(noCacheControl).u(url);
    if (headers != null) {
      for (String val : headers) {
        // Each header must be "name:value". An entry with no colon throws
        // ArrayIndexOutOfBoundsException, and text after a second colon is not kept, so "a:b:c"
        // yields value "b".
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

  /**
   * A null KeyStore selects the platform's default trust store, and the first X509TrustManager
   * found is used. If none is found, or a GeneralSecurityException occurs, an
   * IllegalStateException is thrown.
   */
  public final X509TrustManager createTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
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

  public g0_2 post(String url, String json, String[] headers) throws IOException {
    final d_2 noCacheControl = new d_2.a_2().k().a();
    e0_2.a_2 requestBuilder = new e0_2.a_2().c(noCacheControl).u(url);

    // A null json sends the request with no body set.
    if (json != null) {
      // The body is labelled text/plain UTF-8 whatever its content.
      f0_2 body = f0_2.e(PLAIN_TEXT, json);
      requestBuilder.p(body);
    }

    // add headers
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
