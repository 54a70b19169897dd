/*
 * Defines the actions a SASE card button can offer, each tied to its label string, and pairs an
 * action with whether its button is drawn outlined (false by default).
 */
package app.mainscreen

import androidx.annotation.StringRes
import app.resources2.StringResourceIds

enum class SaseCardButton(@StringRes val textRes: Int) {
    Connect(StringResourceIds.sase_card_button_connect),
    Disconnect(StringResourceIds.sase_card_button_disconnect),
    Login(StringResourceIds.sase_card_button_login),
    FixIssue(StringResourceIds.sase_card_button_fix_issue)
}

data class CardButton(
    val action: SaseCardButton,
    val outlined: Boolean = false,
)
