package connected;

import androidx.lifecycle.ViewModelProvider;

import com.bravetro.android.ui.connected.PrivateAccessDashboardFragment;

/**
 * Sets the VPN graph's view model factory into the private access dashboard.
 */
public final class PrivateAccessDashboardFragmentInjector {
  private PrivateAccessDashboardFragmentInjector() {
  }

  public static void injectViewModelFactory(PrivateAccessDashboardFragment instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
