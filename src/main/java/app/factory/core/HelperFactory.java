package app.factory.core;

import android.content.Context;
import app.detection.collect.AnalyticsTracker;
import device.NotificationController;
import yz.g_2;

/**
 * Every get() builds a new MaliciousSmsNavigator. configProvider supplies a NotificationController
 * and helperProvider an AnalyticsTracker, in the constructor's argument order.
 */
public final class HelperFactory implements g_2<MaliciousSmsNavigator> {
	public final g_2<Context> contextProvider;
	public final g_2<NotificationController> configProvider;
	public final g_2<AnalyticsTracker> helperProvider;

	public HelperFactory(g_2<Context> contextProvider, final g_2<NotificationController> configProvider,
						 final g_2<AnalyticsTracker> helperProvider) {
		this.contextProvider = contextProvider;
		this.configProvider = configProvider;
		this.helperProvider = helperProvider;
	}

	public static HelperFactory create(g_2<Context> contextProvider, final g_2<NotificationController> configProvider,
									   final g_2<AnalyticsTracker> helperProvider) {
		return new HelperFactory(contextProvider, configProvider, helperProvider);
	}

	public static MaliciousSmsNavigator newInstance(Context context, NotificationController config, AnalyticsTracker helper) {
		return new MaliciousSmsNavigator(context, config, helper);
	}

	@Override
	public MaliciousSmsNavigator get() {
		return newInstance(contextProvider.get(), configProvider.get(),
				helperProvider.get());
	}
}
