package registration2

import com.obvoza.registration.exception.IntuneSdkException

sealed class IntuneRegistrationResult {
    /**
     * final result when an Intune registration process is successful
     *
     * @property mdmUuid - MdmUuid
     * @property tenantId - TenantId
     */
    data class Success(
        val mdmUuid: String,
        val tenantId: String,
    ) : IntuneRegistrationResult()

    /**
     * failed registration attempt and the root cause is another app is listening to the url scheme
     *
     * @property appNames - List of apps that are listening to the url scheme
     * @property exception - IntuneSdkException
     */
    data class MultipleAppListenersError(
        val exception: IntuneSdkException,
        val appNames: List<String>,
    ) : IntuneRegistrationResult()

    /**
     * general failed registration attempt
     *
     * @property exception - IntuneSdkException
     */
    data class Error(
        val exception: IntuneSdkException,
    ) : IntuneRegistrationResult()

    /**
     * failed registration attempt / user cancelled the registration process
     *
     * @property exception - IntuneSdkException
     */
    data class Canceled(
        val exception: IntuneSdkException,
    ) : IntuneRegistrationResult()
}
