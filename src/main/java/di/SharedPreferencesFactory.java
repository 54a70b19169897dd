package di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies the VPN graph's SharedPreferences through DataModule.sharedPreferences.
 */
public final class SharedPreferencesFactory implements dagger.internal.Provider<SharedPreferences> {
  private final DataModule dataModule;

  private final dagger.internal.Provider<Context> contextProvider;

  private SharedPreferencesFactory(DataModule dataModule, dagger.internal.Provider<Context> contextProvider) {
    this.dataModule = dataModule;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(DataModule dataModule,
      dagger.internal.Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(dataModule, contextProvider);
  }

  @Override
  public SharedPreferences get() {
    return dataModule.sharedPreferences(contextProvider.get());
  }
}
