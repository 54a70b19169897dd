/*
 * Passes the data payloads of incoming push messages and newly issued tokens to the injected
 * push-token handler. Injection runs in onCreate before the superclass setup, so the handler is
 * ready before any message or token callback arrives.
 */
package com.obvoza.components.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvoza.common.push.BasePushTokenHandler
import com.obvoza.components.ObvozaApplication
import javax.inject.Inject
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn

class SBMFirebaseMessagingService : FirebaseMessagingService() {

  companion object

  @Inject
  lateinit var messagingUtils: BasePushTokenHandler

  override fun onCreate() {
    (applicationContext as ObvozaApplication).sbmComponent.inject(this)
    super.onCreate()
    logInfo(LogCategory.PUSH, "SBMFirebaseMessagingService created")
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // Errors from the handler are logged and not rethrown.
    try {
      logInfo(LogCategory.PUSH, "Handling FCM message from: [${remoteMessage.from ?: ""}]")
      val data = remoteMessage.data
      // Messages without a data payload are only logged.
      if (data.isNotEmpty()) {
        logInfo(LogCategory.PUSH, "Message data payload: $data")
        messagingUtils.onPushReceived(data)
      } else {
        logWarn(LogCategory.PUSH, "mapData size is empty")
      }
    } catch (e: Exception) {
      logError(LogCategory.PUSH, "Failed to handle message", e)
    }
  }

  override fun onNewToken(token: String) {
    logInfo(LogCategory.PUSH, "onNewToken (SBMFirebaseMessagingService)")
    // The service name is passed as the label for where the token came from.
    messagingUtils.verifyToken("SBMFirebaseMessagingService", token)
  }

}
