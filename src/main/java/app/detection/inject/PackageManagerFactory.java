/*
 * Supplies PackageManager for injection. get() resolves a Context and returns that context's
 * package manager via AndroidServicesModule, throwing NullPointerException on a null result.
 */
package app.detection.inject;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PackageManagerFactory implements Provider<PackageManager> {
	public final AndroidServicesModule module;

	public final Provider<Context> contextProvider;

	public PackageManagerFactory(AndroidServicesModule module,
								 Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static PackageManagerFactory create(AndroidServicesModule module,
											   Provider<Context> contextProvider) {
		// Same result as calling the constructor; it gives generated code a static entry point.
		return new PackageManagerFactory(module, contextProvider);
	}

	public static PackageManager providePackageManager(
			AndroidServicesModule module, Context context) {
		return Preconditions.checkNotNullFromProvides(module.getPackageManager(context));
	}

	@Override
	public PackageManager get() {
		// The Context is resolved on every call, so the manager comes from whichever context the
		// provider returns then.
		return providePackageManager(module, contextProvider.get());
	}
}
