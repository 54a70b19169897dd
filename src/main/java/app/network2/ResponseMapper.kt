package app.network2

import app.model.BaseDomainModel
import app.model.ErrorMessage
import app.sdp.SdpDeviceLogoutModel
import java.io.IOException
import ob0.x_2

class ResponseMapper {
    companion object {
        @Throws(IOException::class)
        fun mapResponse(response: x_2<String>): BaseDomainModel<SdpDeviceLogoutModel> {
            val result = BaseDomainModel<SdpDeviceLogoutModel>()
            // Exactly one of successObject or errorObject is set on the returned model.
            if (response.f()) {
                result.successObject =
                    SdpDeviceLogoutModel(true)
            } else {
                val errorBody = response.d()
                // A null from d() leaves the error text null instead of throwing.
                val errorString = errorBody?.i()
                result.errorObject = ErrorMessage(errorString)
            }
            return result
        }
    }
}
