/*
 * Supplies WorkManager for injection by passing a resolved Context to
 * SecurityModule.createSdkInitializer. A null result is rejected with NullPointerException.
 */
package app.detection.inject;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import androidx.work.WorkManager;

/**
 * Provides WorkManager despite the class name. A new one is requested from the module on each
 * get().
 */
public final class PrefsProviderFactory implements Provider<WorkManager> {
	public final SecurityModule module;

	public final Provider<Context> contextProvider;

	public PrefsProviderFactory(SecurityModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static PrefsProviderFactory create(SecurityModule module, Provider<Context> contextProvider) {
		return new PrefsProviderFactory(module, contextProvider);
	}

	/**
	 * Can be called directly with a Context that is already resolved; the result is whatever the
	 * module's createSdkInitializer returns.
	 */
	public static WorkManager providePrefs(SecurityModule module, Context app) {
		return Preconditions.checkNotNullFromProvides(module.createSdkInitializer(app));
	}

	@Override
	public WorkManager get() {
		// The Context provider is queried on every call.
		return providePrefs(module, contextProvider.get());
	}
}
