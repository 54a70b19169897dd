package app.util3

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Unit and colour helpers for views drawn in code.
 */
object UiUtils {
    /** Pixels for [dp] density-independent pixels on this device's screen. */
    fun dp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Density-independent pixels for [px] pixels on this device's screen. */
    fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).roundToInt()

    /** The colour that [colorResId] resolves to in [context]'s theme. */
    fun color(context: Context, colorResId: Int): Int = ContextCompat.getColor(context, colorResId)
}
