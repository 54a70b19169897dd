package activity

import android.os.Build
import android.window.BackEvent

/**
 * Information about the progress of a back gesture.
 *
 * @param touchX The X location of the touch point of this event.
 * @param touchY The Y location of the touch point of this event.
 * @param progress The progress of the gesture.
 * @param swipeEdge The edge the gesture started from.
 * @param frameTimeMillis The frame time of this event, 0 below API 36.
 */
class BackEventCompat(
    val touchX: Float,
    val touchY: Float,
    val progress: Float,
    val swipeEdge: Int,
    val frameTimeMillis: Long,
) {
    /**
     * Create a [BackEventCompat] using a [BackEvent] platform object.
     */
    constructor(backEvent: BackEvent) : this(
        touchX = BackEventHelper.touchX(backEvent),
        touchY = BackEventHelper.touchY(backEvent),
        progress = BackEventHelper.progress(backEvent),
        swipeEdge = BackEventHelper.swipeEdge(backEvent),
        frameTimeMillis =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA -> {
                    Api36Helper.frameTimeMillis(backEvent)
                }
                else -> 0L
            },
    )

    override fun toString(): String =
        "BackEventCompat{" +
            "touchX=$touchX" +
            ", touchY=$touchY" +
            ", progress=$progress" +
            ", swipeEdge=$swipeEdge" +
            ", frameTimeMillis=$frameTimeMillis" +
            '}'

    companion object
}
