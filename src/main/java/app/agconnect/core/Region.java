/*
 * Region identified only by an integer code, with predefined constants for codes zero through
 * four.
 */
package app.agconnect.core;

import java.util.Objects;

public final class Region {

    public static final Region DEFAULT = new Region(0);

    public static final Region REGION_ONE = new Region(1);

    public static final Region REGION_TWO = new Region(2);

    public static final Region REGION_THREE = new Region(3);

    public static final Region REGION_FOUR = new Region(4);

    public final int code;

    public Region(int code) {
        this.code = code;
    }

    /**
     * Equality compares codes alone, so new Region(1) equals REGION_ONE even though they are
     * different objects.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || Region.class != other.getClass()) {
            return false;
        }
        Region that = (Region) other;
        return this.code == that.code;
    }

    /**
     * Hashes the code alone, matching equals so equal regions share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(code);
    }
}
