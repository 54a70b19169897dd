/*
 * Keeps a certificate and a second PEM value, stored under the evp keys, in the app's private
 * shared preferences, encrypted with AES-CBC. Each value has its own AES key and IV, generated at
 * random on first use, wrapped with an RSA key pair held in the Android keystore under the package
 * name, and stored base64-encoded in the same preferences. Every encrypt or decrypt unwraps them
 * again. hasCAData moves older ECB-encrypted entries to the CBC format, so calling it before
 * loadCAData makes legacy data readable.
 */
package app.netutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.velrino.vpnsdk.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class CaDataStore {
    public static final String logTag = "b0";

    /**
     * Preference keys of the older ECB-encrypted entries, read only during migration and by
     * removal.
     */
    private static final String PREFS_CA_CERTIFICATE = "cert";
    private static final String PREFS_CA_EVP = "evp";

    /**
     * Keys of the current CBC-encrypted entries.
     */
    private static final String PREFS_CA_CERTIFICATE_NEW = "cert_new";
    private static final String PREFS_CA_EVP_NEW = "evp_new";

    /**
     * Preference keys under which the RSA-wrapped AES keys and IVs are stored; S1 serves the
     * certificate and S2 the evp value.
     */
    private static final String AES_KEY_ALIAS_S1 = "cert_s";
    private static final String AES_KEY_ALIAS_S2 = "evp_s";

    private static final String IV_ALIAS_S1 = "cert_i";
    private static final String IV_ALIAS_S2 = "evp_i";

    public static boolean hasCAData(Context ctx) {
        boolean hasData = false;
        SharedPreferences prefs = getPrefs(ctx);

        // Migration runs first, so legacy-only data counts as present once it has been
        // re-encrypted.
        if (hasLegacyData(prefs)) {
            migrateLegacy(prefs);
        }

        // Both values must be present; one alone reports no data.
        final boolean hasCerts = prefs.contains(PREFS_CA_CERTIFICATE_NEW) && prefs.contains(PREFS_CA_EVP_NEW);
        if (hasCerts) {
            hasData = true;
        }

        return hasData;
    }

    public static Pair<String, String> loadCAData(Context ctx) {
        final SharedPreferences prefs = getPrefs(ctx);

        final String cert_hex = prefs.getString(PREFS_CA_CERTIFICATE_NEW, null);
        final String evp_hex = prefs.getString(PREFS_CA_EVP_NEW, null);

        // A missing entry stays null through decryptPem, so the pair can hold nulls.
        return new Pair<String, String>(decryptPem(AES_KEY_ALIAS_S1, IV_ALIAS_S1, cert_hex), decryptPem(AES_KEY_ALIAS_S2, IV_ALIAS_S2, evp_hex));
    }

    public static void removeCAData(final Context ctx, String reason) {
        Log.w(logTag, "removeCAData " + reason);

        SharedPreferences prefs = getPrefs(ctx);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.remove(PREFS_CA_CERTIFICATE);
        edit.remove(PREFS_CA_EVP);
        edit.remove(PREFS_CA_CERTIFICATE_NEW);
        edit.remove(PREFS_CA_EVP_NEW);
        // Dropping the wrapped keys and IVs means the next save generates fresh ones; the RSA pair
        // in the keystore is kept.
        edit.remove(AES_KEY_ALIAS_S1);
        edit.remove(AES_KEY_ALIAS_S2);
        edit.remove(IV_ALIAS_S1);
        edit.remove(IV_ALIAS_S2);
        edit.apply();
    }

    public static void saveCAData(final Context ctx, String certPEM, String evpPEM) {
        // Nothing is written unless both values are non-empty. If encryption fails, encryptPem
        // returns null, and putString with null removes that entry.
        if (!TextUtils.isEmpty(certPEM) && !TextUtils.isEmpty(evpPEM)) {
            final SharedPreferences prefs = getPrefs(ctx);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(PREFS_CA_CERTIFICATE_NEW, encryptPem(AES_KEY_ALIAS_S1, IV_ALIAS_S1, certPEM));
            edit.putString(PREFS_CA_EVP_NEW, encryptPem(AES_KEY_ALIAS_S2, IV_ALIAS_S2, evpPEM));
            edit.apply();
        }
    }

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean hasLegacyData(SharedPreferences prefs) {
        return prefs.contains(PREFS_CA_CERTIFICATE) && prefs.contains(PREFS_CA_EVP);
    }

    /**
     * Each value moves on its own: the legacy ECB entry is decrypted, re-encrypted with CBC, and
     * removed only if the new ciphertext is non-empty. For example, if decryption throws,
     * decryptEcbSafe returns null, encryptPem passes the null through, and the legacy cert entry
     * stays for a later attempt.
     */
    public static void migrateLegacy(SharedPreferences prefs) {
        final SharedPreferences.Editor edit = prefs.edit();

        final String cert_hex_decrypted = decryptEcbSafe(AES_KEY_ALIAS_S1, prefs.getString(PREFS_CA_CERTIFICATE, null));
        final String cert_hex_encrypted = encryptPem(AES_KEY_ALIAS_S1, IV_ALIAS_S1, cert_hex_decrypted);
        if (!TextUtils.isEmpty(cert_hex_encrypted)) {
            edit.putString(PREFS_CA_CERTIFICATE_NEW, cert_hex_encrypted);
            edit.remove(PREFS_CA_CERTIFICATE);
        }

        final String evp_hex_decrypted = decryptEcbSafe(AES_KEY_ALIAS_S2, prefs.getString(PREFS_CA_EVP, null));
        final String evp_hex_encrypted = encryptPem(AES_KEY_ALIAS_S2, IV_ALIAS_S2, evp_hex_decrypted);
        if (!TextUtils.isEmpty(evp_hex_encrypted)) {
            edit.putString(PREFS_CA_EVP_NEW, evp_hex_encrypted);
            edit.remove(PREFS_CA_EVP);
        }

        edit.apply();
    }

    /**
     * Returns the input unchanged when it is empty, and null when encryption throws; errors are
     * only logged.
     */
    public static String encryptPem(String alias_s, String alias_i, String data) {
        String enc = data;

        if (!TextUtils.isEmpty(data)) {
            try {
                enc = encryptCbc(alias_s, alias_i, data);
            } catch (Throwable e) {
                Log.e(logTag, "encryptPEM: " + e.toString());
                enc = null;
            }
        }

        return enc;
    }

    /**
     * On an exception the error is logged and the stored base64 text is returned unchanged; empty
     * or null input is returned as is.
     */
    public static String decryptPem(String alias_s, String alias_i, String enc) {
        String data = enc;

        if (!TextUtils.isEmpty(enc)) {
            try {
                data = decryptCbc(alias_s, alias_i, enc);
            } catch (Throwable e) {
                Log.e(logTag, "decryptPEM: " + Utils.exceptionToString(e));
            }
        }

        return data;
    }

    /**
     * Unlike decryptPem, a failure yields null here, so migration can tell it apart from a
     * decrypted result.
     */
    public static String decryptEcbSafe(String alias_s, String enc) {
        String data = enc;

        if (!TextUtils.isEmpty(enc)) {
            try {
                data = decryptEcb(alias_s, enc);
            } catch (Throwable e) {
                Log.e(logTag, "decryptPEM: " + e.toString());
                data = null;
            }
        }

        return data;
    }

    public static String encryptCbc(String alias_s, String alias_i, String value) throws Exception {
        // PKCS7 padding lets the UTF-8 bytes be any length; the ciphertext is returned as base64
        // without line breaks.
        final Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        final Key key = getAesKey(alias_s);
        final IvParameterSpec iv = getIv(alias_i);

        c.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] res = c.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return base64Encode(res);
    }

    public static String decryptCbc(String alias_s, String alias_i, String enc) throws Exception {
        final Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        final Key key = getAesKey(alias_s);
        final IvParameterSpec iv = getIv(alias_i);

        c.init(Cipher.DECRYPT_MODE, key, iv);
        final byte[] bytes = base64Decode(enc);
        final byte[] res = c.doFinal(bytes);
        return new String(res, StandardCharsets.UTF_8);
    }

    public static String decryptEcb(String alias, String enc) throws Exception {
        // Uses the BC provider and no IV, matching only the legacy format.
        final Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        final Key key = getAesKey(alias);

        c.init(Cipher.DECRYPT_MODE, key);
        final byte[] bytes = base64Decode(enc);
        final byte[] res = c.doFinal(bytes);
        return new String(res, StandardCharsets.UTF_8);
    }

    public static IvParameterSpec getIv(String alias) throws Exception {
        final Context ctx = ContextHolder.getAppContext();
        final SharedPreferences prefs = getPrefs(ctx);

        // A missing entry triggers generation of 16 random bytes (one AES block), which are
        // RSA-encrypted and saved. Later calls decrypt the same stored bytes, so every encryption
        // under one alias reuses that IV.
        String iv_hex_enc = prefs.getString(alias, null);
        if (TextUtils.isEmpty(iv_hex_enc)) {
            byte[] iv_random = new byte[16];
            new SecureRandom().nextBytes(iv_random);

            final byte[] enc = rsaEncrypt(iv_random);
            iv_hex_enc = Base64.encodeToString(enc, Base64.DEFAULT);

            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(alias, iv_hex_enc);
            edit.apply();
        }

        final byte[] iv_hex_dec = rsaDecrypt(base64Decode(iv_hex_enc));
        return new IvParameterSpec(iv_hex_dec);
    }

    public static Key getAesKey(String alias) throws Exception {
        final Context ctx = ContextHolder.getAppContext();
        final SharedPreferences prefs = getPrefs(ctx);

        String key_enc = prefs.getString(alias, null);
        if (TextUtils.isEmpty(key_enc)) {
            // 16 bytes gives an AES-128 key.
            byte[] key_random = new byte[16];
            new SecureRandom().nextBytes(key_random);

            final byte[] enc = rsaEncrypt(key_random);
            key_enc = Base64.encodeToString(enc, Base64.DEFAULT);

            final SharedPreferences.Editor edit = prefs.edit();
            // apply writes to disk asynchronously, but the in-memory preferences already return
            // the new value to the next read.
            edit.putString(alias, key_enc);
            edit.apply();
        }

        final byte[] key_dec = rsaDecrypt(base64Decode(key_enc));
        return new SecretKeySpec(key_dec, "AES");
    }

    @SuppressLint("WrongConstant")
    public static void ensureKeyPair(final Context ctx, final String alias) {
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 10);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(ctx)
                        .setAlias(alias)
                        .setKeyType("RSA")
                        .setKeySize(2048)
                        .setSubject(new X500Principal(String.format("CN=%s", alias)))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                gen.initialize(spec);

                gen.generateKeyPair();
            }
        } catch (Throwable e) {
            Log.e(logTag, "ensureEncryption: " + e.toString());
        }
    }

    /**
     * Each call reloads the keystore after making sure the pair exists; a lookup error is logged
     * and null is returned.
     */
    public static PrivateKey getRsaPrivateKey() {
        final Context ctx = ContextHolder.getAppContext();
        final String alias = ctx.getPackageName();

        ensureKeyPair(ctx, alias);

        PrivateKey pk = null;
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            pk = (PrivateKey) keyStore.getKey(alias, null);
        } catch (Throwable e) {
            Log.e(logTag, "getRSAPrivateKey: " + e.toString());
        }

        return pk;
    }

    public static PublicKey getRsaPublicKey() {
        final Context ctx = ContextHolder.getAppContext();
        final String alias = ctx.getPackageName();

        ensureKeyPair(ctx, alias);

        PublicKey pk = null;
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A null certificate ends in the catch block, so the method returns null.
            pk = keyStore.getCertificate(alias).getPublicKey();
        } catch (Throwable e) {
            Log.e(logTag, "getRSAPublicKey: " + e.toString());
        }

        return pk;
    }

    public static byte[] rsaDecrypt(byte[] enc) throws Exception {
        final Cipher cipher = getCipher("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, getRsaPrivateKey());

        // Decryption streams one byte at a time into a list, which is then copied into an array of
        // exactly the decrypted length.
        final CipherInputStream cipherInputStream =
                new CipherInputStream(new ByteArrayInputStream(enc), cipher);
        final ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        final byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return bytes;
    }

    public static byte[] rsaEncrypt(byte[] data) throws Exception {
        final Cipher cipher = getCipher("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getRsaPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
        cipherOutputStream.write(data);
        // close finishes the cipher and writes the final block; the output bytes are complete only
        // after it.
        cipherOutputStream.close();

        return outputStream.toByteArray();
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static Cipher getCipher(String type) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException {
        // Every RSA cipher comes from the provider named here; getInstance throws if that provider
        // is not installed.
        return Cipher.getInstance(type, "AndroidKeyStoreBCWorkaround");
    }
}
