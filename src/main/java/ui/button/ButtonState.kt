package ui.button

/** The connect button's look on the private access card. */
sealed class ButtonState {
    object Default : ButtonState()
}
