package app.util3

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window

/**
 * Window shape helpers.
 */
object WindowUtils {
    /** Clips [window]'s content to a rectangle with corners rounded by [radiusDp] dp. */
    fun applyCornerRadius(window: Window, radiusDp: Int) {
        val radius = UiUtils.dp(radiusDp).toFloat()
        window.decorView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        window.decorView.clipToOutline = true
    }
}
