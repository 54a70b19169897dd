package registration.ui

import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2

import com.obvoza.registration.Gateway

import f1.TextKt

import a3.h_2

import app.resources2.StringResourceIds

import g0.RowScope

import p1.ComposableLambdaKt

/**
 * Each lambda's key passed to ComposableLambdaKt.c equals the number its body passes to w_2.Y, for
 * example 581553208 for regionHintLambda. Keep the pair equal when changing either one.
 */
object RegionSelectorComposables {
    @JvmField
    var textButtonLambda: (RowScope, m_2, Int) -> Unit = ComposableLambdaKt.c(2041137418, false) { rowScope: RowScope, composer: m_2, changed: Int ->
        continuePrivacyButton(rowScope, composer, changed)
    } as (RowScope, m_2, Int) -> Unit

    @JvmField
    var titleLambda: (m_2, Int) -> Unit = ComposableLambdaKt.c(-1062275375, false) { composer: m_2, changed: Int ->
        regionTitle(composer, changed)
    } as (m_2, Int) -> Unit

    @JvmField
    var regionHintLambda: (m_2, Int) -> Unit = ComposableLambdaKt.c(581553208, false) { composer: m_2, changed: Int ->
        regionHint(composer, changed)
    } as (m_2, Int) -> Unit

    @JvmField
    var regionHintAltLambda: (m_2, Int) -> Unit = ComposableLambdaKt.c(926116567, false) { composer: m_2, changed: Int ->
        regionHintAlt(composer, changed)
    } as (m_2, Int) -> Unit

    @JvmField
    var gatewaySelectorLambda: (m_2, Int) -> Unit = ComposableLambdaKt.c(-1259168527, false) { composer: m_2, changed: Int ->
        if (composer.o((changed and 3) != 2, changed and 1)) {
            if (w_2.P()) {
                w_2.Y(-1259168527, changed, -1, "com.obvoza.registration.ui.ComposableSingletons\$RegionSelectorDialogKt.lambda$-1259168527.<anonymous> (RegionSelectorDialog.kt:90)")
            }
            // The three gateways are rebuilt on every pass that runs this body. Unlike onSelect,
            // they are not stored through composer.s. Their order is the order passed to
            // regionSelectorDialog.
            val gateways = listOf(Gateway("gw", "United States"), Gateway("eu-gw", "Ireland"), Gateway("au-gw", "Australia"))
            // onSelect is built only when composer.B() returns m_2.a.a(), and is then stored with
            // composer.s. It captures no state, so the stored instance never goes stale.
            var onSelect = composer.B()
            if (onSelect === m_2.a.a()) {
                onSelect = { gateway: Gateway -> onGatewaySelected(gateway) }
                composer.s(onSelect)
            }
            RegionSelectorDialogKt.regionSelectorDialog(gateways, onSelect as (Gateway) -> Unit, composer, 48)
            if (w_2.P()) {
                w_2.X()
            }
        } else {
            composer.K()
        }
    } as (m_2, Int) -> Unit

    private fun continuePrivacyButton(rowScope: RowScope, composer: m_2, changed: Int) {
        // Skips the body when the composer reports nothing to recompose
        if (composer.o((changed and 17) != 16, changed and 1)) {
            if (w_2.P()) {
                w_2.Y(2041137418, changed, -1, "com.obvoza.registration.ui.ComposableSingletons\$RegionSelectorDialogKt.lambda$2041137418.<anonymous> (RegionSelectorDialog.kt:81)")
            }
            TextKt.j(h_2.c(StringResourceIds.continue_privacy, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
            if (w_2.P()) {
                w_2.X()
            }
        } else {
            composer.K()
        }
    }

    private fun regionHint(composer: m_2, changed: Int) {
        if (composer.o((changed and 3) != 2, changed and 1)) {
            if (w_2.P()) {
                w_2.Y(581553208, changed, -1, "com.obvoza.registration.ui.ComposableSingletons\$RegionSelectorDialogKt.lambda$581553208.<anonymous> (RegionSelectorDialog.kt:53)")
            }
            TextKt.j(h_2.c(StringResourceIds.region_selector_hint, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
            if (w_2.P()) {
                w_2.X()
            }
        } else {
            composer.K()
        }
    }

    /**
     * Shows the same region_selector_hint string as regionHint. The two differ only in their
     * lambda key and trace label.
     */
    private fun regionHintAlt(composer: m_2, changed: Int) {
        if (composer.o((changed and 3) != 2, changed and 1)) {
            if (w_2.P()) {
                w_2.Y(926116567, changed, -1, "com.obvoza.registration.ui.ComposableSingletons\$RegionSelectorDialogKt.lambda$926116567.<anonymous> (RegionSelectorDialog.kt:54)")
            }
            TextKt.j(h_2.c(StringResourceIds.region_selector_hint, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
            if (w_2.P()) {
                w_2.X()
            }
        } else {
            composer.K()
        }
    }

    private fun regionTitle(composer: m_2, changed: Int) {
        if (composer.o((changed and 3) != 2, changed and 1)) {
            if (w_2.P()) {
                w_2.Y(-1062275375, changed, -1, "com.obvoza.registration.ui.ComposableSingletons\$RegionSelectorDialogKt.lambda$-1062275375.<anonymous> (RegionSelectorDialog.kt:38)")
            }
            TextKt.j(h_2.c(StringResourceIds.region_selector_title, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
            if (w_2.P()) {
                w_2.X()
            }
        } else {
            composer.K()
        }
    }

    // Selection is ignored here
    private fun onGatewaySelected(gateway: Gateway) {
    }

    fun getTitleLambda(): (m_2, Int) -> Unit = titleLambda

    fun getTextButtonLambda(): (RowScope, m_2, Int) -> Unit = textButtonLambda

    fun getRegionHintLambda(): (m_2, Int) -> Unit = regionHintLambda

    fun getRegionHintAltLambda(): (m_2, Int) -> Unit = regionHintAltLambda
}
