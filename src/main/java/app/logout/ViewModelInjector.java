/*
 * Assigns a view model and a view-model factory straight into a ConfirmationCodeFragment's fields,
 * with no null checks, before the fragment uses them.
 */
package app.logout;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelInjector {
  public static void injectViewModel(ConfirmationCodeFragment instance, LogoutConfirmCodeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
  
  public static void injectViewModelFactory(ConfirmationCodeFragment instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
