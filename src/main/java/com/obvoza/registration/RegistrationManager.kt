/*
 * Coordinates device registration: it decides how to register from the work profile state, the
 * AppConfig restrictions and the stored code, then starts RegistrationService in the foreground.
 * Progress comes back from that service through updateStatus, which forwards it to one optional
 * listener and keeps the latest value so a listener attached later gets it at once. The zeroTouch
 * flag starts true and only disableZeroTouch clears it. It shapes the onboarding decision, the
 * stored metadata and the analytics sent on completion. When no AppConfig is present yet, a
 * restrictions-changed receiver waits for it and measures the delay until it arrives.
 */
package com.obvoza.registration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.obvoza.components.ObvozaApplication
import com.obvoza.registration.model.RegistrationStatus
import registration.RegistrationStep
import com.obvoza.registration.model.RegistrationType
import com.obvoza.registration.services.RegistrationService
import com.obvoza.registration.utils.ServerUrls
import com.gallarix.core.common.logging.Logger2
import sbm.core.ato.AtoManager
import sbm.core.common.persistence.SbmPersistenceManager
import sbm.core.common.analytics.tracker.SbmTrackerUtils
import sbm.core.profile.work.AppProfileManager
import ae.cytalor.CrossProfileAppsUtils
import javax.inject.Inject

