package com.velrino.urlrsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.security.cert.X509Certificate;

import app.crypto.ThreadUtils;
import app.netutil.ContextHolder;

import com.velrino.vpnsdk.log.LogController;

/**
 * The URL reputation SDK's entry point. Its log calls go to Android's log under the caller's tag.
 */
public final class UrlReputationSdk {

    private UrlReputationSdk() {
    }

    public static void LogV(String tag, String message) {
        Log.v(tag, message);
    }

    public static void LogD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LogI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void LogW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LogE(String tag, String message) {
        Log.e(tag, message);
    }

    /** The SHA-256 of the certificate's DER encoding in lower-case hex; "" if it can't be encoded. */
    public static String sha256Fingerprint(X509Certificate cert) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return "";
        }
    }

    public static Context getContext() {
        return ContextHolder.getAppContext();
    }

    /** The SDK's service runs in its own process, named after the package with a suffix. */
    public static boolean isServiceProcess() {
        return !getContext().getPackageName().equals(Application.getProcessName());
    }

    public static String getACTION_ENTERPRISE_VPN_DISCONNECTED(Context context) {
        return context.getPackageName() + ".UrlReputationSdk.ACTION_ENTERPRISE_VPN_DISCONNECTED";
    }

    public static void setFileLoggerEnable(boolean enable) {
        LogController.setFileLoggerEnable(enable);
    }

    public static boolean isDebugLogsOn() {
        return LogController.isDebugLogsOn();
    }

    /** Debug logs turned on with a duration turn themselves off once it has passed. */
    public static void toggleDebugLogs(boolean turnOn, int durationMinutes) {
        LogController.toggleDebugLogs(turnOn);
        if (turnOn && durationMinutes > 0) {
            ThreadUtils.scheduleDelayed(() -> LogController.toggleDebugLogs(false), TimeUnit.MINUTES.toMillis(durationMinutes));
        }
    }

    public static X509Certificate parseCertificate(String pem) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    /** A PKCS#8 PEM key ("BEGIN PRIVATE KEY"), RSA or EC. */
    public static PrivateKey parsePrivateKey(String pem) throws GeneralSecurityException {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body));
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (GeneralSecurityException notRsa) {
            return KeyFactory.getInstance("EC").generatePrivate(spec);
        }
    }
}
