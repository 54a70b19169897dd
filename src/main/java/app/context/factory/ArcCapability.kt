package app.context.factory

/**
 * This interface provides a way to determine if ARC is supported on the device.
 */
fun interface ArcCapability {
    /**
     * As a fun interface, a lambda returning Boolean can implement it.
     */
    fun isArcSupported(): Boolean
}
