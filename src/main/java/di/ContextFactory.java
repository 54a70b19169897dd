/*
 * Supplies the Context held by AppModule and rejects a null with a NullPointerException. Each
 * get() reads module.context() again, so caching comes only from the DoubleCheck wrapper in
 * AppComponent.
 */
package di;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Provider {
  public final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.context());
  }
}
