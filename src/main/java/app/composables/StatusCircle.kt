/*
 * Draws an animated circular status indicator on a square Canvas, with a centred percentage, text
 * or icon on top. One infinite transition drives three staggered expanding ripples and a rotating
 * loading arc. A separate float animation closes the inner progress band once the state becomes a
 * Status, and the ring colour animates toward that status's colour resource. The canvas paints
 * ripples, then the main ring, then the progress arc and a thin gap ring, and filled circles in
 * the background colour hide each layer's centre so only bands remain. The overlay Column is
 * clickable only for a Status that has a handler.
 */
package app.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Thickness of the outer ring band; the progress arc's outer edge is also inset by this amount.
 */
private val StrokeWidth = 1.dp
/**
 * Width of the thin ring drawn at the inner edge of the progress band.
 */
private val GapWidth = 1.dp


@Composable
fun StatusCircle(
    modifier: Modifier = Modifier,
    mode: StatusCircleState,
    titleSize: TextUnit = 20.sp,
    subtitleSize: TextUnit = 10.sp
) {
    // The aspect ratio keeps the box square, so the canvas width is the diameter and half of it is
    // the largest radius that fits.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        val infiniteTransition = rememberInfiniteTransition(label = "Status Circle Animation")
        // The ripple values are read during composition, so this composable recomposes on every
        // frame they change.
        val ripplesProgress = animateRipples(infiniteTransition)
        // Start angle of the loading arc, turning from -90 to 270 degrees once per second.
        val loadingRotationAngle by animateProgressBar(infiniteTransition)
        val isStatus = mode is StatusCircleState.Status

        // the inner ring closes once a status is shown
        val ringFraction by animateFloatAsState(
            targetValue = if (isStatus) 0f else 0.2f,
            animationSpec = tween(400, easing = EaseInOutCubic),
            label = "Ring Animation"
        )

        val backgroundColor = MaterialTheme.colorScheme.background
        // Idle and Progress both use the neutral surface colour; only a Status brings its own
        // colour.
        val colorTarget = if (mode is StatusCircleState.Status) {
            colorResource(mode.color)
        } else {
            MaterialTheme.colorScheme.surfaceContainerHighest
        }
        val color by animateColorAsState(
            targetValue = colorTarget,
            animationSpec = tween(400, easing = EaseInOutCubic),
            label = "Color Animation"
        )

        // Draw order matters, because each later filled circle covers the centre of the one before
        // it.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // max outer circle radius
            val r = this.size.width / 2f

            drawRipples(color, r, ripplesProgress)

            // main ring
            drawRing(color, backgroundColor, r, StrokeWidth)

            // Idle still draws the band: its progress is 0, so a 45-degree wedge spins. Once a
            // Status has fully closed the band, this layer is skipped.
            if (ringFraction > 0) {
                drawProgressRing(
                    color,
                    backgroundColor,
                    r,
                    loadingRotationAngle,
                    when (mode) {
                        is StatusCircleState.Progress -> mode.progress
                        else -> 0f
                    },
                    ringFraction
                )

                // This radius equals the progress arc's inner radius. For example, with r = 100px,
                // a 1px stroke and ringFraction 0.2, it is 100 - 1 - 20 = 79, so the gap ring
                // outlines the inner edge of the band.
                drawRing(
                    primaryColor = color,
                    backgroundColor = backgroundColor,
                    radius = r - StrokeWidth.toPx() - ringFraction * r,
                    width = GapWidth
                )

            }
        }

        // The circle clip keeps the click area and its indication inside the circle.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .clickable(
                    enabled = mode is StatusCircleState.Status && mode.onClick != null,
                    onClick = {
                        if (mode is StatusCircleState.Status && mode.onClick != null) {
                            mode.onClick?.invoke()
                        }
                    }
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (mode) {
                is StatusCircleState.Progress -> {
                    // Percent text is truncated, not rounded: a progress of 0.456 shows "45%".
                    Text(
                        text = "${(mode.progress * 100).toInt()}%",
                        style = MaterialTheme.typography.headlineMedium
                    )
                }

                is StatusCircleState.Status -> {
                    when (mode) {
                        is StatusCircleState.Status.Icon -> {
                            Image(
                                imageVector = mode.icon,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(0.5f),
                                colorFilter = ColorFilter.tint(color)
                            )
                        }

                        is StatusCircleState.Status.Text -> {
                            // Subtitle lines are 1.4 times the font size; the default 10.sp gives
                            // 14.sp.
                            val subtitleLineHeight = (subtitleSize.value * 1.4f).sp
                            Text(
                                text = mode.title,
                                color = color,
                                fontSize = titleSize,
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = mode.subtitle,
                                color = color,
                                fontSize = subtitleSize,
                                textAlign = TextAlign.Center,
                                lineHeight = subtitleLineHeight
                            )
                        }
                    }
                }

                else -> {

                }
            }
        }
    }
}

