/*
 * Holds five ready-made content lambdas of type (n2_2, Composer, Int) -> Unit, each built once,
 * when the object is first used, by handing a numeric key and a forwarding lambda to h_2.c. Each
 * lambda passes its scope, Composer and changed flags to a matching private function. That
 * function asks the Composer through shouldExecute whether to run. If so, it opens a trace section
 * under the same key while tracing is active, passes one string resource through a3.h_2.c into
 * ra_2.j, and closes the section; otherwise it calls skipToGroupEnd. No state is shared beyond the
 * Composer each call receives.
 */
package app.summaryreport

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import app.resources2.StringResourceIds

import bi.d_2

import f1.ra_2

import g0.n2_2

import p1.h_2

/**
 * Shared composable content declarations for the Settings screen.
 */
object ComposableSingletons {
    /**
     * The key -538411169 given to h_2.c reappears in the traceEventStart call of
     * certsToolbarTitleContent, and every field here pairs its key with its content function's
     * trace key the same way. The cast is checked when the object is initialized, and a result
     * that is not a three-argument function throws ClassCastException there.
     */
    val certsToolbarTitleLambda: (n2_2, Composer, Int) -> Unit =
        h_2.c(
            -538411169,
            false,
        ) { buttonScope: n2_2, composer: Composer, changed: Int ->
            certsToolbarTitleContent(buttonScope, composer, changed)
        } as (n2_2, Composer, Int) -> Unit
    /**
     * Same pattern as certsToolbarTitleLambda, keyed 1899490389 and forwarding to
     * submitLogsContent.
     */
    val submitLogsLambda: (n2_2, Composer, Int) -> Unit =
        h_2.c(1899490389, false) { buttonScope: n2_2, composer: Composer, changed: Int ->
            submitLogsContent(buttonScope, composer, changed)
        } as (n2_2, Composer, Int) -> Unit
    /**
     * Keyed 224757052; forwards to enableSocketContent, whose text id is
     * StringResourceIds.ae_enable_socket.
     */
    val enableSocketLambda: (n2_2, Composer, Int) -> Unit =
        h_2.c(224757052, false) { buttonScope: n2_2, composer: Composer, changed: Int ->
            enableSocketContent(buttonScope, composer, changed)
        } as (n2_2, Composer, Int) -> Unit
    /**
     * Keyed -855370639; forwards to aboutContent.
     */
    val aboutLambda: (n2_2, Composer, Int) -> Unit =
        h_2.c(-855370639, false) { buttonScope: n2_2, composer: Composer, changed: Int ->
            aboutContent(buttonScope, composer, changed)
        } as (n2_2, Composer, Int) -> Unit
    /**
     * Keyed -870851110; forwards to ossLicenseTitleContent, the one content function whose
     * resource id comes from d_2.
     */
    val ossLicenseTitleLambda: (n2_2, Composer, Int) -> Unit =
        h_2.c(-870851110, false) { buttonScope: n2_2, composer: Composer, changed: Int ->
            ossLicenseTitleContent(buttonScope, composer, changed)
        } as (n2_2, Composer, Int) -> Unit

    /**
     * Produces this group's content from StringResourceIds.fragment_certs_toolbar_title, or lets
     * the Composer keep the previous result.
     */
    private fun certsToolbarTitleContent(
        buttonScope: n2_2,
        composer: Composer,
        changed: Int,
    ) {
        // The first argument is false only when bit 4 of changed is set and bit 0 is clear. For
        // changed = 16, 16 and 17 is 16, so it is false and the Composer may skip; for changed =
        // 17 or 0, it is true. The bit-0 value goes in as the second argument.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Tracing is started only while a trace is being recorded, so an ordinary run pays
            // only for this check.
            if (isTraceInProgress()) {
                traceEventStart(-538411169, changed, -1, "com.obvoza.settings.fragments.ComposableSingletons\$SettingsFragmentKt.lambda\$-538411169.<anonymous> (SettingsFragment.kt:130)")
            }
            // Across the five content functions, these ra_2.j calls differ only in the resource id
            // given to a3.h_2.c. The values s3.w_2.g(18), 24576, 262126 and all other arguments
            // are identical, so an edit to any of them has to be copied to all five to keep the
            // entries alike.
            ra_2.j(
                a3.h_2.c(
                    StringResourceIds.fragment_certs_toolbar_title,
                    composer,
                    0,
                ),
                null,
                0L,
                null,
                s3.w_2.g(18),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                24576,
                0,
                262126,
            )
            // Mirrors the start check, so each traceEventStart is matched by one traceEventEnd
            // within the same run.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached when shouldExecute returns false; skipToGroupEnd moves the Composer past
            // this group, so its earlier output is kept without calling ra_2.j.
            composer.skipToGroupEnd()
        }
    }

    private fun submitLogsContent(
        buttonScope: n2_2,
        composer: Composer,
        changed: Int,
    ) {
        // Same skip rule as in certsToolbarTitleContent: only changed values with bit 4 set and
        // bit 0 clear allow skipping.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(1899490389, changed, -1, "com.obvoza.settings.fragments.ComposableSingletons\$SettingsFragmentKt.lambda\$1899490389.<anonymous> (SettingsFragment.kt:145)")
            }
            // The only input that differs from the sibling functions is
            // StringResourceIds.menu_submit_logs.
            ra_2.j(
                a3.h_2.c(
                    StringResourceIds.menu_submit_logs,
                    composer,
                    0,
                ),
                null,
                0L,
                null,
                s3.w_2.g(18),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                24576,
                0,
                262126,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun enableSocketContent(
        buttonScope: n2_2,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(224757052, changed, -1, "com.obvoza.settings.fragments.ComposableSingletons\$SettingsFragmentKt.lambda\$224757052.<anonymous> (SettingsFragment.kt:163)")
            }
            ra_2.j(
                a3.h_2.c(
                    StringResourceIds.ae_enable_socket,
                    composer,
                    0,
                ),
                null,
                0L,
                null,
                s3.w_2.g(18),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                24576,
                0,
                262126,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun aboutContent(
        buttonScope: n2_2,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-855370639, changed, -1, "com.obvoza.settings.fragments.ComposableSingletons\$SettingsFragmentKt.lambda\$-855370639.<anonymous> (SettingsFragment.kt:177)")
            }
            ra_2.j(
                a3.h_2.c(
                    StringResourceIds.about,
                    composer,
                    0,
                ),
                null,
                0L,
                null,
                s3.w_2.g(18),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                24576,
                0,
                262126,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun ossLicenseTitleContent(
        buttonScope: n2_2,
        composer: Composer,
        changed: Int,
    ) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-870851110, changed, -1, "com.obvoza.settings.fragments.ComposableSingletons\$SettingsFragmentKt.lambda\$-870851110.<anonymous> (SettingsFragment.kt:184)")
            }
            // Unlike the other four, the resource id comes from d_2.oss_license_title rather than
            // StringResourceIds.
            ra_2.j(
                a3.h_2.c(
                    d_2.oss_license_title,
                    composer,
                    0,
                ),
                null,
                0L,
                null,
                s3.w_2.g(18),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                24576,
                0,
                262126,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
