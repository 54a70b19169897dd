package app.api3

import request.ThreatFactorsRequest
import threat.AppThreatFactors

/** The gateway's threat factor calls. */
interface ThreatApi {
    /** The threat factors the server holds for the apps whose hashes the request names. */
    @Throws(Exception::class)
    fun fetchDetectedAttributes(request: ThreatFactorsRequest, tag: String): ThreatFactorsResponse

    /** Sends one app's data (JSON) and returns the threat factors the server finds for it. */
    @Throws(Exception::class)
    fun syncThreatFactors(data: String, appId: String): AppThreatFactors
}

/** The server's answer to a threat factors request: one entry an app hash. */
class ThreatFactorsResponse(val result: List<AppThreatFactors>?)
