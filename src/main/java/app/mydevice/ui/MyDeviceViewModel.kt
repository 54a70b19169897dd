/*
 * Builds the rows of a device security status screen and publishes them to the UI through a
 * StateFlow. On construction the view model injects its dependencies and then starts collecting
 * the threats repository, narrowed to PROPERTY threats. Each distinct change is stored in
 * threatList and triggers refreshData. refreshData calls buildItems on the main dispatcher,
 * publishes the rows with the loader flag set, and clears the flag one second later. buildItems
 * takes base statuses from settings and managers, lets matching threats override statuses and risk
 * levels, and returns a user settings section followed by a system settings section.
 */
package app.mydevice.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.exitinfo.AppExitReporter
import org.apache.commons.collections.CollectionUtils
import com.obvoza.common.utils.OnBoardingChecker
import com.obvoza.storage_scanning.StorageScanningManager
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.OnpVpnManager
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.PropertyInfo
import device.DeviceSupport
import app.zaldefen.DeviceProperties
import app.theme2.getComponentFromViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.log.LogCategory
import app.logging.logInfo
import onp2.SslInspectionMode
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.posture.risk.ThreatsRepository
import app.res.ColorIds
import app.resources2.StringResourceIds
import solleza.LogWriter
import threat.BasicThreatModel
import threat2.ThreatSubjectType
import ui.viewmodel.BaseViewModel

class MyDeviceViewModel(app: Application) : BaseViewModel(app) {
  @Inject
  lateinit var hmThreatsRepository: ThreatsRepository

  @Inject
  lateinit var persistenceManager: AppSettings

  @Inject
  lateinit var vpnUtils: VpnUtils

  @Inject
  lateinit var onpManager: OnpManager

  @Inject
  lateinit var onpSdkAdapter: OnpVpnManager

  @Inject
  lateinit var batteryOptimizerUtils: AppExitReporter

  @Inject
  lateinit var permissionsUtils: OnBoardingChecker

  @Inject
  lateinit var storageScanningManager: StorageScanningManager

  @Inject
  lateinit var rootDetectionManager: LogWriter

  @Inject
  lateinit var sbmUtils: DeviceSupport

  /**
   * Holds the latest PROPERTY threats. The collector writes it and buildItems reads it. Both run
   * on the main thread, because viewModelScope defaults to Dispatchers.Main.immediate and
   * refreshData launches on Dispatchers.Main.
   */
  private var threatList: List<BasicThreatModel> = emptyList<BasicThreatModel>()
  /**
   * Starts as a default MyDeviceUiState until the first refresh. Observers see it only as the
   * read-only uiState.
   */
  private val mutableUiState = MutableStateFlow(MyDeviceUiState())
  val uiState: StateFlow<MyDeviceUiState>
    get() = mutableUiState

  init {
    // Injection must come before observeThreatListChange. The collector and buildItems read the
    // lateinit fields, and reading them uninjected throws UninitializedPropertyAccessException.
    getComponentFromViewModel().inject(this)
    observeThreatListChange()
  }

  private fun observeThreatListChange() {
    viewModelScope.launch {
      // distinctUntilChanged compares the filtered lists with equals, so a change that only
      // touches non-property threats does not rebuild the rows.
      hmThreatsRepository.threats.map { it.filter { it.threatType == ThreatSubjectType.PROPERTY } }.distinctUntilChanged().collect {
        logInfo(LogCategory.MAIN_SCREEN, "properties changed, refreshing my device")
        threatList = it
        // Each emission launches a separate refresh coroutine. Earlier launches are not cancelled.
        refreshData()
      }
    }
  }

  /**
   * A header carries only a title. isTitle marks it, status and description are empty, and the
   * color is fixed to safe.
   */
  private fun createSectionHeader(title: Int): DeviceListItem {
    return DeviceListItem(
      title = getString(title),
      isTitle = true,
      status = "",
      description = "",
      statusColor = ColorIds.safe
    )
  }

