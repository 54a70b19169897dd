package crypto

import lib.engine.core.secrets.SecretsApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataDecryptorTest {

    private fun cipher(secret: String) = DataDecryptor(SecretsApi { secret })

    @Test
    fun sealedValueOpensOnlyUnderTheSameSecret() {
        val sealed = cipher("engine-secret").encrypt("device-id-42")

        assertNotEquals("device-id-42", sealed)
        assertEquals("device-id-42", cipher("engine-secret").decrypt(sealed))
        // another secret or text that was never sealed reads as empty
        assertEquals("", cipher("other-secret").decrypt(sealed))
        assertEquals("", cipher("engine-secret").decrypt("not sealed"))
    }
}
