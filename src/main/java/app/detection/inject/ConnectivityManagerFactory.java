/*
 * Supplies ConnectivityManager for injection by resolving a Context and asking
 * AndroidServicesModule for the connectivity system service. The static provide method throws
 * NullPointerException if the module returns null, so an injected manager is never null.
 */
package app.detection.inject;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConnectivityManagerFactory implements Provider<ConnectivityManager> {
	public final AndroidServicesModule module;

	public final Provider<Context> contextProvider;

	public ConnectivityManagerFactory(AndroidServicesModule module,
									  Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static ConnectivityManager provideConnectivityManager(
			AndroidServicesModule module, Context context) {
		// The service is looked up on the context passed here, not on the module's stored context.
		return Preconditions.checkNotNullFromProvides(module.getConnectivityManager(context));
	}

	public static ConnectivityManagerFactory create(AndroidServicesModule module,
													Provider<Context> contextProvider) {
		// Same result as calling the constructor.
		return new ConnectivityManagerFactory(module, contextProvider);
	}

	@Override
	public ConnectivityManager get() {
		return provideConnectivityManager(module, contextProvider.get());
	}
}
