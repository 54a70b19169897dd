package app.netutil

import org.junit.Assert.assertEquals
import org.junit.Test

class EncryptionUtilsTest {
    @Test
    fun hashIsTwoLowercaseHexDigitsPerByte() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            EncryptionUtils.hashStream("abc".byteInputStream()))
    }
}
