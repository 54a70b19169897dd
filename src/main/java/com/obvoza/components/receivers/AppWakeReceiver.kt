package com.obvoza.components.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obvoza.vpn.OnpVpnManager
import app.log.LogCategory
import app.logging.logInfo

/**
 * Does nothing but log the action, and only while OnpVpnManager has not registered the block pages.
 */
class AppWakeReceiver: BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    if(!OnpVpnManager.isBlockPageReady) {
      logInfo(LogCategory.APPLICATION, "Wake up SBM from: ${intent?.action}")
    }
  }
}
