package app.config;

import android.content.pm.PackageManager;

/**
 * Each get() builds a new PackageInspector from a fresh provider.get(); no instance is kept here.
 */
public final class PackageInspectorFactory implements yz.g_2<PackageInspector> {
    public final yz.g_2<PackageManager> provider;

    public PackageInspectorFactory(yz.g_2<PackageManager> provider) {
        this.provider = provider;
    }

    public static PackageInspectorFactory create(yz.g_2<PackageManager> provider) {
        return new PackageInspectorFactory(provider);
    }

    public static PackageInspector newInspector(PackageManager packageManager) {
        return new PackageInspector(packageManager);
    }

    @Override
    public PackageInspector get() {
        return newInspector(this.provider.get());
    }
}
