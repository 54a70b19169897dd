/*
 * Runs a Google sign-in and then asks the Cloud Identity devices API which device the signed-in
 * user is on. A caller first launches the Intent from getSignInIntent2, then passes the returned
 * result Intent to signIn. signIn pulls the account out of that Intent, fetches an OAuth2 access
 * token for the devices lookup scope and performs the lookup through lookupWithRetry. A 401 from
 * the lookup surfaces as TokenRejectedException, which makes lookupWithRetry clear that token and
 * try once more with a new one; every Exception ends as GoogleRegistrationResult.Error.
 */
package registration2

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.detection.DetectionConfigKeys
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.log.LogCategory
import app.mtp.HttpClient
import app.mtp.HttpRequest
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.gson.JsonParser
import com.obvoza.registration.exception.GoogleSdkException
import java.io.IOException
import dagger.Lazy
import okhttp3.Response
import okhttp3.internal.closeQuietly

class GoogleSignInHelper(
    private val defaultMtpClientProvider: Lazy<HttpClient>,
    private val oddSecretsApi: DetectionConfigKeys,
) {
    @Throws(GoogleSdkException::class, IOException::class)
    private fun lookupDevice(accessToken: String): GoogleRegistrationResult.Success {
        // Declared outside the try so the finally block can close it; it stays null if building or
        // executing the request throws.
        var response: Response? = null

        return try {
            val request =
                HttpRequest
                    .RequestBuilder()
                    .url("https://cloudidentity.googleapis.com/v1/devices/-/deviceUsers:lookup?user_id=me")
                    .header("Authorization", "Bearer $accessToken")
                    .header("client_id", oddSecretsApi.googleEmmClientId)
                    .get()
                    .build()

            response = defaultMtpClientProvider.get().execute(request)

            val responseSuccess = response.isSuccessful
            logInfo(
                LogCategory.REGISTRATION,
                "response success: $responseSuccess, code: ${response.code}",
            )

            // The body is read once into a string before branching, because both the success parse
            // and the error messages use it.
            val responseBody = response.body?.string()
            if (responseSuccess) {
                val device = parseDevice(responseBody!!)

                logInfo(
                    LogCategory.REGISTRATION,
                    "Found device device: ${device.device}, has customer " +
                        "id: ${device.customerId != null}",
                )

                return device
            } else {
                // TokenRejectedException is an IOException rather than a GoogleSdkException, so
                // lookupWithRetry can catch exactly this case. Any other status becomes a
                // GoogleSdkException carrying the body, or "Empty response" when the body is null
                // or empty, as with a 403 that has no body.
                if (response.code == 401) {
                    throw TokenRejectedException(responseBody)
                }

                responseBody?.takeIf { it.isNotEmpty() }?.let { throw GoogleSdkException(it) } ?: throw GoogleSdkException(
                    "Empty response",
                )
            }
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Error in lookup self", e)
            // Errors are only logged and rethrown unchanged, so a 401 still reaches
            // lookupWithRetry as TokenRejectedException.
            throw e
        } finally {
            response?.closeQuietly()
        }
    }

    /**
     * The first entry of the names array becomes the device, and a missing or empty array throws.
     * customerId is kept only when customer is a non-blank JSON primitive, so a customer of "  "
     * or an object both yield null.
     */
    private fun parseDevice(responseBody: String): GoogleRegistrationResult.Success {
        val jsonObject = JsonParser.parseString(responseBody).asJsonObject

        val names = jsonObject.getAsJsonArray("names")
        val customer = jsonObject.get("customer")
        val device =
            GoogleRegistrationResult.Success(
                device = names[0].asString,
                customerId = customer?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() },
            )

        return device
    }

    @Throws(IOException::class, GoogleAuthException::class)
    private fun requestAccessToken(
        context: Context,
        googleSignInAccount: GoogleSignInAccount,
    ): String {
        // The token is requested for the same devices lookup scope that getSignInIntent2 asks the
        // user to grant, and for the account just signed in.
        val tokenClient =
            GoogleAccountCredential.usingOAuth2(
                context,
                listOf(
                    "https://www.googleapis.com/auth/cloud-identity.devices.lookup",
                ),
            )

        tokenClient.setSelectedAccount(googleSignInAccount.account)

        val accessToken = tokenClient.token

        logDebug(LogCategory.REGISTRATION, "access token received")
        return accessToken
    }

    @Throws(ApiException::class, IllegalArgumentException::class)
    private fun getSignedInAccount(data: Intent?): GoogleSignInAccount {
        val googleSignTask = GoogleSignIn.getSignedInAccountFromIntent(data)
        // getResult rethrows a failed sign-in as ApiException; a null account becomes
        // IllegalArgumentException, so signIn reports both cases the same way.
        val account = googleSignTask.getResult(ApiException::class.java)

        if (account == null) {
            logWarning(LogCategory.REGISTRATION, "account is null")
            throw IllegalArgumentException("account is null")
        }

        logInfo(LogCategory.REGISTRATION, "Got account for: ${account.email}")

        return account
    }

    fun getSignInIntent2(activity: Activity): Intent {
        logInfo(LogCategory.REGISTRATION, "getting google sign-in intent")

        val gso =
            GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestScopes(
                    com.google.android.gms.common.api
                        .Scope("https://www.googleapis.com/auth/cloud-identity.devices.lookup"),
                ).build()

        val googleSignInClient = GoogleSignIn.getClient(activity, gso)
        val signInIntent = googleSignInClient.signInIntent

        return signInIntent
    }

    fun signIn(
        activity: Activity,
        data: Intent?,
    ): GoogleRegistrationResult {
        try {
            logInfo(LogCategory.REGISTRATION, "getting google account")

            val account = getSignedInAccount(data)

            return lookupWithRetry(
                fetchToken = {
                    logInfo(LogCategory.REGISTRATION, "getting access token")
                    requestAccessToken(activity, account)
                },
                clearToken = { token -> GoogleAuthUtil.clearToken(activity, token) },
                lookup = { token ->
                    logInfo(LogCategory.REGISTRATION, "calling lookup self")
                    lookupDevice(token)
                },
            )
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Error in google sign-in flow", e)

            // A GoogleSdkException is passed through as is. Anything else, including ApiException,
            // IllegalArgumentException or a TokenRejectedException from a second 401, is wrapped
            // with its message and cause.
            val exception = e as? GoogleSdkException ?: GoogleSdkException(e.message, e)
            return GoogleRegistrationResult.Error(exception)
        }
    }

    companion object {
        /**
         * Fetches an access token and runs [lookup] with it. If the lookup is rejected with 401,
         * clears the rejected token and retries once with a freshly fetched one.
         */
        fun lookupWithRetry(
            fetchToken: () -> String,
            clearToken: (String) -> Unit,
            lookup: (String) -> GoogleRegistrationResult.Success,
        ): GoogleRegistrationResult.Success {
            // The first token is fetched outside the try, so a failure here propagates with no
            // retry. Only TokenRejectedException triggers the retry, and the second lookup is
            // unguarded: at most two fetches and two lookups happen, and a second 401 reaches the
            // caller.
            val firstToken = fetchToken()
            return try {
                lookup(firstToken)
            } catch (e: TokenRejectedException) {
                logWarning(LogCategory.REGISTRATION, "access token rejected (401), clearing it and retrying once")
                clearToken(firstToken)
                lookup(fetchToken())
            }
        }
    }
}
