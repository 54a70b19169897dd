package encryption

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptedPreferencesMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("com.p81.encrypted_preferences", Context.MODE_PRIVATE)
    private val legacy = AES256Cipher { "0123456789abcdef0123456789abcdef" }
    private var failOn: String? = null
    private val newCipher = object : StringCipher {
        override fun encrypt(input: String): String =
            if (input == failOn) throw IllegalStateException("no key") else "v2:$input"
        override fun decrypt(input: String): String = input.removePrefix("v2:")
    }

    @Test
    fun reencryptsListedKeysAndMarksVersionTwo() {
        prefs.edit().clear().putString("user_id", legacy.encryptOrThrow("u1"))
            .putString("workspace", "not legacy text")
            .putString("other", legacy.encryptOrThrow("kept")).commit()
        EncryptedPreferencesMigration(context, legacy, newCipher).migrate()
        assertEquals("v2:u1", prefs.getString("user_id", null))
        assertEquals("not legacy text", prefs.getString("workspace", null))
        assertEquals("kept", legacy.decryptOrNull(prefs.getString("other", null)!!))
        assertEquals("2", prefs.getString("p81_prefs_encryption_version", null))

        prefs.edit().putString("user_id", legacy.encryptOrThrow("u2")).commit()
        EncryptedPreferencesMigration(context, legacy, newCipher).migrate()
        assertEquals(legacy.decryptOrNull(prefs.getString("user_id", null)!!), "u2")
    }

    @Test
    fun aFailedReencryptionLeavesTheVersionForARetry() {
        prefs.edit().clear().putString("access_key", legacy.encryptOrThrow("k1"))
            .putString("secret_key", legacy.encryptOrThrow("s1")).commit()
        failOn = "s1"
        EncryptedPreferencesMigration(context, legacy, newCipher).migrate()
        assertEquals("v2:k1", prefs.getString("access_key", null))
        assertNull(prefs.getString("p81_prefs_encryption_version", null))
    }
}
