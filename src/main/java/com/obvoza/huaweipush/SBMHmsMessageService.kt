/*
 * Receives HMS push messages and token updates and passes both to the shared push token handler.
 * The sender and the payload are read in separate try blocks, so a message with no sender is still
 * handled. Only a non-empty data map is forwarded, and any failure while handling it is logged and
 * swallowed.
 */
package com.obvoza.huaweipush

import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.obvoza.common.push.BasePushTokenHandler
import com.obvoza.components.ObvozaApplication
import javax.inject.Inject
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo

class SBMHmsMessageService : HmsMessageService() {

    @Inject
    lateinit var messagingUtils: BasePushTokenHandler

    /**
     * Injection fills messagingUtils, which both callbacks below use; without it they throw on
     * first access.
     */
    override fun onCreate() {
        (applicationContext as ObvozaApplication).sbmComponent.inject(this)

        super.onCreate()

        logInfo(LogCategory.PUSH, "SBMHmsMessageService created")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // The non-null assertion turns a missing sender into an exception, which the catch
            // replaces with a fallback log line.
            var fromValue = remoteMessage.from!!
            logInfo(LogCategory.PUSH, "Handling HMS message from: ${fromValue}")
        } catch (e: Exception) {
            logInfo(LogCategory.PUSH, "Handling HMS message (can't get message's source. error: ${e.message})")
        }

        try {
            val mapData = remoteMessage.dataOfMap!!
            if (mapData.isNotEmpty()) {
                logInfo(LogCategory.PUSH, "Message data payload: $mapData")
                messagingUtils.onPushReceived(mapData)
            } else {
                logInfo(LogCategory.PUSH, "mapData size is ${mapData.size}, returning")
                return
            }
        } catch (e: Exception) {
            // A null map, caught by the assertion above, or any exception thrown by onPushReceived
            // ends here and is only logged.
            logError(LogCategory.PUSH, "Failed to handle message", e)
        }
    }

    override fun onNewToken(token: String?, bundle: Bundle?) {
        logInfo(LogCategory.PUSH, "onNewToken (SBMHmsMessageService)")
        // The token is forwarded even when null, and the first argument tags which service called.
        messagingUtils.verifyToken("SBMHmsMessageService", token)
    }

    companion object
}
