/*
 * Turns a Retrofit string response into a BaseDomainModel for device logout. A successful response
 * sets a success model built with true; any other response stores the error body text as the error
 * message.
 */
package app.network2

import app.model.BaseDomainModel
import app.model.ErrorMessage
import app.sdp.SdpDeviceLogoutModel
import java.io.IOException
import retrofit2.Response

class ResponseMapper {
    companion object {
        @Throws(IOException::class)
        fun mapResponse(response: Response<String>): BaseDomainModel<SdpDeviceLogoutModel> {
            val result = BaseDomainModel<SdpDeviceLogoutModel>()
            if (response.isSuccessful) {
                result.successObject =
                    SdpDeviceLogoutModel(true)
            } else {
                // Reading the body text can throw IOException, which is passed on to the caller.
                val errorBody = response.errorBody()
                // A null errorBody() leaves the error text null instead of throwing.
                val errorString = errorBody?.string()
                result.errorObject = ErrorMessage(errorString)
            }
            return result
        }
    }
}
