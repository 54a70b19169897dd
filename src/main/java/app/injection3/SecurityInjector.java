/*
 * Assigns the given AnalyticsTracker to the trackerUtils field of a BaseActivity. There are no
 * checks and no return value.
 */
package app.injection3;

import app.detection.collect.AnalyticsTracker;

import com.obvoza.components.activities.BaseActivity;

/**
 * Injects a BaseActivity's AnalyticsTracker.
 */
public final class SecurityInjector {

    public static void injectPolicy(BaseActivity baseActivity, AnalyticsTracker analyticsTracker) {
        baseActivity.trackerUtils = analyticsTracker;
    }
}
