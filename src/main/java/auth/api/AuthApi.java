/*
 * Holds static handles for credentials, sign-in and proxy features. Each handle pairs a label
 * string with a client builder and a key object. The legacy fields reuse ProxyApi's objects.
 */
package auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class AuthApi
  {
    public static final tg.a_2.g_2 CREDENTIALS_CLIENT_KEY = new tg.a_2.g_2<>();

    public static final tg.a_2.a_3 CREDENTIALS_BUILDER;

    public static final tg.a_2<CredentialsOptions> CREDENTIALS_API;

    public static final tg.a_2.g_2 SIGN_IN_CLIENT_KEY = new tg.a_2.g_2<>();

    public static final tg.a_2.a_3 SIGN_IN_BUILDER;

    public static final tg.a_2<GoogleSignInOptions> SIGN_IN_API;

    @Deprecated
    public static final tg.a_2<ProxyOptions> LEGACY_PROXY_API;

    @Deprecated
    public static final ng.a_2 LEGACY_PROXY_CLIENT;

    public static final og.a_2 AUTH_CLIENT;

    static
      {
        // Each builder is assigned before the constructor call that receives it, so that call gets
        // the builder object rather than null.
        CREDENTIALS_BUILDER = new CredentialsClientBuilder();
        CREDENTIALS_API = new tg.a_2<>("Auth.CREDENTIALS_API", CREDENTIALS_BUILDER, CREDENTIALS_CLIENT_KEY);
        SIGN_IN_BUILDER = new SignInClientBuilder();
        SIGN_IN_API = new tg.a_2<>("Auth.GOOGLE_SIGN_IN_API", SIGN_IN_BUILDER, SIGN_IN_CLIENT_KEY);
        // These fields are assigned references, so AuthApi and ProxyApi share the same proxy
        // handle and client instances.
        LEGACY_PROXY_API = ProxyApi.PROXY_API;
        LEGACY_PROXY_CLIENT = ProxyApi.PROXY_CLIENT;
        AUTH_CLIENT = new pg.g_2();
      }
  }
