package com.gallarix.core.model;

/**
 * Reads a nullable column value as its zero value when null.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    public static Integer notNull(Integer value) {
        return value == null ? 0 : value;
    }

    public static Long notNull(Long value) {
        return value == null ? 0L : value;
    }

    public static Boolean notNull(Boolean value) {
        return value == null ? Boolean.FALSE : value;
    }
}
