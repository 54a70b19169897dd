/*
 * Implements CredentialApi on top of AccountApi, building a per-tenant host by formatting
 * endpointUrl.hostTemplate with either the given tenant or the current userRepository.userName.
 * Some calls run synchronously with execute() and map the response into a BaseDomainModel, while
 * others enqueue and report through a Retrofit Callback.
 */
package com.velrolio.sdk.producers.impl

import app.api.AccountApi
import app.auth.dto.SdpDeviceRegisterResponse
import app.auth.dto.SdpTokenResponse
import app.auth.dto.TokenRefreshResponse
import app.model.BaseDomainModel
import app.network.result.ResponseMapping
import app.network2.ResponseMapper
import app.sdp.SdpDeviceLogoutModel
import app.tenant.TenantCheckDomainModel
import app.user.UserRepository
import app.vpn.service.CredentialApi
import retrofit2.Callback
import retrofit2.Response
import sdp.request.DummyBody
import sdp.request.SdpDeviceRegisterRequest
import sdp.request.SdpTokenRequest
import urls.UrlBuilder

class SdpRepositoryImpl(
    private val api: AccountApi,
    private val userRepository: UserRepository,
    private val endpointUrl: UrlBuilder
) : CredentialApi {
    override fun tenantSessions(tenant: String): BaseDomainModel<TenantCheckDomainModel> {
        // Blocks the calling thread on execute(), so it must not run on the main thread.
        return ResponseMapping.mapResponse(api.checkTenant(String.format(endpointUrl.hostTemplate,tenant)).execute())
    }

    override suspend fun fetchAccount(token: String): Response<TokenRefreshResponse> {
        return api.getPublicIpInfo(token)
    }

    override fun fetchCertificates(
        token: String,
        callback: Callback<SdpTokenResponse>
    ) {
        // Asynchronous: the response or failure arrives on callback, and the host comes from the
        // stored user name, not from the token.
        api.authorizeUser(String.format(endpointUrl.hostTemplate,userRepository.userName), SdpTokenRequest(masterToken = token)).enqueue(callback)
    }

    override fun devicePasswords(
        token: String,
        deviceId: String,
    ): BaseDomainModel<SdpDeviceLogoutModel> {
        // Also blocks on execute(); the response is mapped with ResponseMapper rather than
        // ResponseMapping.
        return ResponseMapper.mapResponse(
            api.deleteDevice(token, String.format(endpointUrl.hostTemplate,userRepository.userName), deviceId, DummyBody()).execute()
        )
    }

    override fun signCertificate(
        token: String,
        csr: String,
        callback: Callback<SdpDeviceRegisterResponse>
    ) {
        api.registerDevice(token, String.format(endpointUrl.hostTemplate,userRepository.userName), SdpDeviceRegisterRequest(csr)).enqueue(callback)
    }
}
