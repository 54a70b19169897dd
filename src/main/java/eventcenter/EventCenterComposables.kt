/*
 * Holds four Compose lambdas, each built once with the object and reused, that pass one string
 * resource to ra_2.j. Two take (n2_2, Composer, Int) and carry the VPN-settings and close labels.
 * The other two take (Composer, Int) and carry the title and message for a canceled VPN profile
 * installation. Each checks its changed flags through shouldExecute and runs its body only when
 * needed, otherwise skipping to its group end. Tracing calls wrap the body only while a trace is
 * in progress.
 */
package eventcenter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.resources2.StringResourceIds
import f1.ra_2
import g0.n2_2

/**
 * Composable singletons for EventCenter screen.
 */
internal object EventCenterComposables {
    /**
     * The n2_2 argument is never read. The flag test masks changed with 0x11 because this lambda
     * takes one more parameter than the two-argument ones below, which mask with 3.
     */
    val vpnSettingsLambda: (n2_2, Composer, Int) -> Unit =
        p1.h_2.c(
            1802963032,
            false,
        ) { _: n2_2, composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Trace start and end are both guarded by the same check, so a recorded section is
                // always closed within the same run.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1802963032,
                        changed,
                        -1,
                        "com.obvoza.components.ui.main.events.ComposableSingletons\$EventCenterScreenKt.lambda\$1802963032.<anonymous> (EventCenterScreen.kt:212)",
                    )
                }
                // The label is resolved from its resource ID during composition, so it follows the
                // current locale. Every other argument is left at its null, zero or false value.
                ra_2.j(
                    a3.h_2.c(StringResourceIds.vpn_profile_installation_canceled_vpn_settings, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping keeps the composer's group structure intact when the flags show nothing
                // to redraw.
                composer.skipToGroupEnd()
            }
        } as (n2_2, Composer, Int) -> Unit
    /**
     * Same pattern as vpnSettingsLambda, but passes the close label.
     */
    val closeLambda: (n2_2, Composer, Int) -> Unit =
        p1.h_2.c(
            1258090458,
            false,
        ) { _: n2_2, composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1258090458,
                        changed,
                        -1,
                        "com.obvoza.components.ui.main.events.ComposableSingletons\$EventCenterScreenKt.lambda\$1258090458.<anonymous> (EventCenterScreen.kt:217)",
                    )
                }
                ra_2.j(
                    a3.h_2.c(StringResourceIds.close_text, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as (n2_2, Composer, Int) -> Unit
    /**
     * Two-argument form with no scope parameter, so only the low bits of changed decide whether to
     * skip.
     */
    val titleLambda: (Composer, Int) -> Unit =
        p1.h_2.c(
            1571946271,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1571946271,
                        changed,
                        -1,
                        "com.obvoza.components.ui.main.events.ComposableSingletons\$EventCenterScreenKt.lambda\$1571946271.<anonymous> (EventCenterScreen.kt:205)",
                    )
                }
                ra_2.j(
                    a3.h_2.c(StringResourceIds.vpn_profile_installation_canceled_title, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as (Composer, Int) -> Unit
    /**
     * Same pattern as titleLambda, but passes the message text of the canceled installation.
     */
    val messageLambda: (Composer, Int) -> Unit =
        p1.h_2.c(
            1299509984,
            false,
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1299509984,
                        changed,
                        -1,
                        "com.obvoza.components.ui.main.events.ComposableSingletons\$EventCenterScreenKt.lambda\$1299509984.<anonymous> (EventCenterScreen.kt:208)",
                    )
                }
                ra_2.j(
                    a3.h_2.c(StringResourceIds.vpn_profile_installation_canceled_text, composer, 0),
                    null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as (Composer, Int) -> Unit
}
