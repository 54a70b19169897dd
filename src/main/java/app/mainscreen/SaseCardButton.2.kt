package app.mainscreen

/**
 * outlined defaults to false when only an action is given.
 */
data class SaseCardButton(
    val action: SaseCardAction,
    val outlined: Boolean = false,
)
