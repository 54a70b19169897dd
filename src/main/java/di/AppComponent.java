/*
 * Wires the app's object graph by hand with Dagger's runtime types. A builder checks the modules,
 * then AppComponentImpl creates one provider per dependency in three initialize passes and exposes
 * them through AppInjector getters and inject methods. Most providers are wrapped in DoubleCheck:
 * the first get() builds the object, and every later get() returns that same instance for the
 * component's lifetime. Data flows from Context and SharedPreferences through encrypted
 * preferences, the user and settings stores, and the URL builder and Retrofit stack. From there it
 * reaches the SDP, tunnel and VPN managers and finally the view models. A provider must be
 * assigned before any later factory captures it, and this fixes the order of the steps.
 */
package di;

import app.injection.assist.FetchPublicIpUseCase;
import app.injection.assist.PairProvider;

import app.notification.VpnNotificationController;
import alerts.VpnNotificationControllerFactory;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProvider;

import app.api.AccountApi;

import app.control.AppLifecycleObserver;
import app.control.LifecyclePublisherFactory;

import app.auth.AuthViewModel;
import auth.AuthViewModelFactory;

import authview.AuthActivityInjector;

import com.google.gson.Gson;
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences;
import com.velrolio.sdk.producers.impl.SDPManager;
import com.velrolio.sdk.producers.impl.SDPManagerFactory;
import com.velrolio.sdk.producers.impl.SdpRepositoryImpl;
import com.velrolio.sdk.producers.impl.SdpRepositoryImplFactory;
import com.velrolio.sdk.producers.impl.VpnProfilesRepository;
import com.velrolio.sdk.producers.impl.VpnProfilesRepositoryFactory;
import com.velrolio.sdk.producers.impl.interceptors.TokenAuthenticator;
import com.velrolio.sdk.producers.impl.interceptors.VpnProxyInterceptor;
import com.velrolio.sdk.protocols.TunnelManager;
import com.velrolio.sdk.protocols.TunnelManagerFactory;
import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher;
import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisherFactory;
import com.velrolio.sdk.publishers.impl.ConnectionStateManager;
import com.velrolio.sdk.publishers.impl.ConnectionStateManagerFactory;
import com.velrolio.sdk.publishers.impl.EventManager;
import com.velrolio.sdk.publishers.impl.EventManagerFactory;
import com.velrolio.sdk.sdp_socket.impl.SdpErrorMessagePublisher;
import com.velrolio.sdk.sdp_socket.impl.SdpErrorMessagePublisherFactory;
import com.velrolio.sdk.sdp_socket.impl.SdpSocketImpl;
import com.velrolio.sdk.sdp_socket.impl.SdpSocketImplFactory;
import com.bravetro.android.auth.presentation.view.AuthActivity;
import com.bravetro.android.auth.worker.AutoLogoutWorker;
import com.bravetro.android.login.presentation.view.EnvironmentSetupActivity;
import com.bravetro.android.login.presentation.view.LoginActivity;
import com.bravetro.android.ui.connected.PrivateAccessDashboardFragment;
import com.bravetro.android.ui.networks.data.repository.NetworksRepository;
import com.bravetro.android.ui.networks.presentation.NetworksFragment;

import app.logout.ConfirmationCodeFragment;
import app.logout.ViewModelInjector;
import app.logout.LogoutConfirmCodeViewModel;
import app.logout.HandlerFactory;

import connected.PrivateAccessDashboardFragmentInjector;

import connection.ConnectionController;
import connection.ConnectionControllerFactory;

import com.velrolio.sdk.publishers.ConnectionStateSource;

import crypto.EncryptionMigration;
import crypto.StringCipher;

import app.ui.main_card.PrivateAccessViewModel;
import dashboard.PrivateAccessViewModelFactory;

import app.context.factory.ArcCapability;
import app.context.factory.ArcDetector;

import app.login.LoginInteractor;
import interactor.LoginInteractorImplFactory;

import app.environment.presentation.EnvironmentSetupViewModel;
import app.environment.presentation.RawResultFactory;
import app.environment.presentation.LoginViewModel;
import app.environment.presentation.DetectionFactory;

import logininject.EnvironmentSetupInjector;
import logininject.LoginActivityInjector;

import app.config2.AuthFailurePublisher;
import app.config2.ConfigFactory;
import app.config2.SessionManager;

import app.prefs.factory.PrefsMigrator;
import app.prefs.factory.PrefsFactory;

import net.syrovel.NetworkObserver;
import net.syrovel.ConnectivityMonitorFactory;
import net.syrovel.NetworkObserverController;
import net.syrovel.NetworkMonitorFactory;

import okhttp3.OkHttpClient;

import app.networklist.NetworksFragmentInjector;
import app.networklist.NetworksViewModel;
import app.networklist.NetworksViewModelFactory;

