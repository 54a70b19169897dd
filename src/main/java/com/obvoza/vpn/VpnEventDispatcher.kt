/*
 * Turns VPN listener callbacks into in-process broadcasts through LocalBroadcastManager. Each
 * callback checks its required arguments, packs them into a Bundle with build(), and sends an
 * Intent whose action is one of the ACTION_ON_ constants. A callback missing its VPN type, or its
 * status in onStatusResult, logs a warning and sends nothing. Receivers read results from extras
 * keyed by the EXTRA_ constants, where enums are stored by name.
 */
package com.obvoza.vpn

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import app.policy.VpnStatus
import app.vpn.VpnEventListener
import com.velrino.vpnsdk.model.SetupResult
import com.velrino.vpnsdk.model.TunnelInfo

/**
 * Vpn states processor.
 * Uses broadcast messages to dispatch the events.
 */
class VpnEventDispatcher(private val localBroadcastManager: LocalBroadcastManager) : VpnEventListener {

    /**
     * Every action and extra key is built from a shared prefix; for example,
     * ACTION_ON_SETUP_RESULT is VpnEventDispatcher.action.on_setup_result.
     */
    companion object {
        private const val ACTION_PREFIX = "VpnEventDispatcher.action.on_"
        const val ACTION_ON_SETUP_RESULT = "${ACTION_PREFIX}setup_result"
        const val ACTION_ON_START_RESULT = "${ACTION_PREFIX}start_result"
        const val ACTION_ON_STATUS_RESULT = "${ACTION_PREFIX}status_result"
        const val ACTION_ON_DISCONNECTED = "${ACTION_PREFIX}disconnected"
        const val ACTION_ON_REVOKED = "${ACTION_PREFIX}revoked"
        const val ACTION_ON_TRUST_FAILED = "${ACTION_PREFIX}trust_failed"
        /**
         * The prefix already ends in on_, so this action string is
         * VpnEventDispatcher.action.on_on_temporary_disconnected, and the tunnel info action
         * follows the same pattern. Receivers must match these strings exactly.
         */
        const val ACTION_ON_TEMPORARY_DISCONNECTED = "${ACTION_PREFIX}on_temporary_disconnected"
        const val ACTION_ON_TUNNEL_INFO = "${ACTION_PREFIX}on_tunnel_info"

        private const val EXTRA_PREFIX = "VpnEventDispatcher.extra."
        private const val EXTRA_VPN_TYPE = "${EXTRA_PREFIX}vpn_type"
        private const val EXTRA_SETUP_RESULT = "${EXTRA_PREFIX}setup_result"
        private const val EXTRA_START_RESULT = "${EXTRA_PREFIX}start_result"
        private const val EXTRA_STATUS = "${EXTRA_PREFIX}status"
        private const val EXTRA_ERROR = "${EXTRA_PREFIX}error"
        private const val EXTRA_TUNNEL_INFO = "${EXTRA_PREFIX}tunnel_info"
        private const val EXTRA_SUCCESS = "${EXTRA_PREFIX}sucess"

        /**
         * Puts only the non-null arguments into a new Bundle, storing enums as their name strings,
         * booleans as booleans and tunnel info as a Parcelable. For example, build(vpnType = type,
         * startResult = true) yields exactly two entries, and a call with no arguments yields an
         * empty Bundle.
         */
        fun build(
            vpnType: VpnEventListener.VpnType? = null,
            setupResult: SetupResult? = null,
            startResult: Boolean? = null,
            status: VpnStatus? = null,
            error: VpnEventListener.VpnError? = null,
            success: Boolean? = null,
            tunnelInfo: TunnelInfo? = null
        ): Bundle {
            return Bundle().also {
                vpnType?.let { type -> it.putString(EXTRA_VPN_TYPE, type.name) }
                setupResult?.let { result -> it.putString(EXTRA_SETUP_RESULT, result.name) }
                startResult?.let { result -> it.putBoolean(EXTRA_START_RESULT, result) }
                status?.let { status -> it.putString(EXTRA_STATUS, status.name) }
                error?.let { error -> it.putString(EXTRA_ERROR, error.name) }
                success?.let { success -> it.putBoolean(EXTRA_SUCCESS, success) }
                tunnelInfo?.let { info -> it.putParcelable(EXTRA_TUNNEL_INFO, info) }
            }
        }
    }

    /**
     * Logs the action and extras before sending. With null extras the intent carries none;
     * otherwise replaceExtras sets exactly the given Bundle.
     */
    private fun broadcast(action: String, extras: Bundle? = null) {
        logInfo(LogCategory.ONP_EVENTS, "Sending VPN event broadcast [action=$action, extras=$extras]")
        val intent = Intent(action).also {
            extras?.let { extras -> it.replaceExtras(extras) }
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Synchronized callbacks lock the dispatcher instance, so they never run concurrently with one
     * another. onTemporaryDisconnected and onTunnelInfo are not synchronized.
     */
    @Synchronized
    override fun onDisconnected(type: VpnEventListener.VpnType?) {
        type ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing vpn type for onDisconnected")
            return
        }
        // Sends directly rather than through broadcast(), so this event produces no info log line.
        val intent = Intent(ACTION_ON_DISCONNECTED).also {
            it.replaceExtras(build(vpnType = type))
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    @Synchronized
    override fun onRevoked() {
        broadcast(ACTION_ON_REVOKED)
    }

    @Synchronized
    override fun onSetupResult(type: VpnEventListener.VpnType?, result: SetupResult) {
        type ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing vpn type for onSetupResult")
            return
        }
        broadcast(ACTION_ON_SETUP_RESULT, build(vpnType = type, setupResult = result))
    }

    @Synchronized
    override fun onStartResult(type: VpnEventListener.VpnType?, result: Boolean, error: VpnEventListener.VpnError?) {
        type ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing vpn type for onStartResult")
            return
        }
        // A null error leaves EXTRA_ERROR out of the extras, while the start result is always
        // present.
        broadcast(ACTION_ON_START_RESULT, build(vpnType = type, startResult = result, error = error))
    }

    @Synchronized
    override fun onStatusResult(type: VpnEventListener.VpnType?, status: VpnStatus?) {
        type ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing vpn type for onStatusResult")
            return
        }
        // Both the type and the status are required; if either is null, the event is dropped.
        status ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing status for onStatusResult")
            return
        }
        broadcast(ACTION_ON_STATUS_RESULT, build(vpnType = type, status = status))
    }

    override fun onTemporaryDisconnected(type: VpnEventListener.VpnType?) {
        type ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing vpn type for onStatusResult")
            return
        }
        broadcast(ACTION_ON_TEMPORARY_DISCONNECTED, build(vpnType = type))
    }

    @Synchronized
    override fun onTrustFailed() {
        broadcast(ACTION_ON_TRUST_FAILED)
    }

    override fun onTunnelInfo(type: VpnEventListener.VpnType?, success: Boolean, info: TunnelInfo?) {
        type ?: run {
            logWarning(LogCategory.ONP_EVENTS, "Missing vpn type for onTunnelInfo")
            return
        }
        // The success flag is always included, but the tunnel info extra appears only when info is
        // non-null.
        broadcast(ACTION_ON_TUNNEL_INFO, build(vpnType = type, success = success, tunnelInfo = info))
    }
}
