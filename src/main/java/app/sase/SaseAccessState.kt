package app.sase

/**
 * Whether private access may be used: VpnSdk publishes Initial until it is initialized, then
 * Resumed or Suspended with the reason.
 */
sealed class SaseAccessState {
    object Initial : SaseAccessState()
    object Resumed : SaseAccessState()
    data class Suspended(val reason: SuspendReason) : SaseAccessState()
}
