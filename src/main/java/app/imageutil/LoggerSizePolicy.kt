package app.imageutil

import coil3.size.Dimension
import coil3.size.Size

/**
 * A [HardwarePolicy] that asks [AppScanner] whether hardware bitmaps are allowed for [logger], and allows them
 * only for images larger than 100 pixels in both dimensions.
 */
class LoggerSizePolicy(private val logger: Logger) : HardwarePolicy {
    override fun isHardwareAllowed(): Boolean {
        return AppScanner.isLoggerEnabled(logger)
    }

    override fun isHardwareAllowedFor(size: Size): Boolean {
        val width = size.width as? Dimension.Pixels
        val height = size.height as? Dimension.Pixels
        // A dimension that isn't in pixels counts as unbounded, so it always passes the check.
        val widthPx = width?.px ?: Int.MAX_VALUE
        val heightPx = height?.px ?: Int.MAX_VALUE
        // Both sides must exceed 100; a 100x500 image is refused.
        return widthPx > 100 && heightPx > 100
    }

    companion object
}
