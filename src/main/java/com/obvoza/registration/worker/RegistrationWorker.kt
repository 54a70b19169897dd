/*
 * Runs device registration as a background coroutine work job, with the registration type passed
 * in input data built by createInputData. doWork registers only on first run: it checks
 * connectivity, registers through RegistrationManager2 (with retries for two types), and on
 * success marks completion, downloads the first policy and descriptions, and for zero-touch shows
 * a welcome notification and completes on-boarding. Progress steps and the final Finished status,
 * carrying the type and any error, go to RegistrationManager; errors travel as Exception values
 * inside that status, so the work result is always success.
 */
package com.obvoza.registration.worker

import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import androidx.work.Data
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.obvoza.components.work.BaseSbmCoroutineWorker
import com.obvoza.policy.SBMPolicyManager
import com.obvoza.registration.model.RegistrationStatus
import com.obvoza.registration.model.RegistrationStatus.Finished
import com.obvoza.registration.model.RegistrationStatus.InProgress
import com.obvoza.registration.model.RegistrationType
import com.obvoza.vpn.OnpManager
import app.restart.ComponentsManager
import app.descriptions.DescriptionsInitializer
import device.DeviceSupport
import app.errors.DefaultRuntimeException
import javax.inject.Inject
import app.log.AppLogger
import app.log.LogCategory.REGISTRATION
import app.logging.logInfo
import app.logging.logWarning
import app.detection.collect.NetworkMonitor
import notifications.CustomNotifier
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey
import registration.RegistrationStep
import registration.RegistrationStep.CONNECTIVITY_CHECK
import registration.RegistrationStep.DOWNLOADING_POLICY
import registration.RegistrationStep.REGISTRATION_STARTED
import app.registration.RegistrationManager
import app.registration.RegistrationManager2
import app.resources2.ViewIdRes

