package app.vpn.service

import app.auth.dto.SdpDeviceRegisterResponse
import app.auth.dto.SdpTokenResponse
import app.auth.dto.TokenRefreshResponse
import app.model.BaseDomainModel
import app.sdp.SdpDeviceLogoutModel
import app.tenant.TenantCheckDomainModel
import network.ApiResponse
import network.ResponseCallback

/**
 * Credential API methods
 */
interface CredentialApi {
    /**
     * Unlike fetchAccount, this and devicePasswords return their result directly instead of
     * suspending.
     */
    fun tenantSessions(tenant: String): BaseDomainModel<TenantCheckDomainModel>
    suspend fun fetchAccount(token: String): ApiResponse<TokenRefreshResponse>
    fun devicePasswords(token: String, deviceId: String): BaseDomainModel<SdpDeviceLogoutModel>
    /**
     * This and signCertificate hand their result to the callback rather than returning it.
     */
    fun fetchCertificates(token: String, callback: ResponseCallback<SdpTokenResponse>)
    fun signCertificate(token: String, csr: String, callback: ResponseCallback<SdpDeviceRegisterResponse>)
}
