/*
 * Coordinates device registration. It decides whether registration applies to the current profile,
 * picks a registration type, schedules the registration worker and tracks its progress.
 * startRegistration() sets status to InProgress and enqueues the worker. Each status passed to
 * setStatus() reaches the optional listener. When zero touch is on, a Finished status is sent to
 * analytics, and Finished is then turned back into Ready. onRegistrationComplete() saves the
 * outcome to settings, where isRegistered(), shouldShowOnboarding() and describeRegistration()
 * later read it. zeroTouch starts true, and only onUiOpened() clears it.
 */
package app.registration

import android.os.Build
import ae.cytalor.CrossProfileAppsUtils
import ae.cytalor.DeviceManagementInfo
import app.crashreport.SbmCrashTracker
import app.events.SettingsStore
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey
import com.obvoza.registration.model.RegistrationStatus
import com.obvoza.registration.model.RegistrationStatus.Finished
import com.obvoza.registration.model.RegistrationStatus.InProgress
import com.obvoza.registration.model.RegistrationStatus.Ready
import com.obvoza.registration.model.RegistrationType
import com.obvoza.registration.worker.RegistrationWorker
import androidx.work.ExistingWorkPolicy
import org.json.JSONException
import org.json.JSONObject
import registration.RegistrationStep
import registration2.DeviceIdentifiers
import patch.SecurityPatchComparator
import work.WorkScheduler

