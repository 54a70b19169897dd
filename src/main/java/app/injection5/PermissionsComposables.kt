/*
 * Holds reusable composable lambdas that each show one localized string. They fill
 * permission-screen buttons and the title and text of the dialog shown when VPN profile
 * installation is canceled.
 */
package app.injection5

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResourceIds

object PermissionsComposables {
    /**
     * Row-scoped lambdas fit a button's content slot, and each reads its string when composed.
     */
    val continueButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = StringResourceIds.continue_privacy))
    }


    val vpnSettingsButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = StringResourceIds.vpn_profile_installation_canceled_vpn_settings))
    }


    val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = StringResourceIds.close_text))
    }


    /**
     * Plain composable lambdas without RowScope, for dialog title and body slots.
     */
    val canceledTitleContent: @Composable () -> Unit = {
        Text(text = stringResource(id = StringResourceIds.vpn_profile_installation_canceled_title))
    }


    val canceledTextContent: @Composable () -> Unit = {
        Text(text = stringResource(id = StringResourceIds.vpn_profile_installation_canceled_text))
    }

}
