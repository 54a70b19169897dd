package pushcheck

import android.content.Context
import host.ComponentHost

/**
 * Verifies the push registration on a device without Google Play services: the HMS push token is
 * fetched again and sent to the server if it changed.
 */
object PushRegistrationVerifier {
    @JvmStatic
    fun verify(context: Context) {
        (context.applicationContext as ComponentHost).appComponent().hmsPushTokenHandler()
            .verifyToken("PushRegistrationVerifier", null)
    }
}
