/*
 * Drives the event-center screen by collecting the repository's threat list, splitting it into
 * active and ignored threats, sorting each by risk order and mapping them to cards in one
 * StateFlow of UI state with a tab per list. Card taps come back through onActionClick, which
 * finds the threat by id in the last sorted list and routes the action by type. A handler either
 * changes stored data directly or emits a ScreenEffect on actionChannel so the screen can launch
 * an intent or permission request. The screen then calls the matching on...Result method, which
 * rechecks the setting and, when the risk is cleared, schedules a one-time property report.
 */
package eventcenter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import app.api2.ThreatAttributeDao
import app.exitinfo.AppExitReporter
import app.factory2.ThreatMapperFactory
import com.obvoza.common.utils.IntentFactory
import com.obvoza.storage_scanning.StorageScanningManager
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.device.properties.model.DeviceProperty
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.LocalFileThreatInfo
import com.gallarix.core.shared.model.PropertyInfo
import device.DeviceSupport
import app.theme2.getComponentFromViewModel
import app.localscan.LocalDocumentsScanner
import eventcenter.ThreatCardAction.*
import eventcenter.ThreatCardAction.ActivationThreatAction.*
import device.knox.KnoxManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.config.GeoLocationUtils
import app.log.LogCategory.EVENT_CENTER
import app.log.LogCategory.MALICIOUS_SMS
import app.logging.logDebug
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logWarning
import threat.store.ThreatManager
import notifications.MalwareNotifier
import ae.cytalor.DeviceManagementCoordinator
import app.scheduling.DevicePropertiesScheduler
import app.security.DeviceRisk
import app.resources2.StringResourceIds
import app.posture.risk.ThreatApprover
import app.posture.risk.ThreatsRepository
import app.factory.core.MaliciousSmsScanner
import threat.BasicThreatModel
import threat.MalwareInfo
import app.factories.AppVersionManager
import ui.viewmodel.BaseViewModel
import java.io.File
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds

class EventCenterViewModel(app: Application) : BaseViewModel(app), EventCenterActions {

    //********** dependencies
    @Inject
    lateinit var hmThreatsRepository: ThreatsRepository
    /**
     * Supplies the active/ignored split used by refreshData and the current list re-read by
     * refreshExistingData.
     */
    @Inject
    lateinit var malwareDetection: ThreatManager
    @Inject
    lateinit var cardBuilderFactory: ThreatMapperFactory
    @Inject
    lateinit var userApprovalUtils: ThreatApprover
    @Inject
    lateinit var notificationHelper: MalwareNotifier
    @Inject
    lateinit var storageScanningManager: StorageScanningManager
    @Inject
    lateinit var sbmUtils: DeviceSupport
    @Inject
    lateinit var deviceInfoManager: DevicePropertiesScheduler
    @Inject
    lateinit var crossProfileUiUtils: DeviceManagementCoordinator
    @Inject
    lateinit var vpnUtils: VpnUtils
    @Inject
    lateinit var onpManager: OnpManager
    @Inject
    lateinit var knoxManager: KnoxManager
    @Inject
    lateinit var batteryOptimizerUtils: AppExitReporter
    @Inject
    lateinit var appVersionManager: AppVersionManager
    @Inject
    lateinit var geoLocationUtils: GeoLocationUtils
    @Inject
    lateinit var localDocumentsHandler: LocalDocumentsScanner
    @Inject
    lateinit var maliciousSmsManager: MaliciousSmsScanner
    @Inject
    lateinit var deviceDetectedAttributeModelDao: ThreatAttributeDao

    // Orders threats by the order of their risk level
    private val threatComparator = Comparator<BasicThreatModel> { lhs, rhs ->
        Integer.signum(lhs.riskLevelOrMd.order - rhs.riskLevelOrMd.order)
    }
    /**
     * Holds the last sorted active threats followed by the sorted ignored ones, assigned inside
     * refreshData's state update. onActionClick searches only this list, so an action whose
     * threatId is not here is logged and dropped.
     */
    private var threats = emptyList<BasicThreatModel>()

