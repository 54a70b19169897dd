package di;

import account.AccountInfoUseCase;
import account.AccountInfoUseCaseFactory;

import app.notification.VpnNotificationController;
import alerts.VpnNotificationControllerFactory;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProvider;

import app.api.AccountApi;

import app.control.AppLifecycleObserver;
import applifecycle.AppLifecycleObserverFactory;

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
import confirmation.ConfirmationCodeFragmentInjector;
import app.logout.LogoutConfirmCodeViewModel;
import confirmation.LogoutConfirmCodeViewModelFactory;

import connected.PrivateAccessDashboardFragmentInjector;

import connection.ConnectionController;
import connection.ConnectionControllerFactory;

import connectionstate.ConnectionStateSource;

import crypto.EncryptionMigration;
import crypto.StringCipher;

import app.ui.main_card.PrivateAccessViewModel;
import dashboard.PrivateAccessViewModelFactory;

import device.DeviceInfoSource;
import device.DeviceInfoSourceImpl;
import device.DeviceInfoSourceImplFactory;

import app.login.LoginInteractorImpl;
import interactor.LoginInteractorImplFactory;

import app.environment.presentation.EnvironmentSetupViewModel;
import login.EnvironmentSetupViewModelFactory;
import app.environment.presentation.LoginViewModel;
import login.LoginViewModelFactory;

import logininject.EnvironmentSetupInjector;
import logininject.LoginActivityInjector;

import app.config2.AuthFailurePublisher;
import logout.AuthFailurePublisherFactory;
import app.injection2.LogoutInteractor;
import logout.LogoutInteractorFactory;

import app.prefs.factory.PrefsMigrator;
import migration.PrefsMigratorFactory;

import monitor.ConnectivityMonitor;
import net.syrovel.ConnectivityMonitorFactory;
import net.syrovel.NetworkObserverController;
import monitor.NetworkObserverControllerFactory;

import n50.c0_2;

import app.networklist.NetworksFragmentInjector;
import app.networklist.NetworksViewModel;
import app.networklist.NetworksViewModelFactory;

import app.factory.networks.NetworksRepositoryFactory;

import notification.NotificationConfig;
import notification.NotificationHelper;
import notification.NotificationHelperFactory;

import ob0.y_2;

import prefs.SdpPreferences;
import prefs.SdpPreferencesFactory;

import app.session.AuthSessionStore;
import session.AuthSessionStoreFactory;

import sessioncheck.SessionChecker;
import sessioncheck.SessionCheckerFactory;

import settings.SettingsFragment;
import settings.SettingsFragmentInjector;
import injection.SettingsViewModel;
import settings.SettingsViewModelFactory;

import settingsdata.SettingsInteractor;
import settingsdata.SettingsInteractorFactory;

import secureprefs.SessionStore;
import state.SessionStoreFactory;

import storage.ProfileStorage;

import sync.AccountSync;
import sync.AccountSyncFactory;

import tunnel.TunnelProfileSource;
import tunnel.TunnelProfileSourceFactory;

import urls.UrlBuilder;

import app.user.UserRepository;
import user.UserRepositoryFactory;

import app.viewmodel.ViewModelFactory;
import viewmodel.ViewModelFactoryFactory;

import app.vpn.VpnConnectionManager;
import vpn.VpnConnectionManagerImpl;
import vpn.VpnConnectionManagerImplFactory;

import vpn.settings.VpnSettingsManager;
import vpnsettings.VpnSettingsManagerFactory;

import worker.AutoLogoutWorkerInjector;

/**
 * Object graph of the app. Every dependency is reached through a provider field, and the
 * constructor fills those fields once, in dependency order. Factories store the provider reference
 * handed to create(), so a field that is still null at that moment is stored as null.
 */
public final class AppComponent {
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    public AppModule appModule;

    public DataModule dataModule;

    public NetworkModule networkModule;

    private AppComponentBuilder() {
    }

    /**
     * Only dataModule gets a default: a new DataModule when the public field is still null.
     * dataModule has no setter, so this default applies unless the field was assigned directly.
     * appModule and networkModule get no fallback here.
     */
    public AppInjector build() {
      yz.f_2.a(appModule, AppModule.class);
      if (dataModule == null)  {
        this.dataModule = new DataModule();
      }
      yz.f_2.a(networkModule, NetworkModule.class);
      return new AppComponentImpl(appModule, dataModule, networkModule);
    }

