package com.obvoza.components.activities.onboarding

/**
 * What an onboarding screen reports in the onboarding graph's saved state when it closes.
 */
enum class OnboardingAction {
    ACTION_OK,
    ACTION_SKIP,
    ACTION_OPEN_NOTIFICATION_SETTING
}