    /**
     * Starts on the CURRENT tab with both tabs empty and titles built for a count of 0, until the
     * first repository emission reaches refreshData.
     */
    private val uiState = MutableStateFlow(
        EventCenterUiState(
            selected = ToggleState.CURRENT,
            tabCurrent = EventCenterTab(getTabTitle(ToggleState.CURRENT, 0), items = emptyList()),
            tabIgnored = EventCenterTab(getTabTitle(ToggleState.IGNORED, 0), items = emptyList())
        )
    )

    /**
     * Created with no replay and no buffer, so an effect emitted while nothing is collecting is
     * dropped, not queued for the screen.
     */
    val actionChannel = MutableSharedFlow<ScreenEffect>()

    init {
        // Injection has to run before observeThreatList, because the collector reads the lateinit
        // repository, and reading it before injection throws.
        getComponentFromViewModel().inject(this)
        observeThreatList()
    }

    private fun observeThreatList() {
        // The collection lasts until viewModelScope is cancelled, and each emitted list starts its
        // own refreshData coroutine.
        viewModelScope.launch {
            hmThreatsRepository.threats.collect { threats ->
                logInfo(EVENT_CENTER, "threats list received [${threats.size}]")
                refreshData(threats)
            }
        }
    }

    fun onSmsPermissionResult(granted: Map<String, Boolean>) {
        granted.forEach {
            logInfo(EVENT_CENTER, "permission [${it.key}] : [${it.value}]")
        }
        // Only the first permission from getPermissions decides the report. A result of {first:
        // true, second: false} still reports the property, while a missing or false first entry
        // reports nothing.
        if (granted.containsKey(MaliciousSmsScanner.getPermissions()[0])
            && granted[MaliciousSmsScanner.getPermissions()[0]] == true) {
            reportProperty(
                "smsPermissionLauncher",
                DeviceRisk.AndroidNoSMSPermission
            )
        }
    }

