/*
 * Reads the analysis screen's navigation arguments back out of a Bundle. A missing "app_type" key
 * falls back to AppType.NA and a missing "app_id" key falls back to null. An "app_type" key that
 * is present but holds null throws IllegalArgumentException.
 */
package app.analysis

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.obvoza.components.ui.main.bottom.apps.AppType
import java.io.Serializable

data class AppAnalysisFragmentArgs(
    val appType: AppType = AppType.NA,
    val appId: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppAnalysisFragmentArgs {
            // The class loader is set before any read so that Parcelable or Serializable values
            // stored in the bundle can be resolved.
            bundle.classLoader = AppAnalysisFragmentArgs::class.java.classLoader
            val _appType =
                if (bundle.containsKey("app_type")) {
                    // This type check runs before the value is read, so an unsuitable AppType
                    // fails even when the stored value is valid.
                    if (!Parcelable::class.java.isAssignableFrom(AppType::class.java) &&
                        !Serializable::class.java.isAssignableFrom(AppType::class.java)
                    ) {
                        throw UnsupportedOperationException(
                            AppType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                        )
                    }
                    bundle.get("app_type") as AppType? ?: throw IllegalArgumentException(
                        "Argument \"app_type\" is marked as non-null but was passed a null value.",
                    )
                } else {
                    AppType.NA
                }
            return AppAnalysisFragmentArgs(_appType, if (bundle.containsKey("app_id")) bundle.getString("app_id") else null)
        }
    }
}