import app.factory.networks.NetworksRepositoryFactory;

import app.vpn.notify.NotificationCallback;
import app.vpn.notify.VpnNotificationManager;
import notification.NotificationHelperFactory;

import retrofit2.Retrofit;

import app.prefs.InstallationIdStore;
import app.prefs.PreferencesProvider;

import app.session.AuthSessionStore;
import session.AuthSessionStoreFactory;

import app.di.analysis.SaseLogsManager;
import app.di.analysis.AnalysisProvider;

import injection.SettingsFragment;
import injection.HandlerInjector;
import injection.SettingsViewModel;

import app.confirmation.ConfirmationCodeGenerator;
import settingsdata.SettingsInteractorFactory;

import secureprefs.SessionStore;
import secureprefs.SecurePrefsFactory;

import storage.ObjectStreamFactory;

import app.network6.SdpTools;
import app.network6.SdpToolsFactory;

import app.factory3.WireguardConfigurator;
import app.factory3.ProviderFactory;

import urls.UrlBuilder;

import app.user.UserRepository;
import user.UserRepositoryFactory;

import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelMapFactory;

import app.vpn.VpnController;
import app.vpn.VpnConnectionManager;
import vpn.VpnConnectionManagerImplFactory;

import vpn.settings.VpnSettingsManager;
import vpnsettings.VpnSettingsManagerFactory;

import app.injection.worker.AutoLogoutInjector;

public final class AppComponent {
  /**
   * This is the only way to get a builder, because the builder's constructor is private.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the modules. appModule and networkModule must be set through their setters before
   * build(). dataModule has no setter here, so unless its public field is assigned directly,
   * build() supplies a default.
   */
  public static final class AppComponentBuilder {
    public AppModule appModule;

    public DataModule dataModule;

    public NetworkModule networkModule;

    private AppComponentBuilder() {
    }

    /**
     * Fails with an IllegalStateException from checkBuilderRequirement if appModule or
     * networkModule was never set. For example, builder().setAppModule(m).build() without a
     * network module throws before any provider is created.
     */
    public AppInjector build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A missing DataModule is not an error: a default instance is made, so callers never have to
      // supply one.
      if (dataModule == null)  {
        this.dataModule = new DataModule();
      }
      dagger.internal.Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new AppComponentImpl(appModule, dataModule, networkModule);
    }

