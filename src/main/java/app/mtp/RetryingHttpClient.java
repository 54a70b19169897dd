/*
 * Configures BaseHttpClient with pinned TLS, OkHttp's retry on connection failure switched on, and
 * a fixed 20-second connect, read and write timeout. The caller chooses only the builder, user
 * agent, hostnames, monitor and interceptors.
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

public class RetryingHttpClient extends BaseHttpClient {
  public RetryingHttpClient(
      OkHttpClient.Builder builder,
      String userAgent,
      Set<String> whiteListedHostnames,
      NetworkMonitor certificates,
      List<Interceptor> interceptors)
      throws CertificateException, NoSuchAlgorithmException, KeyManagementException {
    super(builder, userAgent, whiteListedHostnames, certificates, true, 20, interceptors);
  }
}
