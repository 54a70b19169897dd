/*
 * Draws a stack of expanding, fading circles at the canvas centre while active is true, and draws
 * nothing otherwise. A LaunchedEffect keyed on active writes the time since the first frame into
 * elapsed on every frame. The Canvas reads elapsed in onDraw, so each write redraws it. Each of
 * the count ripples starts spacing later than the one before and then repeats every period.
 */
package app.scan.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Progress along a ripple starts slowly, speeds up in the middle and slows again at the end.
 */
val easeInOut: CubicBezierEasing = CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f)

@Composable
public fun RippleBackground(
    active: Boolean,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    size: Dp = 28.dp,
    count: Int = 6,
    period: Int = 11000,
    maxScale: Float = 6.0f,
    fadeThreshold: Float = 0.0f,
) {
    // Kept across recompositions so the frame loop and the draw lambda share one clock.
    val elapsed = remember { mutableLongStateOf(0L) }
    // A change of active cancels the running loop. Turning it off resets elapsed to 0, so the next
    // activation starts with no ripples shown.
    LaunchedEffect(active) {
        if (!active) {
            elapsed.longValue = 0L
            return@LaunchedEffect
        }
        // -1 means no frame has been seen yet.
        var start = -1L
        // Time is measured from the first frame after the effect starts.
        while (true) {
            // This suspends until the next frame, so the loop ends only when the effect is
            // cancelled.
            withFrameNanos { frameTimeNanos ->
                if (start < 0) start = frameTimeNanos
                elapsed.longValue = frameTimeNanos - start
            }
        }
    }
    Canvas(
        modifier = modifier.fillMaxSize(),
        onDraw = {
            if (!active) return@Canvas
            val baseRadiusPx = size.toPx()
            val center = Offset(
                this.size.width / 2f,
                this.size.height / 2f,
            )
            // Each ripple starts a fixed delay after the previous one within the period.
            val spacing = period / count
            for (i in 0 until count) {
                // With the defaults, spacing is 11000 / 6 = 1833 by integer division, so ripple 2
                // starts at 3666.
                val offset = i * spacing
                // Ripples whose start time has not arrived are skipped, so after activation they
                // appear one by one.
                if (elapsed.longValue < offset) continue
                // The modulo restarts each ripple every period, which keeps t in [0, 1).
                val localTime = ((elapsed.longValue - offset) % period).toFloat()
                val t = (localTime / period.toFloat())
                val eased = easeInOut.transform(t)
                // The scale grows from 1 to maxScale. With the defaults the radius grows from 28dp
                // towards 168dp.
                val scale = 1f + (eased * (maxScale - 1f))
                // With a positive threshold, alpha rises to 1 and then falls to 0. For a threshold
                // of 0.2, eased 0.1 gives 0.5 and eased 0.6 gives 0.5. Otherwise the divisor is 1,
                // so alpha is simply 1 - eased.
                val alpha = if (fadeThreshold > 0f) {
                    if (eased < fadeThreshold) {
                        (eased / fadeThreshold)
                    } else {
                        ((1f - eased) / (1f - fadeThreshold))
                    }
                } else {
                    ((1f - eased) / (1 - fadeThreshold.coerceAtLeast(0f)))
                }
                val circleColor = color.copy(alpha = alpha)
                drawCircle(circleColor, center = center, radius = baseRadiusPx * scale)
            }
        },
    )
}
