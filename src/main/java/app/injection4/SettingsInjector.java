/*
 * Static helpers that set NotificationListenerViewModel fields one by one; each call overwrites
 * that field's previous value.
 */
package app.injection4;

import app.detection.collect.AnalyticsTracker;

import com.obvoza.common.utils.OnBoardingChecker;

public final class SettingsInjector {
    public static void injectUtils(NotificationListenerViewModel viewModel, OnBoardingChecker repository) {
        viewModel.permissionsUtils = repository;
    }

    /**
     * The tracker goes into trackerUtils; permissionsUtils is set by injectUtils.
     */
    public static void injectSettings(NotificationListenerViewModel viewModel, AnalyticsTracker analyticsTracker) {
        viewModel.trackerUtils = analyticsTracker;
    }
}
