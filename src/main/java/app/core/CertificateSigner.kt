/*
 * Gets a certificate signing request signed by the gateway, gets key pairs from the on-device
 * detection service, and checks whether a PEM certificate is signed directly by a CA in the
 * Android CA store. The signing path serializes the CSR and optional root CA hash to JSON and
 * posts it to the gateway sign URL through an executor obtained from the provider. It then returns
 * the trimmed certificate field of the JSON reply. The trust check stands alone and reports every
 * failure as false.
 */
package app.core

import android.util.Pair
import app.detection.OnDeviceDetectionService
import app.errors.CheckedException
import app.errors.CheckedMessageException
import app.log.LogCategory.ONP_CONFIG
import app.logging.logError
import app.logging.logInfo
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import com.obvoza.utils.CertificateSignRequest
import com.obvoza.utils.CertificateSignResponse
import com.gallarix.core.gson.GsonUtils
import gateway.GatewayUrls
import gateway.SettingsStore
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class CertificateSigner(
  private val gwSettingsStore: SettingsStore,
  private val gwEndpoints: GatewayUrls,
  private val gwApiHandlerProvider: javax.inject.Provider<RequestExecutor>,
  private val oddApi: OnDeviceDetectionService,
  private val gsonUtils: GsonUtils
) {
  /**
   * Failures from the request or from JSON parsing are not caught here and reach the caller.
   */
  @Throws(CheckedException::class, CheckedMessageException::class)
  fun signCertificateRequest(csr: String, rootCaHash: String?): String {
    gwSettingsStore.getSettings().hashedDeviceId

    val url = gwEndpoints.certificateSignUrl()

    val request =
      gsonUtils
        .toJson(CertificateSignRequest(csr, rootCaHash))
        .let {
          HttpRequest.RequestBuilder().url(url).post(it).acceptJson().build()
        }

    // The executor is fetched from the provider on each call rather than held as a field.
    val response = gwApiHandlerProvider.get().fetchString(request)
    // Trimming drops surrounding whitespace, such as a trailing newline after the PEM block,
    // before the certificate is returned.
    return gsonUtils.fromJson(response, CertificateSignResponse::class.java)
      .certificate
      .trim()
  }

  /**
   * Passes the arguments straight to getOddPair and returns its Pair unchanged.
   */
  fun getX509Keys2(ca: Boolean, cn: String? = null, o: String? = null, ou: String? = null): Pair<String, String> =
    oddApi.getOddPair(ca, cn, o, ou)

  /**
   * Checks whether the given PEM certificate is signed by one of the CA certificates
   * found in the Android CA store.
   */
  fun isCertificateTrusted(pem: String): Boolean {
    try {
      val cf = CertificateFactory.getInstance("X.509")
      val bytes = pem.toByteArray(Charsets.UTF_8)
      // Input that is not a parseable X.509 certificate throws here and ends in the outer catch,
      // giving false.
      val certificate = cf.generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
      logInfo(
        ONP_CONFIG,
        "Checking if the following certificate is trusted: ${certificate.subjectDN}"
      )
      // An expired or not-yet-valid certificate throws here, so the CA store is never scanned.
      certificate.checkValidity()

      val ks = KeyStore.getInstance("AndroidCAStore")
      ks.load(null, null)

      val caCerts = ks.aliases()
      while (caCerts.hasMoreElements()) {
        val alias = caCerts.nextElement()
        val storedCert = ks.getCertificate(alias)
        try {
          // Verification succeeds only if this stored CA key made the certificate's signature, so
          // an intermediate-issued certificate is not accepted. A failure for one alias is ignored
          // and the next alias is tried.
          certificate.verify(storedCert.publicKey)
          logInfo(ONP_CONFIG, "Certificate is trusted")
          return true
        } catch (e: Exception) {
          // ignore and continue
        }
      }
    } catch (e: Exception) {
      logError(ONP_CONFIG, "Failed to verify certificate", e)
    }
    // This is reached when no stored CA verifies the certificate or when any earlier step threw.
    return false
  }
}
