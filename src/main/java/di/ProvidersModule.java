package di;

import android.net.ConnectivityManager;
import android.content.Context;

import app.api.AccountApi;
import app.config2.AuthFailurePublisher;
import app.control.VpnSdk;
import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.service.ProfileRepository;

import com.google.gson.Gson;
import com.velrolio.sdk.producers.impl.VpnProfilesRepository;
import com.velrolio.sdk.producers.impl.interceptors.TokenAuthenticator;
import com.velrolio.sdk.producers.impl.interceptors.VpnProxyInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import urls.UrlBuilder;

import vpn.settings.VpnSettingsManager;

/**
 * The VPN graph's provider methods: its JSON, its REST client and the account API built on it.
 */
public final class ProvidersModule {
  private ProvidersModule() {
  }

  public static final class Holder {
    private Holder() {
    }

    public static Gson provideGson() {
      return new Gson();
    }

    public static ConnectivityManager provideConnectivityManager(Context context) {
      return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static UrlBuilder provideUrlBuilder(UserRepository userRepository,
        VpnSettingsManager vpnSettingsManager) {
      return new UrlBuilder(userRepository, vpnSettingsManager);
    }

    /**
     * The base URL is the API of the domain known now; VpnProxyInterceptor points each request at
     * the domain current when it is sent.
     */
    public static Retrofit.Builder provideRestAdapterBuilder(UrlBuilder urlBuilder, Gson gson) {
      return new Retrofit.Builder()
          .baseUrl(urlBuilder.getApiUrl())
          .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public static TokenAuthenticator provideSessionInterceptor(Retrofit.Builder builder,
        AuthSessionStore authSessionStore, VpnSettingsManager vpnSettingsManager,
        UserRepository userRepository, AuthFailurePublisher authFailurePublisher,
        UrlBuilder urlBuilder) {
      return new TokenAuthenticator(builder, authSessionStore, userRepository, vpnSettingsManager,
          authFailurePublisher, urlBuilder);
    }

    public static VpnProxyInterceptor provideVpnProxyInterceptor(UrlBuilder urlBuilder,
        ProfileRepository profileRepository, UserRepository userRepository) {
      return new VpnProxyInterceptor(urlBuilder, (VpnProfilesRepository) profileRepository,
          userRepository, VpnSdk.INSTANCE::getProxy);
    }

    public static OkHttpClient provideClient(TokenAuthenticator tokenAuthenticator,
        VpnProxyInterceptor vpnProxyInterceptor) {
      return new OkHttpClient.Builder()
          .authenticator(tokenAuthenticator)
          .addInterceptor(vpnProxyInterceptor)
          .build();
    }

    public static Retrofit provideRestAdapter(Retrofit.Builder builder, OkHttpClient client) {
      return builder.client(client).build();
    }

    public static AccountApi provideAccountApi(Retrofit retrofit) {
      return retrofit.create(AccountApi.class);
    }
  }
}
