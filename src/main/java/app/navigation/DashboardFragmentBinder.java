/*
 * Writes a supplied ViewModelProvider.Factory straight into the viewModelFactory field of a
 * PrivateAccessDashboardFragment, replacing any factory set before.
 */
package app.navigation;

import androidx.lifecycle.ViewModelProvider;

import com.bravetro.android.ui.connected.PrivateAccessDashboardFragment;

public final class DashboardFragmentBinder {
    public static void injectViewModelFactory(final PrivateAccessDashboardFragment fragment, final ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
