/*
 * Immutable settings for the progress ring; an AnimRequest with a new id starts one tween between
 * two percentages.
 */
package app.scan.ui

data class CircleProgressState(
    val animRequest: AnimRequest? = null,
    val isSpinning: Boolean = false,
    val isShowTextWhileSpinning: Boolean = false,
    val textSize: Float = 30f,
    val isUnitVisible: Boolean = true
) {
    data class AnimRequest(val from: Float, val to: Float, val durationMs: Long, val id: Int)

    companion object
}
