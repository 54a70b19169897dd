package pinning;

/**
 * Pin policy applied to operations authorized with a pin
 */
public enum PinPolicy {

    /**
     * Default policy.
     */
    DEFAULT(0x0),

    /**
     * Pin is never required
     */
    NEVER(0x1),

    /**
     * Pin is required once
     */
    ONCE(0x2),

    /**
     * Pin is always required
     */
    ALWAYS(0x3);

    public final int value;

    PinPolicy(int value) {
        this.value = value;
    }

    public static PinPolicy[] all() {
        return new PinPolicy[]{DEFAULT, NEVER, ONCE, ALWAYS};
    }

    public static PinPolicy fromValue(int value) {

        // Indexes by ordinal, which is correct only while each value equals its declaration
        // position. For example, 2 gives ONCE, while 4 or -1 throws.
        if (value >= 0 && value < PinPolicy.values().length) {
            return PinPolicy.values()[value];
        }
        throw new IllegalArgumentException("Not a valid PinPolicy :" + value);
    }
}