class RegistrationManager(
  private val registrator: RegistrationManager2,
  private val registrationUtils: DeviceIdentifiers,
  private val persistenceManager: AppSettings,
  private val appProfileManager: DeviceManagementInfo,
  private val crossProfileAppsUtils: CrossProfileAppsUtils,
  private val sbmTrackerUtils: SbmCrashTracker,
  private val workManagerAdapter: WorkScheduler
) {

  private var zeroTouch = true
  private var registrationListener: ((RegistrationStatus) -> Unit)? = null
  /**
   * Changes only through setStatus(). registerPartner() requires Ready, and reRegisterIfNeeded()
   * refuses InProgress.
   */
  private var status: RegistrationStatus = RegistrationStatus.Ready

  fun isKnoxConfigure(): Boolean {
    return "knox-configure" == persistenceManager.getString(StringSettingKey.MDM_TYPE)
  }

  fun shouldSkipRegistration(): Boolean {
    // Past this check, the method returns true only on Android P or later with profile switching
    // available, and then only in the personal profile, or on a device reported as managed that
    // has no AppConfig identifiers.
    if (CrossProfileAppsUtils.isAtLeastAndroid37) {
      return false
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      if (crossProfileAppsUtils.canSwitchProfile()) {
        if (appProfileManager.isPersonalProfile()) {
          return true
        }
        if (appProfileManager.isManagedDevice()) {
          return !isManagedDevice()
        }
      }
    }
    return false
  }

  @Throws(JSONException::class)
  fun buildPersonalProfileDetails(): String {
    val jsonObject = JSONObject()
    // Joins two stored values as "<management id>_<device id>", for example "abc_42". This is the
    // counterpart of parseProfileDetails(), which reads the same relatedDeviceId and gwAddress
    // keys.
    jsonObject.put(
      "relatedDeviceId",
      "${persistenceManager.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT)}_${persistenceManager.getString(
        StringSettingKey.DASHBOARD_DEVICE_ID
      )}"
    )
    val profileBundle = appProfileManager.getConfigBundle()
    val gwAddress = profileBundle?.getString("gwAddress", null)
    // gwAddress is left out when absent or empty, unlike getGwAddress(), which falls back to an
    // empty string.
    if (!gwAddress.isNullOrEmpty()) {
      jsonObject.put("gwAddress", gwAddress)
    }
    val details = jsonObject.toString()
    logInfo(LogCategory.REGISTRATION, "registration details for personal profile: $details")
    return details
  }

  fun describeRegistration(): String {
    val sb = StringBuilder()
    if (isRegistered()) {
      val modified = SecurityPatchComparator.dateTimeToString(
        persistenceManager.getLong(SettingsStore.LongKey.POLICY_LAST_MODIFIED),
        "N/A"
      )
      val lastDownload = SecurityPatchComparator.dateTimeToString(
        persistenceManager.getLong(SettingsStore.LongKey.POLICY_LAST_DOWNLOADED),
        "N/A"
      )
      sb.append("Registration type: ")
        .append(persistenceManager.getString(StringSettingKey.REGISTRATION_META_DATA))
        .append("\n")
      sb.append("Device ID: ")
        .append(persistenceManager.getString(StringSettingKey.DASHBOARD_DEVICE_ID))
        .append("\n")
      sb.append("Dashboard ID: ")
        .append(persistenceManager.getString(StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT))
        .append("\n")
      sb.append("Policy: ")
        .append("[")
        .append(persistenceManager.getString(StringSettingKey.POLICY_NAME))
        .append("]\t\t\t")
        .append("[")
        .append(persistenceManager.getString(StringSettingKey.POLICY_LAST_BUCKET))
        .append("]")
        .append("\n")
      sb.append("Policy last modified: ")
        .append(modified)
        .append("\n")
      sb.append("Policy last downloaded: ")
        .append(lastDownload)
        .append("\n")
      sb.append("Description: ")
        .append("[")
        .append(persistenceManager.getString(StringSettingKey.DESCRIPTION_LAST_BUCKET))
        .append("]")
        .append("\n")
      // Appended as the raw stored number with no trailing newline, unlike the formatted policy
      // times above.
      sb.append("Description last downloaded: ")
        .append(persistenceManager.getLong(AppSettings.LongSettingKey.DESCRIPTION_LAST_MODIFIED))
    } else {
      sb.append("NOT REGISTERED")
    }
    return sb.toString()
  }

  fun getGwAddress(): String? {
    val bundle = appProfileManager.getConfigBundle()
    // Returns null when there is no config bundle, and an empty string when the bundle has no
    // gwAddress.
    return bundle?.getString("gwAddress", "")
  }

  fun getStatus(): RegistrationStatus {
    return status
  }

  fun isManagedDevice(): Boolean {
    // Checks the registrator's AppConfig identifiers. This is separate from
    // appProfileManager.isManagedDevice(), which shouldSkipRegistration() also uses.
    return registrator.hasAppConfigIdentifiers()
  }

  fun hasRelatedDeviceId(): Boolean {
    val deviceId =
      persistenceManager.getString(AppSettings.StringSettingKey.RELATED_DEVICE_ID)
    return !deviceId.isNullOrEmpty()
  }

  fun startZeroTouchRegistration() {
    // Does nothing outside a managed device or work profile. Inside one, AppConfig identifiers
    // select AE_APP_CONFIG and their absence selects BY_IDENTIFIERS.
    if (isZeroTouchAvailable()) {
      if (isManagedDevice()) {
        startRegistration(RegistrationType.AE_APP_CONFIG)
      } else {
        logWarn(LogCategory.REGISTRATION, "AE without AppConfig")
        startRegistration(RegistrationType.BY_IDENTIFIERS)
      }
    }
  }

  fun isZeroTouchAvailable(): Boolean {
    return appProfileManager.isManagedOrWorkProfile()
  }

  fun isFirstRun(): Boolean {
    return persistenceManager.getBoolean(SettingsStore.BooleanKey.FIRST_RUN)
  }

  fun shouldShowOnboarding(): Boolean {
    return !persistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED)
  }

  /**
   * True once onRegistrationComplete() has written FIRST_RUN as false.
   */
  fun isRegistered(): Boolean {
    return !isFirstRun()
  }

  fun isZeroTouch(): Boolean = zeroTouch

  fun reRegisterIfNeeded() {
    // Skips both when already registered and while a registration is running, and logs the warning
    // below in either case.
    if (!isRegistered() && status !is InProgress) {
      startRegistration(RegistrationType.RE_REGISTER)
    } else {
      logWarn(LogCategory.REGISTRATION, "device is already registered")
    }
  }

  fun onRegistrationComplete(regType: RegistrationType) {
    logInfo(LogCategory.REGISTRATION, "Updating registration complete, zero touch: $zeroTouch")

    persistenceManager.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
    // Example: with zero touch on and DISPLAY_PRIVACY_SCREEN_AE false, this is false, so
    // onboarding is stored as displayed and shouldShowOnboarding() returns false.
    val isPrivacyScreenRequired = !zeroTouch ||
            persistenceManager.getBoolean(AppSettings.BooleanSettingKey.DISPLAY_PRIVACY_SCREEN_AE)
    logInfo(LogCategory.REGISTRATION, "is onboarding screen needed: $isPrivacyScreenRequired")

    persistenceManager.putBoolean(
      AppSettings.BooleanSettingKey.IS_ONBOARDING_SCREEN_DISPLAYED,
      !isPrivacyScreenRequired
    )
    // describeRegistration() prints this after "Registration type:", for example
    // "KNOX_CONFIGURE\nZero touch: true".
    persistenceManager.putString(
      StringSettingKey.REGISTRATION_META_DATA,
      "${regType.name}\nZero touch: $zeroTouch"
    )

    persistenceManager.putBoolean(
      AppSettings.BooleanSettingKey.REGISTRATION_IS_ZERO_TOUCH,
      zeroTouch
    )
  }

  fun onUiOpened() {
    // Nothing sets it back to true, so later registrations on this instance are recorded as not
    // zero touch and require the onboarding screen.
    zeroTouch = false
    logInfo(LogCategory.REGISTRATION, "UI was opened, no zero touch")
  }

  fun removeRegistrationListener() {
    logInfo(LogCategory.REGISTRATION, "removing registration listener")
    registrationListener = null
  }

  fun setRegistrationListener(callback: (RegistrationStatus) -> Unit) {
    logInfo(LogCategory.REGISTRATION, "setting registration listener")
    registrationListener = callback
  }

  fun setServerAndCode(server: String?, code: String) {
    logInfo(LogCategory.REGISTRATION, "setting server and code")
    persistenceManager.putString(
      AppSettings.StringSettingKey.SERVER,
      if (server.isNullOrEmpty()) registrator.getServerAddress() else server
    )
    persistenceManager.putString(AppSettings.StringSettingKey.REGISTRATION_ID, code)
  }

  fun registerPartner(partner: String, details: Map<String, String>): Int {
    // Returns HTTP-style codes: 200 when accepted and started, 403 for an invalid partner, and 423
    // when already registered or status is not Ready.
    return if (isFirstRun() && status == Ready) {
      if (registrationUtils.isValidPartner(partner)) {
        // set params into persistence manager:
        for ((key, value) in details) {
          // The token value is masked in the log. Keys other than the three below are logged but
          // not stored.
          logDebug(LogCategory.REGISTRATION, "[$key] : [${if (key == "token") "***" else value}]")
          when (key) {
            "token" -> persistenceManager.putString(StringSettingKey.REGISTRATION_TOKEN, value)
            "gwAddress" -> persistenceManager.putString(
              AppSettings.StringSettingKey.SERVER,
              value
            )
            "mdm_uuid" -> persistenceManager.putString(
              StringSettingKey.MDM_UUID,
              value
            )
          }
          // Written once per entry, so an empty details map leaves MDM_TYPE as it was, even though
          // KNOX_CONFIGURE registration still starts.
          persistenceManager.putString(AppSettings.StringSettingKey.MDM_TYPE, "knox-configure")
        }
        startRegistration(RegistrationType.KNOX_CONFIGURE)
        200
      } else {
        logWarn(LogCategory.REGISTRATION, "partner details is incorrect")
        403
      }
    } else {
      logWarn(LogCategory.REGISTRATION, "partner registration is not possible")
      logDebug(LogCategory.REGISTRATION, "status: [$status]")
      423
    }
  }

  fun startRegistration(registrationType: RegistrationType) {
    // Status becomes InProgress before the worker is scheduled, so registerPartner() and
    // reRegisterIfNeeded() already see a registration running.
    setStatus(InProgress(RegistrationStep.SERVICE_STARTED))
    startRegistrationWorker(workManagerAdapter, registrationType)
  }

  fun setMdmUuid(mdmUUID: String) {
    logInfo(LogCategory.REGISTRATION, "Got MDM UUID: $mdmUUID")
    persistenceManager.putString(StringSettingKey.MDM_UUID, mdmUUID)
  }

  fun parseProfileDetails(details: String) {
    try {
      logInfo(LogCategory.REGISTRATION, "parsing personal profile data: $details")
      val jsonObject = JSONObject(details)
      // Missing keys are stored as empty strings. If the text is not valid JSON, the constructor
      // throws and neither setting is written.
      val relatedDeviceId: String = jsonObject.optString("relatedDeviceId", "")
      persistenceManager.putString(AppSettings.StringSettingKey.RELATED_DEVICE_ID, relatedDeviceId)
      val gwAddress: String = jsonObject.optString("gwAddress", "")
      persistenceManager.putString(AppSettings.StringSettingKey.SERVER, gwAddress)
    } catch (ex: Exception) {
      logError(LogCategory.REGISTRATION, "error parsing params from work profile", ex)
    }
  }

  /**
   * Synchronized so that concurrent status changes are applied and passed to the listener one at a
   * time.
   */
  @Synchronized
  fun setStatus(currentStatus: RegistrationStatus) {
    logInfo(
      LogCategory.REGISTRATION,
      "registration status changed to: [" + currentStatus + "] " +
              "previous: [" + status + "]"
    )
    status = currentStatus
    // The listener receives Finished itself. Status is then reset to Ready below, so getStatus()
    // no longer returns Finished once this call ends.
    registrationListener?.invoke(currentStatus)
    // when done - set status to ready
    if (currentStatus is Finished) {
      if (zeroTouch) {
        logInfo(LogCategory.REGISTRATION, "reporting zt analytics")
        sbmTrackerUtils.trackEventWithParams(
          SbmCrashTracker.AnalyticsEvent.ZERO_TOUCH_REGISTRATION,
          mapOf("success" to currentStatus.isSuccessful)
        )
      }
      // Going back to Ready lets registerPartner() accept a new request.
      status = Ready
    }
  }

  companion object {

    fun startRegistrationWorker(
      workManagerAdapter: WorkScheduler,
      registrationType: RegistrationType
    ) {
      logInfo(
        LogCategory.REGISTRATION,
        "Starting registration worker [registrationType=$registrationType]"
      )
      // Carries the registration type in the worker's input data and passes
      // ExistingWorkPolicy.REPLACE, WorkManager's policy for replacing existing unique work.
      workManagerAdapter.scheduleOneTimeWork(
        workManagerAdapter.newOneTimeRequestBuilder(RegistrationWorker::class.java)
          .setInputData(RegistrationWorker.createInputData(registrationType)).build(),
        ExistingWorkPolicy.REPLACE
      )
    }
  }
}
