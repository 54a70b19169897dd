/*
 * Sets a NetworksFragment's viewModelFactory field directly. This must run before the fragment
 * reads that field.
 */
package app.networklist;

import androidx.lifecycle.ViewModelProvider;

import com.bravetro.android.ui.networks.presentation.NetworksFragment;

public final class NetworksFragmentInjector  {

  public static void setViewModelFactory(final NetworksFragment fragment, final ViewModelProvider.Factory factory) {
    fragment.viewModelFactory = factory;
  }

}
