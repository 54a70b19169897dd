/*
 * Models SDK actions as a sealed hierarchy. Each action pairs an SDK call made in execute() with
 * an intent action string and a timeout value. parseResult() turns a received intent into a typed
 * ActionResult, or null when the expected extra is missing.
 */
package com.obvoza.vpn

import android.content.Context
import android.content.Intent
import com.velrino.urlrsdk.IUrlReputationSdkEvents
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.vpnsdk.interfaces.LogListener

/**
 * An action run on the URL reputation SDK; its result is parsed from the intent sent for [action].
 */
sealed class VpnAction(val action: String, val timeout: Long) {

    abstract fun execute()

    abstract fun parseResult(intent: Intent): ActionResult?

    sealed class ActionResult {
        data class Init(val success: Boolean) : ActionResult()
    }

    /**
     * Starts the URL reputation SDK. Its result intent uses the action
     * VpnUtils.action.init_finished, and its timeout value is 30.
     */
    data class Init(
        val context: Context,
        val customerID: String?,
        val productKey: String?,
        val clientHandler: IUrlReputationSdkEvents,
        val logListener: LogListener?,
        val suppressionTimePerDomain: Long
    ) : VpnAction("VpnUtils.action.init_finished", 30) {
        override fun execute() {
            UrlReputationSdk.init(
                context,
                customerID,
                productKey,
                clientHandler,
                logListener,
                null,
                suppressionTimePerDomain
            )
            UrlReputationSdk.setLogLevel(2)
        }

        override fun parseResult(intent: Intent): ActionResult? {
            // Returning null when the extra is absent keeps a missing result from being read as a
            // failure, so the false default of getBooleanExtra is never used here.
            if (!intent.hasExtra("VpnUtils.extra.success")) {
                return null
            }
            return ActionResult.Init(intent.getBooleanExtra("VpnUtils.extra.success", false))
        }
    }
}
