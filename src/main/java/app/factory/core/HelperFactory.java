/*
 * Builds a MaliciousSmsNavigator from a Context, a NotificationController and an AnalyticsTracker.
 * The constructor and create only keep the three providers. Each get call resolves all three again
 * and builds a new navigator, and newInstance does the same from values already in hand.
 */
package app.factory.core;

import android.content.Context;
import app.detection.collect.AnalyticsTracker;
import device.NotificationController;
import dagger.internal.Provider;

public final class HelperFactory implements Provider<MaliciousSmsNavigator> {
	public final Provider<Context> contextProvider;
	public final Provider<NotificationController> configProvider;
	public final Provider<AnalyticsTracker> helperProvider;

	public HelperFactory(Provider<Context> contextProvider, final Provider<NotificationController> configProvider,
						 final Provider<AnalyticsTracker> helperProvider) {
		this.contextProvider = contextProvider;
		this.configProvider = configProvider;
		this.helperProvider = helperProvider;
	}

	public static HelperFactory create(Provider<Context> contextProvider, final Provider<NotificationController> configProvider,
									   final Provider<AnalyticsTracker> helperProvider) {
		return new HelperFactory(contextProvider, configProvider, helperProvider);
	}

	public static MaliciousSmsNavigator newInstance(Context context, NotificationController config, AnalyticsTracker helper) {
		return new MaliciousSmsNavigator(context, config, helper);
	}

	@Override
	public MaliciousSmsNavigator get() {
		// Arguments go in constructor order: the Context, then the NotificationController, then
		// the AnalyticsTracker.
		return newInstance(contextProvider.get(), configProvider.get(),
				helperProvider.get());
	}
}
