/*
 * Creates a ViewModelFactory from a map that links each ViewModel class to a provider of that view
 * model. get() reads the map from its provider and passes it to the constructor.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import dagger.internal.Provider;

import java.util.Map;

public final class ViewModelMapFactory implements Provider {

  public final Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> mapProvider;

  public ViewModelMapFactory(final Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> provider) {
    mapProvider = provider;
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(mapProvider.get());
  }

  public static ViewModelMapFactory create(final Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> provider) {
    return new ViewModelMapFactory(provider);
  }

  /**
   * No check is made here for an empty map or missing entries.
   */
  public static ViewModelFactory newInstance(final Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> map) {
    return new ViewModelFactory(map);
  }

}
