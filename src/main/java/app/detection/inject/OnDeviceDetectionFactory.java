/*
 * Supplies OnDeviceDetection for injection through AndroidServicesModule.createOnDeviceDetection.
 * The Context is resolved on each get(). The AnalyticsTracker provider is passed through
 * unresolved, so the tracker is looked up only when a detection callback fires.
 */
package app.detection.inject;

import android.content.Context;

import app.detection.collect.AnalyticsTracker;

import com.velrino.odd.OnDeviceDetection;

import dagger.internal.Preconditions;
import dagger.internal.Provider;


public final class OnDeviceDetectionFactory implements Provider<OnDeviceDetection> {
	public final AndroidServicesModule module;

	public final Provider<Context> contextProvider;

	/**
	 * Kept as a provider, not a resolved tracker, because the module's callbacks call get() on it
	 * per event.
	 */
	public final Provider<AnalyticsTracker> detectionProvider;

	public OnDeviceDetectionFactory(
			AndroidServicesModule module,
			Provider<Context> contextProvider,
			Provider<AnalyticsTracker> detectionProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.detectionProvider = detectionProvider;
	}

	public static OnDeviceDetectionFactory create(AndroidServicesModule module,
												  Provider<Context> contextProvider,
												  Provider<AnalyticsTracker> detectionProvider) {
		return new OnDeviceDetectionFactory(module, contextProvider, detectionProvider);
	}

	public static OnDeviceDetection provideOnDeviceDetection(
			AndroidServicesModule module,
			Context app,
			javax.inject.Provider<AnalyticsTracker> detection) {
		// Throws NullPointerException if the module returns null.
		return Preconditions.checkNotNullFromProvides(module.createOnDeviceDetection(app, detection));
	}

	@Override
	public OnDeviceDetection get() {
		// Each call builds a new engine through the module, with new logger and callback objects.
		return provideOnDeviceDetection(this.module, this.contextProvider.get(), this.detectionProvider);
	}
}
