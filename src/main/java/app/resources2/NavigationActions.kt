/*
 * Builds navigation directions to the app report, combined settings and settings destinations.
 * Each direction pairs an action id with a Bundle of arguments. Callers use the companion
 * factories, which return NavDirections that a NavController can navigate with.
 */
package app.resources2

import android.os.Bundle
import com.obvoza.security.fox.R
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvoza.components.fragments.CombinedSettingsFragment
import com.gallarix.core.policy.enums.RiskLevel
import java.io.Serializable

class NavigationActions {
  data class ActionGoToAppReport(
    val appId: String,
    val packageName: String?,
    val riskLevel: RiskLevel,
    val apkLocation: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_go_to_app_report

    /**
     * This is a getter, so a new Bundle is built on every read. The string keys must match the
     * argument names the destination reads.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        putString("app_id", appId)
        putString("package_name", packageName)
        // The type is checked at run time, and Parcelable wins over Serializable. If RiskLevel is
        // neither, risk_level is left out of the Bundle.
        if (Parcelable::class.java.isAssignableFrom(RiskLevel::class.java)) {
          putParcelable("risk_level", riskLevel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RiskLevel::class.java)) {
          putSerializable("risk_level", riskLevel as Serializable)
        }
        putString("apk_location", apkLocation)
      }
  }

  data class ActionGoToCombinedSettingsScreen(
    val type: CombinedSettingsFragment.Type
  ) : NavDirections {
    override val actionId: Int = R.id.action_go_to_combined_settings_screen

    override val arguments: Bundle
      get() = Bundle().apply {
        // This uses the same Parcelable-then-Serializable choice as above. A Type that is neither
        // gives an empty Bundle.
        if (Parcelable::class.java.isAssignableFrom(CombinedSettingsFragment.Type::class.java)) {
          putParcelable("type", type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CombinedSettingsFragment.Type::class.java)) {
          putSerializable("type", type as Serializable)
        }
      }
  }

  companion object {
    /**
     * Only appId is required. Omitted strings become null, and riskLevel defaults to RiskLevel.UN.
     */
    fun actionGoToAppReport(
      appId: String,
      packageName: String? = null,
      riskLevel: RiskLevel = RiskLevel.UN,
      apkLocation: String? = null
    ): NavDirections {
      return ActionGoToAppReport(appId, packageName, riskLevel, apkLocation)
    }

    fun actionGoToCombinedSettingsScreen(type: CombinedSettingsFragment.Type): NavDirections {
      return ActionGoToCombinedSettingsScreen(type)
    }

    /**
     * Settings takes no arguments, so an action-only direction is enough.
     */
    fun actionGoToSettings(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_go_to_settings)
    }
  }
}
