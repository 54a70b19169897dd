package authview;

import androidx.lifecycle.ViewModelProvider;

import com.bravetro.android.auth.presentation.view.AuthActivity;

/**
 * Sets the VPN graph's view model factory into the sign-in screen.
 */
public final class AuthActivityInjector {
  private AuthActivityInjector() {
  }

  public static void injectViewModelFactory(AuthActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
