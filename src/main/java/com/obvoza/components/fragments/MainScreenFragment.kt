/*
 * Hosts the main screen as Compose content and drives the host activity's toolbar menu, status bar
 * color and VPN suspend and activate actions from it. onCreate passes launch extras to the host
 * activity and, on a first creation only, may open the files sheet or the notification channel
 * screen. onCreateView then injects dependencies, registers the onboarding launcher and the app
 * chooser listener, and builds the Compose tree. Three mutableStateOf flags link the two sides:
 * menu handlers and onCreate arguments set them, and the Compose content reads and clears them to
 * show dialogs or swap the main content. VPN suspension always runs in lifecycleScope, whether it
 * comes from the suspend dialog or from the app chooser result.
 */
package com.obvoza.components.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import androidx.navigation.fragment.findNavController
import app.chooser.SuspendVpnDialog
import app.core.InAppReviewManager
import app.detection.collect.AnalyticsTracker
import app.detection.collect.NetworkMonitor
import app.factories.AppVersionManager
import app.torbetix.TorbeTixInputDialog
import app.log.AppLogger
import app.log.LogCategory
import app.logging.logVerbose
import app.injection4.NotificationChannelScreen
import app.mainscreen.MainScreen
import app.mainscreen.MainScreenViewModel
import app.mainscreen.NavDestination
import app.prefs2.AppSettings
import ae.cytalor.DeviceManagementCoordinator
import app.res.ColorIds
import app.resources2.MenuRes
import app.resources2.ViewIdRes
import app.theme2.HarmonyTheme
import app.theme2.getComponentFromFragment
import app.crashreport.SbmCrashTracker.AnalyticsEvent
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.components.activities.MainActivity
import myapps.AppAction
import myapps.RecentApp
import com.obvoza.vpn.VpnSuspensionManager
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.policy.enums.RiskLevel
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.navigateSafely

/**
 * Implements AppVersionManager.UpgradeListener so that an upgrade decision recolors the status
 * bar, and MenuProvider so that the toolbar menu is built, refreshed and handled here. The
 * injected lateinit fields are filled in onCreateView, so they must not be read before that call.
 */
@Suppress("UNUSED")
class MainScreenFragment : BaseFragment(), AppVersionManager.UpgradeListener, MenuProvider {

    /**
     * Decides which of the suspend and activate menu items are visible, and performs the suspend
     * and activate calls.
     */
    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var appVersionManager: AppVersionManager

    @Inject
    lateinit var inAppReviewManager: InAppReviewManager

    @Inject
    lateinit var networkUtils: NetworkMonitor

    @Inject
    lateinit var trackerUtils: AnalyticsTracker

    @Inject
    lateinit var persistenceManager: AppSettings

    @Inject
    lateinit var sbmAnalytics: SBMAnalyticsRecorder

    /**
     * Decides whether the switch-profile item is shown, and performs the switch.
     */
    @Inject
    lateinit var crossProfileUiUtils: DeviceManagementCoordinator

    /**
     * Used only to resolve the status bar and update item colors.
     */
    @Inject
    lateinit var appContext: Context

    /**
     * These flags belong to the fragment instance, not to the composition, so they survive view
     * recreation. They are not written to saved state, so they reset to false when the fragment
     * itself is recreated.
     */
    private val suspendDialogVisible = mutableStateOf(false)
    private val scanDialogVisible = mutableStateOf(false)
    private val channelScreenVisible = mutableStateOf(false)

    // region onCreate
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Runs before onCreateView, so only the arguments and the host activity are used here;
     * injected fields are not ready yet. The cast to MainActivity throws if the fragment is hosted
     * by another activity type.
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.info(LogCategory.MAIN_SCREEN, "Main screen fragment created")

