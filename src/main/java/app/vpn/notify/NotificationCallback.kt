/*
 * Receives built notification arguments to show, or a dismiss request.
 */
package app.vpn.notify

interface NotificationCallback {
    fun onShow(notificationArgs: NotificationArguments)
    fun onDismiss()
}