class RegistrationManager @Inject constructor(
        private val context: Context,
        private val registrator: Registrator,
        private val sbmPersistenceManager: SbmPersistenceManager,
        private val appProfileManager: AppProfileManager,
        private val crossProfileAppsUtils: CrossProfileAppsUtils,
        private val marketReferrer: MarketReferrer,
        private val sbmTrackerUtils: SbmTrackerUtils,
        private val atoManager: AtoManager
) {
    /**
     * Starts true and is never set back to true here once disableZeroTouch clears it, so opening
     * the UI opts the current instance out of zero touch for good.
     */
    private var zeroTouch: Boolean = true
    private var appConfigReceiver: BroadcastReceiver? = null
    /**
     * A value of -1 means no wait is in progress, and the receiver reports a delay only while this
     * is positive.
     */
    private var appConfigStartTime: Long = -1
    /**
     * Whatever is stored here is replayed by setStatusListener to a newly attached listener.
     */
    private var lastStatus: RegistrationStatus = RegistrationStatus.Idle
    private var statusListener: ((RegistrationStatus) -> Unit)? = null

    fun setRelatedDeviceId(relatedDeviceId: String) {
        sbmPersistenceManager.putString(SbmPersistenceManager.Key.RELATED_DEVICE_ID, relatedDeviceId)
    }

    /**
     * Synchronized so that status updates from the service's worker thread and from other callers
     * store and deliver in order.
     */
    @Synchronized
    fun updateStatus(currentStatus: RegistrationStatus) {
        Logger2.info("registration status changed to: [$currentStatus] previous: [$lastStatus]")
        lastStatus = currentStatus

        statusListener?.invoke(currentStatus)
        // A completion is delivered to the listener first and then lastStatus is reset to Idle, so
        // a listener attached afterwards sees Idle and not an old result.
        if (currentStatus is RegistrationStatus.Completed) {
            if (zeroTouch) {
                Logger2.info("reporting zt analytics")
                sbmTrackerUtils.report(SbmTrackerUtils.Event.ZERO_TOUCH_REGISTRATION, mapOf("success" to currentStatus.isSuccess))
            }
            lastStatus = RegistrationStatus.Idle
        }
    }

    /**
     * True when the API level is P or higher, cross-profile apps are supported, and the profile is
     * either pre-approved, or pending approval with no AppConfig yet; every other case is false.
     */
    fun isZeroTouchEligible(): Boolean {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && crossProfileAppsUtils.isSupported()) {
            if (appProfileManager.isPreApproved()) {
                return true
            }

            if (appProfileManager.isPendingApproval()) {
                return !isAppConfigAvailable()
            }
        }
        return false
    }

    fun getDeviceKey(): String {
        // Joins the two stored ids with an underscore, so dashboard "d1" and device "42" give
        // "d1_42".
        return sbmPersistenceManager.getDashboardId() + "_" + sbmPersistenceManager.getDeviceId()
    }

    /**
     * The referrer is stored whenever an AppConfig code exists, even if the result is null. CODE
     * is returned only when the MDM type is "google" and a registration code is already persisted.
     */
    fun getRegTypeFromAppConfig(): RegistrationType? {
        val code = registrator.getAppConfigCode()
        if (!code.isNullOrEmpty()) {
            Logger2.info("Found extra in AppConfig: [$code]")
            marketReferrer.storeReferrer(code)
            val mdmType = sbmPersistenceManager.getString(SbmPersistenceManager.Key.MDM_TYPE)
            if (mdmType == "google" && !sbmPersistenceManager.getCode().isNullOrEmpty()) {
                return RegistrationType.CODE
            }
        }
        return null
    }

    fun getRegistrationInfo(): String {
        val info = StringBuilder()

        if (isDeviceRegistered()) {
            // The registration type shown is the metadata written by onRegistrationComplete, such
            // as "CODE\nZero touch: true", so it spans two lines.
            info.append("Registration type: ").append(sbmPersistenceManager.getString(SbmPersistenceManager.Key.REGISTRATION_META_DATA)).append("\n")
                    .append("Device ID: ").append(sbmPersistenceManager.getDeviceId()).append("\n")
                    .append("Dashboard ID: ").append(sbmPersistenceManager.getDashboardId()).append("\n")
                    .append("Policy: ").append(sbmPersistenceManager.getPolicy()).append("\n")
                    .append(atoManager.getAtoInfo())
        } else {
            info.append("NOT REGISTERED")
        }

        return info.toString()
    }

    fun isAppConfigAvailable() = registrator.hasAppConfig()

    fun hasRelatedDeviceId(): Boolean = !sbmPersistenceManager.getString(SbmPersistenceManager.Key.RELATED_DEVICE_ID).isNullOrEmpty()

    fun isAppProfileActive() = appProfileManager.isActive()

    fun isDeviceRegistered() = sbmPersistenceManager.isRegistered()

    fun isDeviceNotRegistered() = !sbmPersistenceManager.isRegistered()

    fun isZeroTouch() = zeroTouch

    /**
     * With an active profile, a present AppConfig means AE_APP_CONFIG. If there is none, the type
     * comes from getRegTypeFromAppConfig, and when that gives nothing the receiver waits for the
     * config instead. Without an active profile, only the referrer is cleared.
     */
    fun startRegistration() {
        if (isAppProfileActive()) {
            if (isAppConfigAvailable()) {
                startRegistrationService(RegistrationType.AE_APP_CONFIG)
            } else {
                getRegTypeFromAppConfig()?.let {
                    startRegistrationService(it)
                } ?: run {
                    Logger2.warn("AE without AppConfig")
                    registerAppConfigReceiver()
                }
            }
        } else {
            marketReferrer.clearReferrer()
        }
    }

    fun onRegistrationComplete(regType: RegistrationType) {
        Logger2.info("Updating registration complete, zero touch: $zeroTouch")

        sbmPersistenceManager.setRegistrationInProgress(false)
        // The onboarding screen is skipped only for zero touch with the debug flag off. For
        // example, zeroTouch true and the flag off gives false, while zeroTouch false always gives
        // true.
        val onboardingScreenNeeded = !zeroTouch || sbmPersistenceManager.isFlagEnabled(SbmPersistenceManager.DebugFlag.DISPLAY_PRIVACY_SCREEN_AE)
        Logger2.info("is onboarding screen needed: $onboardingScreenNeeded")
        sbmPersistenceManager.setOnboardingScreenNeeded(onboardingScreenNeeded)

        sbmPersistenceManager.putString(SbmPersistenceManager.Key.REGISTRATION_META_DATA, "${regType.name}\nZero touch: $zeroTouch")

        // Registration is done, so a pending wait for AppConfig is dropped and its delay is never
        // reported.
        stopAppConfigReceiver()

        (context.applicationContext as ObvozaApplication).onRegistrationFinished()
    }

    fun disableZeroTouch() {
        zeroTouch = false
        Logger2.info("UI was opened, no zero touch")
    }

    fun clearStatusListener() {
        Logger2.info("removing registration listener")
        statusListener = null
    }

    fun setStatusListener(callback: (RegistrationStatus) -> Unit) {
        Logger2.info("setting registration listener")
        statusListener = callback
        statusListener?.invoke(lastStatus)
    }

    fun storeServerAndCode(serverUrl: String?, code: String) {
        Logger2.info("setting server and code")
        // A null or empty URL falls back to the stored server, and the chosen value is passed
        // through ServerUrls.format before it is saved.
        val server = if (serverUrl.isNullOrEmpty()) readServer() else serverUrl
        sbmPersistenceManager.setServer(ServerUrls.format(server))
        sbmPersistenceManager.setCode(code)
    }

    // Falls back to the default gateway when no server is stored
    private fun readServer(): String {
        // isBlank also treats a server made only of whitespace as missing.
        return sbmPersistenceManager.getServer().let { if (it.isBlank()) "gateway.example" else it }
    }

    fun startRegistrationService(regType: RegistrationType) {
        // The status is published before the service starts, so a listener shows progress at once.
        // Foreground start matches the service calling startForeground in onCreate.
        updateStatus(RegistrationStatus.InProgress(RegistrationStep.SERVICE_STARTED))
        val intent = RegistrationService.createIntent(context, regType)
        ContextCompat.startForegroundService(context.applicationContext, intent)
    }

    private fun registerAppConfigReceiver() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The start time is reset on every call, even when a receiver is already registered,
            // so the measured delay counts from the latest request.
            appConfigStartTime = System.currentTimeMillis()
            try {
                if (appConfigReceiver == null) {
                    appConfigReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            Logger2.info("received: ACTION_APPLICATION_RESTRICTIONS_CHANGED")

                            // A broadcast that arrives while AppConfig is still absent leaves the
                            // receiver registered, so it keeps waiting for a later change.
                            if (isAppConfigAvailable() && appConfigStartTime > 0) {
                                val delay = System.currentTimeMillis() - appConfigStartTime

                                val analyticsData = HashMap<String, Any>()
                                analyticsData["delay"] = delay
                                analyticsData["dpc"] = readDpcPackage()
                                sbmTrackerUtils.report(SbmTrackerUtils.Event.APP_CONFIG_DELAY, analyticsData)

                                // The receiver unregisters itself after one successful report,
                                // which also sets the start time back to -1.
                                stopAppConfigReceiver()
                            }
                        }
                    }

                    context.registerReceiver(appConfigReceiver, IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))

                    Logger2.info("registering AppConfig receiver")
                }

            } catch (ex: Exception) {
                Logger2.error("Error in AppConfig receiver", ex)
            }
        }
    }

    private fun stopAppConfigReceiver() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The start time is reset before unregistering, so a broadcast still being handled
                // will not report. Any failure is only logged.
                appConfigStartTime = -1
                appConfigReceiver?.let {
                    context.unregisterReceiver(appConfigReceiver)
                    appConfigReceiver = null
                    Logger2.info("unregistering AppConfig receiver")
                }

            } catch (ex: Exception) {
                Logger2.error("Error in stopping no app config", ex)
            }
        }
    }

    private fun readDpcPackage(): String {
        val dpcPackage = sbmPersistenceManager.getString(SbmPersistenceManager.Key.AE_DPC_PACKAGE)
        // An empty or missing DPC package is reported as "unknown" in the delay analytics.
        return if (dpcPackage.isNullOrEmpty()) "unknown" else dpcPackage
    }

    fun setMdmUuid(mdmUUID: String) {
        Logger2.info("Got MDM UUID: " + mdmUUID)
        sbmPersistenceManager.storeMdmUuid(mdmUUID)
    }
}
