/*
 * Dagger factory that builds a LogoutInteractor from ten injected dependencies. The constructor
 * and static create only store the providers. get() resolves eight of them at once, wraps the
 * VpnController and VpnEngine providers in DoubleCheck lazies, and hands all ten to the static
 * assemble, which forwards them to the LogoutInteractor constructor in the same order. Field names
 * do not name the types they carry: eventProvider supplies the VpnController, deviceProvider the
 * AuthSessionStore and threatProvider the ApplicationLifecycleSource, so match by type when
 * rewiring.
 */
package app.injection2;

import app.session.AuthSessionStore;
import app.user.UserRepository;
import app.vpn.VpnController;
import app.vpn.service.CredentialApi;
import app.vpn.service.ProfileRepository;
import app.vpn.service.VpnEngine;
import app.prefs.InstallationIdStore;
import com.velrolio.sdk.protocols.VpnProtocol2;
import lifecycle.ApplicationLifecycleSource;
import vpn.settings.VpnSettingsManager;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class AppProvider implements Provider {
  /**
   * get() wraps this provider in a DoubleCheck lazy, so the VpnController is created only when the
   * LogoutInteractor first reads its Lazy, and later reads return that same instance.
   */
  public final Provider<VpnController> eventProvider;

  public final Provider<VpnProtocol2> protocolProvider;

  /**
   * Handled like eventProvider: get() passes it as a Lazy, so the VpnEngine is not created until
   * first use.
   */
  public final Provider<VpnEngine> policyProvider;

  public final Provider<AuthSessionStore> deviceProvider;

  public final Provider<UserRepository> riskProvider;

  public final Provider<VpnSettingsManager> actionProvider;

  public final Provider<ProfileRepository> mitigationProvider;

  public final Provider<CredentialApi> appProvider;

  public final Provider<InstallationIdStore> gatewayProvider;

  public final Provider<ApplicationLifecycleSource> threatProvider;

  /**
   * Only stores the providers and resolves none of them, so building this factory touches no
   * dependency until get() runs.
   */
  public AppProvider(Provider<VpnController> eventProvider,
      Provider<VpnProtocol2> protocolProvider, Provider<VpnEngine> policyProvider,
      Provider<AuthSessionStore> deviceProvider, Provider<UserRepository> riskProvider,
      Provider<VpnSettingsManager> actionProvider, Provider<ProfileRepository> mitigationProvider,
      Provider<CredentialApi> appProvider, Provider<InstallationIdStore> gatewayProvider,
      Provider<ApplicationLifecycleSource> threatProvider) {
    this.eventProvider = eventProvider;
    this.protocolProvider = protocolProvider;
    this.policyProvider = policyProvider;
    this.deviceProvider = deviceProvider;
    this.riskProvider = riskProvider;
    this.actionProvider = actionProvider;
    this.mitigationProvider = mitigationProvider;
    this.appProvider = appProvider;
    this.gatewayProvider = gatewayProvider;
    this.threatProvider = threatProvider;
  }

  /**
   * Same as calling the constructor with the ten providers in the same order.
   */
  public static AppProvider create(Provider<VpnController> eventProvider,
      Provider<VpnProtocol2> protocolProvider, Provider<VpnEngine> policyProvider,
      Provider<AuthSessionStore> deviceProvider, Provider<UserRepository> riskProvider,
      Provider<VpnSettingsManager> actionProvider, Provider<ProfileRepository> mitigationProvider,
      Provider<CredentialApi> appProvider, Provider<InstallationIdStore> gatewayProvider,
      Provider<ApplicationLifecycleSource> threatProvider) {
    return new AppProvider(eventProvider, protocolProvider, policyProvider, deviceProvider, riskProvider, actionProvider, mitigationProvider, appProvider, gatewayProvider, threatProvider);
  }

  /**
   * Argument order must match the LogoutInteractor constructor. The VpnController and VpnEngine
   * arguments arrive as Lazy values; the other eight arrive as resolved instances.
   */
  public static LogoutInteractor assemble(Lazy<VpnController> eventProvider,
      VpnProtocol2 protocolProvider, Lazy<VpnEngine> policyProvider, AuthSessionStore deviceProvider,
      UserRepository riskProvider, VpnSettingsManager actionProvider,
      ProfileRepository mitigationProvider, CredentialApi appProvider,
      InstallationIdStore gatewayProvider, ApplicationLifecycleSource threatProvider) {
    return new LogoutInteractor(eventProvider, protocolProvider, policyProvider, deviceProvider, riskProvider, actionProvider, mitigationProvider, appProvider, gatewayProvider, threatProvider);
  }

  /**
   * Each call builds a new LogoutInteractor with fresh Lazy wrappers, so any Lazy caching holds
   * for one interactor and is not shared across calls.
   */
  @Override
  public LogoutInteractor get() {
    // The two Lazy parameters are filled with DoubleCheck.lazy(...) and are not resolved through get().
    // Swapping either to get() would not match assemble's parameter types.
    return assemble(DoubleCheck.lazy(eventProvider), protocolProvider.get(), DoubleCheck.lazy(policyProvider), deviceProvider.get(), riskProvider.get(), actionProvider.get(), mitigationProvider.get(), appProvider.get(), gatewayProvider.get(), threatProvider.get());
  }
}
