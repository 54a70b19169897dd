/*
 * Runs a device login chain. requestMasterToken trades a token for access, refresh and TCP tokens
 * and stores them. registerDevice then generates an RSA key pair, saves it through
 * certificateManager and sends a PEM certificate signing request to be signed, retrying on
 * failure. On success the returned CA and client certificates are stored, and installCertificates
 * builds a TLS context from them plus the saved private key. That context lives in a static field
 * that getSslContext hands out. The key pair must be saved before certificates are installed, and
 * every outcome reaches the caller through one RequestResponseCallback.
 */
package app.network6;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.auth.dto.SdpDeviceRegisterResponse;
import app.auth.dto.SdpTokenDto;
import app.auth.dto.SdpTokenResponse;
import app.callback.RequestResponseCallback;
import app.config2.SessionManager;
import app.di.analysis.Logger;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.CredentialApi;
import vpn.settings.VpnSettingsManager;

import com.velrolio.sdk.sdp.RequestResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcRSAContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SdpTools {
    public CredentialApi sdpApi;
    public VpnSettingsManager certificateManager;
    public AuthSessionStore tokenStore;

    /**
     * Shared by every SdpTools instance and replaced by installCertificates; a failure before a
     * new context is created leaves the previous value in place, which is null until the first
     * install.
     */
    public static SSLContext sslContext = null;

    public SessionManager sessionStore;
    public UserRepository companyInfo;

    public SdpTools(AuthSessionStore tokenStore, UserRepository companyInfo, VpnSettingsManager certificateManager, CredentialApi sdpApi, SessionManager sessionStore){
        this.tokenStore = tokenStore;
        this.companyInfo = companyInfo;
        this.certificateManager = certificateManager;
        this.sdpApi = sdpApi;
        this.sessionStore = sessionStore;
    }

    /**
     * Builds a PKCS#10 request signed with SHA256withRSA by the pair's private key. The subject
     * puts the sanitized device name in OU, the escaped user name in O, the given IP in CN and the
     * default time zone ID in L.
     */
    public final PKCS10CertificationRequest buildSignedCsr(KeyPair keyPair, String internalIp, Context context) throws IOException, OperatorCreationException {
        String deviceName = null;
        // Any exception from reading the global setting is logged and leaves deviceName null, so
        // the brand-model fallback below takes over.
        try {
            deviceName = Settings.Global.getString(
                    context.getContentResolver(),
                    Settings.Global.DEVICE_NAME);
        } catch (Exception e) {
            Logger.Companion.logError(TAG, "DEVICE_NAME read failed: " + e.getMessage() + "; using brand-model fallback.");
        }

        // A null or blank name becomes brand and model joined by a hyphen, e.g. brand "b" and
        // model "m 1" give "b-m 1".
        if (deviceName == null || deviceName.trim().isEmpty()) {
            deviceName = Build.BRAND + "-" + Build.MODEL;
        }

        // Keeps only ASCII letters, digits, hyphens and spaces, so the OU cannot add extra RDN
        // separators; e.g. "My Phone, #2" becomes "My Phone 2".
        String safeOu = deviceName.replaceAll("[^A-Za-z0-9- ]", "").trim();
        // A name made only of other characters, such as non-Latin script, sanitizes to empty,
        // hence the fixed OU.
        if (safeOu.isEmpty()) {
            Logger.Companion.logWarning(TAG, "Sanitized device name empty; using 'android-host' fallback.");
            safeOu = "android-host";
        }

        // Unlike the OU, the user name is escaped rather than stripped; the IP goes into CN as
        // given.
        String subject = String.format("C=US,L=%s,OU=%s,O=%s,CN=%s,ST=android",
                TimeZone.getDefault().getID(),
                safeOu,
                escapeRdnValue(companyInfo.getUserName()),
                internalIp);

        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();

        // The lightweight BouncyCastle signer needs an AsymmetricKeyParameter, so the JCA private
        // key is parsed again from its encoded form.
        AsymmetricKeyParameter privInfo = PrivateKeyFactory.createKey(privateKey.getEncoded());

        AlgorithmIdentifier sigAlgId = null;
        AlgorithmIdentifier digAlgId = null;

        sigAlgId = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256WITHRSA");
        // The digest identifier is derived from the signature identifier (SHA-256 here), so the
        // two cannot disagree.
        digAlgId = new DefaultDigestAlgorithmIdentifierFinder().find(sigAlgId);
        ContentSigner sigGen = new BcRSAContentSignerBuilder(sigAlgId,
                digAlgId).build(privInfo);

        // Parsing the subject string is where a malformed value shows up as an
        // IllegalArgumentException, which encodeCsrPem catches to switch to buildFallbackCsr.
        X500Name subjectObject = new X500Name(subject);

        PKCS10CertificationRequestBuilder generator = new JcaPKCS10CertificationRequestBuilder(
                subjectObject,
                publicKey);

        // Basic constraints are requested through the PKCS#9 extensionRequest attribute and marked
        // critical.
        ExtensionsGenerator extensions = new ExtensionsGenerator();
        extensions.addExtension(
                Extension.basicConstraints,
                true,
                new BasicConstraints(true));

        generator.addAttribute(
                PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
                extensions.generate());
        // Signing covers the subject, public key and attributes added above, so anything added
        // after this call would not be in the request.
        return generator.build(sigGen);
    }

    // Same request as buildSignedCsr, but with a fixed OU instead of the device name.
    public final PKCS10CertificationRequest buildFallbackCsr(KeyPair keyPair, String internalIp, Context context) throws IOException, OperatorCreationException {

        // Only the OU is fixed here. O and CN still come from the user name and IP, and an
        // exception thrown here is not caught by encodeCsrPem.
        String subject = String.format("C=US,L=%s,OU=android-host,O=%s,CN=%s,ST=android",
                TimeZone.getDefault().getID(),
                escapeRdnValue(companyInfo.getUserName()),
                internalIp);

        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();

        AsymmetricKeyParameter privInfo = PrivateKeyFactory.createKey(privateKey.getEncoded());

        AlgorithmIdentifier sigAlgId = null;
        AlgorithmIdentifier digAlgId = null;

        sigAlgId = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256WITHRSA");
        digAlgId = new DefaultDigestAlgorithmIdentifierFinder().find(sigAlgId);
        ContentSigner sigGen = new BcRSAContentSignerBuilder(sigAlgId,
                digAlgId).build(privInfo);

        X500Name subjectObject = new X500Name(subject);

        PKCS10CertificationRequestBuilder generator = new JcaPKCS10CertificationRequestBuilder(
                subjectObject,
                publicKey);

        ExtensionsGenerator extensions = new ExtensionsGenerator();
        extensions.addExtension(
                Extension.basicConstraints,
                true,
                new BasicConstraints(true));

        generator.addAttribute(
                PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
                extensions.generate());
        return generator.build(sigGen);
    }

    /**
     * Makes a new 2048-bit RSA pair and saves it through certificateManager before building the
     * CSR, because installCertificates later reads the private key back from there. The pair stays
     * saved even if encoding then fails. Returns null on the three caught checked exceptions;
     * runtime exceptions propagate.
     */
    public String generateCsr(String ip, Context context) {
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            int keyLength = 2048;
            keyGen.initialize(keyLength, new SecureRandom());
            KeyPair pair = keyGen.generateKeyPair();
            certificateManager.saveKeyPair(pair);

            return encodeCsrPem(pair, ip, context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OperatorCreationException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String TAG = "SdpTools";

    // Backslash-escapes characters that have a special meaning inside a comma-separated subject.
    private static String escapeRdnValue(String value) {
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null user name into the text "null" instead of throwing.
        for (char c : String.valueOf(value).toCharArray()) {
            // Each listed character gets a preceding backslash, e.g. a,b=c becomes a\,b\=c.
            if (",=+<>#;\\\"".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Tries the device-named subject first. Only an IllegalArgumentException switches to the
     * fixed-OU request; IO and signer errors propagate to generateCsr.
     */
    public String encodeCsrPem(KeyPair pair, String ip, Context context) throws IOException, OperatorCreationException {
        PKCS10CertificationRequest csrRequest;
        try {
            csrRequest = buildSignedCsr(pair, ip, context);
        } catch (IllegalArgumentException e) {
            Logger.Companion.logError(TAG, "generateCsrPemEncodedString error: " + e);
            csrRequest = buildFallbackCsr(pair, ip, context);
        }
        // Flag 2 is Base64.NO_WRAP, so the whole DER body sits on one line between the PEM
        // markers.
        String csr = "-----BEGIN CERTIFICATE REQUEST-----\n" +
                Base64.encodeToString(csrRequest.getEncoded(), 2) +
                "\n-----END CERTIFICATE REQUEST-----";
        return csr;

    }

    /**
     * Builds the context on first use, or again when isNew is true. The values certificateManager
     * returns from getUsername and getPassword are what installCertificates parses as CA and
     * client certificate text. Returns null if no context was ever created.
     */
    public SSLContext getSslContext(boolean isNew) {

        if (sslContext == null|| isNew)
           installCertificates(certificateManager.getUsername(),certificateManager.getPassword());

        return sslContext;
    }

    /**
     * Used for token expiries sent in seconds, e.g. 90 becomes 90000; TimeUnit caps the result at
     * Long.MAX_VALUE instead of overflowing.
     */
    public final long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /**
     * Builds a TLSv1.2 context that trusts only the given CA and presents the client certificate
     * with the private key saved by generateCsr, so a key pair must already be stored. Errors are
     * logged and not thrown.
     */
    public final void installCertificates(String ca, String clientCertificate) {
        try {
            // The chain has one element, the client certificate, without the CA.
            Certificate[] certificateChain = new Certificate[1];
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate caCertificate = certificateFactory
                    .generateCertificate(new ByteArrayInputStream(ca.getBytes(StandardCharsets.UTF_8)));
            X509Certificate caX509Certificate = (X509Certificate) caCertificate;

            String defaultType = KeyStore.getDefaultType();
            final KeyStore trustStore = KeyStore.getInstance(defaultType);
            // Loading with null creates an empty in-memory store; entries cannot be set on a
            // KeyStore that was never loaded.
            trustStore.load(null, null);
            trustStore.setCertificateEntry("ca", caCertificate);
            System.out.println(defaultType);
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);


            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            certificateChain[0] = certificateFactory.generateCertificate(
                            new ByteArrayInputStream(clientCertificate.getBytes(StandardCharsets.UTF_8)));

            // The key is stored under alias P81 with a null password, and kmf.init below is given
            // the same null password to read it back.
            keyStore.setKeyEntry("P81", certificateManager.getKeyPair().getPrivate(), null, certificateChain);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, null);
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(kmf.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            final String reason = e.getMessage();
            Logger.Companion.logFlowStep(TAG, "LOGIN", 5, "Certificate validation failed, reason: " + reason, e);

            Logger.Companion.logError(TAG, "Certificate error: " + e);
        } catch (Exception e) {
            Logger.Companion.logError(TAG, e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Big-endian, most significant byte first; e.g. 0x01020304 gives {1, 2, 3, 4}, and -1 gives
     * four bytes of -1 because each cast keeps only the low eight bits.
     */
    public byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) (value >>> 24);
        result[1] = (byte) (value >>> 16);
        result[2] = (byte) (value >>> 8);
        result[3] = (byte) value;
        return result;
    }

    // Sends a CSR for signing and retries on failure while attempts remain.
    public void registerDevice(int attempts, final String ip, final Context context, RequestResponseCallback callback) {

        // A new key pair and CSR are made on every attempt, so each retry replaces the stored key
        // pair.
        String certificatesRequest = generateCsr(ip, context);
        Logger.Companion.logDebug(TAG, "generate csr: "+ certificatesRequest);
        String token = this.tokenStore.getAccessToken();
        // The PEM text is Base64-encoded again (NO_WRAP) for the request. The access token is the
        // one requestMasterToken stores before calling this.
        sdpApi.signCertificate(token, Base64.encodeToString(certificatesRequest.getBytes(), 2), new Callback<SdpDeviceRegisterResponse>() {
            @Override
            public void onFailure(Call<SdpDeviceRegisterResponse> call, Throwable t) {
                Logger.Companion.logInfo(TAG,  "registerDevice onFailure, attempts: " + attempts);

                // attempts counts the retries left. Starting from 2, a call that keeps failing is
                // sent three times (2, 1, 0) before the callback gets the failure.
                if (attempts > 0) {
                    SdpTools.this.registerDevice(attempts - 1, ip, context, callback);
                } else {
                    Logger.Companion.logInfo(TAG, "Tools failure");
                    Logger.Companion.logInfo(TAG,  "registerDevice sdpRegisterDevice error: " + t.getLocalizedMessage());
                    RequestResponse res = new RequestResponse(t, false);
                    callback.onResult(res);
                }

            }

            @Override
            public void onResponse(Call<SdpDeviceRegisterResponse> call, Response<SdpDeviceRegisterResponse> response) {
                Logger.Companion.logInfo(TAG, "registerDevice sdpRegisterDevice response: " + response);

                // Any status other than 200, including other 2xx codes, is treated as a failure
                // and retried like a network error.
                if (response.code() != 200) {
                    String errorBodyString = null;
                    try {
                        if (response.errorBody() != null) {
                            errorBodyString = response.errorBody().string();
                        }
                    } catch (IOException e) {
                        // If the error body cannot be read, that problem becomes the logged reason
                        // instead of stopping the retry.
                        errorBodyString = "error body read failed: " + e.getMessage();
                    }

                    Logger.Companion.logFlowStep(SdpTools.TAG, "LOGIN", 3, "Register device request failed, reason: " + errorBodyString, null);

                    Logger.Companion.logInfo(TAG, "registerDevice onResponse, error, attempts: " + attempts);

                    if (attempts > 0) {
                        SdpTools.this.registerDevice(attempts - 1, ip, context, callback);
                    } else {
                        // No Throwable exists for an HTTP error, so the result carries null.
                        RequestResponse res = new RequestResponse(null, false);
                        callback.onResult(res);
                    }
                } else {
                    Logger.Companion.logFlowInfoStep(SdpTools.TAG, "LOGIN", 4, "Device registration finished successfully");

                    SdpDeviceRegisterResponse res = response.body();

                    // Both certificates arrive Base64-encoded; the decoded text is stored and then
                    // parsed by installCertificates.
                    String caString = new String(Base64.decode(res.getData().getCertificate().getCa(), Base64.DEFAULT),StandardCharsets.UTF_8);
                    String clientCertString = new String(Base64.decode(res.getData().getCertificate().getCrt(), Base64.DEFAULT), StandardCharsets.UTF_8);

                    SdpTools.this.certificateManager.setCaCert(caString);
                    SdpTools.this.certificateManager.setClientCert(clientCertString);

                    // installCertificates reports problems only by logging, so onLoginSuccess and
                    // the success callback follow whether or not a context was built.
                    SdpTools.this.installCertificates(caString, clientCertString);

                    SdpTools.this.sessionStore.onLoginSuccess();

                    RequestResponse requestRes = new RequestResponse(null, true);
                    callback.onResult(requestRes);
                }

            }
        });
    }

    /**
     * Trades the given token for access, refresh and TCP tokens, stores them with their expiries,
     * then starts registerDevice. The callback receives the final result of the whole chain.
     */
    public void requestMasterToken(String token, final String ip, final Context context, RequestResponseCallback callback) {

        fetchMasterToken(token, new Callback<SdpTokenResponse>() {
            @Override
            public void onResponse(Call<SdpTokenResponse> call, Response<SdpTokenResponse> response) {
                Logger.Companion.logInfo(TAG, "registerDevice onResponse: " + response);

                // A non-200 answer ends the chain at once, without the retries registerDevice
                // uses.
                if (response.code() != 200) {
                    RequestResponse res = new RequestResponse(null, false);
                    callback.onResult(res);
                } else {
                    Logger.Companion.logInfo(TAG, "received 200 from request master token");

                    SdpTokenDto token = response.body().getData();

                    SdpTools.this.certificateManager.setToken(token.getTcpToken());
                    SdpTools.this.tokenStore.setAccessToken(token.getAccessToken());
                    SdpTools.this.tokenStore.setRefreshToken(token.getRefreshToken());

                    // The refresh expiry is optional, and the stored value is left as it was when
                    // it is missing; the access expiry below has no such check.
                    if (token.getRefreshTokenExpire() != null) {
                        // Expiries are stored in milliseconds; the Date wrapper returns the same
                        // long it was given.
                        Date refreshTokenExp = new Date(secondsToMillis(token.getRefreshTokenExpire()));
                        SdpTools.this.tokenStore.setRefreshTokenExpiry(refreshTokenExp.getTime());
                    }

                    Date accessTokenExp = new Date(secondsToMillis(token.getAccessTokenExpire()));
                    SdpTools.this.tokenStore.setAccessTokenExpiry(accessTokenExp.getTime());

                    Logger.Companion.logInfo(TAG, "registerDevice sdpRegisterDevice");
                    Logger.Companion.logFlowInfoStep(SdpTools.TAG, "LOGIN", 3, "Register device request sent");

                    // 2 allows two retries, so up to three registration requests.
                    SdpTools.this.registerDevice(2, ip, context, callback);
                }
                }


            @Override
            public void onFailure(Call<SdpTokenResponse> call, Throwable t) {
                Logger.Companion.logInfo(TAG, "registerDevice error: " + t.getLocalizedMessage());

                RequestResponse res = new RequestResponse(t, false);
                callback.onResult(res);
            }

        });
    }

    public void fetchMasterToken(String token, Callback<SdpTokenResponse> callback) {
        // The token response goes straight to the given callback; all handling lives in
        // requestMasterToken.
        sdpApi.fetchCertificates(token, callback);
    }

}
