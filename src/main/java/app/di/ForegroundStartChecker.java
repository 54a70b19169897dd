/*
 * Returns true only when the given object is a ForegroundServiceStartNotAllowedException; null
 * yields false.
 */
package app.di;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundStartChecker {
   public static boolean isForegroundStartNotAllowed(Object object) {
      return object instanceof ForegroundServiceStartNotAllowedException;
   }
}
