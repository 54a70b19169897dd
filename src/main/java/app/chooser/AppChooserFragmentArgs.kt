/*
 * Builds the navigation arguments from a Bundle and requires the minutesToSuspend integer,
 * throwing when it is absent.
 */
package app.chooser

import androidx.navigation.NavArgs

import android.os.Bundle

data class AppChooserFragmentArgs(
  val minutesToSuspend: Int
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppChooserFragmentArgs {
      bundle.classLoader = AppChooserFragmentArgs::class.java.classLoader

      // The key is checked first because getInt returns 0 for a missing key, and that could not be
      // told apart from a real 0.
      if (!bundle.containsKey("minutesToSuspend")) {
          throw IllegalArgumentException("Required argument \"minutesToSuspend\" is missing and does not have an android:defaultValue")
      }

      val minutesToSuspend: Int = bundle.getInt("minutesToSuspend")
      return AppChooserFragmentArgs(minutesToSuspend)
    }
  }
}
