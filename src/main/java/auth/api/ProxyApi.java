/*
 * Builds the proxy handle from a label, the builder and the key, which AuthApi reuses.
 */
package auth.api;

import com.google.android.gms.internal.auth.k_2;

public final class ProxyApi
  {
    public static final tg.a_2.g_2 PROXY_CLIENT_KEY = new tg.a_2.g_2<>();

    public static final tg.a_2.a_3 PROXY_BUILDER = new ProxyClientBuilder();

    public static final tg.a_2<ProxyOptions> PROXY_API = new tg.a_2<>("Auth.PROXY_API", PROXY_BUILDER, PROXY_CLIENT_KEY);

    public static final ng.a_2 PROXY_CLIENT = new k_2();
  }
