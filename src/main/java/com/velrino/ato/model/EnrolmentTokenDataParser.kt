/*
 * Parses an enrolment token object from JSON with a plain Gson. On any exception it logs the error
 * and returns the placeholder token built before the attempt.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal object EnrolmentTokenDataParser {

    fun parseToken(json: String): ATOEnrollmentTokenData {
        // This placeholder, built from an empty string and 0, is returned whenever parsing throws.
        var enrollmentToken = ATOEnrollmentTokenData("", 0)

        try {
            val gson = Gson()
            enrollmentToken = gson.fromJson(
                json,
                ATOEnrollmentTokenData::class.java
            )
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is only logged here, so the method still returns normally.
            Logger.instance.log(
                Log.ERROR,
                EnrolmentTokenDataParser::class.java.simpleName,
                "EnrolmentTokenDataParser: parseToken - got JsonSyntaxException while try to parse new token. [msg - ${e.message}]",
            )
        } catch (e: Exception) {
            Logger.instance.log(
                Log.ERROR,
                EnrolmentTokenDataParser::class.java.simpleName,
                "EnrolmentTokenDataParser: parseToken - got unknown exception while try to parse new token. [msg - ${e.message}]",
            )
        }
        return enrollmentToken
    }
}
