/*
 * Turns a Retrofit tenant response into a BaseDomainModel. A successful response with a body
 * yields a TenantCheckDomainModel holding the Auth0 app client id. Any other response yields an
 * ErrorMessage built from the raw error body. Both results carry the HTTP code and headers.
 */
package app.network.result

import app.auth.dto.TenantResponse
import app.model.BaseDomainModel
import app.model.ErrorMessage
import app.tenant.TenantCheckDomainModel
import java.io.IOException
import retrofit2.Response

class ResponseMapping {

    companion object {
        @Throws(IOException::class)
        fun mapResponse(response: Response<TenantResponse>): BaseDomainModel<TenantCheckDomainModel> {
            val baseDomainModel = BaseDomainModel<TenantCheckDomainModel>()
            if (response.isSuccessful && response.body()!= null) {
                val responseBody = response.body()
                // A missing tenant or auth0 level makes the client id null instead of failing.
                val clientIdFromResponse =  responseBody?.tenant?.auth0?.appClientId
                val tenantCheck = TenantCheckDomainModel(
                    clientIdFromResponse
                )
                baseDomainModel.successObject = tenantCheck
            }else{
                // string() reads the error body and may throw the declared IOException; an absent
                // error body gives a null message.
                val errorMsg = response.errorBody()?.string()
                baseDomainModel.errorObject = ErrorMessage(errorMsg)
            }

            baseDomainModel.code = response.code()
            baseDomainModel.headers = response.headers()

            return baseDomainModel
        }
    }
}
