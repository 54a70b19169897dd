package settingsdata;

import app.confirmation.ConfirmationCodeGenerator;
import app.user.UserRepository;
import vpn.settings.VpnSettingsManager;

/**
 * Builds a new ConfirmationCodeGenerator from its providers on every get().
 */
public final class SettingsInteractorFactory implements dagger.internal.Provider<ConfirmationCodeGenerator> {
  private final dagger.internal.Provider<UserRepository> userRepositoryProvider;
  private final dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider;

  private SettingsInteractorFactory(dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.vpnSettingsManagerProvider = vpnSettingsManagerProvider;
  }

  public static SettingsInteractorFactory create(dagger.internal.Provider<UserRepository> userRepositoryProvider, dagger.internal.Provider<VpnSettingsManager> vpnSettingsManagerProvider) {
    return new SettingsInteractorFactory(userRepositoryProvider, vpnSettingsManagerProvider);
  }

  @Override
  public ConfirmationCodeGenerator get() {
    return new ConfirmationCodeGenerator(userRepositoryProvider.get(), vpnSettingsManagerProvider.get());
  }
}
