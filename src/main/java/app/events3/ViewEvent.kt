package app.events3

import app.model.ErrorMessage

/**
 * Sealed, so a when over these events needs no else branch.
 */
sealed class ViewEvent {
    class ReconnectRequest(val recreateSocket: Boolean) : ViewEvent()
    class ShowMessage(val message: ErrorMessage) : ViewEvent()
    object Reset : ViewEvent()
    object Back : ViewEvent()
}
