/*
 * Turns the options object into an h0_2 client and passes the context, looper, settings and both
 * callback objects through unchanged.
 */
package auth.api;

import android.content.Context;
import android.os.Looper;

import qh.h0_2;

public final class CredentialsClientBuilder extends tg.a_2.a_3
  {
    @Override
    public final tg.a_2.f_2 a(Context paramContext, Looper paramLooper, wg.d_2 paramSettings, Object paramObject, tg.f_2.a_2 paramCallbacks, tg.f_2.b_2 paramListener)
      {
        // The cast throws ClassCastException for any options type other than CredentialsOptions.
        CredentialsOptions localCredentialsOptions = (CredentialsOptions)paramObject;
        return new h0_2(paramContext, paramLooper, paramSettings, localCredentialsOptions, paramCallbacks, paramListener);
      }
  }
