/*
 * Supplies one composable lambda for each of nine fixed main-screen states, plus one lambda that
 * draws the animated title text. Each lambda is held in a mutable property of a singleton object.
 * Every state lambda runs the same sequence. It asks the Composer whether its body must run, opens
 * a trace section if tracing is active, builds a fixed MainScreenUiState and hands it to
 * refreshContent, and then closes the trace. If the body need not run, it skips to the end of its
 * group instead. The state lambdas differ only in their keys and in the MainScreenUiState they
 * build.
 */
package app.mainscreen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import com.obvoza.security.fox.R
import app.scan.ui.CircleProgressState
import app.scan.ui.StatusState

/**
 * Sample main screen states, one composable lambda each,
 * plus the animated title text.
 */
object MainScreenComposables {

    // region ── MainScreenAnimatedTitle ─────────────────────────────────────
    var animatedTitleLambda = composableLambdaInstance(
        -380882424,
        false
    ) { _: AnimatedContentScope, targetText: String, composer: Composer, changed: Int ->
        if (isTraceInProgress()) {
            // A trace section opens only while tracing is recorded. It reuses the integer key
            // passed to composableLambdaInstance, so the section pairs with this lambda, and it
            // passes the changed mask through unchanged.
            traceEventStart(
                -380882424,
                changed,
                -1,
                "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$-380882424.<anonymous> (MainScreen.kt:464)"
            )
        }

        // This lambda has no shouldExecute check, so every call emits the Text. The
        // AnimatedContentScope argument is ignored; only targetText is shown, full width, centred
        // and at 18sp.
        Text(
            text = targetText,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        // Tracing is checked again so that traceEventEnd runs only when a trace is being recorded.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // endregion

    // region ── MainScreenLoadingPlaceholder ─────────────────────────────────
    var loadingPlaceholderLambda = composableLambdaInstance(
        924867177,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            // The guard above reads the low two bits of changed. With changed = 2, the masked
            // value is 2, the first argument is false, and the composer may skip. With changed =
            // 0, the masked value is 0, which differs from 2, so the body must run. The value
            // changed and 1 is passed along as the second flag.
            if (isTraceInProgress()) {
                traceEventStart(
                    924867177,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$924867177.<anonymous> (MainScreen.kt:480)"
                )
            }

            // The idle state sets only statusCenterState. The title, the switcher text, the banner
            // and the card all take whatever defaults MainScreenUiState declares.
            refreshContent(
                MainScreenUiState(
                    statusCenterState = StatusState.IdleMode
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // This branch runs when shouldExecute returns false. skipToGroupEnd moves the composer
            // past this lambda's group, so the content composed last time is kept rather than
            // rebuilt.
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenScanning ──────────────────────────────────────
    var scanningLambda = composableLambdaInstance(
        835960482,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    835960482,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$835960482.<anonymous> (MainScreen.kt:489)"
                )
            }

            // The scanning state pairs InitializingMode with visible switcher text. Unlike the
            // result states below, it gives no topTitleColor.
            refreshContent(
                MainScreenUiState(
                    topTitleText = "Scanning",
                    scanTextSwitcherText = "Checking your device...",
                    scanTextSwitcherVisible = true,
                    statusCenterState = StatusState.InitializingMode
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenScanningProgress ──────────────────────────────────
    var scanProgressLambda = composableLambdaInstance(
        -1630498041,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1630498041,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$-1630498041.<anonymous> (MainScreen.kt:505)"
                )
            }

            // In the progress state, the 65f argument to AnimRequest matches the "65% complete"
            // switcher text. Keep the two values in step when either is edited.
            refreshContent(
                MainScreenUiState(
                    topTitleText = "Scanning",
                    scanTextSwitcherText = "65% complete",
                    scanTextSwitcherVisible = true,
                    statusCenterState = StatusState.InProgressMode(
                        circleProgressState = CircleProgressState(
                            animRequest = CircleProgressState.AnimRequest(0f, 65f, 1000L, 1)
                        )
                    )
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenNoThreats ────────────────────────────────────────
    var noThreatsLambda = composableLambdaInstance(
        -1933991867,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1933991867,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$-1933991867.<anonymous> (MainScreen.kt:530)"
                )
            }

            // Here safe_title_color drives both the title and the ripple. StatusMode gets a
            // success icon and a green-edged circle, with no threat count or threat text.
            refreshContent(
                MainScreenUiState(
                    topTitleText = "NO THREATS",
                    topTitleColor = R.color.safe_title_color,
                    scanTextSwitcherText = "Just now",
                    scanTextSwitcherVisible = true,
                    statusCenterState = StatusState.StatusMode(
                        rippleColor = R.color.safe_title_color,
                        iconRes = R.drawable.scan_success,
                        circleRes = R.drawable.circle_background_with_green_edge
                    )
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenNoThreatsDismissed ─────────────────────────────────
    var noThreatsDismissedLambda = composableLambdaInstance(
        -849340580,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -849340580,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$-849340580.<anonymous> (MainScreen.kt:551)"
                )
            }

            // This state matches the no-threats state field for field except for
            // noConnectivityVisible = true, the only thing that separates the two.
            refreshContent(
                MainScreenUiState(
                    topTitleText = "NO THREATS",
                    topTitleColor = R.color.safe_title_color,
                    scanTextSwitcherText = "Just now",
                    scanTextSwitcherVisible = true,
                    statusCenterState = StatusState.StatusMode(
                        rippleColor = R.color.safe_title_color,
                        iconRes = R.drawable.scan_success,
                        circleRes = R.drawable.circle_background_with_green_edge
                    ),
                    noConnectivityVisible = true
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenRisksDetected ─────────────────────────────────────
    var risksDetectedLambda = composableLambdaInstance(
        325770233,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    325770233,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$325770233.<anonymous> (MainScreen.kt:573)"
                )
            }

            // threatCount is the String "3", not a number. The StringBuilder yields "THREATS\n
            // DETECTED", so the second line starts with a space. No iconRes is given, and colours
            // switch to risk_title_color with a yellow-edged circle.
            refreshContent(
                MainScreenUiState(
                    topTitleText = "RISKS DETECTED!",
                    topTitleColor = R.color.risk_title_color,
                    scanTextSwitcherText = "Just now",
                    scanTextSwitcherVisible = true,
                    statusCenterState = StatusState.StatusMode(
                        rippleColor = R.color.risk_title_color,
                        threatCount = "3",
                        threatText = StringBuilder("THREATS\n").append(" DETECTED").toString(),
                        contentColor = R.color.risk,
                        circleRes = R.drawable.circle_background_with_yellow_edge
                    )
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenThreatsFound ──────────────────────────────────────
    var threatsFoundLambda = composableLambdaInstance(
        -524385306,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -524385306,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$-524385306.<anonymous> (MainScreen.kt:596)"
                )
            }

            // The status is built before the UiState so that threat_title_color can be shared by
            // the ripple here, the banner dot and the title. A count of "5" and a red-edged circle
            // set it apart from the risks state.
            val status = StatusState.StatusMode(
                rippleColor = R.color.threat_title_color,
                threatCount = "5",
                threatText = StringBuilder("THREATS\n").append(" DETECTED").toString(),
                contentColor = R.color.threat,
                circleRes = R.drawable.circle_background_with_red_edge
            )

            // Among the lambdas in this object, only this one sets bannerState, which shows a
            // coloured dot beside the blocking message.
            val banner = WarningBannerState(
                text = "Corporate Access Blocked",
                dotColor = R.color.threat_title_color
            )

            refreshContent(
                MainScreenUiState(
                    topTitleText = "THREATS FOUND!",
                    topTitleColor = R.color.threat_title_color,
                    scanTextSwitcherText = "Just now",
                    scanTextSwitcherVisible = true,
                    statusCenterState = status,
                    bannerState = banner
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenConnected ────────────────────────────────────────
    var connectedLambda = composableLambdaInstance(
        1795381394,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1795381394,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$1795381394.<anonymous> (MainScreen.kt:623)"
                )
            }

            // These StatusMode arguments are the same as in the no-threats state. What sets this
            // state apart is the card built below.
            val status = StatusState.StatusMode(
                rippleColor = R.color.safe_title_color,
                iconRes = R.drawable.scan_success,
                circleRes = R.drawable.circle_background_with_green_edge
            )

            // The card shows the subtitle "Connected" in the safe accent colour, with an outlined
            // button whose action is SaseCardButton.Disconnect. Only this lambda sets
            // saseCardState.
            val card = SaseCardState(
                subtitle = "Connected",
                accentColorRes = R.color.safe,
                button = CardButton(
                    action = SaseCardButton.Disconnect,
                    outlined = true
                )
            )

            refreshContent(
                MainScreenUiState(
                    topTitleText = "NO THREATS",
                    topTitleColor = R.color.safe_title_color,
                    scanTextSwitcherText = "Just now",
                    scanTextSwitcherVisible = true,
                    statusCenterState = status,
                    saseCardState = card
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
    // endregion

    // region ── MainScreenDeviceNotSecured ──────────────────────────────────
    var deviceNotSecuredLambda = composableLambdaInstance(
        1902659459,
        false
    ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1902659459,
                    changed,
                    -1,
                    "com.example.components.ui.main.ComposableSingletons\$MainScreenKt.lambda\$1902659459.<anonymous> (MainScreen.kt:649)"
                )
            }

            // This error state sets no switcher fields, so their defaults apply. The centre shows
            // ErrorMode with DEVICE_REMOVED, and the title uses threat_title_color.
            refreshContent(
                MainScreenUiState(
                    topTitleText = "DEVICE NOT SECURED",
                    topTitleColor = R.color.threat_title_color,
                    statusCenterState = StatusState.ErrorMode(
                        messageType = StatusMessageType.DEVICE_REMOVED
                    )
                )
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // This is the same skip path as every state lambda here: when the composer has nothing
            // to redo, the whole group is passed over.
            composer.skipToGroupEnd()
        }
    }
    // endregion
}