  private fun createItem(
    title: Int,
    status: String,
    description: Int,
    riskLevel: RiskLevel,
    showAsInfo: Boolean = false
  ): DeviceListItem {
    // openQuaneBex is true when riskLevel.atLeast(RiskLevel.MD) holds or showAsInfo is set. For
    // example, NN with showAsInfo false gives false and the safe color.
    return DeviceListItem(
      title = getString(title),
      status = status,
      description = getString(description),
      statusColor = getStatusRes(riskLevel, showAsInfo),
      openQuaneBex = riskLevel.atLeast(RiskLevel.MD) || showAsInfo,
    )
  }

  private fun getStatusRes(riskLevel: RiskLevel, showAsInfo: Boolean): Int {
    // HI maps to threat and MD to risk. Every other level maps to info when showAsInfo is set,
    // otherwise to safe. So a low-level row flagged as info is colored info rather than safe.
    return when (riskLevel) {
      RiskLevel.HI -> ColorIds.threat
      RiskLevel.MD -> ColorIds.risk
      else -> if (showAsInfo) ColorIds.info else ColorIds.safe
    }
  }

  /**
   * Runs in two passes. First it reads current states from settings and managers into display
   * strings. Then it walks threatList, overriding statuses and recording per-row risk levels,
   * before assembling the rows in a fixed order.
   */
  private fun buildItems(): List<DeviceListItem> {
    val on = getString(StringResourceIds.on)
    val off = getString(StringResourceIds.off)
    val yes = getString(StringResourceIds.yes)
    val no = getString(StringResourceIds.no)
    // Starts as yes and changes only when a HEARTBLEED threat is present.
    var osVulnerabilitiesStatus = yes
    // The root status comes from rootDetectionManager first. A root threat later in the loop
    // forces it to yes, even if isRooted() returned false.
    var isDeviceRootedStatus = if (rootDetectionManager.isRooted()) yes else no
    val adbEnabledStatus = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.ADB_ENABLED)) on else off
    val securityPatchUpToDateStatus = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.SECURITY_PATCH_UPDATED)) yes else no
    val sELinuxEnforceStatus = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.SE_LINUX_ENFORCING)) on else off
    val dataEncrypted = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.DATA_FOLDER_ENCRYPTED)) on else off
    val dmVerityStatus = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.DM_VERITY_ON)) on else off
    val screenLockSecured = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.SCREEN_LOCK_SECURED)) on else off
    // The stored keys record the negative state, so true here means off. The location key on the
    // next line works the same way.
    var isNotificationEnabledStatus = if (persistenceManager.getBoolean(AppSettings.BooleanSettingKey.APP_NOTIFICATIONS_DISABLED)) off else on
    var hasLocationPermission = if (persistenceManager.getBoolean(AppSettings.BooleanSettingKey.NO_LOCATION_PERMISSION)) off else on
    var hasSmsPermissions = if (permissionsUtils.hasSmsPermissions()) on else off
    var hasStorageScanForMalwarePermission = if (sbmUtils.isStoragePermissionMissing()) off else on
    // Shows on only when inspection is enabled, VPN permission is granted and the VPN reports
    // filtering. Any false gives off.
    val onpIsFiltering = if (onpManager.isNetworkInspectionEnabled() && vpnUtils.isVpnPermissionGranted(false) && vpnUtils.isOnpFiltering()) on else off
    val sslInspectionInstalledStatus = if (onpManager.isSslInspectionAnyCaTrusted()) yes else no
    // Both battery flags must be true for on.
    val isBatteryOptimizationIgnoredStatus = if (batteryOptimizerUtils.isIgnoringBatteryOptimizer && batteryOptimizerUtils.isIgnoringBatteryOptimizations) on else off
    val audioCodecProtectedStatus = if (persistenceManager.getBoolean(SettingsStore.BooleanKey.HAS_AUDIO_CODEC)) yes else no
    val vpnLockdownStatus = if (persistenceManager.getBoolean(AppSettings.BooleanSettingKey.HAS_VPN_LOCKDOWN)) yes else no

    // Every level starts at NN. A row with no matching threat therefore keeps the safe color
    // unless showAsInfo is set.
    var anomaliesDetectedStatus = no
    var isAudioCodecVulnerable = false
    var heartBleedVulnerabilityLevel = RiskLevel.NN
    var dmVerityDisabledLevel = RiskLevel.NN
    var isDeviceRootedVulnerabilityLevel = RiskLevel.NN
    var selinuxEnforcingVulnerabilityLevel = RiskLevel.NN
    var hasAdbVulnerbilityLevel = RiskLevel.NN
    var dataNotEncryptedVulnerabilityLevel = RiskLevel.NN
    var anomaliesDetectedLevel = RiskLevel.NN
    var securityPatchNotUpdatedLevel = RiskLevel.NN
    var audioCodecVulnerabilityLevel = RiskLevel.NN
    var vpnLockdownVulnerabilityLevel = RiskLevel.NN
    var oldAppVersionUpdated = yes
    var oldAppVersionVulnerabilityLevel = RiskLevel.NN
    var osVersionStatus = yes
    var osVersionVulnerabilityLevel = RiskLevel.NN
    var screenLockingVulnerabilityLevel = RiskLevel.NN
    var notificationsVulnerabilityLevel = RiskLevel.NN
    var locationPermVulnerabilityLevel = RiskLevel.NN
    var smsPermissionVulnerabilityLevel = RiskLevel.NN
    var notLoc = RiskLevel.NN
    var storageScanPermisionVulnerabilityLevel = RiskLevel.NN
    var onpVulnerabilityLevel = RiskLevel.NN
    var ssiErr = RiskLevel.NN
    var batteryOptimizationVulnerabilityLevel = RiskLevel.NN
    // CollectionUtils.isNotEmpty treats null and empty alike. With an empty list no override
    // happens and the base statuses stand.
    if (CollectionUtils.isNotEmpty(threatList)) {
      for (it in threatList) {
        // Assumes every PROPERTY threat is a PropertyInfo; any other type makes this cast throw
        // ClassCastException.
        val key = (it as PropertyInfo).key
        val riskLevel = it.riskLevelOrMd

        // The first matching branch wins, so a key equal to an earlier literal never reaches the
        // isRootedStatus or isOsVersionRisk checks. For repeated keys, the last threat's level
        // overwrites the earlier ones, except in the anomaly branch.
        when {
          key == "DMVerityDisabled" -> {
            dmVerityDisabledLevel = riskLevel
          }

          key == "DataNotEncrypted" -> {
            dataNotEncryptedVulnerabilityLevel = riskLevel
          }

          key == "SELinuxNonEnforcing" -> {
            selinuxEnforcingVulnerabilityLevel = riskLevel
          }

          key == "Settings.System.ADB_ENABLED:" -> {
            hasAdbVulnerbilityLevel = riskLevel
          }

          key == "SecurityPatchNotUpdated" -> {
            securityPatchNotUpdatedLevel = riskLevel
          }

          // Root keys are matched by a predicate rather than one literal, so several keys can land
          // here.
          sbmUtils.isRootedStatus(key, false) -> {//root
            isDeviceRootedStatus = yes
            isDeviceRootedVulnerabilityLevel = riskLevel
          }

          key == "HEARTBLEED" -> {
            osVulnerabilitiesStatus = no
            heartBleedVulnerabilityLevel = riskLevel
          }

          key == "AudioCodecCVE" -> {
            isAudioCodecVulnerable = true
            audioCodecVulnerabilityLevel = riskLevel
          }

          key == "VpnLockdown" -> {
            vpnLockdownVulnerabilityLevel = riskLevel
          }

          key == "OLD_APP_VERSION_ALLOWED" -> {
            oldAppVersionUpdated = no
            oldAppVersionVulnerabilityLevel = riskLevel
          }

          key == "NoScreenLockProtection" -> {
            screenLockingVulnerabilityLevel = riskLevel
          }

          // OS version risks also come from a predicate. Any matching key sets the status to no
          // and records its level.
          DeviceProperties.isOsVersionRisk(key) -> {
            osVersionStatus = no
            osVersionVulnerabilityLevel = riskLevel
          }

          key == "androidNotificationsDisabled" -> {
            notificationsVulnerabilityLevel = riskLevel
            // The threat overrides the status read from settings, even when that setting was on.
            isNotificationEnabledStatus = off
          }

          key == "androidNoLocationPermission" -> {
            hasLocationPermission = off
            locationPermVulnerabilityLevel = riskLevel
          }

          key == "AndroidNoSMSPermission" -> {
            hasSmsPermissions = off
            smsPermissionVulnerabilityLevel = riskLevel
          }

          key == "androidLocationServiceOff" -> {
            notLoc = riskLevel
          }

          key == "AndroidNoExternalStoragePermission" -> {
            hasStorageScanForMalwarePermission = off
            storageScanPermisionVulnerabilityLevel = riskLevel
          }

          key == "VpnServiceDisabledAndroid" -> {
            onpVulnerabilityLevel = riskLevel
          }

          key == "SslInspectionCANotInstalled" -> {
            ssiErr = riskLevel
          }

          key == "BatteryOptimizerIgnoreDisabled" -> {
            batteryOptimizationVulnerabilityLevel = riskLevel
          }


          else -> {
            // any other property counts as an anomaly; keep the highest level seen
            if (riskLevel.order > anomaliesDetectedLevel.order) {
              anomaliesDetectedLevel = riskLevel
            }
            anomaliesDetectedStatus = yes
          }
        }
      }
    }
    // Rows without a condition always appear. The others depend on feature flags read at build
    // time, so the list length varies between refreshes.
    return arrayListOf<DeviceListItem>().apply {
      //user settings
      add(createSectionHeader(StringResourceIds.user_settings))
      add(createItem(StringResourceIds.usb_debugging_title, adbEnabledStatus, StringResourceIds.usb_debugging_description, hasAdbVulnerbilityLevel))
      add(createItem(StringResourceIds.device_data_not_encrypted_title, dataEncrypted, StringResourceIds.device_data_not_encrypted_description, dataNotEncryptedVulnerabilityLevel))
      add(createItem(StringResourceIds.app_version_not_updated_title, oldAppVersionUpdated, StringResourceIds.app_version_not_updated_description, oldAppVersionVulnerabilityLevel))
      add(createItem(StringResourceIds.os_version_not_updated_title, osVersionStatus, StringResourceIds.os_version_not_updated_description, osVersionVulnerabilityLevel))
      add(createItem(StringResourceIds.no_screen_lock_protection_message, screenLockSecured, StringResourceIds.no_screen_lock_protection_description, screenLockingVulnerabilityLevel))
      add(createItem(StringResourceIds.security_patch_title, securityPatchUpToDateStatus, StringResourceIds.security_patch_description, securityPatchNotUpdatedLevel))
      add(createItem(StringResourceIds.notifications_enabled_title, isNotificationEnabledStatus, StringResourceIds.notifications_enabled_description, notificationsVulnerabilityLevel))
      // The location permission row appears only when geo location collection is enabled.
      if (persistenceManager.getBoolean(AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION)) {
        add(createItem(StringResourceIds.location_permission_enabled_title, hasLocationPermission, StringResourceIds.location_permission_enabled_description, locationPermVulnerabilityLevel))
      }

      // This row appears only while location service is off, so its status is the literal off
      // rather than a computed value.
      if (!permissionsUtils.hasLocationServiceEnabled()) {
        add(createItem(StringResourceIds.location_service_enabled_title, off, StringResourceIds.location_service_enabled_description, notLoc))
      }
      if (persistenceManager.getBoolean(AppSettings.BooleanSettingKey.MALICIOUS_SMS_ENABLED)) {
        add(createItem(StringResourceIds.sms_permission_title, hasSmsPermissions, StringResourceIds.sms_permission_description, smsPermissionVulnerabilityLevel))
      }
      if (storageScanningManager.isScanningEnabled()) {
        add(createItem(StringResourceIds.storage_permission_enabled_title, hasStorageScanForMalwarePermission, StringResourceIds.storage_permission_enabled_description, storageScanPermisionVulnerabilityLevel))
      }
      // Visibility needs only isIgnoringBatteryOptimizer. The status also needs
      // isIgnoringBatteryOptimizations, so a visible row can still read off.
      if (batteryOptimizerUtils.isIgnoringBatteryOptimizer) {
        add(createItem(StringResourceIds.battery_optimization_title, isBatteryOptimizationIgnoredStatus, StringResourceIds.battery_optimization_description, batteryOptimizationVulnerabilityLevel))
      }
      if (onpManager.isNetworkInspectionEnabled()) {
        add(createItem(StringResourceIds.network_protection_title_my_device, onpIsFiltering, StringResourceIds.network_protection_description_my_device, onpVulnerabilityLevel))
      }
      // SSL inspection is listed only once the VPN SDK is initialized and the inspection mode is
      // anything but DISABLED.
      if (onpSdkAdapter.isInitialized() && onpManager.getSslInspectionMode() != SslInspectionMode.DISABLED) {
        add(createItem(StringResourceIds.ssl_inspection_title_my_device, sslInspectionInstalledStatus, StringResourceIds.ssl_inspection_description_my_device, ssiErr))
      }

      //system settings
      add(createSectionHeader(StringResourceIds.system_settings))
      add(createItem(StringResourceIds.device_is_rooted_title, isDeviceRootedStatus, StringResourceIds.device_is_rooted_description, isDeviceRootedVulnerabilityLevel))
      // The verified boot and SELinux rows are added only when advanced root detection is enabled.
      // Their levels are still collected without it.
      if (persistenceManager.getBoolean(SettingsStore.BooleanKey.SHOULD_DETECT_ROOT_ADVANCED)) {
        add(createItem(StringResourceIds.verified_boot, dmVerityStatus, StringResourceIds.generic_dm_verity_disabled_description, dmVerityDisabledLevel))
        add(createItem(StringResourceIds.se_linux_enforced_title, sELinuxEnforceStatus, StringResourceIds.se_linux_not_enforced_description, selinuxEnforcingVulnerabilityLevel))
      }
      // isAudioCodecVulnerable is passed as showAsInfo. An AudioCodecCVE threat below MD therefore
      // still gets the info color and openQuaneBex true.
      add(createItem(StringResourceIds.audio_codec_vulnerability_title, audioCodecProtectedStatus, StringResourceIds.audio_codec_vulnerability_desc, audioCodecVulnerabilityLevel, isAudioCodecVulnerable))
      // The row is gated on the same setting that produced vpnLockdownStatus, so when shown its
      // status is yes unless the setting changed between the two reads.
      if (persistenceManager.getBoolean(AppSettings.BooleanSettingKey.HAS_VPN_LOCKDOWN)) {
        add(createItem(StringResourceIds.vpn_lockdown_title, vpnLockdownStatus, StringResourceIds.vpn_lockdown_description, vpnLockdownVulnerabilityLevel))
      }
      // This row's color and flag come only from the HEARTBLEED level.
      add(createItem(StringResourceIds.os_vulnerabilities_title, osVulnerabilitiesStatus, StringResourceIds.os_vulnerabilities_description, heartBleedVulnerabilityLevel))
      add(createItem(StringResourceIds.device_anomalies_detection_title, anomaliesDetectedStatus, StringResourceIds.device_anomalies_detection_description, anomaliesDetectedLevel))
    }
  }

  fun refreshData() {
    // Runs on the main dispatcher, so buildItems and its getString and manager calls execute on
    // the UI thread.
    viewModelScope.launch(Dispatchers.Main) {
      var data = buildItems()
      // The new rows and the loader flag are published in one copy, so observers never see fresh
      // rows without the loader.
      mutableUiState.update { it.copy(showLoaders = true, listItems = data) }
      // This holds the loader for 1000 ms before clearing it. The delay only suspends the
      // coroutine and leaves the main thread free.
      delay(1000)
      mutableUiState.update { it.copy(showLoaders = false) }
    }
  }
}
