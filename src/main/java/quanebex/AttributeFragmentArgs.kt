/*
 * Rebuilds a navigation argument holder from a Bundle. fromBundle requires the "attribute_info"
 * entry, checks that the type can be stored in a bundle, rejects null, and wraps the value in
 * AttributeFragmentArgs.
 */
package quanebex

import androidx.navigation.NavArgs

import android.os.Bundle
import android.os.Parcelable

import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo

import java.io.Serializable

data class AttributeFragmentArgs(val attributeInfo: DeviceDetectedAttributeInfo) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AttributeFragmentArgs {
      // Set before reading so the bundle can unparcel the custom class with this app's class
      // loader.
      bundle.setClassLoader(AttributeFragmentArgs::class.java.classLoader)
      val tmpAttributeInfo : DeviceDetectedAttributeInfo?
      if (bundle.containsKey("attribute_info")) {
        // Throws UnsupportedOperationException when the type is neither Parcelable nor
        // Serializable, since only those are read back here.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetectedAttributeInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetectedAttributeInfo::class.java)) {
          tmpAttributeInfo = bundle.get("attribute_info") as DeviceDetectedAttributeInfo?
          if (tmpAttributeInfo == null) {
            throw IllegalArgumentException("Argument \"attribute_info\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(DeviceDetectedAttributeInfo::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"attribute_info\" is missing and does not have an android:defaultValue")
      }
      return AttributeFragmentArgs(tmpAttributeInfo)
    }
  }
}
