package app.events

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackoffPreferencesTest {

    private val cipher = AES256Cipher { "0123456789abcdef0123456789abcdef" }
    private val decryptor = object : StringCipher {
        override fun encrypt(input: String) = cipher.encryptOrNull(input)!!
        override fun decrypt(input: String) = cipher.decryptOrNull(input)!!
    }
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("com.gallarix.sdk.timeout", Context.MODE_PRIVATE)

    @Test
    fun failuresDoubleTheWaitUntilAReset() {
        val backoff = BackoffPreferences(prefs, cipher, decryptor)
        assertFalse(backoff.status.isDown)

        val first = backoff.reconnectTime - System.currentTimeMillis()
        val second = backoff.reconnectTime - System.currentTimeMillis()
        assertTrue(first in 1..BackoffPreferences.INITIAL_DELAY_MILLIS)
        assertTrue(second > BackoffPreferences.INITIAL_DELAY_MILLIS)
        // a new instance over the same preferences sees the stored state
        assertTrue(BackoffPreferences(prefs, cipher, decryptor).status.isDown)

        backoff.reset()
        assertFalse(backoff.status.isDown)
        assertEquals(0L, backoff.status.reconnectTime)
    }
}
