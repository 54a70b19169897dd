package app.api3

import android.content.Context
import app.detection.collect.AnalyticsTracker
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import com.gallarix.core.server.apis.IClientApiMethodUtil
import device.DeviceSupport
import gateway.GatewayUrls
import gateway.SettingsStore
import java.io.File
import okhttp3.Headers

/**
 * Sends the client API calls and the gateway's path requests through the gateway's request
 * executor, each with the client version header.
 */
class GatewayApiClient(
    private val context: Context,
    private val sbmUtils: DeviceSupport,
    private val gwApiHandler: RequestExecutor,
    private val gwEndpoints: GatewayUrls,
    private val gwSettingsStore: SettingsStore,
    private val trackerUtils: AnalyticsTracker,
) : IClientApiMethodUtil, HttpRequestSender {

    /** Posts the JSON request to the handler that serverApiClass names and returns its reply. */
    override fun invokeRequest(jsonRequest: String, serverApiClass: String): String {
        val request = HttpRequest.RequestBuilder()
            .headers(versionHeaders())
            .setJsonContentType()
            .post(jsonRequest)
            .url(gwEndpoints.apiClassUrl(serverApiClass))
            .build()
        return gwApiHandler.fetchString(request)
    }

    /** The JSON request goes first, then each file to the same handler. */
    override fun invokeMultipartRequest(files: List<File>, jsonRequest: String, serverApiClass: String) {
        invokeRequest(jsonRequest, serverApiClass)
        for (file in files) {
            val request = HttpRequest.RequestBuilder()
                .headers(versionHeaders())
                .postFile(file)
                .url(gwEndpoints.apiClassUrl(serverApiClass))
                .build()
            gwApiHandler.fetchString(request)
        }
    }

    override fun send(path: String, headers: Headers): ByteArray {
        val request = HttpRequest.RequestBuilder()
            .headers(headers.newBuilder().add(sbmUtils.clientVersionLabel).build())
            .get()
            .url(gwEndpoints.pathUrl(path))
            .build()
        return gwApiHandler.fetchBytes(request)
    }

    private fun versionHeaders(): Headers = Headers.Builder().add(sbmUtils.clientVersionLabel).build()
}
