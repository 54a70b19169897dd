package registration2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferrerParserTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("s", Context.MODE_PRIVATE), AES256Cipher(null), plain)

    @Test
    fun referrerGivesServerAndRegistrationDetails() {
        ReferrerParser(settings).handleReferrer("https%3A%2F%2Freg.test%2Fenroll%2Fcode%3DABC%26token%3DT1%26color%3Dred")
        assertEquals("https://reg.test/enroll/", settings.getString(StringSettingKey.SERVER))
        assertEquals("ABC", settings.getString(StringSettingKey.REGISTRATION_ID))
        assertEquals("T1", settings.getString(StringSettingKey.REGISTRATION_TOKEN))
    }
}
