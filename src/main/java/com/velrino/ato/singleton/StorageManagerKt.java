package com.velrino.ato.singleton;

public final class StorageManagerKt {
    /**
     * The prefix StorageManager.Companion.addPrefix puts before every key.
     */
    public static final String KEY_PREFIX = "ATO_";
}
