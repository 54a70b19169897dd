package app.factory.core

import app.log.LogCategory.MALICIOUS_SMS
import app.logging.info
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.MALICIOUS_SMS_ENABLED
import com.obvoza.common.utils.OnBoardingChecker
import com.gallarix.core.device.properties.model.DeviceProperty
import device.props.PropertiesListener

//Reports whether the SMS permissions are missing as a device property
internal class SmsPermissionPropertyProvider (
    private val sbmPersistenceManager: AppSettings,
    private val permissionsUtils: OnBoardingChecker): PropertiesListener {

    /**
     * The property is added on every collection, so it reads false instead of disappearing when
     * the feature is off.
     */
    override fun onItemsReceived(properties: MutableCollection<DeviceProperty>) {
        properties.add(DeviceProperty("AndroidNoSMSPermission", isSmsPermissionMissing()))
    }

    fun isSmsPermissionMissing(): Boolean {
        //Only report the missing permission if the SMS Phishing protection has been enabled
        if (sbmPersistenceManager.getBoolean(MALICIOUS_SMS_ENABLED)) {
            // Checks the same permissions the scanner declares, RECEIVE_SMS and READ_SMS.
            val permissionMissing = !permissionsUtils.hasPermissions(*MaliciousSmsScanner.getPermissions())
            info(MALICIOUS_SMS, "Need SMS Permission: $permissionMissing")
            return permissionMissing
        } else {
            //SMS Phishing protection feature has been disabled
            info(MALICIOUS_SMS, "SMS Phishing disabled, disabling missing SMS permission risk")
            return false
        }
    }
}
