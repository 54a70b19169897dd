/*
 * Keeps one process-wide AppComponent in a static field. setCoreComponent must run before any
 * getCoreComponent call, and only once.
 */
package app.detection.inject;

import app.config.Preconditions;
import app.di.component.AppComponent;

/**
 * Holds the single instance of {@link AppComponent} in a static field.
 */
public class CoreComponentHolder {
    public static AppComponent coreComponent;

    public static AppComponent getCoreComponent() {
        return Preconditions.checkNotNull(coreComponent, "coreComponent");
    }

    public static void setCoreComponent(AppComponent coreComponent) {
        // Any second call throws, even with the same component. A null passed while the field is
        // still null is stored, and the holder can still be set.
        if (CoreComponentHolder.coreComponent != null) {
            throw new RuntimeException("CoreComponent should be created only once");
        }

        CoreComponentHolder.coreComponent = coreComponent;
    }
}