/**
 * A pie wedge in the primary colour is drawn first, then a smaller wedge in the background colour
 * with the same angles, leaving an arc band ringFraction * baseRadius thick.
 */
private fun DrawScope.drawProgressRing(
    primaryColor: Color,
    backgroundColor: Color,
    baseRadius: Float,
    startAngle: Float,
    progress: Float,
    ringFraction: Float
) {
    // loading progress
    val outerRadius = baseRadius - StrokeWidth.toPx()
    // The sweep runs from 45 degrees at progress 0 to 360 at progress 1; a progress of 0.5 gives
    // 202.5 degrees.
    val sweepAngle = 315f * progress + 45f
    // The inset centres the arc's bounding square within the canvas, which is 2 * baseRadius wide.
    val outerOffset = baseRadius - outerRadius
    drawArc(
        color = primaryColor,
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        useCenter = true,
        topLeft = Offset(outerOffset, outerOffset),
        size = Size(outerRadius * 2f, outerRadius * 2f)
    )

    // inner wedge in the background colour leaves only the ring visible
    val innerRadius = outerRadius - ringFraction * baseRadius
    // The same centring is applied to the smaller background wedge.
    val innerOffset = baseRadius - innerRadius

    drawArc(
        color = backgroundColor,
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        useCenter = true,
        topLeft = Offset(innerOffset, innerOffset),
        size = Size(innerRadius * 2f, innerRadius * 2f)
    )
}

/**
 * A filled circle covered by a smaller background-coloured circle leaves a band of the given
 * width.
 */
private fun DrawScope.drawRing(
    primaryColor: Color,
    backgroundColor: Color,
    radius: Float,
    width: Dp
) {
    drawCircle(primaryColor, radius = radius)
    drawCircle(backgroundColor, radius = radius - width.toPx())
}

// expanding circles that fade out as they grow
private fun DrawScope.drawRipples(
    color: Color,
    baseRadius: Float,
    ripplesProgress: FloatArray
) {
    // Each ripple grows from r to 1.3r while its alpha falls from 1 to 0.
    val rippleLength = 0.3f * baseRadius
    // The array is sorted ascending, so the smallest circle is drawn first.
    for (p in ripplesProgress) {
        drawCircle(color, radius = baseRadius + p * rippleLength, alpha = 1f - p)
    }
}

@Composable
private fun animateRipples(
    infiniteTransition: InfiniteTransition
): FloatArray {
    val ripplesList = mutableListOf<Float>()

    // The offsets are 0, 2000 and 4000 ms within a 6000 ms cycle.
    for (i in 0..2) {
        // ripples are evenly staggered over one cycle
        val progress = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(6000, easing = EaseOut),
                repeatMode = RepeatMode.Restart,
                initialStartOffset = StartOffset(i * 6000 / 3)
            ),
            label = "Ripple $i Progress"
        )

        // Only the current value is kept, so the result is a snapshot for this composition.
        ripplesList.add(progress.value)
    }

    // Sorting puts the ripples in radius order for drawing.
    return ripplesList.sorted().toFloatArray()
}

@Composable
private fun animateProgressBar(infiniteTransition: InfiniteTransition): State<Float> {
    // Drawing angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock and the span is
    // one full turn.
    val startAngle = -90f
    val endAngle = 270f

    // With Restart, 270 jumps back to -90, which is the same visual angle. The cubic easing makes
    // each turn speed up and then slow down.
    val loadingRotationAngle = infiniteTransition.animateFloat(
        initialValue = startAngle,
        targetValue = endAngle,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Restart
        ),
        label = "Loading Animation"
    )
    return loadingRotationAngle
}
