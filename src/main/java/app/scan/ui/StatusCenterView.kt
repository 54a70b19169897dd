package app.scan.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.res.DimenIds

/**
 * Draws a square scan button centred in the available space, with an optional ripple ring behind
 * it; every visual choice is derived from which StatusState variant arrives. Presses are handled
 * only in StatusMode with touchEnabled set, and onUp is called after the finger lifts.
 */
@Composable
fun StatusCenterView(
    state: StatusState,
    onUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // getDimension returns pixels, so the value is converted to sp with the current density; the
    // text then keeps the size the dimen resource specifies.
    val threatCountSize = with(density) {
        context.resources.getDimension(DimenIds.threat_count_size).toSp()
    }
    val threatDetectedCounterTextSize = with(density) {
        context.resources.getDimension(DimenIds.threat_detected_counter_text_size).toSp()
    }
    val progressColor = colorResource(ColorIds.scan_progress_bar)
    // A null colour in IdleMode is what suppresses the ripple ring further down; the other modes
    // always get a ring.
    val ringColor = when (state) {
        is StatusState.IdleMode -> null
        is StatusState.InitializingMode,
        is StatusState.InProgressMode -> progressColor
        is StatusState.StatusMode -> colorResource(state.rippleColor)
        is StatusState.ErrorMode -> colorResource(state.titleColor)
    }
    // InitializingMode and InProgressMode share the scanning background; StatusMode and ErrorMode
    // supply their own drawable.
    val circleBackgroundRes = when (state) {
        is StatusState.IdleMode -> DeviceIcons.circle_background_with_green_edge
        is StatusState.InitializingMode,
        is StatusState.InProgressMode -> DeviceIcons.circleBackgroundWhileScanning
        is StatusState.StatusMode -> state.circleRes
        is StatusState.ErrorMode -> state.circleBackgroundRes
    }
    val isSpinningNow = state is StatusState.InitializingMode || state is StatusState.InProgressMode
    // InitializingMode forces a spinning indicator without any progress data from the state. The
    // default state for the other modes is never drawn, because the progress view is shown only
    // while isSpinningNow is true.
    val circleProgress = when (state) {
        is StatusState.InitializingMode -> CircleProgressState(isSpinning = true)
        is StatusState.InProgressMode -> state.circleProgressState
        else -> CircleProgressState()
    }
    val isStatusPulsing = state is StatusState.StatusMode && state.touchEnabled
    // The remembered flag survives recomposition; the press handler toggles it, and that drives
    // the scale animation.
    val pulsing = remember { mutableStateOf(false) }
    // The circle shrinks slightly while it is held down.
    val scaleState = animateFloatAsState(
        targetValue = if (pulsing.isPulsing()) 0.9f else 1.0f,
        animationSpec = spring(dampingRatio = 0.5f),
        label = "circle_scale",
    )
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // All sizes are proportional to the smaller side of the available space.
        val minSide = minOf(maxWidth, maxHeight)
        val buttonSize = minSide * 0.72f
        val strokeWidth = buttonSize * 0.14f
        // The factors cancel: 0.52 / (0.72 × 0.14) ≈ 5.16. So sweep is about 5.16 for any size,
        // and the cap of 6 is not reached.
        val sweep = (minSide * 0.52f / strokeWidth).coerceAtMost(6f)
        // This is the share of the growth from strokeWidth to strokeWidth × sweep that lies inside
        // the button radius. For a 100 dp side it is (36 − 10.08) / (52 − 10.08) ≈ 0.62. It is
        // clamped to 0..0.99.
        val trailFraction = ((buttonSize / 2 - strokeWidth) / (strokeWidth * sweep - strokeWidth))
            .coerceIn(0f, 0.99f)

        // The ripple is emitted before the button Box, so it is drawn behind it.
        ringColor?.let {
            RippleBackground(
                active = true,
                modifier = Modifier.fillMaxSize(),
                color = it,
                size = strokeWidth,
                period = 12000,
                maxScale = sweep,
                fadeThreshold = trailFraction,
            )
        }

        Box(
            modifier = Modifier
                .size(buttonSize)
                .align(Alignment.Center)
                .graphicsLayer {
                    // The animated value is read inside the graphicsLayer lambda, so each
                    // animation frame updates only the layer and does not recompose.
                    scaleX = scaleState.circleScale()
                    scaleY = scaleState.circleScale()
                }
                .pointerInput(isStatusPulsing) {
                    if (!isStatusPulsing) return@pointerInput
                    // The circle stays shrunk while awaitRelease suspends; only after release is
                    // the flag cleared and onUp called.
                    detectTapGestures(
                        onPress = {
                            pulsing.setPulsing(true)
                            awaitRelease()
                            pulsing.setPulsing(false)
                            onUp()
                        },
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            // The background fills the Box; the later children stack on top of it in the order
            // they are declared.
            Image(
                painter = rememberDrawablePainter(circleBackgroundRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )

            if (state is StatusState.ErrorMode) {
                Image(
                    painter = rememberDrawablePainter(state.iconRes),
                    contentDescription = null,
                )
            }

            if (state is StatusState.StatusMode) {
                // The icon is optional and is drawn only when iconRes is non-null.
                state.iconRes?.let { count ->
                    Image(
                        painter = rememberDrawablePainter(count),
                        contentDescription = null,
                    )
                }

                // The count and its label appear only when threatCount is non-null. A null
                // threatText gives an empty label, and the label is upper-cased.
                if (state.threatCount != null) {
                    val contentColor = colorResource(state.contentColor)
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = state.threatCount,
                            color = contentColor,
                            fontSize = threatCountSize,
                        )
                        Text(
                            text = (state.threatText ?: "").uppercase(),
                            modifier = Modifier.padding(bottom = 4.dp),
                            color = contentColor,
                            fontSize = threatDetectedCounterTextSize,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            // The progress view is drawn first, and the coloured-edge image is layered over it.
            if (isSpinningNow) {
                Box(modifier = Modifier.fillMaxSize()) {
                    CircleProgressView(state = circleProgress)
                    Image(
                        painter = rememberDrawablePainter(DeviceIcons.circle_background_with_scanning_colored_edge),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}

/**
 * These small helpers read and write the pulsing flag and the animated scale through State.value.
 */
private fun MutableState<Boolean>.isPulsing(): Boolean = value

private fun MutableState<Boolean>.setPulsing(value: Boolean) {
    this.value = value
}

private fun State<Float>.circleScale(): Float = value

@Composable
fun rememberDrawablePainter(@DrawableRes resId: Int): Painter {
    val context = LocalContext.current
    return remember(resId) {
        val drawable = requireNotNull(ContextCompat.getDrawable(context, resId))
        DrawablePainter(drawable)
    }
}
