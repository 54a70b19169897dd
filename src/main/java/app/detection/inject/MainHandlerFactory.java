/*
 * Provides an android.os.Handler through SecurityModule.provideMainHandler, which constructs a new
 * Handler on the main looper on each call, so every get() returns a separate instance whose posted
 * work runs on the main thread; checkNotNullFromProvides guards the result.
 */
package app.detection.inject;

import android.os.Handler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainHandlerFactory implements dagger.internal.Provider<Handler> {
  public final SecurityModule module;

  public MainHandlerFactory(SecurityModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return provideMainHandler(module);
  }

  public static MainHandlerFactory create(SecurityModule module) {
    return new MainHandlerFactory(module);
  }

  public static Handler provideMainHandler(SecurityModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMainHandler());
  }
}
