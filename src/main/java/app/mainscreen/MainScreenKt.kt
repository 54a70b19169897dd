/*
 * Builds the main screen in Compose. MainScreen gets the view model, collects its UI state and
 * starts lifecycle-bound effects, then passes the state and view-model callbacks to Content.
 * Content lays out the title, the status circle, the action text, a lower message panel and the
 * bottom category bar. Tapping a category stores a sheet destination in the view model, and the
 * sheet's screens report back through routing helpers that either close the sheet or forward the
 * action. The status state drives most layout choices, from circle size to which panel shows.
 */
package app.mainscreen

import android.app.Activity
import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvoza.security.fox.R
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarn
import app.mydevice.ui.MyDeviceScreen
import app.network4.NetworkAction
import app.network4.MyNetworkScreen as NetworkScreen
import app.scan.ui.StatusCenterView
import app.scan.ui.StatusState
import app.downloads.MyFilesScreen as FilesScreen
import java.util.Locale
import myapps.AppAction as AppsAction
import myapps.MyAppsScreen

/**
 * Picks the label and action of the clickable text. For example, FIRST_SCAN_RUNNING gives
 * continue-in-background with ContinueInBackground, and a StatusMode with no message type gives
 * tap-to-scan with Scan.
 */
@Composable
internal fun ActionButton(
    status: StatusState,
    messageType: StatusMessageType?,
    onAction: (MainScreenAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The branches are tried in order, so the message-type checks must stay ahead of the status
    // checks. Any other non-null type stops the status branches from adding a button.
    val (text, action) = when {
        messageType == StatusMessageType.MISSING_DEVICE_CONFIGURATION -> {
            stringResource(R.string.tap_to_scan) to MainScreenAction.Scan
        }

        messageType == StatusMessageType.FIRST_SCAN_RUNNING -> {
            stringResource(R.string.continue_in_background) to MainScreenAction.ContinueInBackground
        }

        messageType != null -> null to null
        status is StatusState.StatusMode -> stringResource(R.string.tap_to_scan) to MainScreenAction.Scan
        status is StatusState.InProgressMode || status is StatusState.InitializingMode -> stringResource(R.string.continue_in_background) to MainScreenAction.ContinueInBackground
        else -> null to null
    }

    // Text and action are null together or set together, so nothing is drawn when no branch
    // supplies an action.
    if (text != null && action != null) {
        Text(
            text = text,
            modifier = modifier.padding(5.dp).clickable { onAction(action) }
        )
    }
}

/**
 * A stateless layout driven only by viewState and callbacks, with no-op defaults. The upper area
 * has weight 3 and the lower panel weight 1 or 0.5. With lower content, the panel gets a quarter
 * of the height left after the banner and category bar; without it, about a seventh (0.5 of 3.5).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Content(
    viewState: MainScreenUiState,
    openSheet: (NavDestination) -> Unit = {},
    closeSheet: () -> Unit = {},
    onOpenQuaneBex: () -> Unit = {},
    onAppsAction: (AppsAction) -> Unit = {},
    onAction: (MainScreenAction) -> Unit = {},
    onSaseAction: (SaseCardButton) -> Unit = {}
) {
    // Only ErrorMode carries a message type. Every other state gives null, which ActionButton and
    // the lower panel read as no error message.
    val messageType = (viewState.statusCenterState as? StatusState.ErrorMode)?.errorType
    // Initializing counts as scanning, so circle sizing and the hidden category bar treat it like
    // an active scan.
    val isScanning = viewState.statusCenterState is StatusState.InProgressMode || viewState.statusCenterState is StatusState.InitializingMode

    // Whether the lower panel has something to show; it then gets more room and the circle is capped
    val hasLowerPanelContent = when (viewState.statusCenterState) {
        is StatusState.IdleMode, is StatusState.InProgressMode, is StatusState.InitializingMode -> false
        is StatusState.ErrorMode -> messageType != null
        is StatusState.StatusMode -> viewState.noConnectivityVisible || viewState.saseCardState != null
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        viewState.bannerState?.let { WarningBanner(it) }

        BoxWithConstraints(modifier = Modifier.fillMaxWidth().weight(3f)) {
            // The circle is capped at 65% of maxWidth unless a lower panel shows, in which case
            // the fixed cap is 280dp. At 400dp width the proportional cap is 260dp, so the fixed
            // cap is only the tighter one above about 431dp.
            val circleMaxHeight = if (isScanning) {
                maxWidth * 0.65f
            } else if (hasLowerPanelContent) {
                280.dp
            } else {
                maxWidth * 0.65f
            }
            val topPadding = maxWidth * 0.15f

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = topPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Locale.ROOT keeps the uppercasing the same on every device locale. Auto-size
                    // tries 18 down to 12sp in 1sp steps (Compose 1.7 has no TextAutoSize).
                    var titleSize by remember(viewState.topTitleText) { mutableStateOf(18.sp) }
                    // Each layout that overflows the single line lowers titleSize and so causes a
                    // recomposition. The size keeps dropping until the title fits or reaches 12sp,
                    // after which the ellipsis applies. A new topTitleText resets the size through
                    // the remember key.
                    Text(
                        text = viewState.topTitleText.uppercase(Locale.ROOT),
                        color = colorResource(viewState.topTitleColor),
                        fontSize = titleSize, maxLines = 1,
                        onTextLayout = { if (it.hasVisualOverflow && titleSize > 12.sp) titleSize = (titleSize.value - 1).sp },
                        overflow = TextOverflow.Ellipsis
                    )
                    ScanTextSwitcher(
                        Modifier.padding(top = 5.dp),
                        viewState.scanTextSwitcherText,
                        viewState.scanTextSwitcherVisible
                    )
                }
                // Together with the spacer below the circle, this splits the leftover height
                // evenly, keeping the circle centred between the title block and the action text.
                Spacer(Modifier.weight(1f))
                // A tap on the circle is sent as CircleTap. The height cap, not the width, bounds
                // its size.
                StatusCenterView(
                    viewState.statusCenterState,
                    { onAction(MainScreenAction.CircleTap) },
                    Modifier.fillMaxWidth().heightIn(max = circleMaxHeight).padding(vertical = 16.dp)
                )
                Spacer(Modifier.weight(1f))
                ActionButton(viewState.statusCenterState, messageType, onAction)
            }
        }

        Box(
            modifier = Modifier.fillMaxWidth().weight(if (hasLowerPanelContent) 1f else 0.5f),
            contentAlignment = Alignment.Center
        ) {
            // Mirrors the hasLowerPanelContent cases, so the panel draws something exactly when
            // the larger weight was chosen.
            when (viewState.statusCenterState) {
                is StatusState.IdleMode, is StatusState.InProgressMode, is StatusState.InitializingMode -> Unit
                is StatusState.ErrorMode -> {
                    if (messageType != null) {
                        // CLIENT_TOO_OLD and DEVICE_REMOVED use the threat title colour and every
                        // other error type uses the risk colour. ErrorMessagePanel applies the
                        // same colour to the subtitle.
                        val titleColor = when (messageType) {
                            StatusMessageType.CLIENT_TOO_OLD, StatusMessageType.DEVICE_REMOVED -> R.color.threat_title_color
                            else -> R.color.risk_title_color
                        }
                        ErrorMessagePanel(
                            messageType.messageTitleRes,
                            titleColor,
                            subtitleRes = messageType.messageSubTitleRes
                        )
                    }
                }

                is StatusState.StatusMode -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        if (viewState.noConnectivityVisible) {
                            ErrorMessagePanel(
                                R.string.no_internet_connectivity_message_title,
                                R.color.risk_title_color
                            )
                        }
                        // The connectivity message and the card can both appear, stacked in that
                        // order.
                        viewState.saseCardState?.let { SaseStatusCard(state = it, onClick = onSaseAction) }
                    }
                }
            }
        }

        // The category bar is hidden while a scan is running
        AnimatedVisibility(
            visible = !isScanning,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Each category maps one-to-one to a sheet destination. openSheet stores it in the
            // view model, and the sheet below appears once bottomSheetContent reflects it.
            BottomNavBar(
                viewState.bottomNavState,
                { item ->
                    when (item) {
                        NavCategory.Device -> openSheet(NavDestination.Device)
                        NavCategory.Apps -> openSheet(NavDestination.Apps)
                        NavCategory.Network -> openSheet(NavDestination.Network)
                        NavCategory.Files -> openSheet(NavDestination.Files)
                    }
                },
                Modifier.padding(start = 8.dp, end = 8.dp, bottom = 5.dp)
            )
        }
    }

    // The sheet exists only while bottomSheetContent is non-null. Dismissal calls closeSheet,
    // which MainScreen binds to clearDialog, so clearing that state is what removes the sheet.
    viewState.bottomSheetContent?.let { sheet ->
        ModalBottomSheet(
            onDismissRequest = closeSheet,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            shape = RectangleShape,
            dragHandle = null
        ) {
            // With partial expansion skipped, the sheet opens fully, and its content is held to
            // 80% of the available height.
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.8f)) {
                when (sheet) {
                    NavDestination.Device -> MyDeviceScreen(closeSheet, onOpenQuaneBex)
                    // Apps and Network actions go through routing helpers, so their Close action
                    // dismisses the sheet instead of reaching the caller.
                    NavDestination.Apps -> MyAppsScreen { appsAction ->
                        routeAppsAction(closeSheet, onAppsAction, appsAction)
                    }
                    NavDestination.Network -> NetworkScreen { networkAction ->
                        routeNetworkAction(closeSheet, onOpenQuaneBex, networkAction)
                    }
                    NavDestination.Files -> FilesScreen(closeSheet)
                }
            }
        }
    }
}

/**
 * Close dismisses the sheet here. Every other apps action goes to the caller unchanged and leaves
 * the sheet open.
 */
private fun routeAppsAction(
    onCloseSheet: () -> Unit,
    onAppsAction: (AppsAction) -> Unit,
    appsAction: AppsAction
) {
    if (appsAction == AppsAction.Close) {
        onCloseSheet()
    } else {
        onAppsAction(appsAction)
    }
}

private fun routeNetworkAction(
    onCloseSheet: () -> Unit,
    onOpenQuaneBex: () -> Unit,
    networkAction: NetworkAction
) {
    when (networkAction) {
        NetworkAction.Close -> {
            onCloseSheet()
        }
        // Opens QuaneBex without closing the sheet.
        NetworkAction.OpenQuaneBex -> {
            onOpenQuaneBex()
        }
    }
}

/**
 * Both lines use the one colour resolved from colorRes. The title is uppercased with Locale.ROOT,
 * while the subtitle keeps its case.
 */
@Composable
fun ErrorMessagePanel(
    titleRes: Int,
    colorRes: Int,
    modifier: Modifier = Modifier,
    subtitleRes: Int = 0
) {
    val color = colorResource(colorRes)
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(titleRes).uppercase(Locale.ROOT),
            color = color,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // 0 means there is no subtitle
        if (subtitleRes != 0) {
            Text(
                text = stringResource(subtitleRes),
                color = color,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The stateful entry point. It builds a MainScreenViewModel with the Android application factory
 * and starts lifecycle-bound effects before rendering Content. onToggle learns whether the screen
 * is free of a scan, and isSheetOpen requests a scan on entry.
 */
@Composable
fun MainScreen(
    onOpenQuaneBex: () -> Unit,
    onAppsAction: (AppsAction) -> Unit,
    onToggle: (Boolean) -> Unit = {},
    isSheetOpen: Boolean = false,
) {
    val viewModel: MainScreenViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // collectAsState starts from the flow's current value, so the first frame shows the present
    // state.
    val viewState by viewModel.uiStateFlow.collectAsState()
    val activity = LocalActivity.current

    // Keyed on Unit, this runs once per entry into composition, so a later change to isSheetOpen
    // does not start another scan.
    LaunchedEffect(Unit) {
        if (isSheetOpen) {
            logInfo(LogCategory.MAIN_SCREEN, "manual scan is triggered from sase")
            viewModel.onAction(MainScreenAction.Scan)
        }
    }

    // Tells the caller whether the screen is free, i.e. no scan is running
    val isScanning = viewState.statusCenterState is StatusState.InProgressMode || viewState.statusCenterState is StatusState.InitializingMode
    // Keyed on isScanning, this fires on first composition and on each change. For example, it
    // reports false when a scan starts and true when it ends.
    LaunchedEffect(isScanning) {
        onToggle(!isScanning)
    }

    val context = LocalContext.current
    // Any result other than RESULT_OK finishes the hosting activity. When activity is null,
    // nothing is finished.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            logInfo(LogCategory.MAIN_SCREEN, "On-boarding completed successfully")
        } else {
            logWarn(LogCategory.MAIN_SCREEN, "On-boarding canceled [resultCode=${result.resultCode}]")
            activity?.finish()
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Side-effect: Handle Resume
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle runs the block each time the lifecycle reaches RESUMED and cancels it
        // when it drops below, so the view model refreshes on every resume.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ResumeEffect(viewModel)()
        }
    }

    // Side-effect: Collect Actions
    LaunchedEffect(lifecycleOwner) {
        // Events are collected only while the lifecycle is at least STARTED. Collection is
        // cancelled on stop and restarted on the next start.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectActionsEffect(viewModel, onOpenQuaneBex, launcher, context, activity)()
        }
    }

    // The view model owns the sheet destination and all actions, and Content only reports them
    // through these method references.
    Content(
        viewState = viewState,
        openSheet = viewModel::setBottomSheetContent,
        closeSheet = viewModel::clearDialog,
        onOpenQuaneBex = onOpenQuaneBex,
        onAppsAction = onAppsAction,
        onAction = viewModel::onAction,
        onSaseAction = viewModel::onSaseAction
    )
}

/**
 * Shows the scan text with a visibility animation and animates each text change over 500ms. The
 * new text slides in from half its height below while fading in. At the same time, the old text
 * slides up by five times its height while fading out.
 */
@Composable
fun ScanTextSwitcher(
    modifier: Modifier = Modifier,
    text: String,
    visible: Boolean = true
) {
    val durationMillis = 500
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.fillMaxWidth()
    ) {
        AnimatedContent(
            targetState = text,
            transitionSpec = {
                (slideInVertically(animationSpec = tween(durationMillis)) { it / 2 } +
                    fadeIn(animationSpec = tween(durationMillis))) togetherWith
                    (slideOutVertically(animationSpec = tween(durationMillis)) { -it * 5 } +
                        fadeOut(animationSpec = tween(durationMillis)))
            },
            label = "scan_text_switcher"
        ) { targetText ->
            Text(text = targetText)
        }
    }
}

/**
 * A full-width strip in the banner colour with black text. It sits above the weighted areas, so
 * while it shows it reduces the height they share.
 */
@Composable
fun WarningBanner(
    state: WarningBannerState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(state.backgroundColor))
            .padding(horizontal = 15.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = state.text,
            color = Color.Black,
            fontSize = 15.sp
        )
    }
}
