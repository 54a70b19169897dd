package logininject;

import androidx.lifecycle.ViewModelProvider;

import com.bravetro.android.login.presentation.view.EnvironmentSetupActivity;

/**
 * Sets the VPN graph's view model factory into the environment setup screen.
 */
public final class EnvironmentSetupInjector {
  private EnvironmentSetupInjector() {
  }

  public static void injectViewModelFactory(EnvironmentSetupActivity instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
