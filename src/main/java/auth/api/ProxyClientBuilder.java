/*
 * Casts the options to ProxyOptions and builds an i_2 client from them plus the context, looper,
 * settings and callback objects.
 */
package auth.api;

import android.content.Context;
import android.os.Looper;

import ug.l_2;

public final class ProxyClientBuilder extends tg.a_2.a_3
  {
  	@Override
    public final tg.a_2.f_2 b(Context paramContext, Looper paramLooper, wg.d_2 paramSettings, Object paramObject, ug.d_2 paramCallbacks, l_2 paramListener)
      {
        ProxyOptions localProxyOptions = (ProxyOptions)paramObject;
        return new com.google.android.gms.internal.auth.i_2(paramContext, paramLooper, paramSettings, localProxyOptions, paramCallbacks, paramListener);
      }
  }
