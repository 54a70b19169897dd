/*
 * Supplies the timeout SharedPreferences store for injection. get() resolves a Context and opens
 * the separate private file chosen by AndroidServicesModule.getTimeoutPreferences, and a null
 * result is rejected.
 */
package app.detection.inject;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TimeoutPreferencesFactory implements Provider<SharedPreferences> {
	public final AndroidServicesModule module;

	public final Provider<Context> contextProvider;

	public TimeoutPreferencesFactory(AndroidServicesModule module,
									 Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static TimeoutPreferencesFactory create(AndroidServicesModule module,
												   Provider<Context> contextProvider) {
		// Same result as calling the constructor.
		return new TimeoutPreferencesFactory(module, contextProvider);
	}

	public static SharedPreferences provideTimeoutPreferences(
			AndroidServicesModule module, Context app) {
		return Preconditions.checkNotNullFromProvides(module.getTimeoutPreferences(app));
	}

	@Override
	public SharedPreferences get() {
		// Both this factory and AppPreferencesFactory provide SharedPreferences but open different
		// files, so the two stores do not share keys.
		return provideTimeoutPreferences(module, contextProvider.get());
	}
}
