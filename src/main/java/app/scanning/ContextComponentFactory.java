/*
 * Creates a StorageDirectoryLocator from the Context that its provider returns. Every get() builds
 * a new locator, and newInstance does the same when no provider is needed.
 */
package app.scanning;

import android.content.Context;
import dagger.internal.Provider;

public final class ContextComponentFactory implements Provider {

  public final Provider<Context> contextProvider;

  public ContextComponentFactory(final Provider<Context> provider) {
    contextProvider = provider;
  }

  @Override
  public StorageDirectoryLocator get() {
    return newInstance(contextProvider.get());
  }

  public static ContextComponentFactory create(final Provider<Context> provider) {
    return new ContextComponentFactory(provider);
  }

  public static StorageDirectoryLocator newInstance(final Context context) {
    return new StorageDirectoryLocator(context);
  }

}
