/*
 * Turns a registration failure into a DialogState.ErrorInfo with a title and a message for
 * display. mapException picks a branch by exception type. Only the RegistrationException branch
 * reads server details: buildServerErrorPair parses the exception message as a JSON RestError,
 * looks up a RegErrorN string, fills its {i} placeholders and adds the code to a base of 500.
 * Other branches append a fixed code (4000, 5000, 410) or none. Parsing and lookup failures fall
 * back to generic text instead of throwing.
 */
package registration2

import android.content.res.Resources
import androidx.annotation.StringRes
import app.errors.DefaultRuntimeException
import app.errors.MessageRuntimeException
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.obvoza.registration.exception.GoogleSdkException
import com.obvoza.registration.exception.IntuneSdkException
import com.obvoza.registration.exception.RegistrationException
import com.obvoza.registration.exception.WorkProfileRegistrationException
import com.obvoza.registration.model.RestError
import registration.DialogState

/**
 * Resources supplies every string, and AppSettings is read only for the saved DPC package in the
 * Google branch.
 */
class RegistrationErrorMapper(
    private val resources: Resources,
    private val sbmPersistenceManager: AppSettings
) {
    companion object

    /**
     * Branches are checked top to bottom, so an exception that matches several types takes the
     * first one. A null or unlisted exception gets the default message. appNames is used only by
     * the Intune branch, joined with a comma and a space.
     */
    fun mapException(exception: Exception?, appNames: List<String>): DialogState.ErrorInfo {
        return when (exception) {
            is RegistrationException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning registration error message")
                // A fatal error gets one fixed string and no code. Otherwise a code of 0 or less
                // is left out. Example: messageTextCode 12 gives 512, shown as "text (512)".
                val messageAndCode = if (exception.isFatal) {
                    getResourceString(StringResourceIds.registration_fatal_exception)
                } else {
                    val errorPair = buildServerErrorPair(exception)
                    val errorCode = errorPair.second
                    if (errorCode <= 0) {
                        errorPair.first
                    } else {
                        "${errorPair.first} (${errorCode})"
                    }
                }
                // Only this branch passes a third argument, which is true exactly when the error
                // is not fatal.
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    messageAndCode,
                    !exception.isFatal
                )
            }
            is DefaultRuntimeException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning network connect error message")
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.not_connected_to_internet_title),
                    getResourceString(StringResourceIds.not_connected_to_internet)
                )
            }
            is IntuneSdkException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning intune error message")
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    intuneErrorMessage(exception.errorType, appNames.joinToString(", "))
                )
            }
            is GoogleSdkException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning google emm error message")
                // The saved AE_DPC_PACKAGE setting is compared to a fixed package name, and on a
                // match a second line is appended to the failure text.
                val specificMessage = if ("com.google.android.apps.enterprise.dmagent" == sbmPersistenceManager.getString(AppSettings.StringSettingKey.AE_DPC_PACKAGE)) {
                    "${getResourceString(StringResourceIds.google_emm_login_failure)}\n${getResourceString(StringResourceIds.google_emm_login_old_dpc)}"
                } else {
                    getResourceString(StringResourceIds.google_emm_login_failure)
                }
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    "$specificMessage (4000)"
                )
            }
            is WorkProfileRegistrationException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning work profile error message")
                val message = getResourceString(StringResourceIds.invalid_registration_data)
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    "$message (5000)"
                )
            }
            is IllegalArgumentException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning link error message")
                // Same text as the work profile branch, but without the 5000 code.
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    getResourceString(StringResourceIds.invalid_registration_data)
                )
            }
            is MessageRuntimeException -> {
                AppLogger.error(LogCategory.REGISTRATION, "returning device remove error")
                val message = getResourceString(StringResourceIds.device_removed_message_title)
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    "$message (410)"
                )
            }
            else -> {
                // Also reached when exception is null.
                AppLogger.error(LogCategory.REGISTRATION, "returning default error message")
                DialogState.ErrorInfo(
                    getResourceString(StringResourceIds.registration_faild_title),
                    getResourceString(StringResourceIds.unable_to_register)
                )
            }
        }
    }

    /**
     * The when has no else and covers every ErrorType, so a new entry needs a branch here. Only
     * ANOTHER_APP_LISTEN formats appNames into its string.
     */
    private fun intuneErrorMessage(errorType: IntuneSdkException.ErrorType, appNames: String): String {
        return when (errorType) {
            IntuneSdkException.ErrorType.NO_COMPANY_PORTAL -> getResourceString(StringResourceIds.intune_sdk_no_company_portal)
            IntuneSdkException.ErrorType.GENERIC -> getResourceString(StringResourceIds.adal_authentication_context_init_failure)
            IntuneSdkException.ErrorType.ANOTHER_APP_LISTEN -> getResourceString(StringResourceIds.intune_another_app_listen_failure, appNames)
        }
    }

    /**
     * Looks up a string named "RegError" plus the id, by name at runtime in the fixed package;
     * example: 12 looks up RegError12. An id of 0 or less, a zero identifier or a missing resource
     * all give null.
     */
    private fun getRegErrorString(errorId: Int): String? {
        if (errorId > 0) {
            val resId = "RegError$errorId"
            val resourceIdOfRes = resources.getIdentifier(resId, "string", "com.obvoza.security.fox")
            try {
                return if (resourceIdOfRes != 0) {
                    resources.getString(resourceIdOfRes)
                } else {
                    AppLogger.error(LogCategory.REGISTRATION, "No resId for: $resId")
                    null
                }
            } catch (e: Resources.NotFoundException) {
                // This case only warns, while a zero identifier is logged as an error above.
                AppLogger.warn(LogCategory.REGISTRATION, "no resource for: $resId")
            }
        }
        return null
    }

    /**
     * Each {i} is replaced with parameters[i]; example: "{0} of {1}" with ["a", "b"] becomes "a of
     * b". With no string found and parameters present, the !! throws and the catch returns null.
     * With no parameters, the null passes through.
     */
    private fun formatRestError(restError: RestError): String? {
        return try {
            var formatErrorMessage = getRegErrorString(restError.messageTextCode)
            // Replace all {x} with the actual parameters
            if (restError.parameters?.isNotEmpty() == true) {
                for (i in restError.parameters.indices) {
                    // Formats the index into the placeholder text, giving "{0}", "{1}" and so on.
                    val key = String.format("{%s}", i)
                    val value = restError.parameters[i]
                    formatErrorMessage = formatErrorMessage!!.replace(key, value)
                }
            }
            formatErrorMessage
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Error in getting registration error", e)
            null
        }
    }

    /**
     * Null or empty input returns null without parsing. JsonSyntaxException failures are dropped silently, and any
     * other exception is logged before returning null.
     */
    private fun parseRestError(json: String?): RestError? {
        return if (json.isNullOrEmpty()) {
            null
        } else {
            try {
                Gson().fromJson(json, RestError::class.java)
            } catch (ex: JsonSyntaxException) {
                null
            } catch (e: Exception) {
                AppLogger.warnWithThrowable(LogCategory.REGISTRATION, "error while parsing rest error", e)
                null
            }
        }
    }

    /**
     * An empty strings value means no format argument. A non-empty one is passed as the single
     * format argument.
     */
    private fun getResourceString(@StringRes resId: Int, strings: String = ""): String {
        return if (strings.isNotEmpty()) resources.getString(resId, strings) else resources.getString(resId)
    }

    /**
     * Starts from code 500. A parsed RestError adds its messageTextCode and supplies text through
     * formatRestError. Example: code 7 with no RegError7 string gives 507 and the
     * server_unavailable text. Without a RestError, the code stays 500.
     */
    private fun buildServerErrorPair(exception: RegistrationException): Pair<String, Int> {
        var componentError = ""
        var errorCode = 500
        parseRestError(exception.message)?.let { restError ->
            errorCode += restError.messageTextCode
            componentError = formatRestError(restError) ?: ""
        } ?: AppLogger.error(LogCategory.REGISTRATION, "No rest error")
        if (componentError.isNullOrEmpty()) {
            componentError = resources.getString(StringResourceIds.server_unavailable)
        }
        // The message is always the unable_to_register line, a newline, then the component text.
        val message =
            "${resources.getString(StringResourceIds.unable_to_register)}\n$componentError"
        return Pair(message, errorCode)
    }

}
