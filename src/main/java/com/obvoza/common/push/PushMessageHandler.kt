/*
 * Routes each incoming push message to the component that handles its type. handlePush first
 * records the raw type and data in the debug log and through the connectivity event sink. It then
 * uses isDeviceHashValid to drop messages aimed at another device or arriving while no hashed
 * device id is stored. Finally it resolves the type string with PushType.findByType and passes the
 * raw data string on to the matching handler. Any exception thrown on this path is caught and
 * logged, so a failing handler never reaches the caller.
 */
package com.obvoza.common.push

import appupload.AppUploadHandler
import appupload.TfChangePushHandler
import app.di.factory.ServerAttributesCheckupScheduler
import com.obvoza.log.LogsUploadScheduler
import com.obvoza.policy.SBMPolicyManager
import app.detection.OnDeviceDetectionService
import devices.ConnectivityEvent
import gateway.SettingsStore
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logWarning
import notifications.CustomNotifier
import app.vpn.factory.OnpPushHandler
import org.json.JSONObject
import app.registration.RegistrationManager
import app.factories.AppVersionManager

/**
 * Holds no state of its own besides the injected collaborators; each push type reaches exactly one
 * of them.
 */
class PushMessageHandler(
    private val gwSettingsStore: SettingsStore,
    private val localServerService: ConnectivityEvent,
    private val sbmPolicyManager: SBMPolicyManager,
    private val logsScheduler: LogsUploadScheduler,
    private val threatFactorChangePushProcessor: TfChangePushHandler,
    private val serverDetectedAttributesScheduler: ServerAttributesCheckupScheduler,
    private val appUploadRequestPushProcessor: AppUploadHandler,
    private val appVersionManager: AppVersionManager,
    private val oddApi: OnDeviceDetectionService,
    private val registrationManager: RegistrationManager,
    private val onpPushProcessor: OnpPushHandler,
    private val customNotificationHelper: CustomNotifier
) {

    companion object

    /**
     * Returns false only when no hashed device id is stored or the payload names a different
     * deviceHash. Empty data, a missing or empty deviceHash, and data that fails to parse as JSON
     * all return true.
     */
    private fun isDeviceHashValid(pushData: String): Boolean {
        gwSettingsStore.getSettings().hashedDeviceId.apply {
            // No device hash means device unregistered, nothing to do
            if (isNullOrEmpty()) {
                logWarning(LogCategory.PUSH, "No device hash (device unregistered), ignoring message")
                return false
            }
            try {
                // An empty payload carries no hash to compare, so it is accepted without parsing.
                if (pushData.isEmpty()) {
                    return true
                }
                // Example: with stored hash "abc", data {"deviceHash":"xyz"} returns false;
                // {"other":1} makes optString return "", takeIf drops it and the message passes.
                JSONObject(pushData).optString("deviceHash").takeIf { !it.isEmpty() }?.let {
                    if (it != this) {
                        logWarning(LogCategory.PUSH, "Got push message with different device hash, ignoring message [actualDeviceHash=$this, expectedDeviceHash=$it]")
                        return false

                    }
                }
            } catch (ignored: Exception) {
            }

            return true
        }
    }

    /**
     * Logging happens before the hash check, so rejected messages are still recorded, but only
     * accepted ones reach a handler.
     */
    fun handlePush(type: String, data: String) {
        try {
            logDebug(LogCategory.PUSH, "Handling push message. Type: $type, Data: $data")
            localServerService.logEvent("PUSH", "Type: $type\nData: $data")

            if (!isDeviceHashValid(data)) return

            // An unknown type string makes findByType return null, which reaches the warning
            // branch instead of any handler.
            when (val pushType = PushType.findByType(type)) {
                PushType.ATTRIBUTE_DETECTED_ON_SERVER -> serverDetectedAttributesScheduler.scheduleCheckup("Push")
                PushType.TF_CHANGE -> threatFactorChangePushProcessor.handle(data)
                PushType.UPLOAD_LOGS_TO_GDM -> logsScheduler.scheduleGdmUpload()
                // The four policy-related types share one handler, which receives the resolved
                // type so it can tell them apart.
                PushType.POLICY_STORAGE_INFO_CHANGE,
                PushType.DEVICE_CONFIGURATION_CHANGE,
                PushType.POLICY_LINK_CHANGE,
                PushType.POLICY_CHANGE -> sbmPolicyManager.handlePushNotification(pushType, data)
                PushType.APP_UPLOAD_REQUEST -> appUploadRequestPushProcessor.handle(data)
                PushType.CLIENT_VERSION_UPDATE -> appVersionManager.runClientUpgradeCheck()
                PushType.YARA_RULES_OUTDATED -> oddApi.scheduleYaraDownload()
                PushType.TRIGGER_REGISTRATION -> registrationManager.reRegisterIfNeeded()
                PushType.ONP_SUSPEND -> onpPushProcessor.suspendFromPush(data)
                PushType.ONP_RESTART -> onpPushProcessor.restartFromPush()
                PushType.ONP_EXTENSIVE_LOGS -> onpPushProcessor.enableExtensiveLogs(data)
                PushType.CUSTOM_TYPE -> customNotificationHelper.showCustomNotificationFromJson(data)
                null -> logWarning(LogCategory.PUSH, "Unsupported notification type: $type")
            }
        } catch (e: Exception) {
            logError(LogCategory.PUSH, "Could not process push [type=$type, data=$data]", e)
        }
    }
}
