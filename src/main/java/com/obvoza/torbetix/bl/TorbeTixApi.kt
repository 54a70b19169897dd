/*
 * Looks up a URL's reputation through the URL reputation SDK and parses the JSON string it returns
 * into a ReputationInfo. scanUrl turns the SDK's callback into a suspend function running on the
 * IO dispatcher. A null response or a parse failure resumes with null rather than throwing. The
 * Gson instance has lenient deserializers for the enum-like fields, so one unreadable value
 * becomes its Unknown default instead of failing the whole object.
 */
package com.obvoza.torbetix.bl

import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.manager.URLFInfo
import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obvoza.torbetix.model.ReputationInfo
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn

class TorbeTixApi {

    /**
     * Each registration maps the JSON string through the given lookup. The first argument is the
     * value a field gets when the lookup throws or the value cannot be read as a string.
     */
    private val gson = GsonBuilder()
        .registerReputationInfoTypeAdapter(UrlrStatistics.BlockReason.Unknown) {
            UrlrStatistics.BlockReason.fromName(it)
        }
        .registerReputationInfoTypeAdapter(URLFInfo.UrlCategory.Unknown) {
            URLFInfo.UrlCategory.fromLabel(it)
        }
        .registerReputationInfoTypeAdapter(URLFInfo.SeverityLevel.Unknown) {
            URLFInfo.SeverityLevel.fromLabel(it)
        }
        .registerReputationInfoTypeAdapter(URLFInfo.ReliabilityLevel.Unknown) {
            URLFInfo.ReliabilityLevel.fromLabel(it)
        }
        .registerReputationInfoTypeAdapter(ReputationInfo.SslStatus.UNKNOWN) {
            ReputationInfo.SslStatus.fromValue(it)
        }
        .create()

    suspend fun scanUrl(url: String?): ReputationInfo? = withContext(Dispatchers.IO) {
        logInfo(LogCategory.LINK_SCANNING, "Scanning url: $url")

        // The callback is the only code that resumes the continuation, and each of its branches
        // resumes it exactly once.
        return@withContext suspendCancellableCoroutine { continuation ->
            UrlReputationSdk.getReputationInfo(url, object : UrlReputationSdk.ReputationCallback {
                override fun onReputationInfo(reputationInfo: String?) {
                    logDebug(LogCategory.LINK_SCANNING, "Got response from reputation server: $reputationInfo")
                    if (reputationInfo == null) {
                        logWarn(LogCategory.LINK_SCANNING, "Failed to get reputation from server")
                        continuation.resume(null)
                    } else {
                        try {
                            // The assertion turns a null result from fromJson into an exception,
                            // so that case lands in the same catch as malformed JSON and yields
                            // null.
                            val info = gson.fromJson(reputationInfo, ReputationInfo::class.java)!!
                            continuation.resume(info)
                        } catch (e: Exception) {
                            logError(LogCategory.LINK_SCANNING, "Failed to parse reputation info json", e)
                            continuation.resume(null)
                        }
                    }
                }
            })
        }
    }

    // Unparsable values fall back to the given default instead of failing the whole document
    private inline fun <reified T : Any> GsonBuilder.registerReputationInfoTypeAdapter(
        fallback: T,
        crossinline converter: (String) -> T,
    ): GsonBuilder {
        val jsonDeserializer = object : JsonDeserializer<T> {
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T {
                try {
                    // Both assertions and asString throw for a missing or non-primitive value. The
                    // catch maps those cases, and any exception from converter, to fallback.
                    return converter(json!!.asString!!)
                } catch (e: Exception) {
                    return fallback
                }
            }
        }
        // T::class.java works only because the function is inline with a reified T, and the
        // adapter is registered for exactly that class.
        return registerTypeAdapter(T::class.java, jsonDeserializer)
    }
}
