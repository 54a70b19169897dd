/*
 * Supplies the Application held by AppModule. get() and provideApplication both read
 * module.application() and throw a NullPointerException if it is null, with no caching of their
 * own.
 */
package di;

import android.app.Application;

public final class ApplicationFactory implements dagger.internal.Provider {
  public final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.application());
  }
}
