package app.api3

import app.detection.collect.AnalyticsTracker
import com.gallarix.core.server.apis.IClientApiMethodUtil
import com.google.gson.Gson
import request.ThreatFactorsRequest
import threat.AppThreatFactors

/** The threat factor calls, sent as client API calls; a failed call is reported, then thrown on. */
class ThreatFactorsApi(
    private val apiClient: IClientApiMethodUtil,
    private val trackerUtils: AnalyticsTracker,
) : ThreatApi {

    override fun fetchDetectedAttributes(request: ThreatFactorsRequest, tag: String): ThreatFactorsResponse =
        call { gson.fromJson(apiClient.invokeRequest(gson.toJson(request), GET_THREAT_FACTORS), ThreatFactorsResponse::class.java) }

    override fun syncThreatFactors(data: String, appId: String): AppThreatFactors =
        call { gson.fromJson(apiClient.invokeRequest(data, SYNC_THREAT_FACTORS), AppThreatFactors::class.java) }

    private fun <T> call(block: () -> T): T =
        try {
            block()
        } catch (e: Exception) {
            trackerUtils.reportError(e)
            throw e
        }

    private companion object {
        val gson = Gson()
        const val GET_THREAT_FACTORS = "GetThreatFactorsServerApiMethod"
        const val SYNC_THREAT_FACTORS = "SyncThreatFactorsServerApiMethod"
    }
}
