/*
 * Adapts an Android Drawable to a Compose Painter by drawing it onto the native canvas behind the
 * DrawScope.
 */
package app.scan.ui

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import kotlin.math.roundToInt

class DrawablePainter(private val drawable: Drawable) : Painter() {
    override val intrinsicSize: Size
        get() = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0)
            Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        else
            Size.Unspecified

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        // Bounds are reset to the current draw size on every draw, which changes the bounds of the
        // drawable passed in.
        drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
        drawable.draw(canvas.nativeCanvas)
    }
}
