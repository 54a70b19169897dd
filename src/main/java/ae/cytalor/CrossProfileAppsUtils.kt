/*
 * Picks an implementation once per instance, based on the device's SDK level, and forwards the
 * profile count, switch check and switch calls to it. On Android 9 (P) and later, the
 * CrossProfileApps system service is asked for the other user profiles this app can reach. Below
 * that, a fallback reports one profile and never switches. Errors inside the service calls are
 * logged and turned into the fallback's answers (1 or false) instead of being thrown.
 */
package ae.cytalor

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.CrossProfileApps
import android.os.Build
import androidx.annotation.RequiresApi
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError

/* Handles single mobile being run in the context of multiple app instances. */
class CrossProfileAppsUtils(
    context: Context,
) {
    /**
     * Chosen at construction, so the SDK check is done once. It keeps the P-only class from being
     * created on older releases.
     */
    private val implementation: CrossProfileAppsFallback =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CrossProfileAppsApi29(context)
        } else {
            CrossProfileAppsFallback()
        }

    fun getProfileCount(): Int = implementation.getProfileCount()

    fun canSwitchProfile(): Boolean = implementation.canSwitchProfile()

    fun switchProfile(): Boolean = implementation.switchProfile()

    open class CrossProfileAppsFallback {
        // Fallback answers: one profile and no switching, so canSwitchProfile and switchProfile
        // are always false here.
        open fun getProfileCount(): Int = 1

        open fun canSwitchProfile(): Boolean = false

        open fun switchProfile(): Boolean = false
    }

    @RequiresApi(Build.VERSION_CODES.P)
    @SuppressLint("ServiceCast")
    private class CrossProfileAppsApi29(
        private val context: Context,
    ) : CrossProfileAppsFallback() {
        /**
         * Looked up on first use only. The safe cast yields null when the service is not a
         * CrossProfileApps; each method then answers like the fallback (1 or false).
         */
        private val crossProfileApps by lazy {
            context.getSystemService(Context.CROSS_PROFILE_APPS_SERVICE) as? CrossProfileApps
        }

        override fun getProfileCount(): Int =
            try {
                // Counts the current profile plus each target profile, so two target profiles give
                // 3. A null service or an exception gives 1.
                crossProfileApps?.let { 1 + it.targetUserProfiles.size }?.also { instances: Int ->
                    logDebug(LogCategory.AE, "sbm instances: $instances")
                } ?: 1
            } catch (e: Exception) {
                logError(LogCategory.AE, "error in CrossProfileApps", e)
                1
            }

        /**
         * True only when at least one other profile of the app is reachable, so the count is 2 or
         * more.
         */
        override fun canSwitchProfile(): Boolean = getProfileCount() > 1

        /**
         * Launches the app's launcher activity in the first target profile. Returns true once that
         * call is made without an exception. A missing launch intent or component throws at the !!
         * and ends in the catch, returning false.
         */
        override fun switchProfile(): Boolean {
            try {
                crossProfileApps?.apply {
                    val targetUserProfiles = getTargetUserProfiles()
                    logDebug(LogCategory.AE, "targetUserProfiles: ${targetUserProfiles.size}")
                    if (targetUserProfiles.isNotEmpty()) {
                        val component =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!
                        startMainActivity(component, targetUserProfiles[0])
                        return true
                    }
                }
            } catch (ex: Exception) {
                logError(LogCategory.AE, "Error switching profile", ex)
            }
            return false
        }
    }

    companion object {
        /**
         * True on SDK level 37 and above.
         */
        val isAtLeastAndroid37: Boolean
            get() = Build.VERSION.SDK_INT >= 37
    }
}
