/*
 * Carries the navigation arguments of the app report screen and converts them to and from a Bundle
 * under the keys app_id, package_name, risk_level and apk_location. toBundle writes every field.
 * fromBundle reads them back, requires app_id, and uses the constructor defaults for any other
 * missing key.
 */
package io

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.gallarix.core.policy.enums.RiskLevel
import java.io.Serializable

data class AppReportFragmentArgs(
    val appId: String,
    val packageName: String? = null,
    val riskLevel: RiskLevel = RiskLevel.UN,
    val apkLocation: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("app_id", this.appId)
        result.putString("package_name", this.packageName)
        // risk_level is stored as Parcelable when RiskLevel implements it, otherwise as
        // Serializable; if it implements neither, no entry is written and fromBundle falls back to
        // RiskLevel.UN.
        if (Parcelable::class.java.isAssignableFrom(RiskLevel::class.java)) {
            result.putParcelable("risk_level", this.riskLevel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RiskLevel::class.java)) {
            result.putSerializable("risk_level", this.riskLevel as Serializable)
        }
        result.putString("apk_location", this.apkLocation)
        return result
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppReportFragmentArgs {
            // Set before any read so that Parcelable or Serializable values are resolved with this
            // class's loader.
            bundle.classLoader = AppReportFragmentArgs::class.java.classLoader
            if (bundle.containsKey("app_id")) {
                // A present key that holds null is rejected just like a missing key, which throws
                // at the end.
                val appId = bundle.getString("app_id")
                    ?: throw IllegalArgumentException("Argument \"app_id\" is marked as non-null but was passed a null value.")
                val packageName = if (bundle.containsKey("package_name")) {
                    bundle.getString("package_name")
                } else {
                    null
                }
                val riskLevel = if (bundle.containsKey("risk_level")) {
                    if (!Parcelable::class.java.isAssignableFrom(RiskLevel::class.java) && !Serializable::class.java.isAssignableFrom(RiskLevel::class.java)) {
                        throw UnsupportedOperationException(RiskLevel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    // A value of another type fails the cast with ClassCastException, and an
                    // explicit null is rejected, while an absent key yields RiskLevel.UN.
                    bundle.get("risk_level") as RiskLevel?
                        ?: throw IllegalArgumentException("Argument \"risk_level\" is marked as non-null but was passed a null value.")
                } else {
                    RiskLevel.UN
                }
                val apkLocation = if (bundle.containsKey("apk_location")) {
                    bundle.getString("apk_location")
                } else {
                    null
                }
                return AppReportFragmentArgs(appId, packageName, riskLevel, apkLocation)
            }
            throw IllegalArgumentException("Required argument \"app_id\" is missing and does not have an android:defaultValue")
        }
    }
}
