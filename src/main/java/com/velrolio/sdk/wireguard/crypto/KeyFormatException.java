package com.velrolio.sdk.wireguard.crypto;

/**
 * A key string that has the wrong length or holds characters outside its format.
 */
public final class KeyFormatException extends Exception {
    public KeyFormatException(final Key.Format format, final Type type) {
        super(format + " key: wrong " + type.name().toLowerCase());
    }

    public enum Type {
        CONTENTS,
        LENGTH
    }
}