    public AppComponentBuilder setAppModule(AppModule appModule) {
      this.appModule = yz.f_2.b(appModule);
      return this;
    }

    public AppComponentBuilder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = yz.f_2.b(networkModule);
      return this;
    }
  }

  /**
   * Holds one provider per dependency. Consumers receive the provider objects rather than
   * instances. Each field must therefore be assigned before it is passed to another factory's
   * create().
   */
  public static final class AppComponentImpl implements AppInjector {
    public yz.g_2<Context> contextProvider;

    public yz.g_2<SharedPreferences> sharedPreferencesProvider;

    public yz.g_2<StringCipher> stringCipherProvider;

    public yz.g_2<EncryptionMigration> encryptionMigrationProvider;

    public yz.g_2<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

    public yz.g_2<AuthSessionStore> authSessionStoreProvider;

    public yz.g_2<NetworksRepository> networksRepositoryProvider;

    public yz.g_2<VpnSettingsManager> vpnSettingsManagerProvider;

    public yz.g_2<UserRepository> userRepositoryProvider;

    public yz.g_2<EnvironmentSetupViewModel> environmentSetupViewModelProvider;

    public yz.g_2<UrlBuilder> urlBuilderProvider;

    public yz.g_2<Gson> gsonProvider;

    public yz.g_2<y_2.b_2> restAdapterBuilderProvider;

    public yz.g_2<AuthFailurePublisher> authFailurePublisherProvider;

    public yz.g_2<TokenAuthenticator> tokenAuthenticatorProvider;

    public yz.g_2<ProfileStorage> profileStorageProvider;

    public yz.g_2<VpnProfilesRepository> vpnProfilesRepositoryProvider;

    public yz.g_2<VpnProxyInterceptor> vpnProxyInterceptorProvider;

    public yz.g_2<c0_2> httpClientProvider;

    public yz.g_2<y_2> restAdapterProvider;

    public yz.g_2<AccountApi> accountApiProvider;

    public yz.g_2<SdpRepositoryImpl> sdpRepositoryImplProvider;

    public yz.g_2<SdpPreferences> sdpPreferencesProvider;

    public yz.g_2<LoginInteractorImpl> loginInteractorImplProvider;

    public yz.g_2<EventManager> eventManagerProvider;

    public yz.g_2<SdpErrorMessagePublisher> sdpErrorMessagePublisherProvider;

    public yz.g_2<SessionStore> sessionStoreProvider;

    public yz.g_2<SDPManager> sdpManagerProvider;

    public yz.g_2<ConnectionStateManager> connectionStateManagerProvider;

    public yz.g_2<TunnelProfileSource> tunnelProfileSourceProvider;

    public yz.g_2<TunnelManager> tunnelManagerProvider;

    public yz.g_2<VpnConnectionManagerImpl> vpnConnectionManagerImplProvider;

    public yz.g_2<ApplicationLifecyclePublisher> applicationLifecyclePublisherProvider;

    public yz.g_2<ConnectionController> connectionControllerProvider;

    public yz.g_2<NotificationConfig> notificationConfigProvider;

    public yz.g_2<NotificationHelper> notificationHelperProvider;

    public yz.g_2<VpnNotificationController> vpnNotificationControllerProvider;

    public yz.g_2<LogoutInteractor> logoutInteractorProvider;

    public yz.g_2<AccountSync> accountSyncProvider;

    public yz.g_2<SdpSocketImpl> sdpSocketImplProvider;

    public yz.g_2<ConnectivityManager> connectivityManagerProvider;

    public yz.g_2<ConnectivityMonitor> connectivityMonitorProvider;

    public yz.g_2<DeviceInfoSourceImpl> deviceInfoSourceImplProvider;

    public yz.g_2<DeviceInfoSource> deviceInfoSourceProvider;

    public yz.g_2<LoginViewModel> loginViewModelProvider;

    public yz.g_2<Application> applicationProvider;

    public yz.g_2<AuthViewModel> authViewModelProvider;

    public yz.g_2<AccountInfoUseCase> accountInfoUseCaseProvider;

    public yz.g_2<PrivateAccessViewModel> privateAccessViewModelProvider;

    public yz.g_2<NetworksViewModel> networksViewModelProvider;

    public yz.g_2<LogoutConfirmCodeViewModel> logoutConfirmCodeViewModelProvider;

    public yz.g_2<SettingsInteractor> settingsInteractorProvider;

    public yz.g_2<SettingsViewModel> settingsViewModelProvider;

    public yz.g_2 viewModelMapProvider;

    public yz.g_2<ViewModelFactory> viewModelFactoryProvider;

    public yz.g_2<AppLifecycleObserver> appLifecycleObserverProvider;

    public yz.g_2<NetworkObserverController> networkObserverControllerProvider;

    public yz.g_2<PrefsMigrator> prefsMigratorProvider;

    public yz.g_2<SessionChecker> sessionCheckerProvider;

    public final AppComponentImpl appComponentImpl = this;

    public AppComponentImpl(AppModule appModuleParam, DataModule dataModuleParam,
        NetworkModule networkModuleParam) {

      // The three steps must run in this order. initialize2 reads providers set by initialize,
      // such as the event manager, user repository and SDP repository. initialize3 reads providers
      // set by both.
      initialize(appModuleParam, dataModuleParam, networkModuleParam);
      initialize2(appModuleParam, dataModuleParam, networkModuleParam);
      initialize3(appModuleParam, dataModuleParam, networkModuleParam);

    }

    /**
     * The settings screen gets the shared view model factory plus the device info source.
     */
    public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      SettingsFragmentInjector.injectDeviceInfoSource(instance, deviceInfoSourceProvider.get());
      return instance;
    }

    public final NetworksFragment injectNetworksFragment(NetworksFragment instance) {
      NetworksFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    public final PrivateAccessDashboardFragment injectPrivateAccessDashboardFragment(
        PrivateAccessDashboardFragment instance) {
      PrivateAccessDashboardFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Unlike the other screens, this fragment does not go through the ViewModelFactory. It
     * receives a view model built directly, a new LogoutConfirmCodeViewModel on every injection.
     */
    public final ConfirmationCodeFragment injectConfirmationCodeFragment(ConfirmationCodeFragment instance) {
      ConfirmationCodeFragmentInjector.injectViewModel(instance, logoutConfirmCodeViewModel());
      return instance;
    }

    /**
     * Builds a new instance on every call from the current provider values. The arguments match
     * logoutConfirmCodeViewModelProvider in the view model map.
     */
    public LogoutConfirmCodeViewModel logoutConfirmCodeViewModel() {
      return new LogoutConfirmCodeViewModel(eventManagerProvider.get(), vpnConnectionManagerImplProvider.get(),
          connectionStateManagerProvider.get(), vpnSettingsManagerProvider.get(), sessionStoreProvider.get(),
          logoutInteractorProvider.get());
    }

    @Override
    public void inject(PrivateAccessDashboardFragment privateAccessFragment) {
      injectPrivateAccessDashboardFragment(privateAccessFragment);
    }

    @Override
    public ConnectionStateSource getConnectionStateSource() {
      return connectionStateManagerProvider.get();
    }

    @Override
    public SessionChecker getSessionChecker() {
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
    public AppLifecycleObserver getAppLifecycleObserver() {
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

    /**
     * The interface is served by the implementation provider, the same one the connection
     * controller and SDP manager receive.
     */
    @Override
    public VpnConnectionManager getVpnConnectionManager() {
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
    public LogoutInteractor getLogoutInteractor() {
      return logoutInteractorProvider.get();
    }

    /**
     * The ViewModelFactory is returned as the androidx ViewModelProvider.Factory. It is built from
     * the class-keyed map in initialize3.
     */
    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
      return viewModelFactoryProvider.get();
    }

    @Override
    public void inject(EnvironmentSetupActivity environmentSetupActivity) {
      injectEnvironmentSetupActivity(environmentSetupActivity);
    }

    public final void initialize(final AppModule appModuleParam, final DataModule dataModuleParam,
        final NetworkModule networkModuleParam) {
      // Context comes first because nearly every provider below depends on it, directly or through
      // the preferences.
      this.contextProvider = yz.d_2.c(ContextFactory.create(appModuleParam));
      this.sharedPreferencesProvider = yz.d_2.c(SharedPreferencesFactory.create(dataModuleParam, contextProvider));
      // Not passed through yz.d_2.c like its neighbours, so each get() calls
      // networkModule.stringCipher() again. PrefsMigrator reuses this provider later.
      this.stringCipherProvider = new StringCipherProvider(networkModuleParam);
      this.encryptionMigrationProvider = new EncryptionMigrationProvider(networkModuleParam);
      // Encrypted preferences wrap the plain SharedPreferences, the cipher and the migration. The
      // auth session store, networks repository, settings manager, user repository, SdpPreferences
      // and SessionStore all read through this one provider.
      this.encryptedSharedPreferencesProvider = yz.d_2.c(EncryptedPreferencesFactory.create(dataModuleParam, sharedPreferencesProvider, stringCipherProvider, encryptionMigrationProvider));
      this.authSessionStoreProvider = yz.d_2.c(AuthSessionStoreFactory.create(encryptedSharedPreferencesProvider));
      this.networksRepositoryProvider = yz.d_2.c(NetworksRepositoryFactory.create(contextProvider, encryptedSharedPreferencesProvider));
      this.vpnSettingsManagerProvider = yz.d_2.c(VpnSettingsManagerFactory.create(encryptedSharedPreferencesProvider, networksRepositoryProvider));
      this.userRepositoryProvider = yz.d_2.c(UserRepositoryFactory.create(encryptedSharedPreferencesProvider, authSessionStoreProvider, vpnSettingsManagerProvider));
      // View model providers are left unwrapped, unlike the repositories they depend on. They are
      // collected into the map in initialize3.
      this.environmentSetupViewModelProvider = EnvironmentSetupViewModelFactory.create(userRepositoryProvider);
      // CryptoProviderFactory yields the UrlBuilder. It must be assigned before the adapter
      // builder, token authenticator, proxy interceptor and SDP repository, which all take it.
      this.urlBuilderProvider = yz.d_2.c(CryptoProviderFactory.create(userRepositoryProvider, vpnSettingsManagerProvider));
      this.gsonProvider = yz.d_2.c(GsonFactory.create());
      this.restAdapterBuilderProvider = yz.d_2.c(ConverterBuilderFactory.create(urlBuilderProvider, gsonProvider));
      this.authFailurePublisherProvider = yz.d_2.c(AuthFailurePublisherFactory.create());
      // The authenticator takes the adapter builder, not the finished rest adapter. The adapter
      // needs the HTTP client and the client needs this authenticator, so passing
      // restAdapterProvider here would close a loop.
      this.tokenAuthenticatorProvider = yz.d_2.c(AuthInterceptorFactory.create(restAdapterBuilderProvider, authSessionStoreProvider, vpnSettingsManagerProvider, userRepositoryProvider, authFailurePublisherProvider, urlBuilderProvider));
      this.profileStorageProvider = yz.d_2.c(ProfileStorageFactory.create(dataModuleParam, contextProvider));
      this.vpnProfilesRepositoryProvider = yz.d_2.c(VpnProfilesRepositoryFactory.create(profileStorageProvider, networksRepositoryProvider, urlBuilderProvider));
      // The raw cast lets the VpnProfilesRepository provider fill a ProfileRepository parameter.
      // The cast is unchecked, so a type mismatch would surface only when the interceptor
      // factory's get() runs.
      this.vpnProxyInterceptorProvider = yz.d_2.c(HeaderInterceptorFactory.create(urlBuilderProvider, (yz.g_2) vpnProfilesRepositoryProvider, userRepositoryProvider));
      // Client chain order: the authenticator and proxy interceptor come first, then the client,
      // the rest adapter and finally AccountApi. Each step needs the previous provider already
      // assigned.
      this.httpClientProvider = yz.d_2.c(InterceptorChainFactory.create(tokenAuthenticatorProvider, vpnProxyInterceptorProvider));
      this.restAdapterProvider = yz.d_2.c(RestAdapterFactory.create(restAdapterBuilderProvider, httpClientProvider));
      this.accountApiProvider = yz.d_2.c(ServiceFactory.create(restAdapterProvider));
      this.sdpRepositoryImplProvider = yz.d_2.c(SdpRepositoryImplFactory.create(accountApiProvider, userRepositoryProvider, urlBuilderProvider));
      this.sdpPreferencesProvider = yz.d_2.c(SdpPreferencesFactory.create(encryptedSharedPreferencesProvider));
      this.loginInteractorImplProvider = yz.d_2.c(LoginInteractorImplFactory.create(contextProvider, (yz.g_2) sdpRepositoryImplProvider, sdpPreferencesProvider, userRepositoryProvider));
      this.eventManagerProvider = yz.d_2.c(EventManagerFactory.create());
    }

    public final void initialize2(final AppModule appModuleParam, final DataModule dataModuleParam,
        final NetworkModule networkModuleParam) {
      this.sdpErrorMessagePublisherProvider = yz.d_2.c(SdpErrorMessagePublisherFactory.create());
      // The raw casts here and below only adapt generic parameter types. Each provider still
      // supplies the type named in its field.
      this.sessionStoreProvider = yz.d_2.c(SessionStoreFactory.create((yz.g_2) eventManagerProvider, vpnSettingsManagerProvider, encryptedSharedPreferencesProvider));
      // The SDP manager is part of a dependency cycle, so its provider is a delegate filled in below.
      this.sdpManagerProvider = new yz.c_2<>();
      this.connectionStateManagerProvider = yz.d_2.c(ConnectionStateManagerFactory.create());
      this.tunnelProfileSourceProvider = yz.d_2.c(TunnelProfileSourceFactory.create((yz.g_2) vpnProfilesRepositoryProvider));
      this.tunnelManagerProvider = yz.d_2.c(TunnelManagerFactory.create((yz.g_2) connectionStateManagerProvider, (yz.g_2) eventManagerProvider, tunnelProfileSourceProvider, userRepositoryProvider, vpnSettingsManagerProvider, sessionStoreProvider, networksRepositoryProvider));
      // Takes sdpManagerProvider before the delegate is filled. Nothing in the constructor calls
      // get() on these providers, so the fill further down happens before any use through this
      // component.
      this.vpnConnectionManagerImplProvider = yz.d_2.c(VpnConnectionManagerImplFactory.create(contextProvider, authSessionStoreProvider, userRepositoryProvider, networksRepositoryProvider, sessionStoreProvider, (yz.g_2) vpnProfilesRepositoryProvider, (yz.g_2) sdpManagerProvider, tunnelManagerProvider, (yz.g_2) connectionStateManagerProvider));
      this.applicationLifecyclePublisherProvider = yz.d_2.c(ApplicationLifecyclePublisherFactory.create());
      // Also part of the cycle: the connection controller takes the SDP manager, the logout
      // interactor takes the controller, and the SDP manager takes the logout interactor.
      this.connectionControllerProvider = yz.d_2.c(ConnectionControllerFactory.create((yz.g_2) vpnConnectionManagerImplProvider, (yz.g_2) tunnelManagerProvider, (yz.g_2) sdpManagerProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, (yz.g_2) vpnProfilesRepositoryProvider, (yz.g_2) sdpRepositoryImplProvider, sdpPreferencesProvider, applicationLifecyclePublisherProvider));
      this.notificationConfigProvider = new NotificationConfigProvider(networkModuleParam);
      this.notificationHelperProvider = yz.d_2.c(NotificationHelperFactory.create(contextProvider, notificationConfigProvider));
      this.vpnNotificationControllerProvider = yz.d_2.c(VpnNotificationControllerFactory.create((yz.g_2) eventManagerProvider, (yz.g_2) connectionStateManagerProvider, notificationHelperProvider, sessionStoreProvider, vpnProfilesRepositoryProvider));
      // Depends on the connection controller, so it must follow it. Account sync, the SDP socket
      // and the SDP manager then depend on this provider in turn.
      this.logoutInteractorProvider = yz.d_2.c(LogoutInteractorFactory.create(contextProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, authFailurePublisherProvider, (yz.g_2) sdpErrorMessagePublisherProvider, (yz.g_2) connectionControllerProvider, vpnNotificationControllerProvider));
      this.accountSyncProvider = yz.d_2.c(AccountSyncFactory.create(authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, (yz.g_2) sdpRepositoryImplProvider, logoutInteractorProvider));
      this.sdpSocketImplProvider = yz.d_2.c(SdpSocketImplFactory.create(urlBuilderProvider, accountSyncProvider));
      this.connectivityManagerProvider = yz.d_2.c(ConnectivityManagerFactory.create(contextProvider));
      this.connectivityMonitorProvider = yz.d_2.c(ConnectivityMonitorFactory.create(connectivityManagerProvider));
      this.deviceInfoSourceImplProvider = DeviceInfoSourceImplFactory.create(contextProvider);
      // DeviceInfoSource requests are served by the DeviceInfoSourceImpl factory through a raw
      // cast. The impl provider itself is left unwrapped.
      this.deviceInfoSourceProvider = yz.d_2.c((yz.g_2) deviceInfoSourceImplProvider);
      // Filled only here because SDPManagerFactory needs providers assigned above: the socket,
      // connectivity monitor, device info, account sync and logout interactor.
      // VpnConnectionManagerImpl and ConnectionController, created earlier, already hold this
      // delegate.
      yz.c_2.a(sdpManagerProvider,
          yz.d_2.c(SDPManagerFactory.create(contextProvider, (yz.g_2) sdpSocketImplProvider, (yz.g_2) eventManagerProvider, (yz.g_2) sdpErrorMessagePublisherProvider, (yz.g_2) tunnelManagerProvider,
              (yz.g_2) vpnConnectionManagerImplProvider, (yz.g_2) connectivityMonitorProvider, logoutInteractorProvider, userRepositoryProvider, authSessionStoreProvider, vpnSettingsManagerProvider, sessionStoreProvider, networksRepositoryProvider, (yz.g_2) vpnProfilesRepositoryProvider, sdpPreferencesProvider, accountSyncProvider, applicationLifecyclePublisherProvider, deviceInfoSourceProvider)));
      this.loginViewModelProvider = LoginViewModelFactory.create((yz.g_2) loginInteractorImplProvider, (yz.g_2) eventManagerProvider, (yz.g_2) sdpManagerProvider, (yz.g_2) sdpErrorMessagePublisherProvider, authSessionStoreProvider, userRepositoryProvider, vpnSettingsManagerProvider, logoutInteractorProvider);
      // Comes from AppModule.application(), separately from contextProvider, which comes from
      // AppModule.context().
      this.applicationProvider = yz.d_2.c(ApplicationFactory.create(appModuleParam));
      this.authViewModelProvider = AuthViewModelFactory.create(applicationProvider, authSessionStoreProvider, userRepositoryProvider);
      this.accountInfoUseCaseProvider = AccountInfoUseCaseFactory.create(authSessionStoreProvider, (yz.g_2) sdpRepositoryImplProvider);
      this.privateAccessViewModelProvider = PrivateAccessViewModelFactory.create(applicationProvider, (yz.g_2) eventManagerProvider, (yz.g_2) vpnConnectionManagerImplProvider, (yz.g_2) connectionStateManagerProvider, logoutInteractorProvider, (yz.g_2) connectivityMonitorProvider, userRepositoryProvider, sessionStoreProvider, networksRepositoryProvider, (yz.g_2) vpnProfilesRepositoryProvider, accountInfoUseCaseProvider, (yz.g_2) sdpErrorMessagePublisherProvider);
    }

    public final void initialize3(final AppModule appModuleParam, final DataModule dataModuleParam,
        final NetworkModule networkModuleParam) {
      this.networksViewModelProvider = NetworksViewModelFactory.create((yz.g_2) eventManagerProvider, (yz.g_2) vpnConnectionManagerImplProvider, (yz.g_2) connectionStateManagerProvider, networksRepositoryProvider, (yz.g_2) vpnProfilesRepositoryProvider);
      this.logoutConfirmCodeViewModelProvider = LogoutConfirmCodeViewModelFactory.create((yz.g_2) eventManagerProvider, (yz.g_2) vpnConnectionManagerImplProvider, (yz.g_2) connectionStateManagerProvider, vpnSettingsManagerProvider, sessionStoreProvider, logoutInteractorProvider);
      this.settingsInteractorProvider = yz.d_2.c(SettingsInteractorFactory.create(userRepositoryProvider, vpnSettingsManagerProvider));
      this.settingsViewModelProvider = SettingsViewModelFactory.create(settingsInteractorProvider);
      // The keys are the seven view model classes, and the argument 7 equals that number of
      // entries. The map is the only input to the ViewModelFactory below.
      this.viewModelMapProvider = yz.e_2.b(7).c(EnvironmentSetupViewModel.class, environmentSetupViewModelProvider).c(LoginViewModel.class, loginViewModelProvider).c(AuthViewModel.class, authViewModelProvider)
          .c(PrivateAccessViewModel.class, privateAccessViewModelProvider).c(NetworksViewModel.class, networksViewModelProvider).c(LogoutConfirmCodeViewModel.class, logoutConfirmCodeViewModelProvider).c(SettingsViewModel.class, settingsViewModelProvider).b();
      this.viewModelFactoryProvider = yz.d_2.c(ViewModelFactoryFactory.create(viewModelMapProvider));
      this.appLifecycleObserverProvider = yz.d_2.c(AppLifecycleObserverFactory.create(applicationLifecyclePublisherProvider));
      this.networkObserverControllerProvider = yz.d_2.c(NetworkObserverControllerFactory.create((yz.g_2) connectivityMonitorProvider));
      // PrefsMigrator reads the plain SharedPreferences and the cipher directly, alongside the
      // logout interactor, session store and settings manager.
      this.prefsMigratorProvider = yz.d_2.c(PrefsMigratorFactory.create(contextProvider, sharedPreferencesProvider, stringCipherProvider, logoutInteractorProvider, authSessionStoreProvider, vpnSettingsManagerProvider));
      this.sessionCheckerProvider = yz.d_2.c(SessionCheckerFactory.create(vpnSettingsManagerProvider, sessionStoreProvider));
    }

    public final AuthActivity injectAuthActivity(AuthActivity instance) {
      AuthActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    public final AutoLogoutWorker injectAutoLogoutWorker(AutoLogoutWorker instance) {
      AutoLogoutWorkerInjector.injectLogoutInteractor(instance, logoutInteractorProvider.get());
      return instance;
    }

    public final EnvironmentSetupActivity injectEnvironmentSetupActivity(EnvironmentSetupActivity instance) {
      EnvironmentSetupInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Besides the factory, the login screen gets the user repository, settings manager and
     * UrlBuilder directly.
     */
    public final LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      LoginActivityInjector.injectUserRepository(instance, userRepositoryProvider.get());
      LoginActivityInjector.injectVpnSettingsManager(instance, vpnSettingsManagerProvider.get());
      LoginActivityInjector.injectUrlBuilder(instance, urlBuilderProvider.get());
      return instance;
    }

    /**
     * Adapts NetworkModule.stringCipher() to a provider; every get() calls the module method.
     */
    public static final class StringCipherProvider implements yz.g_2<StringCipher> {
      public final NetworkModule networkModule;

      public StringCipherProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public StringCipher get() {
        return yz.f_2.d(networkModule.stringCipher());
      }
    }

    /**
     * Adapts NetworkModule.encryptionMigration() to a provider; every get() calls the module
     * method.
     */
    public static final class EncryptionMigrationProvider implements yz.g_2<EncryptionMigration> {
      public final NetworkModule networkModule;

      public EncryptionMigrationProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public EncryptionMigration get() {
        return yz.f_2.d(networkModule.encryptionMigration());
      }
    }

    /**
     * Adapts NetworkModule.notificationConfig() for NotificationHelper; every get() calls the
     * module method.
     */
    public static final class NotificationConfigProvider implements yz.g_2<NotificationConfig> {
      public final NetworkModule networkModule;

      public NotificationConfigProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public NotificationConfig get() {
        return yz.f_2.d(networkModule.notificationConfig());
      }
    }
  }
}
