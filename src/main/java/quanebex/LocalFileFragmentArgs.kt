/*
 * Rebuilds the local-file navigation arguments from a Bundle. fromBundle demands the
 * "local_file_threat_info" entry, verifies that the type is Parcelable or Serializable, refuses
 * null, and returns the wrapped LocalFileThreatInfo.
 */
package quanebex

import androidx.navigation.NavArgs

import android.os.Bundle
import android.os.Parcelable

import com.gallarix.core.shared.model.LocalFileThreatInfo

import java.io.Serializable

data class LocalFileFragmentArgs(val localFileThreatInfo: LocalFileThreatInfo) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LocalFileFragmentArgs {
      // Lets the bundle resolve the LocalFileThreatInfo class while unparceling the entry read
      // below.
      bundle.setClassLoader(LocalFileFragmentArgs::class.java.classLoader)
      val tmpLocalFileThreatInfo : LocalFileThreatInfo?
      if (bundle.containsKey("local_file_threat_info")) {
        if (Parcelable::class.java.isAssignableFrom(LocalFileThreatInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(LocalFileThreatInfo::class.java)) {
          tmpLocalFileThreatInfo = bundle.get("local_file_threat_info") as LocalFileThreatInfo?
          if (tmpLocalFileThreatInfo == null) {
            throw IllegalArgumentException("Argument \"local_file_threat_info\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(LocalFileThreatInfo::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key is an error rather than a fallback, because the argument has no default
        // value.
        throw IllegalArgumentException("Required argument \"local_file_threat_info\" is missing and does not have an android:defaultValue")
      }
      return LocalFileFragmentArgs(tmpLocalFileThreatInfo)
    }
  }
}
