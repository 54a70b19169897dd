package activity

import android.view.View
import android.view.Window
import view.InsetsControllerHelper
import view.WindowHelper

open class EdgeToEdgeApi29 : EdgeToEdgeApi21() {

    @Suppress("DEPRECATION")
    override fun setBarStyle(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    ) {
        window.let { window ->
            // Let the content draw behind the system bars.
            WindowHelper.setDecorFitsSystemWindows(window, false)

            window.setStatusBarColor(statusBarStyle.colorFor(statusBarIsDark))
            window.setNavigationBarColor(navigationBarStyle.colorFor(navigationBarIsDark))

            // The status bar never gets system contrast enforcement; the navigation bar only
            // when its style's contrast mode is 0.
            window.setStatusBarContrastEnforced(false)
            window.setNavigationBarContrastEnforced(
                navigationBarStyle.contrastMode() == 0
            )

            val insetsController = InsetsControllerHelper(window, view)
            insetsController.setAppearanceLightStatusBars(!statusBarIsDark)
            insetsController.setAppearanceLightNavigationBars(!navigationBarIsDark)
        }
    }
}
