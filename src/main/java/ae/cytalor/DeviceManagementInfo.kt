/*
 * Works out how the device manages this app: work profile, fully managed device or personal. It
 * asks DevicePolicyManager which active admin packages are profile or device owners, and caches
 * that result for the object's lifetime. Any owner package found is stored in AppSettings under
 * AE_DPC_PACKAGE as a side effect of that first computation. Other methods read user restrictions,
 * app restrictions and the profile count from UserManager and RestrictionsManager and format them
 * as text. describe() joins all of these, some stored settings and the CrossProfileApps instance
 * count into one multi-line report.
 */
package ae.cytalor

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.UserManager
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import profile.ProfileType

class DeviceManagementInfo(
    private val context: Context,
    private val devicePolicyManager: DevicePolicyManager,
    private val crossProfileAppsUtils: CrossProfileAppsUtils,
    private val sbmPersistenceManager: AppSettings,
) {
    fun isWorkProfile(): Boolean = managementType == ProfileType.WORK_PROFILE

    fun isManagedDevice(): Boolean = managementType == ProfileType.MANAGED_DEVICE

    /**
     * A work profile is always true. A managed device counts only when exactly one profile is
     * reported, so a managed device that also has a second profile (count 2) gives false. Because
     * getProfileCount falls back to 1 on error, a failed count is treated as single-profile here.
     */
    fun isManagedDeviceOrWorkProfile(): Boolean =
        when (managementType) {
            ProfileType.WORK_PROFILE -> true
            ProfileType.MANAGED_DEVICE -> getProfileCount() == 1 // managed device with a single profile
            else -> false
        }

    fun isPersonalProfile(): Boolean = managementType == ProfileType.PERSONAL_PROFILE

    fun getManagementTypeName(): String = managementType.name

    /**
     * Computed once on first read and then reused, so admin changes made later are not seen by
     * this instance. The first read also writes AE_DPC_PACKAGE.
     */
    val managementType by lazy { computeManagementType() }

    /**
     * A profile owner takes precedence: if both a profile owner and a device owner are found, the
     * result is WORK_PROFILE.
     */
    private fun computeManagementType(): ProfileType {
        AppLogger.error(LogCategory.AE, "calculating device management type")
        val (profile, device) = findProfileOwners()
        return when {
            profile != null -> ProfileType.WORK_PROFILE
            device != null -> ProfileType.MANAGED_DEVICE
            else -> ProfileType.PERSONAL_PROFILE
        }
    }

    /**
     * Scans every active admin and returns the profile-owner and device-owner packages, both null
     * when activeAdmins is null or empty. If several admins match, the last match wins for each
     * slot. AE_DPC_PACKAGE ends up holding whichever owner package was written last.
     */
    private fun findProfileOwners(): Pair<String?, String?> {
        var profileOwner: String? = null
        var deviceOwner: String? = null

        val activeAdmins = devicePolicyManager.activeAdmins
        activeAdmins?.let { admins ->
            for (admin in admins) {
                val adminPackage = admin.packageName
                val isPO = devicePolicyManager.isProfileOwnerApp(adminPackage)
                val isDO = devicePolicyManager.isDeviceOwnerApp(adminPackage)
                AppLogger.error(
                    LogCategory.AE,
                    "admin: $adminPackage, profile-owner: $isPO, device-owner: $isDO",
                )
                if (isPO) {
                    sbmPersistenceManager.putString(AppSettings.StringSettingKey.AE_DPC_PACKAGE, adminPackage)
                    profileOwner = adminPackage
                }
                if (isDO) {
                    sbmPersistenceManager.putString(AppSettings.StringSettingKey.AE_DPC_PACKAGE, adminPackage)
                    deviceOwner = adminPackage
                }
            }
        }
        return Pair(profileOwner, deviceOwner)
    }

    /**
     * Renders each key as key=value, joined by ", ". An empty bundle gives an empty string.
     */
    fun formatRestrictions(restrictions: Bundle): String =
        restrictions.keySet().joinToString(", ") { "$it=${restrictions.get(it)}" }

    /**
     * Any exception, including a failed service lookup, yields the text "Failure" instead of
     * propagating.
     */
    fun getProfileRestrictions(): String =
        try {
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
            val restrictions = userManager.userRestrictions
            formatRestrictions(restrictions).also {
                AppLogger.error(LogCategory.AE, "Profile restrictions: $it")
            }
        } catch (e: Exception) {
            AppLogger.warnWithThrowable(LogCategory.AE, "Error getting profile restrictions", e)
            "Failure"
        }

    /**
     * The app configuration that the device's management hands this app (its app restrictions).
     */
    fun getConfigBundle(): Bundle =
        (context.getSystemService(Context.USER_SERVICE) as UserManager).getApplicationRestrictions(context.packageName)

    fun getAppRestrictions(): String =
        try {
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
            val restrictions = userManager.getApplicationRestrictions(context.packageName)
            formatRestrictions(restrictions).also {
                AppLogger.error(LogCategory.AE, "App restrictions: $it")
            }
        } catch (e: Exception) {
            AppLogger.warnWithThrowable(LogCategory.AE, "Error getting app restrictions", e)
            "Failure"
        }

    /**
     * On any exception it reports 1, so callers such as isManagedDeviceOrWorkProfile treat the
     * device as having a single profile.
     */
    fun getProfileCount(): Int =
        try {
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
            val profileCount = userManager.userProfiles.size
            AppLogger.error(LogCategory.AE, "number of profiles: $profileCount")
            profileCount
        } catch (e: Exception) {
            AppLogger.warnWithThrowable(LogCategory.AE, "Error counting profiles", e)
            1
        }

    /**
     * True for both a work profile and a managed device, with no profile-count check, unlike
     * isManagedDeviceOrWorkProfile.
     */
    fun isManagedOrWorkProfile(): Boolean = managementType != ProfileType.PERSONAL_PROFILE

    /**
     * Returns null when the service lookup or the read fails; getAppConfig turns that into an
     * empty string.
     */
    private fun getRestrictionsBundle(): Bundle? =
        try {
            val restrictionsManager = context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
            restrictionsManager.applicationRestrictions
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.AE, "Error accessing RestrictionManager", e)
            null
        }

    /**
     * Writes one tab-indented "[key] : [value]" line per entry. If iteration fails partway, the
     * lines built so far are still returned. No bundle gives "".
     */
    fun getAppConfig(): String =
        getRestrictionsBundle()?.let { bundle ->
            val configDetailsBuilder = StringBuilder()
            try {
                bundle.keySet().forEach { key: String ->
                    configDetailsBuilder
                        .append("\t[")
                        .append(key)
                        .append("] : [")
                        .append(bundle.get(key))
                        .append("]\n")
                }
            } catch (e: Exception) {
                AppLogger.debug(LogCategory.AE, "Error dumping app config")
            }

            configDetailsBuilder.toString()
        }.orEmpty()

    /**
     * Reading managementType first triggers its computation, which writes AE_DPC_PACKAGE. The "DPC
     * app" line further down therefore shows the value just stored.
     */
    fun describe(): String {
        val description = StringBuilder()
        description.append("Management type: [ ${managementType} ]").append('\n')
        description.append("Profiles count: [ ${getProfileCount()} ]").append('\n')
        description.append("Profile restrictions: ").append(getProfileRestrictions()).append('\n')
        description.append("App restrictions: ").append(getAppRestrictions()).append('\n')
        description.append(
            "DPC app: [ ${
                sbmPersistenceManager.getString(
                    AppSettings.StringSettingKey.AE_DPC_PACKAGE,
                )
            } ]",
        ).append('\n')
        // This count comes from CrossProfileAppsUtils (1 plus target profiles), not from the
        // UserManager count reported above.
        description.append("SBM instances: [ ${crossProfileAppsUtils.getProfileCount()} ]").append('\n')
        description.append(
            "Market referrer: [ ${
                sbmPersistenceManager.getString(AppSettings.StringSettingKey.LAST_MARKET_REFERRER)
            } ]",
        ).append('\n')
        description.append("AppConfig:\n ${getAppConfig()}").append('\n')
        description.append(
            "MDM UUID: [ ${
                sbmPersistenceManager.getString(AppSettings.StringSettingKey.MDM_UUID)
            } ]",
        ).append('\n')
        description.append(
            "Token: [ ${
                sbmPersistenceManager.getString(AppSettings.StringSettingKey.REGISTRATION_TOKEN)
            } ]",
        )
        return description.toString()
    }
}
