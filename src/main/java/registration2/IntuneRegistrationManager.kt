/*
 * Drives Microsoft Intune authentication through MSAL and turns the outcome into an
 * IntuneRegistrationResult. authenticate suspends until a result is delivered. That result comes
 * from the catch block when the prerequisite check, client creation or the acquireToken call
 * throws, or from the callback built by createAuthCallback when MSAL reports cancel, error or
 * success. On success the access token is decoded as a JWT, and its deviceid and tid claims become
 * the result. The MSAL client is created on first use and reused by later calls on the same
 * instance.
 */
package registration2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config.PackageInspector
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import app.resources2.RawRes
import com.auth0.android.jwt.JWT
import com.obvoza.registration.exception.IntuneSdkException
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.claims.ClaimsRequest
import com.microsoft.identity.client.claims.RequestedClaimAdditionalInformation
import com.microsoft.identity.client.exception.MsalException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class IntuneRegistrationManager(
    private val appContext: Context,
    private val appUtils: PackageInspector,
    private val sbmPersistenceManager: AppSettings,
) {
    private var publicClientApplication: IPublicClientApplication? = null

    /**
     * Requires both stored MDM_TYPE and REGISTRATION_TOKEN to be non-empty and the Company Portal
     * package to be installed; checkPrerequisites is looser and fails only on the second
     * condition.
     */
    fun isRegistrationReady(): Boolean = hasReferrerParams() && isCompanyPortalInstalled()

    private fun hasReferrerParams(): Boolean =
        !sbmPersistenceManager.getString(AppSettings.StringSettingKey.MDM_TYPE).isNullOrEmpty() &&
            !sbmPersistenceManager.getString(AppSettings.StringSettingKey.REGISTRATION_TOKEN).isNullOrEmpty()

    private fun isCompanyPortalInstalled(): Boolean = appUtils.isInstalled("com.microsoft.windowsintune.companyportal")

    /**
     * Authenticate the user using the Intune SDK.
     *
     * @param activity The Activity this method is called from.
     * @return an IntuneRegistrationResult (Success with the mdmUuid and tenantId on success,
     * Error, MultipleAppListenersError or Canceled otherwise).
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun authenticate(activity: Activity?): IntuneRegistrationResult =
        suspendCancellableCoroutine { continuation ->
            try {
                checkPrerequisites()

                logInfo(LogCategory.REGISTRATION, "Starting Intune-SDK authentication")

                // The client is built lazily from the raw intune_config resource and kept in the
                // field, so later authenticate calls on this instance skip creation.
                if (publicClientApplication == null) {
                    publicClientApplication =
                        PublicClientApplication.create(
                            appContext,
                            RawRes.intune_config,
                        )
                }

                // deviceid is requested as an essential claim inside the access token, the same
                // token extractDeviceIds decodes; a token without it ends as Error through the
                // require check there.
                val requestedClaimAdditionalInformation = RequestedClaimAdditionalInformation().apply { setEssential(true) }
                val claimsRequest =
                    ClaimsRequest().apply {
                        requestClaimInAccessToken("deviceid", requestedClaimAdditionalInformation)
                    }

                // The callback built here resumes the coroutine for cancel, error and success; the
                // activity is passed through as given, including null.
                val acquireTokenParameters =
                    AcquireTokenParameters.Builder()
                        .withScopes(listOf("User.Read"))
                        .withClaims(claimsRequest)
                        .withCallback(createAuthCallback(continuation))
                        .startAuthorizationFromActivity(activity)
                        .build()

                publicClientApplication!!.acquireToken(acquireTokenParameters)
            } catch (e: Exception) {
                // our last resort is to query the list of apps that are listening to the url scheme
                // to catch a case where there is more than one app listening to the url scheme
                // we list the applications list here
                val appNames = queryListeningAppNames()
                if (appNames.isNotEmpty()) {
                    continuation.resume(
                        IntuneRegistrationResult.MultipleAppListenersError(
                            toIntuneException(
                                "Intune registration failed: Another app is listening for the URL scheme",
                                e,
                                IntuneSdkException.ErrorType.ANOTHER_APP_LISTEN,
                            ),
                            appNames,
                        ),
                    )
                } else {
                    continuation.resume(
                        IntuneRegistrationResult.Error(
                            toIntuneException(
                                "Error in Intune registration",
                                e,
                            ),
                        ),
                    )
                }
            }
        }

    /**
     * Logs a warning when the referrer params are missing and throws when the company portal app is not installed.
     */
    @Throws(IntuneSdkException::class)
    private fun checkPrerequisites() {
        // Unlike isRegistrationReady, missing params do not stop authentication here.
        if (!hasReferrerParams()) {
            logWarning(LogCategory.REGISTRATION, "No referrer params")
        }
        // fail authentication if an mdm registration app is not present
        if (!isCompanyPortalInstalled()) {
            throw IntuneSdkException(
                "No company portal app",
                IntuneSdkException.ErrorType.NO_COMPANY_PORTAL,
            )
        }
    }

    private fun queryListeningAppNames(): List<String> {
        val appNames = mutableListOf<String>()
        val authIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("msauth://"))
        val pm = appContext.packageManager
        val resolvedInfos = pm.queryIntentActivities(authIntent, 0)
        for (info in resolvedInfos) {
            val label = pm.getApplicationLabel(info.activityInfo.applicationInfo).toString()
            appNames.add(label)
        }
        return appNames
    }

    private fun createAuthCallback(continuation: Continuation<IntuneRegistrationResult>) =
        object : AuthenticationCallback {
            override fun onCancel() {
                logInfo(LogCategory.REGISTRATION, "Intune authentication canceled")
                // Cancellation carries a GENERIC IntuneSdkException, because toIntuneException
                // with no cause ignores errorType.
                continuation.resume(
                    IntuneRegistrationResult.Canceled(toIntuneException("Canceled by user")),
                )
            }

            override fun onError(e: MsalException) {
                logError(LogCategory.REGISTRATION, "Intune SDK error received", e)
                continuation.resume(IntuneRegistrationResult.Error(toIntuneException("Intune SDK error", e)))
            }

            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                logInfo(LogCategory.REGISTRATION, "Intune authentication succeeded")
                // Decoding happens inside the try so that a malformed token or a missing claim
                // resumes with Error("getting params failed") rather than throwing out of the MSAL
                // callback.
                try {
                    val (mdmUuid, tenantId) = extractDeviceIds(authenticationResult)
                    continuation.resume(IntuneRegistrationResult.Success(mdmUuid, tenantId))
                } catch (e: Exception) {
                    continuation.resume(IntuneRegistrationResult.Error(toIntuneException("getting params failed", e)))
                }
            }
        }

    private fun extractDeviceIds(authenticationResult: IAuthenticationResult): Pair<String, String> {
        val accessToken = authenticationResult.accessToken
        logDebug(LogCategory.REGISTRATION, "Response from broker received")

        // deviceid becomes the mdmUuid and tid the tenantId. require throws
        // IllegalArgumentException when either claim is absent or empty; for example, a token with
        // deviceid "" fails before tid is read.
        val jwt = JWT(accessToken)
        val mdmUuid = jwt.getClaim("deviceid").asString()
        require(!mdmUuid.isNullOrEmpty()) { "no mdm-uuid" }

        val tenantId = jwt.getClaim("tid").asString()
        require(!tenantId.isNullOrEmpty()) { "no tenant-id" }

        return Pair(mdmUuid, tenantId)
    }

    /**
     * With no cause the type is GENERIC whatever errorType says. An IntuneSdkException cause is
     * returned as is, dropping message and errorType, and any other cause is wrapped together with
     * both.
     */
    private fun toIntuneException(
        message: String,
        cause: Exception? = null,
        errorType: IntuneSdkException.ErrorType = IntuneSdkException.ErrorType.GENERIC,
    ): IntuneSdkException =
        when (cause) {
            null -> IntuneSdkException(message, IntuneSdkException.ErrorType.GENERIC)
            is IntuneSdkException -> cause
            else -> IntuneSdkException(message, cause, errorType)
        }

    companion object
}
