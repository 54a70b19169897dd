package app.util3

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.Toast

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

    /** Shows the string [resId] as a toast, short unless [duration] says otherwise. */
    fun showToast(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, resId, duration).show()
    }
}
