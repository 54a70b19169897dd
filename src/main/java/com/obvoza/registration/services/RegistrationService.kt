/*
 * Runs one registration per intent on IntentService's worker thread while showing a foreground
 * notification. onHandleIntent skips devices that are already registered. Otherwise
 * handleRegistration reads the type, and registerDevice checks connectivity and registers,
 * retrying for SDK and AppConfig types. After success it completes registration in
 * RegistrationManager, downloads the first policy, optionally waits for ONP, and refreshes the
 * policy for zero touch. Every step is pushed to RegistrationManager.updateStatus, and each intent
 * ends with a Completed status carrying the type and any error.
 */
package com.obvoza.registration.services

import android.app.IntentService
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.LauncherActivity
import com.obvoza.components.notifications.channels.NotificationChannels
import com.obvoza.registration.Registrator
import com.obvoza.registration.RegistrationManager
import com.obvoza.registration.model.RegistrationStatus
import registration.RegistrationStep
import com.obvoza.registration.model.RegistrationType
import com.obvoza.security.fox.R
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.common.logging.Logger2
import com.gallarix.core.exceptions.NetworkConnectException
import sbm.core.common.NotificationManager
import sbm.core.common.SbmUtils
import sbm.core.common.persistence.SbmPersistenceManager
import com.obvoza.policy.SBMPolicyManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class RegistrationService @Inject constructor() : IntentService("RegistrationService") {
    companion object {
        private const val NOTIFICATION_ID = 1345
        /**
         * The extra holds the enum name, and handleRegistration reads it back under the same key
         * through RegistrationType.fromString.
         */
        fun createIntent(context: Context, regType: RegistrationType): Intent {
            return Intent(context, RegistrationService::class.java).apply {
                putExtra("REGISTRATION_TYPE", regType.name)
            }
        }
    }

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var sbmPersistenceManager: SbmPersistenceManager

    @Inject
    lateinit var sbmUtils: SbmUtils

    @Inject
    lateinit var registrator: Registrator

    @Inject
    lateinit var sbmPolicyManager: SBMPolicyManager

    @Inject
    lateinit var onpManager: OnpManager

    @Inject
    lateinit var vpnUtils: VpnUtils

    /**
     * Lazy because notificationManager is injected only in onCreate, and the builder must not be
     * touched before that.
     */
    private val notificationBuilder: NotificationCompat.Builder by lazy {
        notificationManager.getBuilder(NotificationChannels.BACKGROUND_SERVICES)
    }

    /**
     * This default is what the Completed status carries when the device is already registered or
     * the intent fails before its type is read.
     */
    private var regType = RegistrationType.BY_IDENTIFIERS

    private fun createForegroundNotification(): Notification {
        val pendingIntent = createLauncherPendingIntent()
        val title = getString(R.string.sand_blast_mobile_text)
        val contentText = getString(R.string.retrieving_registration_details)

        with(notificationBuilder) {

            setOngoing(true)
            setContentTitle(title)
            setTicker(title)
            setContentText(contentText)
            setContentIntent(pendingIntent)
            setSound(null)

            setSmallIcon(R.drawable.ic_app)

            return@createForegroundNotification build()
        }
    }

    private fun createLauncherPendingIntent(): PendingIntent {
        val notificationIntent = Intent(this, LauncherActivity::class.java)
        // Tapping the ongoing notification opens LauncherActivity.
        return PendingIntent.getActivity(this, 2001, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun waitForOnpInit() {
        Logger2.info("Initializing ONP, waiting up to 20 seconds")
        val lock = CountDownLatch(1)
        // The listener is set before validateVpn so that an initialization callback fired during
        // that call still releases the latch.
        vpnUtils.setOnpSdkListener(OnpInitListener(lock))

        vpnUtils.validateVpn("APP_REGISTRATION")
        // The result of await is ignored, so registration carries on after 20 seconds whether or
        // not ONP has initialized.
        lock.await(20, TimeUnit.SECONDS)
        vpnUtils.setOnpSdkListener(null)
    }

    private fun handleRegistration(intent: Intent): Exception? {
        // A missing extra throws here, and onHandleIntent catches it and reports it as the
        // completion error.
        val regTypeString = intent.getStringExtra("REGISTRATION_TYPE")!!
        regType = RegistrationType.fromString(regTypeString)
        Logger2.info("Starting registration: [$regTypeString]")

        notifyStatus(RegistrationStep.REGISTRATION_STARTED)

        val error = registerDevice(regType)
        if (error == null) {

            // This runs before the policy download, so the app is told registration finished even
            // if the later steps throw. Those exceptions reach onHandleIntent and are not in the
            // returned error.
            registrationManager.onRegistrationComplete(regType)

            Logger2.info("Downloading policy in registration mode")
            notifyStatus(RegistrationStep.DOWNLOADING_POLICY)
            // runBlocking is used because this worker thread must not finish the intent until the
            // first policy is in.
            runBlocking { sbmPolicyManager.downloadFirstPolicy(applicationContext) }

            if (onpManager.needsOnpInit()) {
                notifyStatus(RegistrationStep.INITIALIZING_ONP)
                waitForOnpInit()
            }

            if (registrationManager.isZeroTouch()) {
                sbmPolicyManager.refreshPolicy("RegistrationService")
            }
        }
        return error
    }

    /**
     * Failures are returned rather than thrown. A missing connection or a captive portal returns a
     * NetworkConnectException without any attempt to register.
     */
    private fun registerDevice(regType: RegistrationType): Exception? {
        try {
            notifyStatus(RegistrationStep.CONNECTIVITY_CHECK)
            if (!sbmUtils.isConnected(true)) {
                return NetworkConnectException("no connectivity or captive")
            }

            val zeroTouch = registrationManager.isZeroTouch()
            Logger2.info("about to call register, type: $regType, isZeroTouch: $zeroTouch")
            var code : String? = null
            // Only these three types are retried. CODE sends the persisted code, and every other
            // type sends a null code.
            if (regType == RegistrationType.INTUNE_SDK || regType == RegistrationType.ATO_SDK || regType == RegistrationType.AE_APP_CONFIG) {
                registerWithRetries(regType, 1, zeroTouch)
            } else {
                if (regType == RegistrationType.CODE) {
                    code = sbmPersistenceManager.getCode()
                }
                registrator.register(regType, code, zeroTouch)
            }
        } catch (ex: Exception) {
            Logger2.exception("Could not register device", ex)
            return ex
        }

        return null
    }

    @Throws(Exception::class)
    private fun registerWithRetries(regType: RegistrationType, attemptNo: Int, zeroTouch: Boolean) {
        try {
            Logger2.warn("About to register device for the $attemptNo attempt")
            registrator.register(regType, null, zeroTouch)
        } catch (ex: Exception) {
            Logger2.warn("Failed to register after $attemptNo retires")
            val nextAttempt = attemptNo + 1
            // With the first call numbered 1, the error is rethrown after the fourth failure. That
            // allows at most four attempts, with 2 seconds of sleep between them, so 6 seconds in
            // all.
            if (nextAttempt >= 5) {
                Logger2.info("no more retries, abort registration")
                throw ex
            }

            try {
                Logger2.debug("Going to sleep")
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                Logger2.exception("interrupted", ex)
                // The interrupt flag is restored, and the registration error is rethrown, not the
                // InterruptedException.
                Thread.currentThread().interrupt()
                throw ex
            }

            registerWithRetries(regType, nextAttempt, zeroTouch)
        }
    }

    private fun notifyStatus(status: RegistrationStep) {
        dispatchStatus(RegistrationStatus.InProgress(status))
    }

    private fun dispatchStatus(status: RegistrationStatus) {
        registrationManager.updateStatus(status)
    }

    override fun onCreate() {
        super.onCreate()
        (applicationContext as ObvozaApplication).appComponent.inject(this)

        Logger2.info("Registration service is running")

        startForeground(NOTIFICATION_ID, createForegroundNotification())
    }

    override fun onDestroy() {
        Logger2.info("Registration service is destroyed")
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        var ex: Exception? = null
        try {
            if (!registrationManager.isDeviceRegistered()) {

                intent ?: throw IllegalArgumentException("registration intent is null")

                ex = handleRegistration(intent)
            } else {
                Logger2.warn("app is already registered")
            }
        } catch (e: Exception) {
            Logger2.error("Unexpected exception during registration", e)
            ex = e
        }

        // This is sent on every path, including an already registered device, where the error is
        // null.
        dispatchStatus(RegistrationStatus.Completed(regType, ex))

        // true removes the notification once the intent is handled.
        stopForeground(true)
    }

    private class OnpInitListener(private val lock: CountDownLatch) : VpnUtils.OnpSdkListener {
        override fun onOnpInitialized() {
            Logger2.info("ONP initialized")
            lock.countDown()
        }
    }
}
