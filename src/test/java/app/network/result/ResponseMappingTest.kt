package app.network.result

import app.auth.dto.Auth0CredentialsDto
import app.auth.dto.TenantDto
import app.auth.dto.TenantResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response

class ResponseMappingTest {
    @Test
    fun aBodyGivesTheClientIdAndAnythingElseTheErrorText() {
        val ok = ResponseMapping.mapResponse(
            Response.success(TenantResponse(TenantDto(Auth0CredentialsDto("client-1"), "t1")))
        )
        assertEquals("client-1", ok.successObject?.auth0AppClientId)
        assertNull(ok.errorObject)
        assertEquals(200, ok.code)

        val empty = ResponseMapping.mapResponse(Response.success<TenantResponse>(null))
        assertNull(empty.successObject)

        val failed = ResponseMapping.mapResponse(
            Response.error<TenantResponse>(404, "no tenant".toResponseBody("text/plain".toMediaType()))
        )
        assertNull(failed.successObject)
        assertEquals("no tenant", failed.errorObject?.errors)
        assertEquals(404, failed.code)
    }
}
