/*
 * Supplies the application Context for injection. Each get() asks AndroidServicesModule for the
 * application context of its stored context and throws on null.
 */
package app.detection.inject;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextFactory implements Provider<Context> {
    public final AndroidServicesModule module;

    public ContextFactory(AndroidServicesModule module) {
        this.module = module;
    }

    public static ContextFactory create(AndroidServicesModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AndroidServicesModule module) {
        // No Context provider is needed, because the module already holds a context.
        return Preconditions.checkNotNullFromProvides(module.getApplicationContext());
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }
}
