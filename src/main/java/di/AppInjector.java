package di;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import app.config2.SessionManager;
import app.control.AppLifecycleObserver;
import app.di.analysis.SaseLogsManager;
import app.logout.ConfirmationCodeFragment;
import app.prefs.factory.PrefsMigrator;
import app.vpn.VpnController;

import com.bravetro.android.auth.presentation.view.AuthActivity;
import com.bravetro.android.auth.worker.AutoLogoutWorker;
import com.bravetro.android.login.presentation.view.EnvironmentSetupActivity;
import com.bravetro.android.login.presentation.view.LoginActivity;
import com.bravetro.android.ui.connected.PrivateAccessDashboardFragment;
import com.bravetro.android.ui.networks.presentation.NetworksFragment;
import com.velrolio.sdk.publishers.ConnectionStateSource;

import injection.SettingsFragment;

import net.syrovel.NetworkObserverController;

import secureprefs.SessionStore;

import vpn.settings.VpnSettingsManager;

/**
 * The VPN graph (di.AppComponent) as the app reaches it through AppContainer: the screens and
 * workers it injects and the objects it shares.
 */
public interface AppInjector {
  void inject(PrivateAccessDashboardFragment fragment);

  void inject(SettingsFragment fragment);

  void inject(NetworksFragment fragment);

  void inject(AutoLogoutWorker worker);

  void inject(AuthActivity activity);

  void inject(LoginActivity activity);

  void inject(ConfirmationCodeFragment fragment);

  void inject(EnvironmentSetupActivity activity);

  ConnectionStateSource getConnectionStateSource();

  SaseLogsManager getSessionChecker();

  Application getApplication();

  NetworkObserverController getNetworkObserverController();

  AppLifecycleObserver getLifecycleObserver();

  SessionStore getSessionStore();

  PrefsMigrator getPrefsMigrator();

  VpnController getVpnController();

  VpnSettingsManager getVpnSettingsManager();

  SessionManager getSessionManager();

  ViewModelProvider.Factory getViewModelFactory();
}
