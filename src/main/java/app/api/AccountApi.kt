/*
 * Declares the Retrofit HTTP endpoints for authorizing a user, refreshing a token, checking a
 * tenant, reading public IP info, and registering or deleting the device client. Most methods
 * return a Call, which the caller must execute or enqueue itself. The public IP lookup is a
 * suspend function that returns a Response directly. The caller supplies the Origin and
 * Authorization header values on every call.
 */
package app.api

import app.auth.dto.SdpDeviceRegisterResponse
import app.auth.dto.SdpTokenResponse
import app.auth.dto.TenantResponse
import app.auth.dto.TokenRefreshResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import sdp.request.DummyBody
import sdp.request.SdpDeviceRegisterRequest
import sdp.request.SdpRefreshTokenRequest
import sdp.request.SdpTokenRequest

/**
 * Retrofit interface for tenant, authentication and device endpoints
 */
interface AccountApi {

    /**
     * The JSON content type and android user agent are fixed here, while the Origin header varies
     * per call.
     */
    @Headers("Content-Type: application/json; charset=utf-8", "User-Agent: android")
    @POST("/api/v1/auth/authorize")
    fun authorizeUser(
        @Header("Origin") origin: String,
        @retrofit2.http.Body request: SdpTokenRequest
    ): Call<SdpTokenResponse>

    /**
     * With encoded = true, Retrofit puts accessToken into the URL as given without escaping it, so
     * the caller must pass a value that is already URL-safe.
     */
    @POST("/api/v1/auth/token")
    fun refreshToken(
        @Header("Authorization") token: String,
        @Query("accessToken", encoded = true) accessToken: String,
        @retrofit2.http.Body request: SdpRefreshTokenRequest
    ): Call<SdpTokenResponse>


    /**
     * Only the Origin header identifies the tenant here, and no Authorization header is sent.
     */
    @GET("/api/tenants/check")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun checkTenant(@Header("Origin") origin: String): Call<TenantResponse>

    /**
     * The PublicInfoEndpoint marker is kept at runtime so code can find this method by reflection.
     * Because it is a suspend function returning Response, a non-2xx status does not throw and
     * must be checked by the caller.
     */
    @PublicInfoEndpoint
    @GET("/api/v2/publicIPInfo")
    @Headers("User-Agent: android")
    suspend fun getPublicIpInfo(@Header("Authorization") token: String): Response<TokenRefreshResponse>

    /**
     * Registers the device.
     */
    @POST("/api/v1/devices/client")
    @Headers("Content-Type: application/json; charset=utf-8", "User-Agent: android")
    fun registerDevice(
        @Header("Authorization") token: String,
        @Header("Origin") origin: String,
        @retrofit2.http.Body request: SdpDeviceRegisterRequest
    ): Call<SdpDeviceRegisterResponse>

    /**
     * Deletes the device.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/v1/devices/client/{deviceId}")
    @Headers("Content-Type: application/json; charset=utf-8", "User-Agent: android")
    fun deleteDevice(
        @Header("Authorization") token: String,
        @Header("Origin") origin: String,
        @Path("deviceId") deviceId: String,
        @retrofit2.http.Body request: DummyBody
    ): Call<String>
}
