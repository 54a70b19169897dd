/*
 * Wraps a Bundle of extras. equals and hashCode look only at the extras, and getExtras returns a
 * fresh copy on each call.
 */
package auth.api;

import android.os.Bundle;

import wg.j_2;

public final class ProxyOptions
  implements tg.a_2.d_2
  {
    public static final ProxyOptions EMPTY = new ProxyOptions(new Bundle(), null);

    private final Bundle extras;

    public ProxyOptions(Bundle paramBundle, VpnLocation loc) {
      extras = paramBundle;
    }

    public final Bundle getExtras() {
      // A new Bundle is returned, so a caller adding or removing keys leaves the stored extras
      // unchanged.
      return new Bundle(extras);
    }

    @Override
    public final boolean equals(Object paramObject) {
      if (paramObject == this) return true;
      if (!(paramObject instanceof ProxyOptions)) return false;

      ProxyOptions options = (ProxyOptions)paramObject;
      return j_2.a(extras, options.extras);
    }

    @Override
    public final int hashCode() {
      return j_2.c(extras);
    }
  }
