/*
 * Supplies Resources for injection from a resolved Context through
 * AndroidServicesModule.getResources, throwing on a null result.
 */
package app.detection.inject;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResourcesFactory implements Provider<Resources> {
	private final AndroidServicesModule module;

	private final Provider<Context> contextProvider;

	public ResourcesFactory(AndroidServicesModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static Resources provideResources(AndroidServicesModule module, Context app) {
		return Preconditions.checkNotNullFromProvides(module.getResources(app));
	}

	@Override
	public Resources get() {
		// The Context is resolved on each call, and nothing is cached here.
		return provideResources(this.module, this.contextProvider.get());
	}
}
