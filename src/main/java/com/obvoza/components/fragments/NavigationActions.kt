/*
 * Builds NavDirections for the screens this feature navigates to. Actions that carry values are
 * data classes whose arguments getter puts their fields into a new Bundle under fixed keys.
 * Actions with no values use ActionOnlyNavDirections, and some factory methods hand construction
 * to the global NavigationActions in app.resources2. Callers go through the companion factory,
 * which exposes only the NavDirections interface.
 */
package com.obvoza.components.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvoza.components.ui.main.bottom.apps.AppType
import com.gallarix.core.policy.enums.RiskLevel
import app.resources2.NavigationActions as GlobalNavigationActions
import app.resources2.ViewIdRes
import java.io.Serializable

class NavigationActions {
    data class ActionGoToAppChooser(val minutesToSuspend: Int) : NavDirections {
        override val actionId = ViewIdRes.action_go_to_app_chooser

        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("minutesToSuspend", minutesToSuspend)
            }
    }

    data class ActionGoToAppAnalysis(
        val appType: AppType,
        val appId: String?
    ) : NavDirections {
        override val actionId = ViewIdRes.action_go_to_app_analysis

        override val arguments: Bundle
            get() = Bundle().apply {
                // At runtime, the when checks which interface AppType implements and stores it
                // that way. Parcelable is checked first, so a type that implements both is stored
                // as Parcelable. If it implements neither, no "app_type" entry is written and only
                // "app_id" is set.
                when {
                    Parcelable::class.java.isAssignableFrom(AppType::class.java) ->
                        putParcelable(
                            "app_type",
                            appType as Parcelable
                        )
                    Serializable::class.java.isAssignableFrom(AppType::class.java) ->
                        putSerializable("app_type", appType as Serializable)
                }
                // appId may be null. In that case putString stores a null value under "app_id"
                // rather than leaving the key out.
                putString("app_id", appId)
            }
    }

    data class ActionGoToTorbeTix(val url: String) : NavDirections {
        override val actionId: Int = ViewIdRes.action_go_to_link_scanning

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("url", url)
            }
    }

    data class ActionGoToWhatsNew(val openedByUser: Boolean) : NavDirections {
        override val actionId: Int = ViewIdRes.action_go_to_whats_new

        override val arguments: Bundle
            get() = Bundle().apply {
                // This key is snake_case, unlike "minutesToSuspend" above, and it is the exact
                // name the destination reads.
                putBoolean("opened_by_user", openedByUser)
            }
    }

    /******************************* Factory *******************************/

    companion object NavigationActionsFactory {
        fun goToHistory(): NavDirections = ActionOnlyNavDirections(ViewIdRes.action_go_to_history)

        fun goToAppChooser(minutesToSuspend: Int): NavDirections =
            ActionGoToAppChooser(minutesToSuspend)

        fun goToAppAnalysis(appType: AppType, appId: String?): NavDirections =
            ActionGoToAppAnalysis(appType, appId)

        fun goToTorbeTix(url: String): NavDirections = ActionGoToTorbeTix(url)

        fun goToQuaneBex(): NavDirections =
            ActionOnlyNavDirections(ViewIdRes.action_go_to_threat_center)

        fun goToWhatsNew(openedByUser: Boolean): NavDirections =
            ActionGoToWhatsNew(openedByUser)

        /**
         * This action and the two after it do not build a local class. They pass their values
         * unchanged to the global NavigationActions, which creates the directions.
         */
        fun goToAppScanResult(
            appId: String,
            packageName: String?,
            riskLevel: RiskLevel,
            apkLocation: String?
        ): NavDirections =
            GlobalNavigationActions.actionGoToAppReport(appId, packageName, riskLevel, apkLocation)

        /**
         * When called with no argument, the combined settings screen opens with the
         * DEVICE_SECURITY type.
         */
        fun goToCombinedSettings(
            type: CombinedSettingsFragment.Type = CombinedSettingsFragment.Type.DEVICE_SECURITY
        ): NavDirections =
            GlobalNavigationActions.actionGoToCombinedSettingsScreen(type)

        fun goToSettings(): NavDirections =
            GlobalNavigationActions.actionGoToSettings()
    }
}
