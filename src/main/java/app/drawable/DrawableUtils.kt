/*
 * Provides a main-looper handler, built lazily and used to schedule drawable frames, and the
 * intrinsic size of a drawable as a Compose Size.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

internal object DrawableUtils {
    private fun createMainHandler() = Handler(Looper.getMainLooper())

    private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) {
        createMainHandler()
    }

    // Handler on the main looper, created on first use.
    fun getMainHandler(): Handler = mainHandlerLazy.value
}

internal val Drawable.intrinsicSize: Size
    get() = when {
        // A negative width or height gives Size.Unspecified; for example, -1 by 20 yields
        // Unspecified rather than a size.
        intrinsicWidth >= 0 && intrinsicHeight >= 0 -> Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        else -> Size.Unspecified
    }
