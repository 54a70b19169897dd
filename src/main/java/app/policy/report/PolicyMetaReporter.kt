/*
 * Sends policy metadata to the gateway as a JSON PUT: id, checksum, update time, checksum result,
 * and whether the report is periodic. Failures are logged as a warning and never reach the caller.
 */
package app.policy.report

import app.log.LogCategory.POLICY
import app.logging.debug
import app.logging.warn
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import com.obvoza.policy.checksum.UpdatePolicyMetaData
import com.gallarix.core.gson.GsonUtils
import gateway.GatewayUrls

class PolicyMetaReporter(
    private val gsonUtils: GsonUtils,
    private val gwEndpoints: GatewayUrls,
    private val gwApiHandler: RequestExecutor
) {

    fun reportPolicyMetaData(policyId: Int, checksum: String, policyUpdateTime: Long, checksumSuccess: Boolean, periodicReport: Boolean){

        val md = UpdatePolicyMetaData(policyId, checksum, policyUpdateTime, checksumSuccess, periodicReport)
        val json = gsonUtils.toJson(md)

        debug(POLICY, "Reporting policy meta data to dashboard:\n$md\nAs Json: $json")
        val request = HttpRequest.RequestBuilder()
            .url(gwEndpoints.updatePolicyMetaDataUrl())
            .acceptJson()
            .put(json)
            .build()

        try {
            // The non-null assertion turns a null response into an exception, so it is logged the
            // same way as a transport failure.
            gwApiHandler.fetchString(request)!!
        } catch (e: Exception) {
            warn(POLICY, "Failed to send put request to update policy metadata api", e)
        }
    }
}
