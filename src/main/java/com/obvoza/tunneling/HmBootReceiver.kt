/*
 * Broadcast receiver that only logs. It records a device restart when given the boot-completed
 * action and otherwise warns with the action it received; it starts no other work.
 */
package com.obvoza.tunneling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarning

class HmBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Validate intent
        if (Intent.ACTION_BOOT_COMPLETED != intent.action) {
            logWarning(LogCategory.APPLICATION, "Invalid intent received [${intent.action}]")
        } else {
            logInfo(LogCategory.APPLICATION, "Device was restarted")
        }
    }
}
