package app.api3

import attributes.ServerAttributesRequest
import attributes.ServerAttributesResponse
import com.gallarix.core.server.apis.IClientApiMethodUtil
import com.google.gson.Gson

/** The gateway call for the attributes the server detected on this device. */
class ServerDetectedAttributesMethod(private val apiClient: IClientApiMethodUtil) {

    /** serverAppVersion is not sent, as with the other client API calls. */
    @Throws(Exception::class)
    fun execute(request: ServerAttributesRequest, serverAppVersion: String): ServerAttributesResponse {
        val response = apiClient.invokeRequest(gson.toJson(request), SERVER_API_CLASS)
        return gson.fromJson(response, ServerAttributesResponse::class.java)
    }

    private companion object {
        val gson = Gson()
        const val SERVER_API_CLASS = "GetServerDetectedAttributesServerApiMethod"
    }
}
