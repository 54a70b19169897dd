package registration2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.registration.exception.IntuneSdkException
import com.obvoza.registration.exception.RegistrationException
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import registration.DialogState.ErrorInfo

@RunWith(RobolectricTestRunner::class)
class RegistrationErrorMapperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val mapper = RegistrationErrorMapper(
        context.resources,
        AppSettings(context, context.getSharedPreferences("test", Context.MODE_PRIVATE), AES256Cipher(null), plain),
    )
    private val title = "Registration faild title"

    @Test
    fun registrationErrorsUseTheServersTextCodeOrFallBack() {
        assertEquals(
            ErrorInfo(title, "Unable to register\nReg Error2 (502)"),
            mapper.mapException(RegistrationException("{\"messageTextCode\":2}"), emptyList()),
        )
        assertEquals(
            ErrorInfo(title, "Unable to register\nServer unavailable (500)"),
            mapper.mapException(RegistrationException("not json"), emptyList()),
        )
        assertEquals(
            ErrorInfo(title, "Registration fatal exception", canRetry = false),
            mapper.mapException(RegistrationException("gone", null, isFatal = true), emptyList()),
        )
    }

    @Test
    fun otherFailuresGetTheirOwnMessages() {
        val intune = IntuneSdkException("listening", IntuneSdkException.ErrorType.ANOTHER_APP_LISTEN)
        assertEquals(
            ErrorInfo(title, "Intune another app listen failure: Teams, Outlook"),
            mapper.mapException(intune, listOf("Teams", "Outlook")),
        )
        assertEquals(
            ErrorInfo(title, context.getString(app.resources2.StringResourceIds.unable_to_register)),
            mapper.mapException(IllegalStateException("boom"), emptyList()),
        )
    }
}
