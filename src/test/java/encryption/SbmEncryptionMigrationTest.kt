package encryption

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SbmEncryptionMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val legacy = AES256Cipher { "0123456789abcdef0123456789abcdef" }
    private val v2 = object : StringCipher {
        override fun encrypt(input: String) = "v2:$input"
        override fun decrypt(input: String) =
            if (input.startsWith("v2:")) input.substring(3) else throw IllegalArgumentException("not v2")
    }
    private val settings = AppSettings(context, prefs, legacy, v2)

    @Test
    fun legacyValuesAreResealedAndOthersStay() {
        prefs.edit()
            .putString("policy_name", legacy.encryptOrNull("Global Policy"))
            .putString("mode", "v2:trial")
            .putString("unreadable", "plain text")
            .putInt("counter", 3)
            .commit()

        SbmEncryptionMigration(settings).migrate()

        assertEquals("Global Policy", settings.getString(AppSettings.StringSettingKey.POLICY_NAME))
        assertEquals("v2:Global Policy", prefs.getString("policy_name", null))
        assertEquals("v2:trial", prefs.getString("mode", null))
        assertEquals("plain text", prefs.getString("unreadable", null))
        assertEquals(3, prefs.getInt("counter", 0))
    }
}