class RegistrationWorker(
    context: Context, workerParameters: WorkerParameters
) : BaseSbmCoroutineWorker(context, workerParameters) {

    companion object {
        /**
         * The enum name is stored under REGISTRATION_TYPE, the same key startRegistration reads
         * back; without it that read throws.
         */
        fun createInputData(regType: RegistrationType): Data =
            Data.Builder().putString("REGISTRATION_TYPE", regType.name).build()
    }

    @Keep
    data class WelcomeMessageConfig(
        val enabled: Boolean, val title: String, val text: String
    ) {
        // This is used to convert Base64 string to UTF-8 string
        private fun decodeBase64(base64String: String): String {
            // Base64.decode throws IllegalArgumentException on malformed input, which escapes
            // showWelcomeMessage and becomes the reported registration error.
            return String(Base64.decode(base64String, Base64.DEFAULT), Charsets.UTF_8)
        }

        val decodeText: String
            get() = decodeBase64(text)
        val decodedTitle: String
            get() = decodeBase64(title)

    }

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var appSettings: DeviceSupport

    @Inject
    lateinit var networkUtils: NetworkMonitor

    @Inject
    lateinit var registrator: RegistrationManager2

    @Inject
    lateinit var sbmPolicyManager: SBMPolicyManager

    lateinit var vpnManager: OnpManager

    @Inject
    lateinit var appManager: ComponentsManager

    @Inject
    lateinit var descriptionsScheduler: DescriptionsInitializer

    @Inject
    lateinit var customNotificationHelper: CustomNotifier

    /**
     * Starts as BY_IDENTIFIERS and is replaced only once startRegistration parses the input, so a
     * Finished status sent after a missing type or a non-first run carries this default.
     */
    var registrationType: RegistrationType

    init {
        buildWorkerComponent().injectRegistrationWorker(this)
        registrationType = RegistrationType.BY_IDENTIFIERS
    }

    /**
     * Returns the failure instead of throwing: null means registered, otherwise the connectivity
     * error or whatever registration threw.
     */
    private fun register(regType: RegistrationType): Exception? {
        var exp: Exception? = null
        try {
            reportStep(CONNECTIVITY_CHECK)
            if (!networkUtils.isConnectedNotCaptive()) {
                exp = DefaultRuntimeException("no connectivity or captive")
            } else {
                val isZeroTouch = registrationManager.isZeroTouch()
                AppLogger.error(
                    REGISTRATION, "about to call register, type: $regType, isZeroTouch: $isZeroTouch"
                )

                // Only CODE registration sends a number, read from the REGISTRATION_ID setting and
                // possibly null; other types pass null.
                val regNumber = if (regType == RegistrationType.CODE) {
                    sbmPersistenceManager.getString(StringSettingKey.REGISTRATION_ID)
                } else {
                    null
                }

                // Only these two types get retries; every other type makes a single attempt.
                if (regType == RegistrationType.INTUNE_SDK || regType == RegistrationType.AE_APP_CONFIG) {
                    registerWithRetry(regType, 1, isZeroTouch)
                } else {
                    registrator.register(regType, regNumber, isZeroTouch)
                }
            }
        } catch (e: Exception) {
            AppLogger.warnWithThrowable(REGISTRATION, "Could not register device", e)
            exp = e
        }
        return exp
    }

    @Throws(Exception::class)
    private fun registerWithRetry(regType: RegistrationType, retry: Int, isZeroTouch: Boolean) {
        try {
            AppLogger.warn(REGISTRATION, "About to register device for the $retry attempt")
            registrator.register(regType, null, isZeroTouch)
        } catch (e: Exception) {
            AppLogger.warn(REGISTRATION, "Failed to register after $retry retires")
            val newRetry = retry + 1
            if (newRetry >= 5) {
                AppLogger.error(REGISTRATION, "no more retries, abort registration")
                throw e
            }

            try {
                Thread.sleep(2000L)
            } catch (ie: InterruptedException) {
                AppLogger.warnWithThrowable(REGISTRATION, "interrupted", e)
                // An interrupted sleep restores the thread's interrupt flag and gives up with the
                // last registration error instead of retrying.
                Thread.currentThread().interrupt()
                throw e
            }

            registerWithRetry(regType, newRetry, isZeroTouch)
        }
    }

    private fun showWelcomeMessage() {
        val configKey = StringSettingKey.WELCOME_MESSAGE_CONFIG
        val configJson = sbmPersistenceManager.getString(configKey)
        // A missing config only logs a warning; registration still counts as successful.
        if (configJson == null) {
            logWarning(REGISTRATION, "DC is missing: ${configKey.key}")

            return
        }

        val config = Gson().fromJson<WelcomeMessageConfig>(
            configJson, WelcomeMessageConfig::class.java
        )
        if (!config.enabled) {
            logInfo(REGISTRATION, "Welcome message is disabled")

            return
        }

        val notificationTitle = config.decodedTitle
        val notificationText = config.decodeText
        customNotificationHelper.showCustomNotification(
            notificationTitle, notificationText, ViewIdRes.main_screen_fragment
        )
    }

    private suspend fun startRegistration(inputData: Data): Exception? {
        // A missing type throws NullPointerException here; doWork catches it and reports Finished
        // with the default type.
        val type = inputData.getString("REGISTRATION_TYPE")!!
        registrationType = RegistrationType.fromName(type)
        AppLogger.error(REGISTRATION, "Starting registration: [$type]")

        reportStep(REGISTRATION_STARTED)

        // Register Device
        var exp = register(registrationType)

        if (exp != null) {
            // failed to register device
        } else {
            // The follow-up steps run only after a successful register; any exception they throw
            // propagates to doWork and becomes the reported error.
            registrationManager.onRegistrationComplete(registrationType)
            AppLogger.error(REGISTRATION, "Downloading policy in registration mode")
            reportStep(DOWNLOADING_POLICY)

            // Download the first policy
            sbmPolicyManager.downloadFirstPolicy(applicationContext)

            //Download descriptions
            descriptionsScheduler.downloadFirstDescriptions()

            // Zero-touch registrations show the welcome notification and mark on-boarding complete
            // here.
            if (registrationManager.isZeroTouch()) {
                showWelcomeMessage()
                appManager.onBoardingComplete()
            }
        }
        return exp
    }

    private fun reportStep(step: RegistrationStep) {
        reportStatus(InProgress(step))
    }

    private fun reportStatus(status: RegistrationStatus) {
        registrationManager.setStatus(status)
    }

    override suspend fun doWork(inputData: Data): Result {
        var exp: Exception? = null
        try {
            // When this is not the first run nothing is attempted, and Finished is reported with a
            // null error.
            if (registrationManager.isFirstRun()) {
                exp = startRegistration(inputData)
            } else {
                AppLogger.warn(REGISTRATION, "app is already registered")
            }
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(REGISTRATION, "Unexpected exception during registration", e)
            exp = e
        }

        // Finished is reported on every path, so observers always see an end state; the error
        // travels inside it, not in the Result.
        reportStatus(Finished(registrationType, exp))

        return Result.success()
    }
}
