/*
 * Turns the VPN auth state, the always-on flag and an optional network name into
 * NotificationArguments and passes them to the callback. Dismissal goes straight to the callback,
 * and show only delegates to buildNotification.
 */
package app.vpn.notify

import android.content.Context
import app.auth.state.AuthState
import com.obvoza.security.fox.R
import app.util3.DnsFilterConfig

class VpnNotificationManager(private val appContext: Context, private val appNotificationProvider: NotificationCallback) {

    companion object

    fun show(initialState: AuthState, isAlwaysOn: Boolean, network: String?) {
        buildNotification(initialState, isAlwaysOn, network)
    }

    fun dismiss() {
        appNotificationProvider.onDismiss()
    }

    fun buildNotification(vpnStatus: AuthState, isAlwaysOn: Boolean, network: String?) {
        // With network "Home", content uses the network text string with ["Home"]; with null,
        // content resource is null and args empty.
        val networkPair: Pair<Int, Array<String>>? = network?.let {
            R.string.connect_notification_network_text to arrayOf(network)
        }

        val titleArgs = arrayOf(appContext.getString(DnsFilterConfig.stringResFor(vpnStatus)))
        val contentRes = networkPair?.first
        val contentArgs = networkPair?.second ?: arrayOf()
        // The shield icon appears only in always-on mode; otherwise no large icon is passed.
        val largeIcon = if (isAlwaysOn) R.drawable.ic_shield_full else null
        appNotificationProvider.onShow(NotificationArguments(titleArgs, contentRes, contentArgs, largeIcon))
    }
}
