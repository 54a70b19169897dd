/*
 * Supplies the onboarding steps, step analytics and completion handling. Its collaborators are
 * field-injected during construction. Completion is persisted and announced on the IO dispatcher.
 */
package app.onboarding2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.crashreport.SbmCrashTracker
import app.theme2.getComponentFromViewModel
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import app.restart.ComponentsManager
import com.obvoza.common.utils.OnBoardingChecker
import com.obvoza.components.activities.onboarding.OnBoardingDestination
import java.util.Queue
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.LogCategory

class OnBoardingViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var permissionsUtils: OnBoardingChecker

    @Inject
    lateinit var appManager: ComponentsManager

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var sbmTrackerUtils: SbmCrashTracker

    /**
     * Must run before any method is called, because the lateinit fields throw until they are
     * injected.
     */
    init {
        getComponentFromViewModel()
            .inject(this)
    }

    /**
     * Removes the first step with poll and returns the same queue, so the caller's later polls
     * continue from the second step. For example, [PERMISSIONS, DEMO_MODE] yields (PERMISSIONS,
     * [DEMO_MODE]) and tracks PERMISSIONS as started.
     */
    fun prepareSteps(onOnBoardingComplete: () -> Unit): Pair<OnBoardingDestination?, Queue<OnBoardingDestination>> {
        val steps = permissionsUtils.getOnBoardingDestinations()
        logInfo(LogCategory.ON_BOARDING, "On-Boarding steps: $steps")
        val current = steps.poll()
        if (current == null) {
            logWarning(LogCategory.ON_BOARDING, "On-Boarding has no steps, triggering completion")
            finalizeOnBoarding()
            onOnBoardingComplete()
        } else {
            trackStep(
                stepStarted = current,
            )
        }
        return Pair(current, steps)
    }

    /**
     * The completed event is logged before the started event; a null argument is skipped.
     */
    fun trackStep(
        stepStarted: OnBoardingDestination? = null,
        stepCompleted: OnBoardingDestination? = null,
    ) {
        stepCompleted?.let {
            sbmTrackerUtils.logEvent(
                buildEventName(it, "completed"),
                emptyMap(),
            )
        }

        stepStarted?.let {
            sbmTrackerUtils.logEvent(
                buildEventName(it, "started"),
                emptyMap(),
            )
        }
    }

    fun finalizeOnBoarding() {
        viewModelScope.launch(Dispatchers.IO) {
            // Failures are only logged. The setting is written first, so a failure in
            // onBoardingComplete still leaves it set.
            try {
                sbmPersistenceManager.putBoolean(
                    AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED,
                    true
                )
                appManager.onBoardingComplete()
            } catch (e1: Exception) {
                logError(LogCategory.ON_BOARDING, "Failed to complete on-boarding", e1)
            }
        }
    }

    /**
     * For example, PERMISSIONS with "completed" gives "ob_permissions_completed".
     */
    fun buildEventName(step: OnBoardingDestination, suffix: String): String {
        val name = step.name.lowercase()
        return "ob_" + name + "_" + suffix
    }
}
