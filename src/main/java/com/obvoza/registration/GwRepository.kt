/*
 * Finds which gateway serves a customer or tenant, and loads the list of selectable gateways. Both
 * discovery entry points hash an identifier into a lookup URL and hand it to one shared request on
 * the IO dispatcher. That request maps the HTTP reply to a GatewayLookupResult. The gateway list
 * comes from a fixed remote JSON file. The built-in GatewayRegion entries replace it when the
 * fetch fails or returns nothing.
 */
package com.obvoza.registration

import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.log.LogCategory
import app.mtp.HttpClient
import app.registration.HttpFetcher
import device.DeviceSupport
import gateway.ServerAddresses

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GwRepository(
    val registrationApi: HttpFetcher,
    val defaultMtpHttpClient: HttpClient,
    private val sbmUtils: DeviceSupport,
) {
    /**
     * The customer ID is normalised by buildTid before hashing, so " C123 " and "123" produce the
     * same URL.
     */
    suspend fun discoverGatewayForCustomer(customerId: String): GatewayLookupResult =
        discoverGateway { ServerAddresses.discoverByCustomerUrl(sbmUtils.sha256String(buildTid(customerId))) }

    suspend fun discoverGatewayForTid(tid: String): GatewayLookupResult =
        discoverGateway { ServerAddresses.discoverByTidUrl(sbmUtils.sha256String(tid)) }

    /**
     * The lambda is invoked inside the try block, so an exception while building the URL is also
     * returned as Error.
     */
    private suspend fun discoverGateway(urlProvider: () -> String): GatewayLookupResult =
        withContext(Dispatchers.IO) {
            try {
                registrationApi.requestUrl(urlProvider()).use { response ->
                    if (response.isSuccessful) {
                        val body = response.body!!.string()
                        val json = JsonParser.parseString(body).asJsonObject
                        // A body without an "address" field, or one that is not a JSON object,
                        // throws and ends up as Error in the catch below.
                        val address = json.get("address").asString
                        GatewayLookupResult.Found(address)
                    } else if (response.code == 404) {
                        logInfo(LogCategory.REGISTRATION, "Tenant/customer not onboarded (404)")
                        GatewayLookupResult.NotOnboarded
                    } else {
                        val e = Exception("Unexpected HTTP ${response.code}")
                        logError(LogCategory.REGISTRATION, "Gateway lookup failed", e)
                        GatewayLookupResult.Error(e)
                    }
                }
            } catch (e: Exception) {
                logError(LogCategory.REGISTRATION, "Gateway lookup network error", e)
                GatewayLookupResult.Error(e)
            }
        }

    suspend fun fetchGateways(): List<Gateway>? = withContext(Dispatchers.IO) {
        try {
            logDebug(LogCategory.REGISTRATION, "Start to fetch the gateway list")
            defaultMtpHttpClient.getWithHeaders("https://gateways.example/gw/region-gw-data.json", null).use { response ->
                if (!response.isSuccessful) {
                    logWarning(
                        LogCategory.REGISTRATION,
                        "Failed to fetch the gateway list. HTTP code: ${response.code}"
                    )
                    return@withContext null
                }
                val jsonText = response.body!!.string()
                // Gson can return null, for example on an empty body, which loadGateways treats
                // like a failed fetch.
                val serverGws: List<Gateway>? = Gson().fromJson(jsonText, object : TypeToken<List<Gateway>>() {}.type)
                logDebug(LogCategory.REGISTRATION, if (serverGws == null) "GW list is null" else "fetched gw list [${serverGws.size}]")
                serverGws
            }
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Failed to fetch the gateway list", e)
            null
        }
    }

    // Falls back to the built-in regions when the remote list is missing or empty.
    suspend fun loadGateways(): List<Gateway> {
        val fetched = fetchGateways()
        return if (fetched.isNullOrEmpty()) GatewayRegion.allGateways() else fetched
    }

    companion object {
        /**
         * Only surrounding whitespace and one leading uppercase C are stripped; "c42" stays
         * unchanged and "CC42" becomes "C42".
         */
        fun buildTid(customerId: String): String = customerId.trim().removePrefix("C")
    }
}
