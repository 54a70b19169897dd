/*
 * Builds the NavDirections that a navigation controller follows to reach the main screen or the
 * private access dashboard. Callers use the companion factory, which returns only the
 * NavDirections interface and not the concrete classes.
 */
package com.obvoza.components.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIdRes

class MainNavigationActions {
    data class ActionGoToMainScreen(val shouldStartScanning: Boolean) : NavDirections {
        override val actionId = ViewIdRes.action_go_to_main_screen

        override val arguments: Bundle
            get() = Bundle().apply {
                // The destination reads this value under the key "shouldStartScanning". Each time
                // arguments is read, a new Bundle is built.
                putBoolean("shouldStartScanning", shouldStartScanning)
            }
    }

    /******************************* Factory *******************************/

    companion object MainNavigationActionsFactory {
        fun goToMainScreen(shouldStartScanning: Boolean): NavDirections =
            ActionGoToMainScreen(shouldStartScanning)

        fun goToPrivateAccessDashboard(): NavDirections =
            ActionOnlyNavDirections(ViewIdRes.action_go_to_private_access_dashboard_screen)
    }
}