        arguments?.let {
            val host = activity as MainActivity
            host.handleExtras(it)
            // The screens the extras name open once, not again when the fragment is recreated.
            if (savedInstanceState == null) {
                // The view model is scoped to this fragment as its ViewModelStoreOwner and created
                // with the application's AndroidViewModelFactory.
                if (it.getBoolean("OPEN_MY_FILES_FRAGMENT")) {
                    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(host.application))[MainScreenViewModel::class.java]
                        .setBottomSheetContent(NavDestination.Files)
                }
                // A missing key reads as false, so the channel screen shows only when the extra is
                // present and true.
                channelScreenVisible.value = it.getBoolean("showHideNotificationChannelScreen")
            }
        }
    }
    // endregion

    // region onCreateView + Compose UI
    @Suppress("LongMethod")
    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Injection must stay ahead of every use of an injected field below, such as trackerUtils
        // and the Compose callbacks.
        getComponentFromFragment().inject(this)

        AppLogger.debug(LogCategory.MAIN_SCREEN, "onCreateView")
        // This is null when the fragment has no arguments; the Compose call then falls back to
        // false for isSheetOpen.
        val shouldStartScanning = arguments?.getBoolean("shouldStartScanning", false)
        // registerForActivityResult has to be called before the fragment reaches STARTED, and
        // onCreateView falls inside that window. Any result other than RESULT_OK finishes the
        // activity (see onOnBoardingComplete).
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onOnBoardingComplete
        )

        trackerUtils.trackEvent(AnalyticsEvent.APP_OPENED)

        // This runs each time the view is created; setFragmentResultListener replaces an earlier
        // listener registered under the same request key.
        attachAppChooserResultListener()

        return ComposeView(requireContext()).apply {
            setContent {
                HarmonyTheme {
                    // These are local aliases to the fragment-level state objects; reading .value
                    // inside the composable makes it recompose when a flag changes.
                    val suspend = suspendDialogVisible
                    val scan = scanDialogVisible
                    val channelScreen = channelScreenVisible

                    // The notification channel screen (to hide the foreground notification) stands
                    // in for the main screen until its step completes.
                    if (channelScreen.value) {
                        NotificationChannelScreen(onStepComplete = { channelScreen.value = false })
                    } else {
                        MainScreen(
                            onOpenQuaneBex = this@MainScreenFragment::openQuaneBex,
                            onAppsAction = this@MainScreenFragment::handleAction,
                            onToggle = this@MainScreenFragment::enableToolbar,
                            isSheetOpen = shouldStartScanning ?: false,
                        )
                    }

                    if (suspend.value) {
                        // Each callback clears the flag, which removes the dialog on the next
                        // recomposition. Caller and minutes are asserted non-null, so a null from
                        // the dialog throws before anything is launched.
                        SuspendVpnDialog(
                            onDismiss = {
                                AppLogger.info(LogCategory.ONP_SUSPENSION, "User dismissed VPN suspend dialog")
                                suspend.value = false
                            },
                            suspend = { caller, minutesToSuspend, troubleshootReason ->
                                lifecycleScope.launch {
                                    // Launched in lifecycleScope, so the suspension, the analytics
                                    // write and the trailing delay are cancelled if the fragment
                                    // is destroyed.
                                    suspendVpn(caller!!, minutesToSuspend!!, troubleshootReason)
                                }
                                suspend.value = false
                            },
                            chooseApp = { minutesToSuspend ->
                                findNavController().navigateSafely(
                                    NavigationActions.goToAppChooser(minutesToSuspend!!)
                                )
                                suspend.value = false
                            }
                        )
                    }

                    if (scan.value) {
                        // Only onDismiss clears scanDialogVisible; onConfirm navigates to TorbeTix
                        // with the entered URL.
                        TorbeTixInputDialog(
                            onConfirm = { url ->
                                findNavController().navigateSafely(
                                    NavigationActions.goToTorbeTix(url)
                                )
                            },
                            onDismiss = {
                                scan.value = false
                            },
                            onReportAnalytics = this@MainScreenFragment::reportAnalytics
                        )
                    }
                }
            }
        }
    }
    // endregion

    // region Lifecycle – resume / updates
    @Override
    override fun onResume() {
        super.onResume()
        AppLogger.info(LogCategory.MAIN_SCREEN, "MainScreen - onResume")
        // Recomputed on every resume, so the status bar color follows upgrade state after
        // returning from other screens. The review manager is called only when the context is a
        // MainActivity.
        applyToolbarColor(appVersionManager.hasPendingUpgrade())
        (context as? MainActivity)?.let { activity ->
            inAppReviewManager.maybeShowReviewDialog(activity)
        }
    }

    @Override
    override fun onUpgradeDecision(shouldUpgrade: Boolean) {
        // An upgrade decision gives the threat color; no upgrade gives white (see
        // applyToolbarColor).
        applyToolbarColor(shouldUpgrade)
    }
    // endregion

    // region Menu – UI init / selection / prepare
    /**
     * This screen doesn't use the default "back" handling.
     */
    override fun usesDefaultBackHandling() = false

    @Override
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        AppLogger.debug(LogCategory.MAIN_SCREEN, "onCreateOptionsMenu")
        menuInflater.inflate(MenuRes.main_activity_menu, menu)

        // The title is colored on each inflation because the menu is rebuilt from scratch whenever
        // it is invalidated.
        initUpdateMenuColor(menu)

        val updateItem = menu.findItem(ViewIdRes.update)
        // Upgrade visibility is set only here; onPrepareMenu does not refresh it.
        updateItem?.isVisible = appVersionManager.hasPendingUpgrade()

        updateVpnMenuItems(menu)

        val historyItem = menu.findItem(ViewIdRes.history)
        historyItem?.isVisible =
            persistenceManager.getBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED)

        // show profile-switching menu only when running in multiple profiles
        val profileSwitchItem = menu.findItem(ViewIdRes.switch_profile)
        // Visible only when crossProfileUiUtils reports that the app runs in more than one
        // profile.
        profileSwitchItem?.isVisible = crossProfileUiUtils.isInMultipleProfiles()
    }

    @Override
    override fun onPrepareMenu(menu: Menu) {
        // Only the VPN items are refreshed before each display, because suspend and activate
        // availability can change while the menu stays inflated. History, update and profile items
        // keep what onCreateMenu set.
        updateVpnMenuItems(menu)
    }

    @Override
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Every id, including one not listed, falls through to return true, so this provider
        // reports each selection as consumed.
        when (item.itemId) {
            ViewIdRes.threat_center -> {
                AppLogger.info(LogCategory.NAVIGATION, "Opening threat center fragment from main screen fragment")
                findNavController().navigateSafely(
                    NavigationActions.goToQuaneBex()
                )
            }

            ViewIdRes.history -> {
                AppLogger.info(LogCategory.NAVIGATION, "Opening history summary fragment from main screen fragment")
                findNavController().navigateSafely(
                    NavigationActions.goToHistory()
                )
            }

            ViewIdRes.update -> {
                // The install intent is started only while the fragment is attached to an
                // activity.
                activity?.startActivity(appVersionManager.buildInstallIntent())
            }
            ViewIdRes.settings -> {
                AppLogger.info(LogCategory.NAVIGATION, "Opening settings fragment from main screen fragment")
                val isSaseEnabled =
                    persistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED)

                // IS_SASE_ENABLED selects the combined settings destination over the plain one.
                val navigationAction = if (isSaseEnabled) {
                    NavigationActions.goToCombinedSettings()
                } else {
                    NavigationActions.goToSettings()
                }

                findNavController().navigateSafely(
                    navigationAction
                )
            }
            ViewIdRes.suspend_vpn -> {
                // Flipping the Compose flag is enough to show the dialog; the dialog and its
                // callbacks are defined in onCreateView.
                suspendDialogVisible.value = true
            }
            ViewIdRes.activate_vpn -> {
                activateOnp()
            }
            ViewIdRes.scan_link -> {
                scanDialogVisible.value = true
                reportAnalytics(SBMAnalyticsItem.ScanLinkTappedItem())
            }
            ViewIdRes.whats_new -> {
                findNavController().navigateSafely(NavigationActions.goToWhatsNew(true))
            }
            ViewIdRes.switch_profile -> {
                crossProfileUiUtils.switchProfile()
            }
        }
        return true
    }
    // endregion

    // region Handlers – resolve / actions / apps
    private fun openQuaneBex() {
        AppLogger.debug(LogCategory.NAVIGATION, "Resolve button was clicked")
        findNavController().navigateSafely(NavigationActions.goToQuaneBex())
    }

    private fun handleAction(it: AppAction) {
        when (it) {
            is AppAction.OpenAppAnalysis -> {
                // These two branches navigate with plain navigate via the NavHostFragment
                // companion, not with navigateSafely.
                findNavController(this).navigate(
                    NavigationActions
                        .goToAppAnalysis(it.appType, null)
                )
            }
            AppAction.OpenQuaneBex -> {
                openQuaneBex()
            }
            is AppAction.OpenAppReport -> {
                val app: RecentApp = it.app

                // The report opens with a fixed RiskLevel.UN and null as the last argument; it
                // does not use a risk value from RecentApp.
                findNavController(this).navigate(
                    NavigationActions.goToAppScanResult(
                        appId = app.appId,
                        packageName = app.packageName,
                        riskLevel = RiskLevel.UN,
                        null
                    )
                )
            }
            else -> AppLogger.warn(LogCategory.MAIN_SCREEN, "unhandled action $it")
        }
    }
    // endregion

    // region Dialogs & Analytics
    private fun reportAnalytics(item: SBMAnalyticsItem) {
        // This runs in the background on the IO dispatcher, and it is cancelled along with
        // lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            sbmAnalytics.saveAnalyticsItem(item)
        }
    }

    /**
     * MainScreen calls this through onToggle. Disabling it clears the menu items, and enabling it
     * asks the host to rebuild them from its MenuProviders, including this fragment.
     */
    private fun enableToolbar(enable: Boolean) {
        logVerbose(LogCategory.MAIN_SCREEN, "Enabling toolbar: $enable")
        // The nullable cast yields null when the fragment is detached, but still throws if the
        // host is another activity type.
        val host = activity as MainActivity?
        if (host != null) {
            host.applyToolbarColorOn(enable)
            if (enable) {
                host.invalidateMenu()
            } else {
                // Disabling clears the host toolbar's menu; enabling has the host rebuild it from
                // its MenuProviders.
                host.toolbar.menu.clear()
            }
        }
    }
    // endregion

    // region Suspend / Activate VPN
    private suspend fun suspendVpn(caller: String, minutesToSuspend: Int, troubleshootReason: String?) {
        AppLogger.info(
            LogCategory.ONP_SUSPENSION,
            "User choose to suspend the VPN for $minutesToSuspend minutes [caller=$caller, troubleshootReason=$troubleshootReason]"
        )
        // Only positive minutes or -1 go ahead; 0 and other negative values are just logged. For
        // example, 30 suspends with 30L and -1 passes through unchanged as -1L.
        if (minutesToSuspend > 0 || minutesToSuspend == -1) {
            vpnUtils.suspend(minutesToSuspend.toLong(), caller, VpnSuspensionManager.SuspensionType.MANUAL_SUSPEND)
            // The analytics write suspends this coroutine on IO until it completes; the tracker
            // event then follows on the launching dispatcher.
            withContext(Dispatchers.IO) {
                sbmAnalytics.saveAnalyticsItem(
                    SBMAnalyticsItem.SuspendOnItem(
                        connectionType = networkUtils.getActiveConnectionType().toString(),
                        duration = minutesToSuspend
                    )
                )
            }
            trackerUtils.trackEventWithParams(
                AnalyticsEvent.ONP_SUSPENDED,
                mapOf(AnalyticsEvent.ONP_DELAY_TIME.key to minutesToSuspend)
            )
            // The function returns only after this 100 ms pause.
            delay(100.milliseconds)
        }
    }

    /**
     * Public, and called from the activate_vpn menu item.
     */
    fun activateOnp() {
        lifecycleScope.launch {
            try {
                // If activate throws, the exception is logged and swallowed, and no SuspendOffItem
                // is recorded.
                vpnUtils.activate()
                reportAnalytics(SBMAnalyticsItem.SuspendOffItem("manual"))
            } catch (ex: Exception) {
                AppLogger.errorWithThrowable(LogCategory.ONP_SUSPENSION, "Failed to activate VPN", ex)
            }
        }
    }

    private fun updateVpnMenuItems(menu: Menu) {
        // The two flags are computed independently, so both items, one of them, or neither can be
        // visible.
        val showSuspendItem = vpnUtils.isManualSuspensionAllowed()
        val showActivateItem = vpnUtils.canActivate()
        AppLogger.info(
            LogCategory.ONP_SUSPENSION,
            "updating suspend menu items " +
                "[manualSuspensionAllowed=$showSuspendItem, canActivate=$showActivateItem]"
        )

        val suspendItem = menu.findItem(ViewIdRes.suspend_vpn)
        suspendItem?.isVisible = showSuspendItem

        val activateItem = menu.findItem(ViewIdRes.activate_vpn)
        activateItem?.isVisible = showActivateItem
    }
    // endregion

    // region Toolbar
    private fun applyToolbarColor(shouldUpgrade: Boolean) {
        // A true upgrade flag selects the threat color and false selects white, both resolved
        // through appContext.
        val statusBarColor = if (shouldUpgrade) {
            appContext.getColor(ColorIds.threat)
        } else {
            appContext.getColor(
                ColorIds.white
            )
        }
        // When the fragment is detached, this is null and no color is applied.
        val activity = (activity as MainActivity?)
        activity?.applyStatusBarColor(statusBarColor)
    }
    // endregion

    // region Onboarding
    private fun onOnBoardingComplete(activityResult: ActivityResult) {
        // Any result other than RESULT_OK, including a cancel, closes the host activity.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            AppLogger.info(LogCategory.ON_BOARDING, "On-boarding completed successfully")
        } else {
            AppLogger.warn(LogCategory.ON_BOARDING, "On-boarding canceled [resultCode=${activityResult.resultCode}]")
            activity?.finish()
        }
    }
    // endregion
    /**
     * Listens for the app chooser result and suspends the VPN for the chosen app.
     */
    private fun attachAppChooserResultListener() {
        setFragmentResultListener("AppChooserFragment.Request") { _, bundle ->
            val packageName = bundle.getString("AppChooserFragment.AppPackage")
            // A null or empty package name is rejected. Missing minutes default to 0, and 0 is
            // also rejected. Other values go to suspendVpn, which in turn drops anything that is
            // neither positive nor -1; for example, -5 passes here but is ignored there.
            if (packageName?.isNotEmpty() == true) {
                val minutesToSuspend = bundle.getInt("AppChooserFragment.MinutesToSuspend", 0)
                if (minutesToSuspend != 0) {
                    AppLogger.info(
                        LogCategory.ONP_SUSPENSION,
                        "App $packageName chosen so it might have connectivity issues " +
                                "[minutesToSuspend=$minutesToSuspend]"
                    )
                    // The caller and reason strings passed here appear in suspendVpn's log line.
                    lifecycleScope.launch {
                        suspendVpn("App Chooser", minutesToSuspend, "Issue with app $packageName")
                    }
                } else {
                    AppLogger.warn(LogCategory.ONP_SUSPENSION, "No minutes to suspend result from app chooser fragment")
                }
            } else {
                AppLogger.warn(LogCategory.ONP_SUSPENSION, "No package name result from app chooser fragment")
            }
        }
    }

    private fun initUpdateMenuColor(menu: Menu) {
        AppLogger.debug(LogCategory.MAIN_SCREEN, "initUpdateMenuColor")
        val updateMenuItem = menu.findItem(ViewIdRes.update)
        // If the inflated menu has no update item, the method returns without coloring.
        if (updateMenuItem == null) {
            AppLogger.warn(LogCategory.MAIN_SCREEN, "failed to get update menu item - skipping color")
            return
        }
        // color the update item's title
        val spannableTitle = SpannableString(updateMenuItem.title)
        // The span covers the whole title, from 0 to its length, and uses no span flags.
        spannableTitle.setSpan(
            ForegroundColorSpan(
                appContext.getColor(ColorIds.threat)
            ),
            0,
            spannableTitle.length,
            0
        )
        updateMenuItem.title = spannableTitle
    }
}
