/*
 * Turns a navigation Bundle into PropertyFragmentArgs. fromBundle reads the required
 * "property_info" entry, checks that the PropertyInfo type is Parcelable or Serializable, throws
 * on a null value, and wraps the result.
 */
package quanebex

import androidx.navigation.NavArgs

import android.os.Bundle
import android.os.Parcelable

import com.gallarix.core.shared.model.PropertyInfo

import java.io.Serializable

data class PropertyFragmentArgs(val propertyInfo: PropertyInfo) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PropertyFragmentArgs {
      bundle.setClassLoader(PropertyFragmentArgs::class.java.classLoader)
      val tmpPropertyInfo : PropertyInfo?
      if (bundle.containsKey("property_info")) {
        if (Parcelable::class.java.isAssignableFrom(PropertyInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(PropertyInfo::class.java)) {
          // The cast accepts null, so a stored null reaches the explicit check below and raises
          // IllegalArgumentException instead of a cast error.
          tmpPropertyInfo = bundle.get("property_info") as PropertyInfo?
          if (tmpPropertyInfo == null) {
            throw IllegalArgumentException("Argument \"property_info\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PropertyInfo::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"property_info\" is missing and does not have an android:defaultValue")
      }
      // Reached only when every check passed, so tmpPropertyInfo is non-null here.
      return PropertyFragmentArgs(tmpPropertyInfo)
    }
  }
}
