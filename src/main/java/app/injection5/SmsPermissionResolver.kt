/*
 * Lists the SMS item only while the malicious SMS setting is on, and takes its granted state from
 * OnBoardingChecker's SMS permission check.
 */
package app.injection5

import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.MALICIOUS_SMS_ENABLED
import com.obvoza.common.utils.OnBoardingChecker

class SmsPermissionResolver(
    private val sbmPersistenceManager: AppSettings,
    private val permissionsUtils: OnBoardingChecker
) :  BasePermissionItem(PermissionType.SMS) {
    override fun isGranted()  = permissionsUtils.hasSmsPermissions()
    override fun canRequest() = sbmPersistenceManager.getBoolean(MALICIOUS_SMS_ENABLED)

}
