/*
 * Navigation arguments for the release-notes screen; fromBundle rebuilds them from a Bundle and
 * requires the opened_by_user flag.
 */
package whatsnew

import android.os.Bundle
import androidx.navigation.NavArgs

data class WhatsNewFragmentArgs(
    val openedByUser: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WhatsNewFragmentArgs {
            bundle.classLoader = WhatsNewFragmentArgs::class.java.classLoader
            // With no default, a Bundle missing the key fails with IllegalArgumentException
            // instead of yielding false.
            val openedByUser : Boolean = if (bundle.containsKey("opened_by_user")) {
                bundle.getBoolean("opened_by_user")
            } else {
                throw IllegalArgumentException("Required argument \"opened_by_user\" is missing and does not have an android:defaultValue")
            }

            return WhatsNewFragmentArgs(openedByUser)
        }
    }
}
