/*
 * Extension functions on NavController. One registers a listener that reports each destination
 * change to AnalyticsTracker and logs it. The other navigates while turning any exception into a
 * warning.
 */
package navigation

import android.content.res.Resources
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.detection.collect.AnalyticsTracker
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logWarn

// Tracks and logs each destination the user navigates to
fun NavController.trackNavigation(trackerUtils: AnalyticsTracker, resources: Resources) {
    // Each call adds another listener, so calling this twice on one controller reports every
    // change twice.
    addOnDestinationChangedListener { _, destination, arguments ->
        val destinationName = runCatching { resources.getResourceEntryName(destination.id) }.getOrNull()
        if (destinationName != null) {
            trackerUtils.logEvent("${destinationName}_opened", mapOf())
            if (arguments != null && !arguments.isEmpty) {
                logDebug(
                    LogCategory.NAVIGATION,
                    "User navigated to destination $destinationName with arguments: $arguments",
                )
            } else {
                logDebug(LogCategory.NAVIGATION, "User navigated to destination $destinationName without arguments")
            }
        }
    }
}

/**
 * A failed navigation, such as an action unknown from the current destination, is only logged; the
 * caller cannot tell it did not happen.
 */
fun NavController.navigateSafely(directions: NavDirections) {
    try {
        navigate(directions)
    } catch (e: Exception) {
        logWarn(LogCategory.NAVIGATION, "Failed to navigate, got error - ${e.message}")
    }
}
