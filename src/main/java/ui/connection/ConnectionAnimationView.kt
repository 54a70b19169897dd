/*
 * Draws a connection indicator: mirrored rows of pulsing bars flank a state icon, and short
 * vertical bars scroll through the centre. A HandlerThread runs the frame loop. Each frame steps
 * the active renderers, requests a redraw and lets each renderer wrap its cycle, while onDraw on
 * the UI thread draws all of them. setState picks the colour and the animated renderers, then
 * restarts the loop; attaching to and detaching from the window resume and stop it.
 */
package ui.connection

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.View
import app.res.ColorIds
import app.util3.UiUtils
import java.util.concurrent.CopyOnWriteArrayList

class ConnectionAnimationView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Sizes are in pixels from UiUtils.dp; a horizontal slot is indicatorWidth plus
     * indicatorSpace, 3 + 4 dp by default.
     */
    inner class IndicatorParams(
        val indicatorWidth: Int = UiUtils.dp(3),
        val horizontalIndicatorHeight: Int = UiUtils.dp(3),
        val verticalIndicatorWidth: Int = UiUtils.dp(2),
        val indicatorRadius: Float = UiUtils.dp(1).toFloat(),
        val indicatorSpace: Int = UiUtils.dp(4),
        val indicatorSpaceToIcon: Int = UiUtils.dp(8),
        val horizontalIndicatorsCount: Int = 13,
        val verticalIndicatorsCount: Int = 4,
    )

    private var state: ConnectionState = ConnectionState.Error
    private var cloudRenderer: Renderer? = null

    /**
     * The side-bar cycle in ticks; halfTicks, 22, places the side-bar scale peak at index 23.
     */
    private val baseOffset = 45
    var activeTickDelay = 5
    private val halfTicks = baseOffset / 2
    private val params = IndicatorParams()
    private val iconParams = IconParams()
    private val sideBars = SideBarsRenderer(
        context,
        iconParams,
        baseOffset,
        halfTicks,
        activeTickDelay,
        params,
        ColorIds.secondary400
    )
    /**
     * A cycle of 45 + 13 * 5 - 5 = 105 steps, which is what the side bars need at delay 5, since
     * their last bar starts 60 ticks behind. It is computed once here, so later changes to
     * activeTickDelay leave it unchanged.
     */
    private val scrollingBars = ScrollingBarsRenderer(
        context,
        iconParams,
        baseOffset + (params.horizontalIndicatorsCount * activeTickDelay) - activeTickDelay,
        halfTicks,
        activeTickDelay,
        params,
        ColorIds.secondary400
    )
    private val stateIcon = StateIconRenderer(
        context,
        baseOffset + (params.horizontalIndicatorsCount * activeTickDelay) - activeTickDelay,
        iconParams,
    ) {
        this.state
    }


    /**
     * Frame steps and resets run on this thread, not on the UI thread.
     */
    private val animationThread =
        HandlerThread("ConnectionAnimationView").also { it.start() }
    private val renderers = CopyOnWriteArrayList<Renderer>()
    private val animationHandler = Handler(animationThread.looper)
    /**
     * Each frame steps every renderer, requests a redraw, then lets each renderer wrap its cycle.
     * It reposts itself every 18 ms until setState or detaching from the window stops it.
     */
    private val frameRunnable = object : Runnable {
        override fun run() {
            for (renderer in renderers) {
                renderer.step()
            }

            // postInvalidate is the invalidate variant that can be called off the UI thread.
            postInvalidate()
            for (renderer in renderers) {
                renderer.checkLoop()
            }

            // Here this is the Runnable itself, the same lock startFrames and stopFrames take, so
            // a stop cannot be undone by a repost; removeCallbacks keeps a single copy queued.
            synchronized(this) {
                if (framesRunning) {
                    animationHandler.removeCallbacks(this)
                    animationHandler.postDelayed(this, 18L)
                }
            }
        }
    }
    private var framesRunning = false
    private val resetRunnable = Runnable {
        resetAnimation()
    }

    /**
     * Resets all four renderers, including ones that are not animating, since onDraw draws them
     * all.
     */
    private fun resetAnimation() {
        sideBars.reset()
        scrollingBars.reset()
        stateIcon.reset()
        cloudRenderer?.reset()
    }

    private fun stopFrames() {
        synchronized(frameRunnable) {
            framesRunning = false
            animationHandler.removeCallbacks(frameRunnable)
        }
    }

    private fun startFrames() {
        synchronized(frameRunnable) {
            framesRunning = true
            animationHandler.removeCallbacks(frameRunnable)
            animationHandler.post(frameRunnable)
        }
    }

    /**
     * The list is empty initially and after setState(Error), so attaching in those states starts
     * no frames.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (renderers.isNotEmpty()) {
            startFrames()
        }
    }

    override fun onDetachedFromWindow() {
        stopFrames()
        super.onDetachedFromWindow()
    }

    /**
     * Clearing enabled makes the Error state show the error bitmap instead of the shield.
     */
    fun setDisconnected() {
        setState(ConnectionState.Error)
        iconParams.enabled = false
    }

    fun setState(newState: ConnectionState) {
        state = newState
        val color = when (newState) {
            is ConnectionState.Connected -> ColorIds.success500
            else -> ColorIds.secondary400
        }
        sideBars.setColorResId(color)
        scrollingBars.setColorResId(color)

        when (state) {
            is ConnectionState.Connecting,
            ConnectionState.Disconnected -> {
                // Order matters here. The reset goes to the front of the queue, ahead of the frame
                // that startFrames posts at the back. It also runs after setTickDelay, so the side
                // bars are restaggered with the new delay.
                stopFrames()
                renderers.clear()
                animationHandler.postAtFrontOfQueue(resetRunnable)
                renderers.add(scrollingBars)
                // Delay 5 gives a 105-step side-bar cycle, matching the scrolling bars and the
                // icon pulse.
                activeTickDelay = 5
                sideBars.setTickDelay(activeTickDelay)
                renderers.add(sideBars)
                renderers.add(stateIcon)
                cloudRenderer?.let {
                    renderers.add(it)
                }
                startFrames()
            }
            is ConnectionState.Error -> {
                // Nothing is stepped in Error, yet onDraw still draws every renderer; with no
                // frame loop running, invalidate requests the redraw.
                stopFrames()
                renderers.clear()
                animationHandler.postAtFrontOfQueue(resetRunnable)
                invalidate()
            }
            is ConnectionState.Connected -> {
                stopFrames()
                renderers.clear()
                animationHandler.postAtFrontOfQueue(resetRunnable)
                renderers.add(scrollingBars)
                // Delay 11 puts the last side bar 132 ticks behind, giving a 177-step cycle; the
                // icon is not stepped, so it stays at scale 1.
                activeTickDelay = 11
                sideBars.setTickDelay(activeTickDelay)
                renderers.add(sideBars)
                startFrames()
            }
        }

    }


    /**
     * The draw order puts the icon and the cloud renderer over the bars.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        sideBars.draw(canvas)
        scrollingBars.draw(canvas)
        stateIcon.draw(canvas)
        cloudRenderer?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // In dp: 13 * 3 + 12 * 4 + 8 = 95 per side, so width = 95 + 95 + 18 = 208.
        val sideBarsWidth =
            (params.horizontalIndicatorsCount * params.indicatorWidth)
                .plus(
                    (params.horizontalIndicatorsCount - 1)
                            * params.indicatorSpace
                )
                .plus(params.indicatorSpaceToIcon)

        val width = sideBarsWidth + sideBarsWidth + iconParams.iconSize

        // In dp: 4 * 3 + 3 * 4 - 4 + 23.4 = 43.4, truncated by toInt; the parent's measure specs
        // don't change the result.
        val height = (params.verticalIndicatorsCount * params.indicatorWidth)
            .plus((params.verticalIndicatorsCount - 1) * params.indicatorSpace)
            .minus(params.indicatorSpaceToIcon / 2) + iconParams.maxIconSize

        setMeasuredDimension(
            width,
            height.toInt()
        )
    }

    /**
     * Joins the animated list only at the next Connecting or Disconnected setState; until then it
     * is drawn and reset but not stepped.
     */
    fun setCloudRenderer(renderer: Renderer) {
        this.cloudRenderer = renderer
    }
}
