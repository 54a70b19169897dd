package eventcenter

/**
 * Contains actions that the user can do in the event center.
 */
interface EventCenterActions {
    fun onDismiss()

    fun onActionClick(action: ThreatCardAction)

    /**
     * Both accepting and declining the ignore arrive through this single call.
     */
    fun onConfirmIgnore(confirm: Boolean)
}
