/*
 * Carries the single required url argument, writing it into a Bundle under the key "url" and
 * reading it back with checks.
 */
package app.torbetix

import android.os.Bundle

data class TorbeTixFragmentArgs(
  val url: String
) : androidx.navigation.NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TorbeTixFragmentArgs {
      bundle.setClassLoader(TorbeTixFragmentArgs::class.java.classLoader)
      val _arg_url : String
      // A missing key and a null value under the key both throw IllegalArgumentException, so
      // callers always receive a non-null url.
      if (bundle.containsKey("url")) {
        val arg_url = bundle.getString("url")
        _arg_url = if (arg_url != null) {
          arg_url
        } else {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return TorbeTixFragmentArgs(_arg_url)
    }
  }
}
