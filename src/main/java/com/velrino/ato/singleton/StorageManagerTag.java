/*
 * Supplies the fixed tag "StorageManager" as a zero-argument function for the lazy tag in
 * StorageManager, with one shared instance created in the static block.
 */
package com.velrino.ato.singleton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StorageManagerTag extends Lambda<String> implements Function0<String> {
    public static final StorageManagerTag INSTANCE;

    @Override
    public final String invoke() {
        return "StorageManager";
    }

    static {
        StorageManagerTag storageManagerTag = new StorageManagerTag();
        INSTANCE = storageManagerTag;
    }

    StorageManagerTag() {
        super(0);
    }
}
