package com.velrino.ato.singleton;

public final class StorageManagerKt {
    /**
     * Must equal the prefix added in StorageManager.Companion.addPrefix.
     */
    public static final String KEY_PREFIX = "ATO_";
}
