/*
 * Contract for edge-to-edge setup: color and appearance of both system bars, plus cutout mode.
 */
package activity

import android.view.View
import android.view.Window

interface EdgeToEdgeImpl {
    fun setBarStyle(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    )

    fun setCutoutMode(window: Window)
}
