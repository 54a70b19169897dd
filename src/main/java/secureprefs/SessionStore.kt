package secureprefs

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import com.velrolio.sdk.publishers.EventSource
import com.velrolio.sdk.sdp.event.AlwaysOnSettingUpdatedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import vpn.settings.VpnSettingsManager

/**
 * The VPN settings of the session: always-on, the kill switch and automatic Wi-Fi security, kept
 * in the encrypted preferences. Whether the policy enforces one comes from [VpnSettingsManager];
 * an always-on change is published on [EventSource] and on [observeAlwaysOn].
 */
class SessionStore(
    private val eventSource: EventSource,
    private val vpnSettingsManager: VpnSettingsManager,
    private val preferences: EncryptedSharedPreferences
) {
    private val alwaysOn = MutableStateFlow(preferences.getAlwaysOnVpn())

    fun isAlwaysOnEnabled(): Boolean = preferences.getAlwaysOnVpn()

    fun isAlwaysOn(): Boolean = isAlwaysOnEnabled()

    fun setAlwaysOnEnabled(enabled: Boolean) {
        preferences.setAlwaysOnVpn(enabled)
        alwaysOn.value = enabled
        eventSource.emitAlwaysOnSettingUpdatedEvent(AlwaysOnSettingUpdatedEvent.UPDATED)
    }

    fun setVpnAlwaysOn(enabled: Boolean) = setAlwaysOnEnabled(enabled)

    /** The current always-on setting, then each change. */
    fun observeAlwaysOn(): Flow<Boolean> = alwaysOn

    fun isVpnAlwaysOnEnforced(): Boolean = vpnSettingsManager.isVpnAlwaysOnEnforced()

    /** The kill switch is the flag VpnSettingsManager.setKillSwitchEnabled writes. */
    fun isKillSwitchEnabled(): Boolean = preferences.isDisableSignOut()

    fun isAutoWifiEnabled(): Boolean = preferences.getAutomaticWifiSecurity()

    fun setAutomaticWiFiSecurity(enabled: Boolean) = preferences.setAutomaticWifiSecurity(enabled)

    fun isAutoWifiLocked(): Boolean = isAutomaticWiFiSecurityEnforced()

    fun isAutomaticWiFiSecurityEnforced(): Boolean = vpnSettingsManager.isAutomaticWiFiSecurityEnforced()

    /**
     * Logged in while the VPN credentials are stored; read now and again after each settings
     * update the SDK publishes.
     */
    fun observeLoggedIn(): Flow<Boolean> = flow {
        emit(isLoggedIn())
        eventSource.observeSettingsUpdatedEvents().collect { emit(isLoggedIn()) }
    }

    private fun isLoggedIn(): Boolean =
        !vpnSettingsManager.username.isNullOrEmpty() && !vpnSettingsManager.password.isNullOrEmpty()
}