    fun onSmsRemovalResult() {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 500 ms on the IO dispatcher before counting removed threats, so the count is
            // taken only after this pause.
            delay(500.milliseconds)

            try {
                val threatsRemoved = maliciousSmsManager.removeMitigatedThreats()

                logInfo(MALICIOUS_SMS, "Handled SMS removal [threatsRemoved=${threatsRemoved}]")

                // A zero count shows the not-deleted message. An exception skips the message and
                // is only logged.
                if (threatsRemoved == 0) {
                    emitEvent(ScreenEffect.ShowMessage(getString(StringResourceIds.malicious_sms_threat_sms_was_not_deleted)))
                }
            } catch (e: Exception) {
                logException(MALICIOUS_SMS, "Failed to handle SMS removal result", e)
            }
        }
    }

    fun onVpnLockdownResult() {
        val isVpnLockdown = vpnUtils.vpnLockdown
        logInfo(EVENT_CENTER, "Got VPN lockdown result [vpnLockdown=$isVpnLockdown]")
        // The VPN is validated and the lockdown property reported only when vpnLockdown reads
        // false. A true reading just logs.
        if (!isVpnLockdown) {
            vpnUtils.validateVpn("VPN_LOCKDOWN_RISK")
            reportProperty("vpnLockdownLauncher", DeviceRisk.VpnLockdown)
        }
    }


    fun onVpnProfileResult(activityResult: ActivityResult) {
        logInfo(EVENT_CENTER, "Got VPN permissions result: $activityResult")
        // RESULT_OK marks the profile permission as granted and reports the risk. Any other code
        // raises showVpnProfileDialog, which only onConfirmIgnore clears.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            vpnUtils.onVpnProfilePermissionGranted()
            reportProperty("vpnProfileLauncher", DeviceRisk.VpnServiceDisabledAndroid)
        } else {
            uiState.update { state ->
                state.copy(showVpnProfileDialog = true)
            }
        }
    }

    fun onCaCertificateResult(activityResult: ActivityResult) {
        // On a non-OK result nothing is reported, and the result code is only logged.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            vpnUtils.validateVpn("CA_CERTIFICATE_PERMISSION")
            reportProperty("caCertificateLauncher", DeviceRisk.SslInspectionCANotInstalled)
        } else {
            logError(
                EVENT_CENTER,
                "certificate result [${activityResult.resultCode}]"
            )
        }
    }

    fun onPrivateDnsResult() {
        logInfo(EVENT_CENTER, "Got disable private DNS result, trying to enable Protected DNS")
        // Protected DNS is enabled without first checking whether private DNS was turned off.
        vpnUtils.enableProtectedDns()
    }

    // After user asked to ignore battery optimization
    fun onBatteryPermissionResult() {
        val optimizationIgnored = batteryOptimizerUtils.isIgnoringBatteryOptimizations
        logInfo(EVENT_CENTER, "Got battery permission result: [$optimizationIgnored]")
        // Reports only when the system now lists the app as ignoring battery optimizations. A
        // refusal leaves the risk in place without any message.
        if (optimizationIgnored) {
            reportProperty(
                "batteryPermissionLauncher",
                DeviceRisk.BatteryOptimizerIgnoreDisabled
            )
        }
    }

    // After user asked for location permissions
    fun onLocationPermissionResult(granted: Map<String, Boolean>) {
        granted.forEach {
            logInfo(EVENT_CENTER, "permission [${it.key}] : [${it.value}]")
        }
        // Only ACCESS_FINE_LOCATION counts, so a grant of coarse location alone does not report
        // the property.
        if (granted.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)
            && granted[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
            reportProperty(
                "locationPermissionLauncher",
                DeviceRisk.androidNoLocationPermission
            )
        }
    }

    fun onLocationServiceResult() {
        val isLocationOn = geoLocationUtils.isGpsEnabled
        logInfo(EVENT_CENTER, "Got location service result [gpsOn=$isLocationOn]")
        if (isLocationOn) {
            reportProperty("locationServiceLauncher", DeviceRisk.androidLocationServiceOff)
        }
    }

    fun onManageStorageResult() {
        // The helper reports the missing state, so it is negated here. Both this and
        // onStoragePermissionResult send the same event name and tell the scanning manager that
        // storage access was granted.
        val isNoStorageGranted = sbmUtils.isStoragePermissionMissing()
        logInfo(
            EVENT_CENTER,
            "Got manage external storage permission result [granted=${!isNoStorageGranted}]"
        )
        if (!isNoStorageGranted) {
            reportProperty(
                "manageExternalStoragePermissionLauncher",
                DeviceRisk.AndroidNoExternalStoragePermission
            )
            storageScanningManager.onStoragePermissionGranted()
        }
    }

    fun onStoragePermissionResult(granted: Boolean) {
        logInfo(
            EVENT_CENTER,
            "Got write external storage permission result [granted=$granted]"
        )
        // This is the runtime-permission route used below Android R, as chosen in
        // requestPermission. It has the same effect as onManageStorageResult.
        if (granted) {
            reportProperty(
                "manageExternalStoragePermissionLauncher",
                DeviceRisk.AndroidNoExternalStoragePermission
            )
            storageScanningManager.onStoragePermissionGranted()
        }
    }

    fun onNotificationPermissionResult(granted: Boolean) {
        logInfo(EVENT_CENTER, "Got notification permission result [granted=$granted]")
        if (granted) {
            reportProperty(
                "notificationsPermissionLauncher",
                DeviceRisk.androidNotificationsDisabled
            )
        }
    }


    override fun onDismiss() {
        uiState.update { state ->
            val oldView = state.selected
            // Only the selected tab changes, and the tab contents are left as they are.
            val newToggleState = oldView.toggle()
            logInfo(EVENT_CENTER, "toggle tab new: [$newToggleState], old: [$oldView]")
            state.copy(
                selected = newToggleState
            )
        }
    }

    fun refreshData(threats: List<BasicThreatModel>) {
        // Runs on the IO dispatcher, and concurrent calls each start their own coroutine, so the
        // last update to finish sets the tabs. splitThreats returns a pair with active threats
        // first and ignored second.
        viewModelScope.launch(Dispatchers.IO) {
            val displayable = malwareDetection.splitThreats(threats)
            val active = displayable.first
            val ignored = displayable.second
            logInfo(
                EVENT_CENTER,
                "threats list after filtering: active [${active.size}], ignored [${ignored.size}]"
            )
            uiState.update { state ->

                val sortedActive = active.sortedWith(threatComparator)
                val sortedIgnored = ignored.sortedWith(threatComparator)
                // The id lookup list is replaced together with the tabs. Its order, active then
                // ignored, does not affect lookup, which only matches by threatId.
                this@EventCenterViewModel.threats = sortedActive + sortedIgnored
                // Each card comes from the mapper factory, and the title carries the list size.
                // Three active threats give the CURRENT title formatted with 3.
                val activeTab =
                    EventCenterTab(getTabTitle(ToggleState.CURRENT, sortedActive.size), sortedActive.map { cardBuilderFactory.map(it) })
                val ignoredTab =
                    EventCenterTab(getTabTitle(ToggleState.IGNORED, sortedIgnored.size), sortedIgnored.map { cardBuilderFactory.map(it) })
                state.copy(
                    tabCurrent = activeTab,
                    tabIgnored = ignoredTab
                )
            }
        }
    }

    fun refreshExistingData(tag: String) {
        logInfo(EVENT_CENTER, "refresh existing data [$tag]")
        // Rebuilds from the ThreatManager's current list without waiting for the repository to
        // emit. The tag is used only in the log.
        refreshData(malwareDetection.getThreats())
    }

    fun emitEvent(screenEffect: ScreenEffect) {
        // Each effect is emitted in its own coroutine in viewModelScope, so callers on any thread
        // can use it without suspending.
        viewModelScope.launch { actionChannel.emit(screenEffect) }
    }

    fun requestPermission(model: BasicThreatModel) {
        // Only PropertyInfo models have permission flows. The key string picks the effect, and any
        // other key or model type is just logged.
        if (model is PropertyInfo) {
            when (model.key) {
                "AndroidNoExternalStoragePermission" -> {
                    // From Android R, storage access goes through the all-files-access settings
                    // intent, whose result returns to onManageStorageResult. Older versions ask
                    // for WRITE_EXTERNAL_STORAGE, whose result returns to
                    // onStoragePermissionResult.
                    val screenEffect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ScreenEffect.RequestAllFilesAccess(IntentFactory.allFilesAccessIntent())
                    } else {
                        ScreenEffect.RequestPermission(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                    emitEvent(screenEffect)
                }

                "AndroidNoSMSPermission" -> {
                    emitEvent(
                        ScreenEffect.RequestSmsPermission(
                            permissions = MaliciousSmsScanner.getPermissions().toList()
                        )
                    )
                }

                "androidNoLocationPermission" -> {
                    // Asks for both fine and coarse location, but onLocationPermissionResult acts
                    // only on fine.
                    emitEvent(
                        ScreenEffect.RequestLocationPermission(
                            listOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    )
                }

                "KnoxPermissionNotGranted" -> {
                    // The intent comes from knoxManager, and this class handles no result for it.
                    emitEvent(
                        ScreenEffect.RequestKnoxPermission(
                            intent = this.knoxManager.createAdminActivationIntent()
                        )
                    )
                }

                else -> logWarning(EVENT_CENTER, "no permission action for [${model.key}]")
            }
        } else {
            logWarning(
                EVENT_CENTER,
                "We can request permissions only for properties"
            )
        }
    }

    override fun onActionClick(action: ThreatCardAction) {
        logInfo(EVENT_CENTER, "received action: [$action]")
        // The action's threatId is matched against the list built by refreshData, so a tap on a
        // card that is no longer in that list does nothing beyond a warning.
        val model = threats.firstOrNull { it.threatId == action.threatId }
        if (model != null) {
            logDebug(EVENT_CENTER, "threat found: $model")
            // IgnoreThreat and OpenDetailsThreat are checked first. Every other action type goes
            // to dispatchAction.
            when (action) {
                is IgnoreThreat -> ignoreThreat(model)
                is OpenDetailsThreat -> emitEvent(ScreenEffect.OpenNorleVan(model))
                else -> dispatchAction(action, model)
            }
        } else {
            logWarning(EVENT_CENTER, "unable to find threat [${action.threatId}]")
        }
    }

    fun deleteApk(model: BasicThreatModel) {
        // The model must be a MalwareInfo, because the unchecked cast throws for any other threat
        // type.
        val filePath = (model as MalwareInfo).path
        val apkFile = File(filePath)
        // The delete result is only logged. The list refresh and the FILE_DELETE scan request run
        // whether or not the file was removed.
        logInfo(EVENT_CENTER, "deleting apk: [${apkFile.delete()}] for [${filePath}]")
        refreshExistingData("apk-del")
        storageScanningManager.requestScan("FILE_DELETE")
    }

    fun handleLocalFileAction(threat: BasicThreatModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // The deletion runs on the IO dispatcher, and the list is refreshed only when
            // deleteLocalFile returns true. Threats of any other type are skipped without a log.
            if (threat is LocalFileThreatInfo && localDocumentsHandler.deleteLocalFile(threat)) {
                refreshExistingData("file-del")
            }
        }
    }

    fun handleDeviceAction(action: ThreatCardAction, model: BasicThreatModel) {
        val onpModel = model as? DeviceDetectedAttributeInfo
        // Requires both a DownloadThreatAction and a DeviceDetectedAttributeInfo model. If either
        // is missing, only an error is logged.
        if (action is DownloadThreatAction && onpModel != null) {
            when (action) {
                is DownloadThreatAction.ApproveDownload -> {
                    // Approval is passed to onpManager before the stored NETWORK_SECURITY record
                    // is dismissed.
                    onpManager.onDownloadApproved(onpModel)
                    dismissNetworkSecurity(onpModel)
                }

                is DownloadThreatAction.Dismiss -> {
                    dismissNetworkSecurity(onpModel)
                }

                is DownloadThreatAction.Report -> {
                    // If reportCategoryBug throws, the dismissal is skipped and the record stays.
                    try {
                        vpnUtils.reportCategoryBug(onpModel)
                        dismissNetworkSecurity(onpModel)
                    } catch (e: Exception) {
                        logException(EVENT_CENTER, "Error while reporting a bug", e)
                    }
                }
            }
        } else {
            logError(EVENT_CENTER, "not onp action")
        }
    }

    /* SystemProperty actions */
    fun handlePropertyAction(action: ThreatCardAction, model: BasicThreatModel) {
        // Every ActivationThreatAction subtype has a branch below. Most branches emit a
        // ScreenEffect, and the settings change is then confirmed by the matching on...Result
        // method.
        if (action is ThreatCardAction.ActivationThreatAction) {
            when (action) {
                is ActivateVpn -> vpnUtils.activate()
                is TurnWifiOff -> {
                    val intent = sbmUtils.createWifiSettingsIntent()
                    emitEvent(ScreenEffect.StartIntent(intent = intent))
                }

                is TurnBluetoothOff -> {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    emitEvent(ScreenEffect.StartIntent(intent = intent))
                }

                is IgnoreBatteryOptimizer -> {
                    val intent = batteryOptimizerUtils.createIgnoreBatteryIntent()
                    emitEvent(ScreenEffect.RequestBatteryOptimization(intent))
                }

                is ActivatePersonalProfile -> {
                    // shouldCheckServer decides whether to run handleProfileChange or to switch
                    // profile directly.
                    if (crossProfileUiUtils.shouldCheckServer()) {
                        crossProfileUiUtils.handleProfileChange()
                    } else {
                        crossProfileUiUtils.switchProfile()
                    }
                }

                is AllowPermission -> requestPermission(model)
                is InstallCaCertificate -> {
                    // From Android R this emits OpenManageStorage rather than a certificate
                    // request. Below R the install intent is fetched asynchronously.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        emitEvent(ScreenEffect.OpenManageStorage)
                    } else {
                        requestCertificateIntent()
                    }
                }

                is DisablePrivateDns -> {
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    // Sends the wireless settings intent inside an IconStyleDefault effect. The
                    // screen is expected to return through onPrivateDnsResult.
                    emitEvent(ScreenEffect.IconStyleDefault(intent))
                }

                is OpenSettings -> {
                    // This local action shadows the parameter and holds the settings action string
                    // chosen from the property key.
                    val action = getSettingsAction(model)
                    val intent = Intent(action)
                    emitEvent(ScreenEffect.StartIntent(intent = intent))
                }

                is InstallVpnProfile -> {
                    val intent = vpnUtils.vpnServiceIntent
                    // When vpnServiceIntent is null, no effect is emitted and nothing is logged.
                    if (intent != null) {
                        emitEvent(ScreenEffect.StartVpnService(intent))
                    }
                }

                is OpenLocationSettings -> {
                    val intent = IntentFactory.locationSettingsIntent()
                    emitEvent(ScreenEffect.OpenLocationSettings(intent))
                }

                is VpnLockdown -> {
                    val intent = IntentFactory.vpnSettingsIntent()
                    emitEvent(ScreenEffect.OpenVpnSettings(intent))
                }

                is TurnOnNotifications -> {
                    // From Android 13 (TIRAMISU), the POST_NOTIFICATIONS runtime permission is
                    // requested, and its result reaches onNotificationPermissionResult. Earlier
                    // versions open the app's notification settings instead.
                    val effect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ScreenEffect.RequestNotificationPermission(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } else {
                        ScreenEffect.StartIntent(
                            IntentFactory.appNotificationSettingsIntent(
                                appContext.packageManager
                            )
                        )
                    }
                    emitEvent(effect)
                }

                is OpenGooglePlay -> {
                    emitEvent(ScreenEffect.StartIntent(appVersionManager.buildInstallIntent()))
                }

                is SwitchProfile -> {
                    // The result of switchProfile is only logged, and no message is shown on
                    // failure.
                    val successful = crossProfileUiUtils.switchProfile()
                    logInfo(
                        EVENT_CENTER,
                        "Switching profile called from ThreatList, success: $successful"
                    )
                }
            }
        } else {
            logError(EVENT_CENTER, "can't handle non prop action")
        }
    }

    fun handleSmsAction(action: ThreatCardAction, model: BasicThreatModel) {
        val threat = model as? DeviceDetectedAttributeInfo
        // Requires a DismissThreatAction and a DeviceDetectedAttributeInfo model. Otherwise only
        // an error is logged.
        if (action is DismissThreatAction && threat != null) {
            when (action) {
                is DismissThreatAction.Dismiss -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Removes only this threat, on the IO dispatcher, with no list refresh
                        // here.
                        maliciousSmsManager.removeThreat(threat)
                    }
                }

                is DismissThreatAction.Open -> {
                    // Runs on the calling thread. If the message is already mitigated, every
                    // mitigated threat is removed instead of opening the SMS.
                    val mitigated = maliciousSmsManager.isThreatMitigated(threat)

                    if (mitigated) {
                        val removed = maliciousSmsManager.removeMitigatedThreats()
                        logInfo(
                            MALICIOUS_SMS,
                            "SMS already deleted, removed all mitigated threats [threatsRemoved=$removed]"
                        )
                    } else {
                        logInfo(MALICIOUS_SMS, "Opening SMS message from event")

                        // The SMS intent is built from the threat's msgAddress and sent to the
                        // screen as a SendSms effect.
                        val smsIntent = IntentFactory.smsIntent(threat.msgAddress)
                        emitEvent(ScreenEffect.SendSms(smsIntent))
                    }
                }
            }
        } else {
            logError(EVENT_CENTER, "not sms action")
        }
    }

    fun dispatchAction(action: ThreatCardAction, model: BasicThreatModel) {
        // Routes by action subtype to the handler that knows its model type. An action matching
        // none of the subtypes is logged with the model's threatType.
        when (action) {
            is UninstallThreatAction -> openApp(model)
            is FileThreatAction -> deleteApk(model)
            is ThreatCardAction.ActivationThreatAction -> handlePropertyAction(action, model)
            is DeleteFilesThreatAction -> handleLocalFileAction(model)
            is DismissThreatAction -> handleSmsAction(action, model)
            is DownloadThreatAction -> handleDeviceAction(action, model)
            else -> {
                logError(EVENT_CENTER, "no handler for ${model.threatType}")
            }
        }
    }

    fun openApp(model: BasicThreatModel) {
        // The model must be a MalwareInfo. The emitted intent uninstalls that package and carries
        // FLAG_ACTIVITY_NEW_TASK.
        val packageName = (model as MalwareInfo).packageName
        val intent = IntentFactory.uninstallPackageIntent(packageName).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        emitEvent(ScreenEffect.OpenApp(intent))
    }

    fun ignoreThreat(model: BasicThreatModel) {
        viewModelScope.launch {
            val threatId = model.threatId
            // The card shows ignore progress before the approval call returns, and the call itself
            // runs on the IO dispatcher.
            updateThreatDisplay(threatId, true)
            val approved = withContext(Dispatchers.IO) {
                logInfo(EVENT_CENTER, "calling user approval api for $threatId")
                userApprovalUtils.approveThreat(threatId, true)
            }
            // On success the progress flag is not cleared here, and notifications are refreshed.
            // On failure the flag is cleared and an error message is shown.
            if (approved) {
                notificationHelper.notifyThreatsIfAny()
            } else {
                logError(EVENT_CENTER, "user approval failed for: $threatId")
                updateThreatDisplay(threatId, false)
                emitEvent(ScreenEffect.ShowMessage(getString(StringResourceIds.ignore_app_error)))
            }
        }
    }

    fun updateThreatDisplay(threatId: String, display: Boolean) {
        // Only cards in the current tab are touched, so an id found only in the ignored tab, or
        // not found at all, leaves the items as they were.
        uiState.update { state ->
            val cards = state.tabCurrent.items.map {
                if (it.threatId == threatId) {
                    it.copy(showIgnoreProgress = display)
                } else {
                    it
                }
            }
            state.copy(tabCurrent = state.tabCurrent.copy(items = cards))

        }
    }


    fun dismissNetworkSecurity(model: DeviceDetectedAttributeInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val threatId = model.threatId
            // Deletes the stored rows matching this threatId with type NETWORK_SECURITY, on the IO
            // dispatcher, and only then calls releaseResources.
            deviceDetectedAttributeModelDao.deleteByThreadIdAndType(threatId, "NETWORK_SECURITY")
            onpManager.releaseResources()
        }
    }

    fun getUiState(): StateFlow<EventCenterUiState> {
        // Exposes the mutable flow under the read-only StateFlow type, so updates stay inside this
        // class.
        return this.uiState
    }

    /* Settings action for the threat's property */
    private fun getSettingsAction(model: BasicThreatModel): String {
        val key = (model as? PropertyInfo)?.key
        // A model that is not a PropertyInfo gets general settings. The three listed keys go to
        // security settings, keys that sbmUtils treats as Wi-Fi issues go to Wi-Fi settings, and
        // only the exact ADB key string with its trailing colon goes to developer settings. Any
        // other key falls back to general settings.
        return when (key) {
            null -> Settings.ACTION_SETTINGS
            "DataNotEncrypted", "SECURITY_PATCH__NEWER_VERSION_AVAILABLE", "SECURITY_PATCH__NOT_UPDATED_V2" -> Settings.ACTION_SECURITY_SETTINGS
            else -> {
                if (sbmUtils.isWifiIssue(key)) {
                    Settings.ACTION_WIFI_SETTINGS
                } else if (key == "Settings.System.ADB_ENABLED:") {
                    Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
                } else {
                    Settings.ACTION_SETTINGS
                }
            }
        }
    }


    override fun onConfirmIgnore(withIgnore: Boolean) {
        // VPN settings open only when withIgnore is true. The profile dialog is hidden in both
        // cases.
        if (withIgnore) {
            emitEvent(ScreenEffect.StartIntent(IntentFactory.vpnSettingsIntent()))
        }
        uiState.update { state ->
            state.copy(
                showVpnProfileDialog = false
            )
        }
    }


    /**
     * The count is formatted into the tab's string resource and then uppercased. A size of 2 gives
     * the CURRENT title with 2, in capitals.
     */
    fun getTabTitle(tab: ToggleState, size: Int): String = when(tab) {
            ToggleState.CURRENT -> getFormattedString(StringResourceIds.current_title, size).uppercase()
            ToggleState.IGNORED -> getFormattedString(StringResourceIds.ignored_title, size).uppercase()
    }

    private fun requestCertificateIntent() {
        logInfo(EVENT_CENTER, "Getting certificate install intent")
        // The intent comes back through a callback. emitEvent launches in viewModelScope, so the
        // thread that runs the callback does not matter.
        vpnUtils.getCertificateInstallIntentAsync {
            onCertificateIntent(it)
        }
    }

    private fun onCertificateIntent(intent: Intent?) {
        // A null intent means no certificate install is needed, so nothing is emitted.
        if (intent != null) {
            logInfo(EVENT_CENTER, "Got certificate install intent, starting activity")
            emitEvent(ScreenEffect.InstallCertificate(intent))
        } else {
            logInfo(EVENT_CENTER, "No need to install certs")
        }
    }

    private fun reportProperty(event: String, key: DeviceRisk) {
        // The property is named after the DeviceRisk constant and carries the value false. It is
        // scheduled once under the given event name, which each result handler above passes in.
        val p = DeviceProperty(key.name, false)
        deviceInfoManager.scheduleOneTime(event, p)
    }
}
