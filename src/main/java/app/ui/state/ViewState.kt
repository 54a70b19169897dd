/*
 * Sealed state type whose only case is the singleton Idle.
 */
package app.ui.state

sealed class ViewState {
    object Idle : ViewState()
}
