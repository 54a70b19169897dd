/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The public methods that take no key fetch the key string from
 * SecretsApi on every call and use its UTF-8 bytes directly as the AES key. The OrThrow variants
 * propagate failures, while the OrEmpty and OrNull wrappers log them and return an empty string or
 * null instead.
 */
package com.gallarix.core.common.utils;

import android.util.Base64;

import com.gallarix.core.common.logging.Logger2;

import lib.engine.core.secrets.SecretsApi;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

public class AES256Cipher {

    private static final String ALGORITHM = "AES";
    private static final String ENCRYPT_METHOD = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    /**
     * One fixed 16-byte IV is shared by encryption and decryption, so only text encrypted with
     * this same IV decrypts correctly here.
     */
    private static byte[] ivBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final SecretsApi secretsApi;

    @Inject
    public AES256Cipher(SecretsApi secretsApi) {
        this.secretsApi = secretsApi;
    }

    /*
     * Returns an empty string if decryption fails.
     */
    public String decryptOrEmpty(String encrypted) {
        // Also catches runtime failures such as a null input; a failed decryption and a decrypted
        // empty string both return empty, so callers cannot tell them apart.
        String decrypted = "";
        try {
            decrypted = decryptOrThrow(encrypted);
        } catch (Exception e) {
            Logger2.errorWithException("Error in decryption", e);
        }
        return decrypted;
    }

    /*
     * Returns null if decryption fails; the caller shall handle the null value.
     */
    public String decryptOrNull(String encrypted) {
        String decrypted = null;
        try {
            decrypted = decryptOrThrow(encrypted);
        } catch (Exception e) {
            Logger2.errorWithException("Error in decryption", e);
        }
        return decrypted;
    }

    /*
     * Decrypts with the secret key from the secrets API; throws on failure.
     */
    public String decryptOrThrow(String encrypted) throws UnsupportedEncodingException, GeneralSecurityException {
        return decryptOrThrow(secretsApi.getSecretKey(), encrypted);
    }

    /*
     * Returns an empty string if encryption fails.
     */
    public String encryptOrEmpty(String value) {
        String encrypted = "";
        try {
            encrypted = encryptOrThrow(value);
        } catch (Exception e) {
            Logger2.errorWithException("Error in encryption", e);
        }
        return encrypted;
    }

    /*
     * Returns null if encryption fails.
     */
    public String encryptOrNull(String value) {
        String encrypted = null;
        try {
            encrypted = encryptOrThrow(value);
        } catch (Exception e) {
            Logger2.errorWithException("Error in encryption", e);
        }
        return encrypted;
    }

    /*
     * Encrypts with the secret key from the secrets API; throws on failure.
     */
    public String encryptOrThrow(String value) throws UnsupportedEncodingException, GeneralSecurityException {
        // Key and value are both UTF-8 encoded; Cipher.init throws InvalidKeyException unless the
        // key's byte length is 16, 24 or 32, so a 32-character ASCII key gives AES-256.
        return encryptOrThrow(
                secretsApi.getSecretKey().getBytes(CHARSET),
                value.getBytes(CHARSET));
    }

    private String encryptOrThrow(byte[] key, byte[] value) throws GeneralSecurityException {

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);

        Cipher cipher = Cipher.getInstance(ENCRYPT_METHOD);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // PKCS5 padding always adds 1 to 16 bytes: a 5-byte value becomes one 16-byte block (24
        // Base64 characters), and a 16-byte value becomes 32 bytes.
        byte[] encrypted = cipher.doFinal(value);

        // Base64.DEFAULT output wraps long lines and ends with a newline, so the returned string
        // carries line breaks.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /*
     * Decrypts Base64 encoded data with the given secret key; throws on failure.
     */
    public String decryptOrThrow(String secretKey, String encrypted) throws UnsupportedEncodingException, GeneralSecurityException {
        // Reverses encryptOrThrow: the Base64 text is decoded and decrypted with the given key,
        // and the plain bytes are read back as UTF-8.
        return new String(decryptOrThrow(secretKey.getBytes(CHARSET), encrypted.getBytes(CHARSET)), CHARSET);
    }

    private byte[] decryptOrThrow(byte[] key, byte[] encrypted) throws GeneralSecurityException {
        byte[] enc = Base64.decode(encrypted, Base64.DEFAULT);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);

        Cipher cipher = Cipher.getInstance(ENCRYPT_METHOD);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        // doFinal checks and strips the PKCS5 padding, so a wrong key or damaged ciphertext
        // usually ends in BadPaddingException.
        byte[] decrypted = cipher.doFinal(enc);

        return decrypted;
    }

}
