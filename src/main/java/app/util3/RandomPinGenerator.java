/*
 * nextInt(999999) gives 0 to 999998, and %06d zero-pads it to six digits, so 42 becomes "000042".
 */
package app.util3;

import java.security.SecureRandom;
import java.util.Locale;

public class RandomPinGenerator {
    public static String generatePin() {
        return String.format(Locale.US, "%06d", new SecureRandom().nextInt(999999));
    }
}
