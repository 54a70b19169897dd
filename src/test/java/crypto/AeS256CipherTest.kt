package crypto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AeS256CipherTest {
    private val cipher = AeS256Cipher(ByteArray(32) { it.toByte() })

    @Test
    fun encryptedTextDecryptsOnlyWithTheSameKey() {
        val encrypted = cipher.encryptOrThrow("{\"uploadServer\":\"gw.example\"}")
        assertNotEquals(encrypted, cipher.encryptOrThrow("{\"uploadServer\":\"gw.example\"}"))
        assertEquals("{\"uploadServer\":\"gw.example\"}", cipher.decrypt(encrypted))
        assertNull(AeS256Cipher(ByteArray(32)).decrypt(encrypted))
    }

    @Test
    fun failuresGiveNullEmptyOrAnException() {
        assertNull(cipher.decrypt("bm90IGVuY3J5cHRlZA=="))
        assertThrows(Exception::class.java) { cipher.decryptOrThrow("bm90IGVuY3J5cHRlZA==") }
        val badKey = AeS256Cipher(ByteArray(5))
        assertNull(badKey.encrypt("x"))
        assertEquals("", badKey.encryptOrEmpty("x"))
    }
}
