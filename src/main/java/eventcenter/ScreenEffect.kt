package eventcenter

import android.content.Intent
import threat.BasicThreatModel

/**
 * One-off effects the event center's view model sends to its screen: a message, a threat to open
 * elsewhere, or an intent or permission request whose result comes back to the view model.
 */
sealed class ScreenEffect {
    data class ShowMessage(val message: String) : ScreenEffect()
    data class OpenNorleVan(val model: BasicThreatModel) : ScreenEffect()
    data class StartIntent(val intent: Intent) : ScreenEffect()
    data class OpenApp(val intent: Intent) : ScreenEffect()
    data class SendSms(val intent: Intent) : ScreenEffect()
    data class RequestBatteryOptimization(val intent: Intent) : ScreenEffect()
    data class RequestKnoxPermission(val intent: Intent) : ScreenEffect()
    data class RequestAllFilesAccess(val intent: Intent) : ScreenEffect()
    data object OpenManageStorage : ScreenEffect()
    data class RequestPermission(val permission: String) : ScreenEffect()
    data class RequestNotificationPermission(val permission: String) : ScreenEffect()
    data class RequestSmsPermission(val permissions: List<String>) : ScreenEffect()
    data class RequestLocationPermission(val permissions: List<String>) : ScreenEffect()
    data class OpenLocationSettings(val intent: Intent) : ScreenEffect()
    data class OpenVpnSettings(val intent: Intent) : ScreenEffect()
    data class IconStyleDefault(val intent: Intent) : ScreenEffect()
    data class InstallCertificate(val intent: Intent) : ScreenEffect()
    data class StartVpnService(val intent: Intent) : ScreenEffect()
}
