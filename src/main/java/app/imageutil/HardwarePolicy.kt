package app.imageutil

import coil3.size.Size

/**
 * Determines whether hardware bitmaps should be used.
 */
interface HardwarePolicy {
    /** Returns true if hardware bitmaps are allowed. */
    fun isHardwareAllowed(): Boolean

    /**
     * Returns whether hardware bitmaps should be used for an image of [size].
     */
    fun isHardwareAllowedFor(size: Size): Boolean
}
