package logininject;

import androidx.lifecycle.ViewModelProvider;

import app.user.UserRepository;

import com.bravetro.android.login.presentation.view.LoginActivity;

import urls.UrlBuilder;

import vpn.settings.VpnSettingsManager;

/**
 * Sets what the VPN graph gives the login screen into its fields.
 */
public final class LoginActivityInjector {
  private LoginActivityInjector() {
  }

  public static void injectViewModelFactory(LoginActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }

  public static void injectUserRepository(LoginActivity instance, UserRepository userRepository) {
    instance.vpnManager = userRepository;
  }

  public static void injectVpnSettingsManager(LoginActivity instance,
      VpnSettingsManager vpnSettingsManager) {
    instance.sessionStore = vpnSettingsManager;
  }

  public static void injectUrlBuilder(LoginActivity instance, UrlBuilder urlBuilder) {
    instance.deviceInfoProvider = urlBuilder;
  }
}
