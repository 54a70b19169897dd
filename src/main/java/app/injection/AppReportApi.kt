/*
 * Fetches an app's analysis report as raw JSON from the gateway and turns it into an
 * AppAnalysisResult. fetchAppReportJson builds a JSON GET-style request for the analysis URL of a
 * normalized app id, and parseAppAnalysisResult maps the returned text with a Gson instance that
 * tolerates unknown market status values.
 */
package app.injection

import app.log.LogCategory
import app.logging.logDebug
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.obvoza.appreport.model.AppAnalysisResult
import com.obvoza.appreport.model.MarketStatus
import gateway.GatewayUrls
import gateway.SettingsStore
import javax.inject.Provider

class AppReportApi(
    private val gwSettingsStore: SettingsStore,
    private val gwEndpoints: GatewayUrls,
    private val gwApiHandler: Provider<RequestExecutor>
){
    // Unknown market status values fall back to NON_MARKET
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(MarketStatus::class.java, JsonDeserializer { json, _, _ ->
                try {
                    // A non-string JSON value makes asString throw, and an unmatched name makes
                    // valueOf throw; the catch below handles both.
                    MarketStatus.valueOf(json.asString)
                } catch (e: Exception) {
                    MarketStatus.NON_MARKET
                }
            })
            .create()

    /**
     * Throws a NullPointerException before any network call if the stored settings have no
     * hashedDeviceId.
     */
    fun fetchAppReportJson(appId: String): String =
        HttpRequest.RequestBuilder()
            .url(gwEndpoints.analysisResultUrl(normalizeAppId(appId)))
            .acceptJson()
            .addHeader("X-sbm-api-key", gwSettingsStore.getSettings().hashedDeviceId!!)
            .build().let {
                // The executor is obtained from the Provider on every call rather than held in a
                // field.
                gwApiHandler.get().fetchString(it)
            }

    /**
     * The non-null assertion turns a null result from Gson, such as for a JSON null literal, into
     * a NullPointerException.
     */
    fun parseAppAnalysisResult(appAnalysisResult: String): AppAnalysisResult =
        gson.fromJson(appAnalysisResult, AppAnalysisResult::class.java)!!


    // Strips the "_apk" suffix (and anything after the first underscore) from the app id
    private fun normalizeAppId(appId: String): String {
        // The suffix test ignores case, so "Foo_APK" becomes "Foo", and "a_b_apk" becomes "a"
        // because everything from the first underscore is dropped.
        if (appId.endsWith("_apk", true)) {
            val modifiedId = appId.substringBefore("_")

            logDebug(LogCategory.APP_REPORT, "apk extension found modified: $modifiedId, received: $appId")

            return modifiedId
        }

        return appId
    }
}
