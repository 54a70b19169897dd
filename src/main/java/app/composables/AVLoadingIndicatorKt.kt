/*
 * Draws an endlessly looping loading animation of two same-coloured squares side by side, one
 * moving up while the other moves down, each spinning in opposite directions by default. A single
 * linear progress value from 0 to 1 drives everything: a triangle wave derived from it sets the
 * vertical positions, and multiples of it set the rotation angles. Square size and spacing scale
 * with the smaller canvas side, so the indicator keeps its proportions at any size.
 */
package app.composables

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.ColorIds
import kotlin.math.max
import kotlin.math.min

@Composable
fun AVLoadingIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    color: Color = colorResource(ColorIds.check_point_pink),
    durationMillis: Int = 1500,
    strokeRatio: Float = 0.28f,   // square side / smaller canvas side
    cornerRatio: Float = 0.08f,   // extra horizontal inset / smaller canvas side
    startRatio: Float = 1f,       // left square rotation: ratio * 360 * progress
    sweepRatio: Float = -1f       // right square rotation: ratio * 360 * progress (-1 => -360 * progress)
) {
    // Restart mode jumps from 1 back to 0, but the wave and the default whole-turn angles have the
    // same value at both ends, so the loop shows no jump.
    val t = rememberInfiniteTransition(label = "cornerKissFull")

    // Master progress for angle + wave - base angle advances 360 deg per loop.
    val progress by t.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )

    // Maps progress to a value from -1 to 1 and back, linearly: 0 gives -1, 0.25 gives 0, 0.5
    // gives 1, 0.75 gives 0 and 1 gives -1 again.
    fun triangleWave01(x: Float): Float {
        // The remainder is shifted into [0, 1) so negative inputs still land on the same wave.
        val lx = (x % 1f).let { if (it < 0f) it + 1f else it }
        return if (lx < 0.5f) (lx * 4f - 1f) else (3f - 4f * lx)
    }

    Canvas(modifier = modifier.size(size)) {
        val w = this.size.width
        val h = this.size.height
        val side = min(w, h)

        val midX = w / 2f

        val radius = side * cornerRatio
        val strokePx = side * strokeRatio
        // Caps the square side so the squares and their gap fit inside the canvas; with no room
        // left it becomes 0 rather than negative. At 24 px, stroke is 6.72, radius 1.92 and the
        // cap is 10.08, so 6.72 is used.
        val maxStroke = max(side / 2f - radius, 0f)
        val stroke = min(strokePx, maxStroke)

        // Full starting positions
        val inset = stroke / 2f + radius

        // Anchor coordinates
        val leftX = midX - inset
        // The square centres are stroke + 2 * radius apart, leaving a 2 * radius gap between
        // unrotated squares (3.84 px at 24 px).
        val rightX = midX + inset

        val topY = stroke / 2f
        val botY = h - stroke / 2f
        // The centres move between topY and botY, so a square can touch the top or bottom edge but
        // stays inside the canvas.
        val centerY = (topY + botY) / 2f

        // Vertical "kiss" motion
        val amp = (botY - topY) / 2f
        val wave = triangleWave01(progress)
        // At progress 0 the wave is -1, so the left square starts at the bottom and the right one
        // at the top; at 0.5 they have swapped.
        val leftY  = centerY - amp * wave   // up when wave > 0
        val rightY = centerY + amp * wave   // down when wave > 0

        // Continuous angles driven purely by progress (no pauses, no arc drawing)
        val angA = startRatio * 360f * progress
        val angB = sweepRatio * 360f * progress  // negative => counter-rotating

        // A (left)
        withTransform({
            // Moves the square's top-left corner so that its centre sits on (leftX, leftY).
            translate(left = leftX - stroke / 2f, top = leftY - stroke / 2f)
            // The pivot is the square's own centre, so it spins in place instead of orbiting.
            rotate(angA, pivot = Offset(stroke / 2f, stroke / 2f))
        }) {
            drawRect(color = color, topLeft = Offset.Zero, size = Size(stroke, stroke))
        }

        // B (right)
        withTransform({
            translate(left = rightX - stroke / 2f, top = rightY - stroke / 2f)
            rotate(angB, pivot = Offset(stroke / 2f, stroke / 2f))
        }) {
            drawRect(color = color, topLeft = Offset.Zero, size = Size(stroke, stroke))
        }
    }
}
