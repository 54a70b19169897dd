package app.logout;

import androidx.lifecycle.e1_2;

import app.context.factory.ArcCapability;

/**
 * Assigns fields directly, so ConfirmationCodeFragment must keep viewModel and viewModelFactory
 * visible within this package.
 */
public final class ViewModelInjector {
  public static void injectViewModel(ConfirmationCodeFragment instance, ArcCapability viewModel) {
    instance.viewModel = viewModel;
  }
  
  public static void injectViewModelFactory(ConfirmationCodeFragment instance, e1_2.c_2 factory) {
    instance.viewModelFactory = factory;
  }
}
