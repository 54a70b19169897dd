package app.imageutil

import coil3.size.Size

/** A [HardwarePolicy] that always returns the same value when queried. */
class FixedHardwarePolicy(private val allowHardware: Boolean) : HardwarePolicy {
    override fun isHardwareAllowed(): Boolean = allowHardware
    /**
     * The size is ignored, so the answer never depends on image dimensions.
     */
    override fun isHardwareAllowedFor(size: Size): Boolean = allowHardware
}
