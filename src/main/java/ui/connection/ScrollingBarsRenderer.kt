/*
 * Draws a column of short bars at the horizontal centre that drift upward by 0.1 px per step.
 * checkLoop and reset rewind only stepCount and never offset. The drawn position therefore depends
 * on offset alone, and scrolling stays continuous across cycles and state changes. The colour
 * resource is resolved on every draw, so setColorResId shows on the next frame.
 */
package ui.connection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import app.util3.UiUtils

class ScrollingBarsRenderer(
    private val context: Context,
    private val iconParams: IconParams,
    private val ticks: Int,
    private val halfTicks: Int,
    private val tickDelay: Int,
    private val params: ConnectionAnimationView.IndicatorParams,
    private var colorResId: Int
) : Renderer {
    private var stepCount = 0
    private var offset = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = UiUtils.color(context, colorResId)
    }
    init {
        resetStepCount()
    }

    private fun resetStepCount() {
        stepCount = 0
    }

    override fun checkLoop() {
        if (stepCount >= ticks) {
            reset()
        }
    }

    override fun step() {
        stepCount++
        offset += 0.1f
    }

    override fun reset() {
        resetStepCount()
    }

    private fun drawBars(canvas: Canvas) {
        val slotSize = params.indicatorWidth + params.indicatorSpace
        val startYLimit = UiUtils.dp(25).toFloat()
        val centerX = canvas.width / 2f
        val startX = centerX - params.verticalIndicatorWidth / 2f
        val endX = startX + params.verticalIndicatorWidth
        val totalIndicators = (canvas.height / slotSize) + 2
        // Wrapping by the slot repeats the pattern: with a 7 px slot, offset 7.35 draws the same
        // as 0.35.
        val modOffset = offset % slotSize
        paint.color = UiUtils.color(context, colorResId)
        for (i in 0 until totalIndicators) {
            val startY = i * slotSize - modOffset - startYLimit
            val endY = startY + params.indicatorWidth
            // Bars wholly above the top or below the bottom are skipped; the 25 dp shift starts
            // the column above the view.
            if (endY < 0 || startY > canvas.height) continue
            canvas.drawRoundRect(
                startX, startY, endX, endY,
                params.indicatorRadius, params.indicatorRadius,
                paint
            )
        }
    }

    fun setColorResId(colorResId: Int) {
        this.colorResId = colorResId
    }

    override fun draw(canvas: Canvas) {
        drawBars(canvas)
    }
}
