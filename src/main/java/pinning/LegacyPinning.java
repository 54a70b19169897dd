package pinning;

import app.yubikey.InvalidPinException;

/**
 * Deprecated PIN exception
 */
@Deprecated
public class LegacyPinning extends InvalidPinException {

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
