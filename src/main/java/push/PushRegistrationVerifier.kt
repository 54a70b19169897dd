package push

import com.velrino.odd.OnDeviceDetection

/**
 * The process in which a push registration is verified; the app's graphs are not built there.
 */
object PushRegistrationVerifier {
    const val PROCESS_SUFFIX = ":push_verifier"

    /** True in the push-verification process. */
    @JvmStatic
    fun isActive(): Boolean = OnDeviceDetection.getProcessSuffix() == PROCESS_SUFFIX
}
