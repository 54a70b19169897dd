package com.obvoza.components.activities.onboarding

import navigation2.NavDestination

/**
 * The onboarding steps, in the order OnBoardingChecker queues them. Each step's route is its name.
 */
enum class OnBoardingDestination : NavDestination {
    UPLOAD_APPS_CONSENT,
    PERMISSIONS,
    NOTIFICATION_LISTENER,
    NOTIFICATION_CHANNEL,
    CERTIFICATE,
    DEMO_MODE;

    override val route: String
        get() = name
}
