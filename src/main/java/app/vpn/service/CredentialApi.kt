/*
 * Declares credential calls in three styles. Two plain calls return a BaseDomainModel directly.
 * fetchAccount suspends and returns a Retrofit Response. The remaining two return nothing and
 * deliver their result through a Retrofit Callback.
 */
package app.vpn.service

import app.auth.dto.SdpDeviceRegisterResponse
import app.auth.dto.SdpTokenResponse
import app.auth.dto.TokenRefreshResponse
import app.model.BaseDomainModel
import app.sdp.SdpDeviceLogoutModel
import app.tenant.TenantCheckDomainModel
import retrofit2.Callback
import retrofit2.Response

/**
 * Credential API methods
 */
interface CredentialApi {
    fun tenantSessions(tenant: String): BaseDomainModel<TenantCheckDomainModel>
    suspend fun fetchAccount(token: String): Response<TokenRefreshResponse>
    fun devicePasswords(token: String, deviceId: String): BaseDomainModel<SdpDeviceLogoutModel>
    fun fetchCertificates(token: String, callback: Callback<SdpTokenResponse>)
    fun signCertificate(token: String, csr: String, callback: Callback<SdpDeviceRegisterResponse>)
}
