package pinning;

import app.yubikey.g_2;

/**
 * Deprecated PIN exception
 */
@Deprecated
public class LegacyPinning extends g_2 {

    /**
     * Ctor
     * @param remainingAttempts remaining attempts count
     */
    public LegacyPinning(int remainingAttempts)
    {
        // Passes the remaining attempts count to the superclass unchanged.
        super(remainingAttempts);
    }
}
