/*
 * Lets a Compose Painter draw a classic Android Drawable and keeps the two in step. The drawable's
 * invalidation callback bumps a state counter and refreshes a size state, and onDraw reads both,
 * so Compose redraws when the drawable changes. Remembering attaches the callback, makes the
 * drawable visible and starts any animation; forgetting or abandoning undoes these steps in
 * reverse order.
 */
package app.drawable

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * A [Painter] that draws an Android [Drawable].
 */
public class DrawablePainter(
    public val drawable: Drawable
) : Painter(), RememberObserver {
    /**
     * Read only in onDraw, so incrementing it is what schedules a redraw.
     */
    private var invalidateCount by mutableStateOf(0)
    // The intrinsic size is kept in its own state and updated whenever the drawable is invalidated.
    private var intrinsicSizeValue by mutableStateOf(drawable.intrinsicSize)

    /**
     * Lazy, so one callback is created on first remember and reused on later ones.
     */
    private val callback by lazy {
        DrawableCallback(this)
    }

    init {
        // A negative intrinsic size, such as -1 for a drawable without its own size, leaves the
        // bounds unset until the first draw sets them.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override val intrinsicSize: Size
        get() = intrinsicSizeValue

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps Compose alpha 0..1 to the drawable's 0..255; for example 0.5 gives 127.5, which
        // rounds to 128, and the clamp holds values outside 0..1.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // Returns what the drawable reports, which tells Compose whether the direction change took
        // effect.
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        )
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            // Read the state so that this is invalidated when it changes.
            @Suppress("UNUSED_EXPRESSION")
            invalidateCount

            // The save and restore sit in try/finally so that the canvas scale does not carry over
            // into later drawing, even if draw throws.
            try {
                canvas.save()

                // For example, a 100×50 image drawn into a 200×200 area is scaled by 2
                // horizontally and 4 vertically.
                if (Build.VERSION.SDK_INT in Build.VERSION_CODES.P..Build.VERSION_CODES.R &&
                    drawable is AnimatedImageDrawable
                ) {
                    // On API 28 to 30, AnimatedImageDrawable is scaled through the canvas
                    // instead of being resized through its bounds.
                    canvas.scale(
                        /* sx = */ size.width / intrinsicSizeValue.width,
                        /* sy = */ size.height / intrinsicSizeValue.height
                    )
                } else {
                    drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
                }

                drawable.draw(canvas.nativeCanvas)
            } finally {
                canvas.restore()
            }
        }
    }

    override fun onRemembered() {
        drawable.callback = callback
        drawable.setVisible(true, true)
        (drawable as? Animatable)?.start()
    }

    override fun onForgotten() {
        onAbandoned()
    }

    override fun onAbandoned() {
        (drawable as? Animatable)?.stop()
        drawable.setVisible(false, false)
        // Clearing the callback last stops invalidations from reaching a painter that has left
        // composition.
        drawable.callback = null
    }

    private class DrawableCallback(private val painter: DrawablePainter) : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            painter.invalidateCount++
            painter.intrinsicSizeValue = painter.drawable.intrinsicSize
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
            DrawableUtils.getMainHandler().postAtTime(what, time)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            DrawableUtils.getMainHandler().removeCallbacks(what)
        }
    }
}
