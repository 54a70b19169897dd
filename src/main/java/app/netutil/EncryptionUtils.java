/*
 * Computes SHA-256 digests of files, content URIs or raw streams and returns them as lowercase
 * hex, and checks whether an X.509 certificate is within its validity period. hashFile and hashUri
 * only open a stream and pass it to hashStream, which digests it and calls toHex. Each hashing
 * method returns null instead of throwing when the source can't be opened or read.
 */
package app.netutil;

import android.content.Context;
import android.net.Uri;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public class EncryptionUtils {
    public static final byte[] keyBytes = {
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
    };

    /**
     * Turns array of bytes into string
     *
     * @param buf Array of bytes to convert to hex string
     * @return Generated hex string
     */
    public static String toHex(byte[] buf) {
        StringBuilder strbuf = new StringBuilder();
        for (byte aBuf : buf) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two, with a
            // leading zero. Byte 0x0A gives 10 + 256 = 266, which is "10a" and becomes "0a". Byte
            // -1 masks to 255, gives 511, which is "1ff" and becomes "ff".
            strbuf.append(Integer.toString((aBuf & 0xFF) + 0x100, 16).substring(1));
        }
        return strbuf.toString();
    }

    /**
     * Hashes the file at the given path
     *
     * @param filePath the file path
     * @return the hash
     */
    public static String hashFile(String filePath) {
        String ret = null;

        try {
            // A missing file is caught here and yields null; read errors are handled inside
            // hashStream.
            FileInputStream in = new FileInputStream(filePath);
            ret = hashStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @param in the inputstream
     * @return the hash value of the inputstream
     */
    public static String hashStream(InputStream in) {
        String ret = null;
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-256");

            int size = 65536;
            byte[] data = new byte[size];

            int bread;
            // Reads in 64 KiB chunks and stops when read returns 0 or -1, so the digest covers
            // everything up to the first empty read.
            while ((bread = in.read(data)) > 0) {
                md.update(data, 0, bread);
            }

            // A SHA-256 digest is 32 bytes, so a successful result is always 64 hex characters.
            ret = EncryptionUtils.toHex(md.digest());

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @param uri the file location
     * @return the hash value of the file
     */
    public static String hashUri(Context context, Uri uri) {
        String ret = null;

        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            ret = EncryptionUtils.hashStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /*---------------------------SDK UTILS--------------------------*/

    public static boolean isCertificateValid(X509Certificate cert, boolean logIt) {
        boolean valid = false;
        try {
            // Checks against the current time. Any failure, including unexpected exceptions,
            // leaves valid false, and logIt only controls whether the subject name and reason are
            // logged.
            cert.checkValidity();
            valid = true;
        } catch (CertificateNotYetValidException e) {
            if (logIt)
                UrlReputationSdk.LogW("EncryptionUtils", "checkX509Validity: <" + cert.getSubjectDN() + "> " + e.toString());
        } catch (CertificateExpiredException e) {
            if (logIt)
                UrlReputationSdk.LogW("EncryptionUtils", "checkX509Validity: <" + cert.getSubjectDN() + "> " + e.toString());
        } catch (Throwable e) {
            if (logIt)
                UrlReputationSdk.LogW("EncryptionUtils", "checkX509Validity: <" + cert.getSubjectDN() + "> " + e.toString());
        }
        return valid;
    }
}
