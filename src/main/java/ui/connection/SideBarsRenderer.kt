/*
 * Animates two mirrored rows of horizontal bars running from each side edge toward the centre,
 * with each bar swelling to 1.9x and back in turn. Per-bar tick counters start staggered below
 * zero by tickDelay. step advances each counter toward ticks and stores the matching scale, and
 * draw applies those scales about each bar's centre. checkLoop restarts the wave only once every
 * bar has reached ticks. Opacity rises with the bar index, so the bars nearest the centre are
 * fully opaque.
 */
package ui.connection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import app.util3.UiUtils
import kotlin.math.max
import kotlin.math.min

class SideBarsRenderer(
    private val context: Context,
    private val iconParams: IconParams,
    private val ticks: Int,
    private val halfTicks: Int,
    private var tickDelay: Int,
    private val params: ConnectionAnimationView.IndicatorParams,
    private var colorResId: Int,
) : Renderer {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = UiUtils.color(context, colorResId)
    }
    /**
     * One counter and one cached scale per bar; index 0 is the outermost bar on each side.
     */
    private val tickCounters = IntArray(params.horizontalIndicatorsCount)
    private val barScales = FloatArray(params.horizontalIndicatorsCount)


    init {
        resetBars()
    }

    /**
     * Returns at the first bar still below ticks. With delay 5 and 13 bars, the last counter
     * starts at -60, so the wave restarts after 105 steps.
     */
    override fun checkLoop() {
        for (iTop in tickCounters) {
            if (iTop != ticks) return
        }
        resetBars()
    }

    private fun getBarAlpha(position: Int): Int {
        // Alpha grows linearly with position: with 13 bars, position 0 gives 20 + 18 = 38 and
        // position 12 gives 255.
        return 20 + (235f * ((position + 1).toFloat() / params.horizontalIndicatorsCount)).toInt()
    }

    // Grows up to 1.9x over the first half of the cycle, then shrinks back to 1x.
    private fun getBarScale(index: Int): Float {
        // With halfTicks 22 and ticks 45, scaleStep = 0.9 / 23 ≈ 0.039. Index 22 gives ≈ 1.86, 23
        // gives 1.9, 24 gives ≈ 1.82 and 44 gives ≈ 1.04, while ticks itself falls to else and
        // gives 1.
        val scaleStep = 1f / (halfTicks + 1) * 0.9f
        return when (index) {
            in 1..halfTicks -> 1f + index * scaleStep
            halfTicks + 1 -> 1.9f
            in (halfTicks + 2) until ticks -> 1.9f - (index - halfTicks) * scaleStep
            else -> 1f
        }
    }

    /**
     * Counters below 1 are clamped to index 1, so a bar still waiting out its delay is drawn at ≈
     * 1.04x rather than 1x. A bar at ticks stays there with scale 1 until checkLoop resets all the
     * bars.
     */
    override fun step() {
        for (i in tickCounters.indices) {
            val current = tickCounters[i]
            val next = min(ticks, current + 1)
            barScales[i] = getBarScale(max(1, next))
            tickCounters[i] = if (next >= ticks) ticks else next
        }
    }

    override fun reset() {
        resetBars()
    }

    private fun drawLeftBars(canvas: Canvas) {
        for (i in 0 until params.horizontalIndicatorsCount) {
            // Bars are laid out rightward from x = 0 in slots of indicatorWidth + indicatorSpace;
            // their vertical centre sits maxIconSize / 2 plus 5 px above the bottom, the same line
            // as in the right row.
            val startX = i * params.indicatorWidth + i * params.indicatorSpace
            val endX = startX + params.indicatorWidth
            val startY =
                (canvas.height - iconParams.maxIconSize / 2f - params.horizontalIndicatorHeight / 2f - 5).toFloat()
            val endY = startY + params.horizontalIndicatorHeight

            // The colour is set before the alpha because setting a colour also replaces the
            // paint's alpha.
            paint.color = UiUtils.color(context, colorResId)
            paint.alpha = getBarAlpha(i)

            val scale = barScales[i]
            // Scaling about the bar's own centre grows it in place; restoring to the saved count
            // in finally keeps the transform from carrying over to the next bar or renderer.
            val saveCount = canvas.save()
            try {
                canvas.scale(
                    scale,
                    scale,
                    startX + params.indicatorWidth / 2f,
                    startY + params.horizontalIndicatorHeight / 2f
                )
                canvas.drawRoundRect(
                    startX.toFloat(),
                    startY,
                    endX.toFloat(),
                    endY,
                    params.indicatorRadius,
                    params.indicatorRadius,
                    paint
                )
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    private fun drawRightBars(canvas: Canvas) {
        for (i in 0 until params.horizontalIndicatorsCount) {
            // Mirrors the left row from the right edge: startX is the outer edge and endX lies
            // indicatorWidth to its left, so the rectangle is passed as endX..startX to keep left
            // less than right.
            val startX = canvas.width - i * params.indicatorWidth - i * params.indicatorSpace
            val endX = startX - params.indicatorWidth
            val startY =
                (canvas.height - iconParams.maxIconSize / 2f - params.horizontalIndicatorHeight / 2f - 5).toFloat()
            val endY = startY + params.horizontalIndicatorHeight

            paint.color = UiUtils.color(context, colorResId)
            paint.alpha = getBarAlpha(i)

            val scale = barScales[i]
            val saveCount = canvas.save()
            try {
                canvas.scale(
                    scale,
                    scale,
                    startX - params.indicatorWidth / 2f,
                    startY + params.horizontalIndicatorHeight / 2f
                )
                canvas.drawRoundRect(
                    endX.toFloat(),
                    startY,
                    startX.toFloat(),
                    endY,
                    params.indicatorRadius,
                    params.indicatorRadius,
                    paint
                )
            } finally {
                canvas.restoreToCount(saveCount)
            }

        }
    }

    // Each bar starts tickDelay ticks behind the previous one.
    private fun resetBars() {
        // Index 0 is written unconditionally, so at least one indicator is needed. With delay 5
        // the counters become 0, -5, ..., -60; with delay 11 they reach -132.
        tickCounters[0] = 0
        barScales[0] = 1f

        for (i in 1 until tickCounters.size) {
            tickCounters[i] = tickCounters[i - 1] - tickDelay
            barScales[i] = 1f
        }
    }

    fun setColorResId(colorResId: Int) {
        this.colorResId = colorResId
    }

    override fun draw(canvas: Canvas) {
        drawLeftBars(canvas)
        drawRightBars(canvas)
    }

    /**
     * Only the next resetBars uses the new delay; counters that are already running keep their
     * spacing.
     */
    fun setTickDelay(tickDelay: Int) {
        this.tickDelay = tickDelay
    }
}
