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
 * Pinned client that passes false for retryOnConnectionFailure. The caller's timeout, in seconds,
 * goes to all three timeout calls.
 */
public class PinnedHttpClient extends BaseHttpClient implements HttpExecutor {
  public PinnedHttpClient(
      c0_2.a_2 builder,
      String userAgent,
      Set<String> whiteListedHostnames,
      NetworkMonitor certificates,
      long timeout,
      List<z_2> interceptors)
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