    /**
     * Rejects null at once with a NullPointerException rather than leaving it to build(), and
     * returns the builder for chaining.
     */
    public AppComponentBuilder setAppModule(AppModule appModule) {
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same null rule as setAppModule; calling it twice keeps the last module.
     */
    public AppComponentBuilder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * Holds one provider field per binding. Every field is assigned once, inside the initialize
   * methods that the constructor runs.
   */
  public static final class AppComponentImpl implements AppInjector {
    public dagger.internal.Provider<Context> contextProvider;

    public dagger.internal.Provider<SharedPreferences> sharedPreferencesProvider;

    public dagger.internal.Provider<StringCipher> stringCipherProvider;

    public dagger.internal.Provider<EncryptionMigration> encryptionMigrationProvider;

    public dagger.internal.Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

    public dagger.internal.Provider<AuthSessionStore> authSessionStoreProvider;

    public dagger.internal.Provider<NetworksRepository> networksRepositoryProvider;

    public dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;

    public dagger.internal.Provider<UserRepository> userRepositoryProvider;

    public dagger.internal.Provider<EnvironmentSetupViewModel> environmentSetupViewModelProvider;

    public dagger.internal.Provider<UrlBuilder> urlBuilderProvider;

    public dagger.internal.Provider<Gson> gsonProvider;

    public dagger.internal.Provider<Retrofit.Builder> restAdapterBuilderProvider;

    public dagger.internal.Provider<AuthFailurePublisher> authFailurePublisherProvider;

    public dagger.internal.Provider<TokenAuthenticator> tokenAuthenticatorProvider;

    /**
     * Built from DataModule and the Context. It is the storage that VpnProfilesRepository reads
     * profiles through.
     */
    public dagger.internal.Provider<ObjectStreamFactory> profileStorageProvider;

    public dagger.internal.Provider<VpnProfilesRepository> vpnProfilesRepositoryProvider;

    public dagger.internal.Provider<VpnProxyInterceptor> vpnProxyInterceptorProvider;

    public dagger.internal.Provider<OkHttpClient> httpClientProvider;

    public dagger.internal.Provider<Retrofit> restAdapterProvider;

    public dagger.internal.Provider<AccountApi> accountApiProvider;

    public dagger.internal.Provider<SdpRepositoryImpl> sdpRepositoryImplProvider;

    public dagger.internal.Provider<InstallationIdStore> sdpPreferencesProvider;

    public dagger.internal.Provider<LoginInteractor> loginInteractorImplProvider;

    public dagger.internal.Provider<EventManager> eventManagerProvider;

    public dagger.internal.Provider<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider;

    public dagger.internal.Provider<SessionStore> sessionStoreProvider;

    /**
     * Holds a DelegateFactory rather than a DoubleCheck, because the SDP manager sits in a
     * dependency cycle with the VPN connection manager.
     */
    public dagger.internal.Provider<SDPManager> sdpManagerProvider;

    public dagger.internal.Provider<ConnectionStateManager> connectionStateManagerProvider;

    public dagger.internal.Provider<WireguardConfigurator> tunnelProfileSourceProvider;

    public dagger.internal.Provider<TunnelManager> tunnelManagerProvider;

    public dagger.internal.Provider<VpnConnectionManager> vpnConnectionManagerImplProvider;

    public dagger.internal.Provider<ApplicationLifecyclePublisher> applicationLifecyclePublisherProvider;

    public dagger.internal.Provider<ConnectionController> connectionControllerProvider;

    public dagger.internal.Provider<NotificationCallback> notificationConfigProvider;

    public dagger.internal.Provider<VpnNotificationManager> notificationHelperProvider;

    public dagger.internal.Provider<VpnNotificationController> vpnNotificationControllerProvider;

    public dagger.internal.Provider<SessionManager> logoutInteractorProvider;

    public dagger.internal.Provider<SdpTools> accountSyncProvider;

    public dagger.internal.Provider<SdpSocketImpl> sdpSocketImplProvider;

    public dagger.internal.Provider<ConnectivityManager> connectivityManagerProvider;

    public dagger.internal.Provider<NetworkObserver> connectivityMonitorProvider;

    public dagger.internal.Provider<ArcDetector> deviceInfoSourceImplProvider;

    public dagger.internal.Provider<ArcCapability> deviceInfoSourceProvider;

    public dagger.internal.Provider<LoginViewModel> loginViewModelProvider;

    public dagger.internal.Provider<Application> applicationProvider;

    public dagger.internal.Provider<AuthViewModel> authViewModelProvider;

    public dagger.internal.Provider<FetchPublicIpUseCase> accountInfoUseCaseProvider;

    public dagger.internal.Provider<PrivateAccessViewModel> privateAccessViewModelProvider;

    public dagger.internal.Provider<NetworksViewModel> networksViewModelProvider;

    public dagger.internal.Provider<LogoutConfirmCodeViewModel> logoutConfirmCodeViewModelProvider;

    public dagger.internal.Provider<ConfirmationCodeGenerator> settingsInteractorProvider;

    public dagger.internal.Provider<SettingsViewModel> settingsViewModelProvider;

    /**
     * A raw Provider holding the class-to-provider map with seven view-model entries, built in
     * initialize3.
     */
    public dagger.internal.Provider viewModelMapProvider;

    public dagger.internal.Provider<ViewModelFactory> viewModelFactoryProvider;

    public dagger.internal.Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    public dagger.internal.Provider<NetworkObserverController> networkObserverControllerProvider;

    public dagger.internal.Provider<PrefsMigrator> prefsMigratorProvider;

    public dagger.internal.Provider<SaseLogsManager> sessionCheckerProvider;

    public final AppComponentImpl appComponentImpl = this;

    public AppComponentImpl(AppModule appModuleParam, DataModule dataModuleParam,
        NetworkModule networkModuleParam) {

      // Order matters. initialize2 and initialize3 pass fields set by earlier passes into new
      // factories, and each factory keeps the reference it received. Running the passes out of
      // order would hand null providers to those factories, and the failure would only show at the
      // first get().
      initialize(appModuleParam, dataModuleParam, networkModuleParam);
      initialize2(appModuleParam, dataModuleParam, networkModuleParam);
      initialize3(appModuleParam, dataModuleParam, networkModuleParam);

    }

    /**
     * The settings screen gets its view model.
     */
    public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      // Unlike the other screens, the settings fragment receives a view model instance rather than
      // the ViewModelFactory. settingsViewModelProvider is unscoped, so nothing here caches what
      // each injection receives.
      HandlerInjector.injectHandler(instance, settingsViewModelProvider.get());
      return instance;
    }

    public final NetworksFragment injectNetworksFragment(NetworksFragment instance) {
      // Receives the same memoized ViewModelFactory as the activities and the dashboard fragment.
      NetworksFragmentInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    public final PrivateAccessDashboardFragment injectPrivateAccessDashboardFragment(
        PrivateAccessDashboardFragment instance) {
      PrivateAccessDashboardFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    public final ConfirmationCodeFragment injectConfirmationCodeFragment(ConfirmationCodeFragment instance) {
      // Builds the view model through logoutConfirmCodeViewModel() instead of
      // logoutConfirmCodeViewModelProvider, so each injection creates a new
      // LogoutConfirmCodeViewModel.
      ViewModelInjector.injectViewModel(instance, logoutConfirmCodeViewModel());
      return instance;
    }

    /**
     * Creates a fresh instance on every call. Its only dependency, the ConfirmationCodeGenerator,
     * is memoized, so every such view model shares one generator.
     */
    public LogoutConfirmCodeViewModel logoutConfirmCodeViewModel() {
      return new LogoutConfirmCodeViewModel(settingsInteractorProvider.get());
    }

    @Override
    public void inject(PrivateAccessDashboardFragment privateAccessFragment) {
      injectPrivateAccessDashboardFragment(privateAccessFragment);
    }

    @Override
    public ConnectionStateSource getConnectionStateSource() {
      // Returns the memoized ConnectionStateManager typed as the ConnectionStateSource interface.
      // It is the same instance that the tunnel manager, notification controller and several view
      // models receive.
      return connectionStateManagerProvider.get();
    }

    @Override
    public SaseLogsManager getSessionChecker() {
      return sessionCheckerProvider.get();
    }

    @Override
    public Application getApplication() {
      return applicationProvider.get();
    }

    @Override
    public NetworkObserverController getNetworkObserverController() {
      return networkObserverControllerProvider.get();
    }

    @Override
    public AppLifecycleObserver getLifecycleObserver() {
      return appLifecycleObserverProvider.get();
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(NetworksFragment networksFragment) {
      injectNetworksFragment(networksFragment);
    }

    @Override
    public SessionStore getSessionStore() {
      return sessionStoreProvider.get();
    }

    @Override
    public PrefsMigrator getPrefsMigrator() {
      return prefsMigratorProvider.get();
    }

    @Override
    public VpnController getVpnController() {
      // The VpnController handed out here is the same memoized VpnConnectionManager that the
      // connection controller and SDP manager depend on.
      return vpnConnectionManagerImplProvider.get();
    }

    @Override
    public void inject(AutoLogoutWorker autoLogoutWorker) {
      injectAutoLogoutWorker(autoLogoutWorker);
    }

    @Override
    public void inject(AuthActivity authActivity) {
      injectAuthActivity(authActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(ConfirmationCodeFragment confirmationCodeFragment) {
      injectConfirmationCodeFragment(confirmationCodeFragment);
    }

    @Override
    public VpnSettingsManager getVpnSettingsManager() {
      return vpnSettingsManagerProvider.get();
    }

    @Override
    public SessionManager getSessionManager() {
      // SessionManager is served by logoutInteractorProvider. The auto-logout worker, SDP manager,
      // SdpTools and several view models receive this same instance.
      return logoutInteractorProvider.get();
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
      // Exposed as ViewModelProvider.Factory. This is the same instance that is injected into
      // activities and fragments.
      return viewModelFactoryProvider.get();
    }

    @Override
    public void inject(EnvironmentSetupActivity environmentSetupActivity) {
      injectEnvironmentSetupActivity(environmentSetupActivity);
    }

    /**
     * First pass: storage, user data and the HTTP stack. Each line may use only providers assigned
     * above it. For example, urlBuilderProvider needs userRepositoryProvider and
     * vpnSettingsManagerProvider, and both of those need the encrypted preferences.
     */
    public final void initialize(final AppModule appModuleParam, final DataModule dataModuleParam,
        final NetworkModule networkModuleParam) {
      // Context and SharedPreferences are memoized, so every consumer shares one Context from
      // AppModule and one preferences object.
      this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(appModuleParam));
      this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(dataModuleParam, contextProvider));
      // Not passed through DoubleCheck.provider like its neighbours, so each get() calls
      // networkModule.stringCipher() again. PrefsMigrator reuses this provider later.
      this.stringCipherProvider = new StringCipherProvider(networkModuleParam);
      // Also unscoped, so each get() calls networkModule.encryptionMigration() again. Its only
      // consumer here is the memoized encrypted preferences, which fetch it once, on their first
      // build.
      this.encryptionMigrationProvider = new EncryptionMigrationProvider(networkModuleParam);
      // Encrypted preferences wrap the plain SharedPreferences, the cipher and the migration. The
      // auth session store, networks repository, settings manager, user repository, InstallationIdStore
      // and SessionStore all read through this one provider.
      this.encryptedSharedPreferencesProvider = dagger.internal.DoubleCheck.provider(EncryptedPreferencesFactory.create(dataModuleParam, sharedPreferencesProvider, stringCipherProvider, encryptionMigrationProvider));
      this.authSessionStoreProvider = dagger.internal.DoubleCheck.provider(AuthSessionStoreFactory.create(encryptedSharedPreferencesProvider));
      this.networksRepositoryProvider = dagger.internal.DoubleCheck.provider(NetworksRepositoryFactory.create(contextProvider, encryptedSharedPreferencesProvider));
      this.vpnSettingsManagerProvider = dagger.internal.DoubleCheck.provider(VpnSettingsManagerFactory.create(encryptedSharedPreferencesProvider, networksRepositoryProvider));
      this.userRepositoryProvider = dagger.internal.DoubleCheck.provider(UserRepositoryFactory.create(encryptedSharedPreferencesProvider, authSessionStoreProvider, vpnSettingsManagerProvider));
      // Not memoized. The map in initialize3 stores this provider itself, so each request for
      // EnvironmentSetupViewModel goes back to RawResultFactory.
      this.environmentSetupViewModelProvider = RawResultFactory.create(userRepositoryProvider);
      // The UrlBuilder is built from the user repository and settings manager. The Retrofit
      // builder, token authenticator, proxy interceptor, profile and SDP repositories, SDP socket
      // and LoginActivity all share this one instance.
      this.urlBuilderProvider = dagger.internal.DoubleCheck.provider(CryptoProviderFactory.create(userRepositoryProvider, vpnSettingsManagerProvider));
      this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create());
      // Start of the HTTP chain. The Retrofit.Builder, made from the URL builder and Gson, feeds
      // both the TokenAuthenticator and the final Retrofit. The OkHttpClient combines the
      // authenticator with the proxy interceptor, and AccountApi comes from that Retrofit.
      this.restAdapterBuilderProvider = dagger.internal.DoubleCheck.provider(ConverterBuilderFactory.create(urlBuilderProvider, gsonProvider));
      // Wrapped so that the token authenticator and the SessionManager receive one shared
      // AuthFailurePublisher.
      this.authFailurePublisherProvider = dagger.internal.DoubleCheck.provider(ConfigFactory.getInstance());
      // The authenticator takes the same memoized Retrofit.Builder that restAdapterProvider later
      // uses, so both hold one builder object.
      this.tokenAuthenticatorProvider = dagger.internal.DoubleCheck.provider(AuthInterceptorFactory.create(restAdapterBuilderProvider, authSessionStoreProvider, vpnSettingsManagerProvider, userRepositoryProvider, authFailurePublisherProvider, urlBuilderProvider));
      this.profileStorageProvider = dagger.internal.DoubleCheck.provider(ProfileStorageFactory.create(dataModuleParam, contextProvider));
      this.vpnProfilesRepositoryProvider = dagger.internal.DoubleCheck.provider(VpnProfilesRepositoryFactory.create(profileStorageProvider, networksRepositoryProvider, urlBuilderProvider));
      // The raw cast lets the VpnProfilesRepository provider fill a parameter declared with a
      // different Provider type. Java checks the element type only when the value is used inside
      // the factory.
      this.vpnProxyInterceptorProvider = dagger.internal.DoubleCheck.provider(HeaderInterceptorFactory.create(urlBuilderProvider, (dagger.internal.Provider) vpnProfilesRepositoryProvider, userRepositoryProvider));
      // The client can only be built after both the authenticator and the proxy interceptor exist,
      // which is why it follows them.
      this.httpClientProvider = dagger.internal.DoubleCheck.provider(InterceptorChainFactory.create(tokenAuthenticatorProvider, vpnProxyInterceptorProvider));
      this.restAdapterProvider = dagger.internal.DoubleCheck.provider(RestAdapterFactory.create(restAdapterBuilderProvider, httpClientProvider));
      this.accountApiProvider = dagger.internal.DoubleCheck.provider(ServiceFactory.create(restAdapterProvider));
      // The SDP repository calls the server through AccountApi, so it depends on the whole chain
      // above.
      this.sdpRepositoryImplProvider = dagger.internal.DoubleCheck.provider(SdpRepositoryImplFactory.create(accountApiProvider, userRepositoryProvider, urlBuilderProvider));
      this.sdpPreferencesProvider = dagger.internal.DoubleCheck.provider(PreferencesProvider.create(encryptedSharedPreferencesProvider));
      // Same raw-cast pattern, this time for the SDP repository. Login also needs the Context, the
      // installation-id store and the user repository.
      this.loginInteractorImplProvider = dagger.internal.DoubleCheck.provider(LoginInteractorImplFactory.create(contextProvider, (dagger.internal.Provider) sdpRepositoryImplProvider, sdpPreferencesProvider, userRepositoryProvider));
      // EventManager has no dependencies. Its single instance goes to the session store, tunnel
      // manager, SDP manager, notification controller, login view model and several other view
      // models.
      this.eventManagerProvider = dagger.internal.DoubleCheck.provider(EventManagerFactory.create());
    }

    /**
     * Second pass: SDP, tunnel and VPN control, notifications, session handling and the first view
     * models, including the cycle around SDPManager.
     */
    public final void initialize2(final AppModule appModuleParam, final DataModule dataModuleParam,
        final NetworkModule networkModuleParam) {
      this.sdpErrorMessagePublisherProvider = dagger.internal.DoubleCheck.provider(SdpErrorMessagePublisherFactory.create());
      // SessionStore combines the event manager, the settings manager and the encrypted
      // preferences; many later providers read it.
      this.sessionStoreProvider = dagger.internal.DoubleCheck.provider(SecurePrefsFactory.create((dagger.internal.Provider) eventManagerProvider, vpnSettingsManagerProvider, encryptedSharedPreferencesProvider));
      // The SDP manager is part of a dependency cycle, so its provider is a delegate filled in below.
      this.sdpManagerProvider = new dagger.internal.DelegateFactory<>();
      this.connectionStateManagerProvider = dagger.internal.DoubleCheck.provider(ConnectionStateManagerFactory.create());
      this.tunnelProfileSourceProvider = dagger.internal.DoubleCheck.provider(ProviderFactory.create((dagger.internal.Provider) vpnProfilesRepositoryProvider));
      // TunnelManager needs the connection state, events, the profile source, the user data and
      // settings, the session store and the networks repository, all assigned above.
      this.tunnelManagerProvider = dagger.internal.DoubleCheck.provider(TunnelManagerFactory.create((dagger.internal.Provider) connectionStateManagerProvider, (dagger.internal.Provider) eventManagerProvider, tunnelProfileSourceProvider, userRepositoryProvider, vpnSettingsManagerProvider, sessionStoreProvider, networksRepositoryProvider));
      // Captures the still-empty sdpManagerProvider delegate. A get() on that delegate before
      // setDelegate below would fail, so nothing may ask this provider for its value during
      // construction.
      this.vpnConnectionManagerImplProvider = dagger.internal.DoubleCheck.provider(VpnConnectionManagerImplFactory.create(contextProvider, authSessionStoreProvider, userRepositoryProvider, networksRepositoryProvider, sessionStoreProvider, (dagger.internal.Provider) vpnProfilesRepositoryProvider, (dagger.internal.Provider) sdpManagerProvider, tunnelManagerProvider, (dagger.internal.Provider) connectionStateManagerProvider));
      this.applicationLifecyclePublisherProvider = dagger.internal.DoubleCheck.provider(ApplicationLifecyclePublisherFactory.create());
      // ConnectionController also captures the empty delegate. It is the controller the
      // SessionManager depends on.
      this.connectionControllerProvider = dagger.internal.DoubleCheck.provider(ConnectionControllerFactory.create((dagger.internal.Provider) vpnConnectionManagerImplProvider, (dagger.internal.Provider) tunnelManagerProvider, (dagger.internal.Provider) sdpManagerProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, (dagger.internal.Provider) vpnProfilesRepositoryProvider, (dagger.internal.Provider) sdpRepositoryImplProvider, sdpPreferencesProvider, applicationLifecyclePublisherProvider));
      // An unscoped adapter over NetworkModule. Its only consumer here is the memoized
      // notification helper below.
      this.notificationConfigProvider = new NotificationConfigProvider(networkModuleParam);
      this.notificationHelperProvider = dagger.internal.DoubleCheck.provider(NotificationHelperFactory.create(contextProvider, notificationConfigProvider));
      // The notification controller observes events and connection state, and it uses the session
      // store and profile repository.
      this.vpnNotificationControllerProvider = dagger.internal.DoubleCheck.provider(VpnNotificationControllerFactory.create((dagger.internal.Provider) eventManagerProvider, (dagger.internal.Provider) connectionStateManagerProvider, notificationHelperProvider, sessionStoreProvider, vpnProfilesRepositoryProvider));
      // This is app.config2.ServiceFactory, a different class from di.ServiceFactory in this
      // package, hence the full name. The result is the SessionManager, which depends on the
      // connection controller and the notification controller.
      this.logoutInteractorProvider = dagger.internal.DoubleCheck.provider(app.config2.ServiceFactory.create(contextProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, authFailurePublisherProvider, (dagger.internal.Provider) sdpErrorMessagePublisherProvider, (dagger.internal.Provider) connectionControllerProvider, vpnNotificationControllerProvider));
      // SdpTools needs the SessionManager, so it must come after logoutInteractorProvider. The SDP
      // socket below needs SdpTools in turn.
      this.accountSyncProvider = dagger.internal.DoubleCheck.provider(SdpToolsFactory.create(authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, (dagger.internal.Provider) sdpRepositoryImplProvider, logoutInteractorProvider));
      this.sdpSocketImplProvider = dagger.internal.DoubleCheck.provider(SdpSocketImplFactory.create(urlBuilderProvider, accountSyncProvider));
      this.connectivityManagerProvider = dagger.internal.DoubleCheck.provider(ConnectivityManagerFactory.create(contextProvider));
      // The raw cast wraps ConnectivityMonitorFactory, whose type parameter differs from
      // Provider<NetworkObserver>.
      this.connectivityMonitorProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) ConnectivityMonitorFactory.create(connectivityManagerProvider));
      // Named in full because di has its own ContextFactory, which supplies the Android Context
      // instead.
      this.deviceInfoSourceImplProvider = app.context.factory.ContextFactory.create(contextProvider);
      // ArcCapability requests are served by the ArcDetector factory through a raw
      // cast. The impl provider itself is left unwrapped.
      this.deviceInfoSourceProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) deviceInfoSourceImplProvider);
      // Filled only here because SDPManagerFactory needs providers assigned above: the socket,
      // connectivity monitor, device info, account sync and logout interactor.
      // VpnConnectionManager and ConnectionController, created earlier, already hold this
      // delegate.
      dagger.internal.DelegateFactory.setDelegate(sdpManagerProvider,
          dagger.internal.DoubleCheck.provider(SDPManagerFactory.create(contextProvider, (dagger.internal.Provider) sdpSocketImplProvider, (dagger.internal.Provider) eventManagerProvider, (dagger.internal.Provider) sdpErrorMessagePublisherProvider, (dagger.internal.Provider) tunnelManagerProvider,
              (dagger.internal.Provider) vpnConnectionManagerImplProvider, (dagger.internal.Provider) connectivityMonitorProvider, logoutInteractorProvider, userRepositoryProvider, authSessionStoreProvider, vpnSettingsManagerProvider, sessionStoreProvider, networksRepositoryProvider, (dagger.internal.Provider) vpnProfilesRepositoryProvider, sdpPreferencesProvider, accountSyncProvider, applicationLifecyclePublisherProvider, deviceInfoSourceProvider)));
      // LoginViewModel is unscoped. It reads sdpManagerProvider, which holds its delegate by this
      // point.
      this.loginViewModelProvider = DetectionFactory.create((dagger.internal.Provider) loginInteractorImplProvider, (dagger.internal.Provider) eventManagerProvider, (dagger.internal.Provider) sdpManagerProvider, (dagger.internal.Provider) sdpErrorMessagePublisherProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, logoutInteractorProvider);
      // Application is a separate memoized provider from contextProvider. Both read AppModule, so
      // they are two bindings, not one object seen two ways.
      this.applicationProvider = dagger.internal.DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
      this.authViewModelProvider = AuthViewModelFactory.create(applicationProvider, authSessionStoreProvider, userRepositoryProvider);
      // Unscoped. It is built from the auth session store and the SDP repository, and only
      // PrivateAccessViewModel consumes it.
      this.accountInfoUseCaseProvider = PairProvider.create(authSessionStoreProvider, (dagger.internal.Provider) sdpRepositoryImplProvider);
      // PrivateAccessViewModel takes twelve providers. Like the other view-model providers it
      // stays unscoped, so each request through the map calls its factory again.
      this.privateAccessViewModelProvider = PrivateAccessViewModelFactory.create(applicationProvider, (dagger.internal.Provider) eventManagerProvider, (dagger.internal.Provider) vpnConnectionManagerImplProvider, (dagger.internal.Provider) connectionStateManagerProvider, logoutInteractorProvider, (dagger.internal.Provider) connectivityMonitorProvider, userRepositoryProvider, sessionStoreProvider, networksRepositoryProvider, (dagger.internal.Provider) vpnProfilesRepositoryProvider, accountInfoUseCaseProvider, (dagger.internal.Provider) sdpErrorMessagePublisherProvider);
    }

    /**
     * Third pass: the remaining view models, the view-model map and factory, and the app-level
     * observers, migrator and session checker.
     */
    public final void initialize3(final AppModule appModuleParam, final DataModule dataModuleParam,
        final NetworkModule networkModuleParam) {
      this.networksViewModelProvider = NetworksViewModelFactory.create((dagger.internal.Provider) eventManagerProvider, (dagger.internal.Provider) vpnConnectionManagerImplProvider, (dagger.internal.Provider) connectionStateManagerProvider, networksRepositoryProvider, (dagger.internal.Provider) vpnProfilesRepositoryProvider);
      // This is injection.HandlerFactory, the settings view model. The logout view model below
      // uses the imported app.logout.HandlerFactory, which is a different class.
      this.settingsViewModelProvider = injection.HandlerFactory.create((dagger.internal.Provider) eventManagerProvider, (dagger.internal.Provider) vpnConnectionManagerImplProvider, (dagger.internal.Provider) connectionStateManagerProvider, vpnSettingsManagerProvider, sessionStoreProvider, logoutInteractorProvider);
      // Memoized, so every LogoutConfirmCodeViewModel shares one ConfirmationCodeGenerator,
      // whether it comes from the map or from logoutConfirmCodeViewModel().
      this.settingsInteractorProvider = dagger.internal.DoubleCheck.provider(SettingsInteractorFactory.create(userRepositoryProvider, vpnSettingsManagerProvider));
      this.logoutConfirmCodeViewModelProvider = HandlerFactory.create(settingsInteractorProvider);
      // Seven entries, matching the size passed to builder(7). Each key is a view-model class and
      // each value its unscoped provider. A new view model needs its own put here, and the size
      // should then be raised to match.
      this.viewModelMapProvider = ((dagger.internal.MapProviderFactory.Builder) dagger.internal.MapProviderFactory.builder(7)).put(EnvironmentSetupViewModel.class, environmentSetupViewModelProvider).put(LoginViewModel.class, loginViewModelProvider).put(AuthViewModel.class, authViewModelProvider)
          .put(PrivateAccessViewModel.class, privateAccessViewModelProvider).put(NetworksViewModel.class, networksViewModelProvider).put(LogoutConfirmCodeViewModel.class, logoutConfirmCodeViewModelProvider).put(SettingsViewModel.class, settingsViewModelProvider).build();
      // One memoized ViewModelFactory over the map. Every activity, fragment and
      // getViewModelFactory() caller receives this same object.
      this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(ViewModelMapFactory.create(viewModelMapProvider));
      // Built from the same ApplicationLifecyclePublisher that the connection controller and SDP
      // manager receive.
      this.appLifecycleObserverProvider = dagger.internal.DoubleCheck.provider(LifecyclePublisherFactory.create(applicationLifecyclePublisherProvider));
      // The raw cast passes the connectivity monitor provider, the same memoized one the SDP
      // manager and dashboard view model use.
      this.networkObserverControllerProvider = dagger.internal.DoubleCheck.provider(NetworkMonitorFactory.create((dagger.internal.Provider) connectivityMonitorProvider));
      // Uses the plain SharedPreferences and the unscoped cipher provider rather than the
      // encrypted wrapper, together with the SessionManager and the two stores.
      this.prefsMigratorProvider = dagger.internal.DoubleCheck.provider(PrefsFactory.create(contextProvider, sharedPreferencesProvider, stringCipherProvider, logoutInteractorProvider, authSessionStoreProvider, vpnSettingsManagerProvider));
      // The session checker reads the settings manager and the session store; it is exposed
      // through getSessionChecker().
      this.sessionCheckerProvider = dagger.internal.DoubleCheck.provider(AnalysisProvider.create(vpnSettingsManagerProvider, sessionStoreProvider));
    }

    public final AuthActivity injectAuthActivity(AuthActivity instance) {
      AuthActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    public final AutoLogoutWorker injectAutoLogoutWorker(AutoLogoutWorker instance) {
      // The worker receives the memoized SessionManager as its auto-logout handler.
      AutoLogoutInjector.injectAutoLogoutHandler(instance, logoutInteractorProvider.get());
      return instance;
    }

    public final EnvironmentSetupActivity injectEnvironmentSetupActivity(EnvironmentSetupActivity instance) {
      EnvironmentSetupInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * LoginActivity receives the view-model factory plus three memoized objects directly. Each is
     * the same instance the rest of the graph uses.
     */
    public final LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      LoginActivityInjector.injectUserRepository(instance, userRepositoryProvider.get());
      LoginActivityInjector.injectVpnSettingsManager(instance, vpnSettingsManagerProvider.get());
      LoginActivityInjector.injectUrlBuilder(instance, urlBuilderProvider.get());
      return instance;
    }

    /**
     * An adapter that calls NetworkModule.stringCipher() on every get(). checkNotNullFromComponent
     * throws a NullPointerException if the module returns null.
     */
    public static final class StringCipherProvider implements dagger.internal.Provider<StringCipher> {
      public final NetworkModule networkModule;

      public StringCipherProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public StringCipher get() {
        return dagger.internal.Preconditions.checkNotNullFromComponent(networkModule.stringCipher());
      }
    }

    /**
     * Same adapter shape for EncryptionMigration. A null from networkModule.encryptionMigration()
     * raises a NullPointerException.
     */
    public static final class EncryptionMigrationProvider implements dagger.internal.Provider<EncryptionMigration> {
      public final NetworkModule networkModule;

      public EncryptionMigrationProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public EncryptionMigration get() {
        return dagger.internal.Preconditions.checkNotNullFromComponent(networkModule.encryptionMigration());
      }
    }

    /**
     * Adapts NetworkModule.notificationConfig() for VpnNotificationManager; every get() calls the
     * module method.
     */
    public static final class NotificationConfigProvider implements dagger.internal.Provider<NotificationCallback> {
      public final NetworkModule networkModule;

      public NotificationConfigProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public NotificationCallback get() {
        // A null callback from the module raises a NullPointerException here rather than later
        // inside the notification helper.
        return dagger.internal.Preconditions.checkNotNullFromComponent(networkModule.notificationCallback());
      }
    }
  }
}
