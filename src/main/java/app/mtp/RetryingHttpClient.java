package app.mtp;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Set;

import app.detection.collect.NetworkMonitor;
import n50.c0_2;
import n50.z_2;

/**
 * Pinned client that passes true for retryOnConnectionFailure and a fixed 20-second value to all
 * three timeout calls.
 */
public class RetryingHttpClient extends BaseHttpClient {
  public RetryingHttpClient(
      c0_2.a_2 builder,
      String userAgent,
      Set<String> whiteListedHostnames,
      NetworkMonitor certificates,
      List<z_2> interceptors)
      throws CertificateException, NoSuchAlgorithmException, KeyManagementException {
    super(builder, userAgent, whiteListedHostnames, certificates, true, 20, interceptors);
  }
}
