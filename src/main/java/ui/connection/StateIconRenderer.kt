/*
 * Draws the bitmap for the current connection state near the bottom centre and pulses it once per
 * cycle. The state is pulled through stateProvider on every draw, so the icon follows the view's
 * state without being told. step only drives the scale, which checkLoop and reset return to 1 once
 * frameCount reaches ticks. Each bitmap is decoded at iconSize on the first draw that needs it.
 */
package ui.connection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.math.MathUtils
import app.res.DrawableIds

class StateIconRenderer(
    context: Context,
    private val ticks: Int,
    private val iconParams: IconParams,
    private val stateProvider: () -> ConnectionState,
) : Renderer {

    private var frameCount = 0

    private val splitRatio = 0.55f
    /**
     * With ticks 105: pulseStart = 57 (57.75 truncated), pulseSpan = 48, pulseHalfSpan = 24 and
     * pulseMid = 81; steps before 57 leave the scale at 1.
     */
    private val pulseStart = (ticks * splitRatio).toInt()
    private val pulseSpan = ticks - pulseStart
    private val pulseHalfSpan = pulseSpan / 2
    private val pulseMid = pulseStart + pulseHalfSpan
    private var scale = 1f
    private val paint = Paint()

    /**
     * Each loader renders its drawable to an iconSize square bitmap; the !! throws if the resource
     * resolves to null.
     */
    private fun loadConnectedIcon(context: Context): Bitmap {
        val drawable = ContextCompat.getDrawable(context, DrawableIds.ic_connected)!!
        return drawable.toBitmap(
            iconParams.iconSize,
            iconParams.iconSize
        )
    }

    private fun loadConnectingIcon(context: Context): Bitmap {
        val drawable = ContextCompat.getDrawable(context, DrawableIds.ic_connecting)!!
        return drawable.toBitmap(
            iconParams.iconSize,
            iconParams.iconSize
        )
    }

    private fun loadErrorIcon(context: Context): Bitmap {
        val drawable = ContextCompat.getDrawable(context, DrawableIds.ic_round_error)!!
        return drawable.toBitmap(
            iconParams.iconSize,
            iconParams.iconSize
        )
    }

    private fun loadShieldIcon(context: Context): Bitmap {
        val drawable = ContextCompat.getDrawable(context, DrawableIds.ic_shield_circle)!!
        return drawable.toBitmap(
            iconParams.iconSize,
            iconParams.iconSize
        )
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking; these bitmaps are first read from drawIcon, so
     * each one is decoded during the first draw that shows its state.
     */
    private val connectedBitmap: Bitmap by lazy(LazyThreadSafetyMode.NONE) {
        loadConnectedIcon(context)
    }
    private val connectingBitmap: Bitmap by lazy(LazyThreadSafetyMode.NONE) {
        loadConnectingIcon(context)
    }
    private val shieldBitmap: Bitmap by lazy(LazyThreadSafetyMode.NONE) {
        loadShieldIcon(context)
    }

    private val errorBitmap: Bitmap by lazy(LazyThreadSafetyMode.NONE) {
        loadErrorIcon(context)
    }

    override fun checkLoop() {
        if (frameCount >= ticks) {
            reset()
        }
    }

    // Pulses the icon up to 1.3x and back during the last part of the cycle.
    override fun step() {
        frameCount++

        if (frameCount < pulseStart) return

        // The rising half runs over frames 57..81: frame 57 gives 1.0, 69 gives 1.15 and 81 gives
        // 1.3. The falling half runs over 82..105: 82 gives ≈ 1.29 and 105 gives 1.0, after which
        // checkLoop resets.
        scale = if (frameCount in pulseStart..pulseMid) {
            val inStep =
                MathUtils.clamp(1 - (pulseMid - frameCount).toFloat() / pulseHalfSpan, 0f, 1f)
            val zoom = 1f + (1.3f - 1f) * inStep
            MathUtils.clamp(zoom, 1f, 1.3f)
        } else {
            val outStep =
                MathUtils.clamp(1 - (ticks - frameCount).toFloat() / pulseHalfSpan, 0f, 1f)
            val zoom = 1.3f - (1.3f - 1f) * outStep
            MathUtils.clamp(zoom, 1f, 1.3f)
        }
    }

    override fun reset() {
        frameCount = 0
        scale = 1f
    }

    private fun drawIcon(canvas: Canvas) {
        val x = canvas.width / 2f - iconParams.iconSize / 2f
        // Starting maxIconSize above the bottom leaves room for the pulse: an 18 dp icon scaled
        // 1.3x about its centre grows to 23.4 dp, with its bottom 2.7 dp above the edge.
        val y = canvas.height - iconParams.maxIconSize
        canvas.save()
        canvas.scale(
            scale,
            scale,
            x + iconParams.iconSize / 2f,
            y + iconParams.iconSize / 2f
        )
        canvas.drawBitmap(getBitmapForState(stateProvider()), x, y, paint)
        canvas.restore()
    }

    /**
     * Connecting and Disconnected share one icon. Error shows the shield while iconParams.enabled
     * is true and the error icon once setDisconnected has cleared it.
     */
    private fun getBitmapForState(state: ConnectionState): Bitmap {
        return when (state) {
            ConnectionState.Connected -> connectedBitmap
            ConnectionState.Connecting,
            ConnectionState.Disconnected -> connectingBitmap
            ConnectionState.Error -> {
                if (iconParams.enabled) {
                    shieldBitmap
                } else {
                    errorBitmap
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        drawIcon(canvas)
    }
}
