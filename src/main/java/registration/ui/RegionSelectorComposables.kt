package registration.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.obvoza.registration.Gateway

import app.resources2.StringResourceIds

/**
 * The region selection dialog's fixed parts, each built once and shared across recompositions.
 */
object RegionSelectorComposables {
    @JvmField
    var textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringResourceIds.continue_privacy))
    }

    @JvmField
    var titleLambda: @Composable () -> Unit = {
        Text(stringResource(StringResourceIds.region_selector_title))
    }

    @JvmField
    var regionHintLambda: @Composable () -> Unit = {
        Text(stringResource(StringResourceIds.region_selector_hint))
    }

    /**
     * Shows the same region_selector_hint string as regionHint.
     */
    @JvmField
    var regionHintAltLambda: @Composable () -> Unit = {
        Text(stringResource(StringResourceIds.region_selector_hint))
    }

    @JvmField
    var gatewaySelectorLambda: @Composable () -> Unit = {
        // Their order is the order passed to the dialog.
        val gateways = listOf(Gateway("gw", "United States"), Gateway("eu-gw", "Ireland"), Gateway("au-gw", "Australia"))
        RegionSelectionDialog(gateways, ::onGatewaySelected)
    }

    // Selection is ignored here
    private fun onGatewaySelected(gateway: Gateway) {
    }

    fun getTitleLambda(): @Composable () -> Unit = titleLambda

    fun getTextButtonLambda(): @Composable RowScope.() -> Unit = textButtonLambda

    fun getRegionHintLambda(): @Composable () -> Unit = regionHintLambda

    fun getRegionHintAltLambda(): @Composable () -> Unit = regionHintAltLambda
}
