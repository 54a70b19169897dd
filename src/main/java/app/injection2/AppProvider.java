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
import xz.a_2;
import yz.d_2;
import yz.g_2;

/**
 * Builds a LogoutInteractor from ten dependency sources. Each field's type, not its name, tells
 * which dependency it holds.
 */
public final class AppProvider implements g_2 {
  public final g_2<VpnController> eventProvider;

  public final g_2<VpnProtocol2> protocolProvider;

  public final g_2<VpnEngine> policyProvider;

  public final g_2<AuthSessionStore> deviceProvider;

  public final g_2<UserRepository> riskProvider;

  public final g_2<VpnSettingsManager> actionProvider;

  public final g_2<ProfileRepository> mitigationProvider;

  public final g_2<CredentialApi> appProvider;

  public final g_2<InstallationIdStore> gatewayProvider;

  public final g_2<ApplicationLifecycleSource> threatProvider;

  public AppProvider(g_2<VpnController> eventProvider,
      g_2<VpnProtocol2> protocolProvider, g_2<VpnEngine> policyProvider,
      g_2<AuthSessionStore> deviceProvider, g_2<UserRepository> riskProvider,
      g_2<VpnSettingsManager> actionProvider, g_2<ProfileRepository> mitigationProvider,
      g_2<CredentialApi> appProvider, g_2<InstallationIdStore> gatewayProvider,
      g_2<ApplicationLifecycleSource> threatProvider) {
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
   * Static factory with the same effect as the constructor. The argument order must match the
   * constructor's parameter order.
   */
  public static AppProvider create(g_2<VpnController> eventProvider,
      g_2<VpnProtocol2> protocolProvider, g_2<VpnEngine> policyProvider,
      g_2<AuthSessionStore> deviceProvider, g_2<UserRepository> riskProvider,
      g_2<VpnSettingsManager> actionProvider, g_2<ProfileRepository> mitigationProvider,
      g_2<CredentialApi> appProvider, g_2<InstallationIdStore> gatewayProvider,
      g_2<ApplicationLifecycleSource> threatProvider) {
    return new AppProvider(eventProvider, protocolProvider, policyProvider, deviceProvider, riskProvider, actionProvider, mitigationProvider, appProvider, gatewayProvider, threatProvider);
  }

  /**
   * Argument order must match the LogoutInteractor constructor. The VpnController and VpnEngine
   * arguments arrive as a_2 values; the other eight arrive as resolved instances.
   */
  public static LogoutInteractor assemble(a_2<VpnController> eventProvider,
      VpnProtocol2 protocolProvider, a_2<VpnEngine> policyProvider, AuthSessionStore deviceProvider,
      UserRepository riskProvider, VpnSettingsManager actionProvider,
      ProfileRepository mitigationProvider, CredentialApi appProvider,
      InstallationIdStore gatewayProvider, ApplicationLifecycleSource threatProvider) {
    return new LogoutInteractor(eventProvider, protocolProvider, policyProvider, deviceProvider, riskProvider, actionProvider, mitigationProvider, appProvider, gatewayProvider, threatProvider);
  }

  /**
   * Every call builds a new LogoutInteractor; nothing here caches the result.
   */
  @Override
  public LogoutInteractor get() {
    // The two a_2 parameters are filled with d_2.b(...) and are not resolved through get().
    // Swapping either to get() would not match assemble's parameter types.
    return assemble(d_2.b(eventProvider), protocolProvider.get(), d_2.b(policyProvider), deviceProvider.get(), riskProvider.get(), actionProvider.get(), mitigationProvider.get(), appProvider.get(), gatewayProvider.get(), threatProvider.get());
  }
}
