/*
 * Draws a circular scan-progress ring in Compose, either as a determinate arc with tick marks and
 * a centred percentage or as a short rotating arc. CircleProgressView holds two frame-driven
 * values, the tweened progress and the spinner angle, and each one is advanced by its own
 * LaunchedEffect loop on withFrameMillis. Every change to these values redraws the Canvas. The
 * Canvas passes them, together with the state and the resolved colours and widths, to
 * drawProgressRing, where all geometry and text layout happen.
 */
package app.scan.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvoza.security.fox.R

@Composable
fun CircleProgressView(
    state: CircleProgressState,
    modifier: Modifier = Modifier
) {
    val progressColor = colorResource(R.color.scan_progress_bar)
    val secondaryColor = colorResource(R.color.rim_color)
    val textColor = colorResource(R.color.main_screen_text_color)

    val barWidth  = dimensionResource(R.dimen.circle_progress_bar_width)
    val innerWidth = 1.dp

    // Animated progress value and spinner angle
    var progressValue by remember {
        // Seeded only on first composition; later requests change it through the animation effect
        // below, not here.
        mutableFloatStateOf(state.animRequest?.from ?: 0f)
    }
    var spinOffset by remember { mutableFloatStateOf(0f) }

    var textMeasurer = rememberTextMeasurer()

    // Keyed on the request id alone, so a new AnimRequest with an unchanged id does not restart
    // the tween; a changed id cancels any running tween and starts again from request.from.
    LaunchedEffect(state.animRequest?.id) {
        val request = state.animRequest ?: return@LaunchedEffect
        // The first frame's time becomes the start, so elapsed is 0 on that frame and the tween
        // begins exactly at from.
        var startMillis = -1L
        var completed = false
        while (!completed) {
            withFrameMillis { frameTimeMillis ->
                if (startMillis < 0L) startMillis = frameTimeMillis
                val elapsed = frameTimeMillis - startMillis
                // Linear fraction clamped to 0..1: from 0 to 80 over 400 ms, at 100 ms elapsed t
                // is 0.25 and progress is 20.
                val t = (elapsed.toFloat() / request.durationMs).coerceIn(0f, 1f)
                progressValue = request.from + (request.to - request.from) * t
                // The loop ends after the frame where t reaches 1, so progressValue is left
                // exactly at to.
                if (t >= 1f) completed = true
            }
        }
    }
    // When isSpinning turns false the key changes and the endless loop below is cancelled;
    // spinOffset keeps its last angle.
    LaunchedEffect(state.isSpinning) {
        if (!state.isSpinning) return@LaunchedEffect
        var last = -1L
        while (true) {
            withFrameMillis { frameTimeMillis ->
                if (last < 0L) last = frameTimeMillis
                val dt = frameTimeMillis - last
                // Rotates 0.27° per millisecond, which is 270° per second; a 16 ms frame adds
                // 4.32°, wrapped into 0..360.
                spinOffset = (spinOffset + dt * 0.27f) % 360f
                last = frameTimeMillis
            }
        }
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        drawProgressRing(
            barWidth = barWidth,
            innerWidth = innerWidth,
            state = state,
            progressColor = progressColor,
            secondaryColor = secondaryColor,
            textColor = textColor,
            textMeasurer = textMeasurer,
            spinOffset = spinOffset,
            progressValue = progressValue
        )
    }
}

/**
 * Draws one frame from the values computed by CircleProgressView; state is read only for the mode,
 * the text visibility and the text size.
 */
private fun DrawScope.drawProgressRing(
    barWidth: Dp,
    innerWidth: Dp,
    state: CircleProgressState,
    progressColor: Color,
    secondaryColor: Color,
    textColor: Color,
    textMeasurer: TextMeasurer,
    spinOffset: Float,
    progressValue: Float
) {
    val cx     = size.width / 2f
    val cy     = size.height / 2f
    val barPx  = barWidth.toPx()
    val innPx  = innerWidth.toPx()

    // Outer ring — radius keeps the whole stroke inside the canvas
    val radius     = (minOf(size.width, size.height) / 2f) - barPx / 2f
    val arcSize    = Size(radius * 2, radius * 2)
    val topLeft    = Offset(cx - radius, cy - radius)
    val strokeStyle = Stroke(width = barPx, cap = StrokeCap.Butt)

    if (!state.isSpinning) {
        // Determinate progress arc — starts at top (-90°), sweeps clockwise
        val sweep = (progressValue / 100f * 360f).coerceAtLeast(0f)
        if (sweep > 0f) {
            // Progress ring
            drawArc(
                color       = progressColor,
                startAngle  = -90f,
                sweepAngle  = sweep,
                useCenter   = false,
                topLeft     = topLeft,
                size        = arcSize,
                style       = strokeStyle
            )

            // Thin tick marks every 2° over the progress arc
            var divDeg = -90f
            // Ticks in the rim colour are 0.6° wide and start every 2° over the progress arc; the
            // last one is shortened at the arc end, so a 4.3° sweep gets ticks at -90, -88 and
            // -86, the last only 0.3° wide.
            val divEnd = sweep - 90f
            while (divDeg < divEnd) {
                drawArc(
                    color       = secondaryColor,
                    startAngle  = divDeg,
                    sweepAngle  = (divEnd - divDeg).coerceAtMost(0.6f),
                    useCenter   = false,
                    topLeft     = topLeft,
                    size        = arcSize,
                    style       = strokeStyle
                )
                divDeg += 2f
            }
        }
    } else {
        // Spinning indicator — short arc that rotates around the ring
        drawArc(
            color       = progressColor,
            startAngle  = spinOffset - 90f,
            sweepAngle  = 50f,
            useCenter   = false,
            topLeft     = topLeft,
            size        = arcSize,
            style       = strokeStyle
        )
    }

    // Thin inner circle just inside the ring
    val innerRadius = radius - barPx / 2f - innPx / 2f
    drawCircle(
        color  = progressColor,
        radius = innerRadius,
        center = Offset(cx, cy),
        style  = Stroke(width = innPx)
    )

    // Percentage text — visible when not spinning, or when isShowTextWhileSpinning is set.
    if ((!state.isSpinning || state.isShowTextWhileSpinning) && state.textSize > 0f) {
        val style     = TextStyle(color = textColor, fontSize = state.textSize.sp)
        // Truncated, not rounded: 99.9 shows as 99.
        val pctText   = progressValue.toInt().toString()
        val tpcResult = textMeasurer.measure(pctText, style)

        // Centred on the ring's centre using the measured layout size.
        drawText(
            textLayoutResult = tpcResult,
            topLeft = Offset(
                cx - tpcResult.size.width  / 2f,
                cy - tpcResult.size.height / 2f
            )
        )

        if (state.isUnitVisible) {
            // The % sign sits to the right of the number with their bottoms aligned, so the number
            // alone stays centred.
            val unitResult = textMeasurer.measure("%", style)
            drawText(
                textLayoutResult = unitResult,
                topLeft = Offset(
                    cx + tpcResult.size.width  / 2f,
                    cy + tpcResult.size.height / 2f - unitResult.size.height
                )
            )
        }
    }
}
