/*
 * Configures BaseHttpClient with pinned TLS and a caller-chosen timeout in seconds. OkHttp's retry
 * on connection failure is switched off, so a failed connection is not silently retried. The class
 * adds no request methods of its own.
 */
package app.mtp;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Set;

import app.detection.collect.NetworkMonitor;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

public class PinnedHttpClient extends BaseHttpClient implements HttpExecutor {
  public PinnedHttpClient(
      OkHttpClient.Builder builder,
      String userAgent,
      Set<String> whiteListedHostnames,
      NetworkMonitor certificates,
      long timeout,
      List<Interceptor> interceptors)
      throws CertificateException, NoSuchAlgorithmException, KeyManagementException {
    super(
        builder,
        userAgent,
        whiteListedHostnames,
        certificates,
        false,
        timeout,
        interceptors);
  }
}
