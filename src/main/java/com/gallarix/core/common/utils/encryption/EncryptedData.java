/*
 * Holds three string keys, fixed at construction and exposed through getters, with no setters or
 * validation.
 */
package com.gallarix.core.common.utils.encryption;

public final class EncryptedData {

    private final String encryptionKey;
    private final String knoxStandardKey;
    private final String knoxDevelopmentKey;

    /**
     * Stores the values as passed, including null. Note that the argument order is encryption key,
     * Knox standard key, then Knox development key.
     */
    public EncryptedData(String encryptionKey, String knoxStandardKey, String knoxDevelopmentKey) {
        this.encryptionKey = encryptionKey;
        this.knoxStandardKey = knoxStandardKey;
        this.knoxDevelopmentKey = knoxDevelopmentKey;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getKnoxDevelopmentKey() {
        return knoxDevelopmentKey;
    }

    public String getKnoxStandardKey() {
        return knoxStandardKey;
    }
}
