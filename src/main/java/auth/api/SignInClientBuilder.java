/*
 * Casts the options to GoogleSignInOptions and passes them, with the context, looper, settings and
 * callbacks, to a new pg.h_2 client. Any other options type throws ClassCastException.
 */
package auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInClientBuilder extends tg.a_2.a_3
  {
	@Override
    public final tg.a_2.f_2 a(Context paramContext, Looper paramLooper, wg.d_2 paramSettings, Object paramObject, tg.f_2.a_2 paramCallbacks, tg.f_2.b_2 paramListener)
      {
        GoogleSignInOptions localGoogleSignInOptions = (GoogleSignInOptions)paramObject;
        return new pg.h_2(paramContext, paramLooper, paramSettings, localGoogleSignInOptions, paramCallbacks, paramListener);
      }
  }
