/*
 * Dagger provider that builds a PackageInspector around whatever PackageManager its provider
 * returns, with newInspector for direct construction.
 */
package app.config;

import android.content.pm.PackageManager;

public final class PackageInspectorFactory implements dagger.internal.Provider<PackageInspector> {
    public final dagger.internal.Provider<PackageManager> provider;

    public PackageInspectorFactory(dagger.internal.Provider<PackageManager> provider) {
        this.provider = provider;
    }

    public static PackageInspectorFactory create(dagger.internal.Provider<PackageManager> provider) {
        return new PackageInspectorFactory(provider);
    }

    public static PackageInspector newInspector(PackageManager packageManager) {
        return new PackageInspector(packageManager);
    }

    @Override
    public PackageInspector get() {
        // Constructs a new PackageInspector on each call; no instance is kept between calls.
        return newInspector(this.provider.get());
    }
}
