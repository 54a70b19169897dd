/*
 * Card display data: subtitle text, accent color resource id, optional button, loading flag.
 */
package app.mainscreen

data class SaseCardState(
    val subtitle: String,
    val accentColorRes: Int,
    val button: CardButton? = null,
    val showLoading: Boolean = false,
)
