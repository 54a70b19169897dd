package app.core

import app.log.LogCategory.THREATS
import app.logging.logDebug
import app.logging.logInfo
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.IN_APP_REVIEW_DIALOG_SHOWN_KEY
import app.prefs2.AppSettings.IntSettingKey.IN_APP_REVIEW_APP_ACTIONS
import com.google.android.play.core.review.ReviewManagerFactory
import com.obvoza.components.activities.MainActivity
import com.gallarix.core.policy.enums.RiskLevel

class InAppReviewManager(
    private val persistenceManager: AppSettings
) {
    private fun showReviewDialog(activity: MainActivity) {
        logInfo(THREATS, "Showing in-app review dialog")

        val manager = ReviewManagerFactory.create(activity)
        // The request is asynchronous; a failure is only logged and nothing is retried.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    logInfo(THREATS, "In-app review completed")
                }
            } else {
                // There was some problem, continue regardless of the result.
                logDebug(THREATS, "Error requesting in-app review flow from play core library")
            }
        }
    }

    /**
     * Shows the in-app review dialog once, after enough app actions and only when the
     * threats risk level is neither LW nor UN.
     */
    fun maybeShowReviewDialog(activity: MainActivity) {
        val appActions = getAppActionCount()
        val dialogShown = isDialogShown()
        val riskType = persistenceManager.getThreatsRiskLevel()
        // True for LW or UN; in either case the dialog is not shown.
        val threatNotDetected = RiskLevel.LW == riskType || RiskLevel.UN == riskType

        logInfo(
            THREATS,
            "Starting in-app review dialog if needed [actionCount=$appActions] " +
                "[dialogShown=$dialogShown] [riskType=$riskType]"
        )

        // All three must hold: never shown before, risk not LW or UN, and at least 2 recorded
        // actions.
        if (!dialogShown && !threatNotDetected && appActions >= 2) {
            // The flag is saved before the flow starts, so a failed or dismissed flow is never
            // attempted again.
            setDialogShown(true)
            showReviewDialog(activity)
        }
    }

    /**
     * Number of "android actions" the user did in our app
     */
    fun getAppActionCount(): Int {
        return persistenceManager.getInt(IN_APP_REVIEW_APP_ACTIONS)
    }

    fun incrementAppActionCount() {
        val currentCount = getAppActionCount()
        persistenceManager.putInt(IN_APP_REVIEW_APP_ACTIONS, currentCount + 1)
    }

    fun resetAppActionCount() {
        // Only the counter is cleared; the shown flag stays, so a reset does not allow a second
        // dialog.
        persistenceManager.putInt(IN_APP_REVIEW_APP_ACTIONS, 0)
    }

    /**
     * If the user started the review flow at some point
     */
    fun isDialogShown(): Boolean {
        return persistenceManager.getBoolean(IN_APP_REVIEW_DIALOG_SHOWN_KEY)
    }

    /**
     * If the user started the review flow at some point, it will not show a second time.
     */
    fun setDialogShown(dialogShown: Boolean) {
        // Passing false makes the dialog eligible to be shown again.
        persistenceManager.putBoolean(IN_APP_REVIEW_DIALOG_SHOWN_KEY, dialogShown)
    }
}
