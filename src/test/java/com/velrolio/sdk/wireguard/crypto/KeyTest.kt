package com.velrolio.sdk.wireguard.crypto

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class KeyTest {
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    @Test
    fun publicKeyIsTheX25519ProductOfThePrivateKeyAndTheBasePoint() {
        // RFC 7748, section 6.1: Alice's key pair.
        val private = Key(hex("77076d0a7318a57d3c16c17251b26645df4c2f87ebc0992ab177fba51db92c2a"))
        assertArrayEquals(
            hex("8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a"),
            Key.publicFromPrivate(private).bytes,
        )
    }

    @Test
    fun base64RoundTripsAndRejectsBadLengthOrCharacters() {
        val key = Key(ByteArray(32) { (it * 7 + 250).toByte() })
        val text = key.toBase64()
        assertEquals(44, text.length)
        assertEquals(java.util.Base64.getEncoder().encodeToString(key.bytes), text)
        assertEquals(key, Key.fromBase64(text))

        assertThrows(KeyFormatException::class.java) { Key.fromBase64(text.dropLast(1)) }
        assertThrows(KeyFormatException::class.java) { Key.fromBase64("*" + text.drop(1)) }
    }

    @Test
    fun generatedPrivateKeysAreClamped() {
        val bytes = Key.generate().bytes
        assertEquals(0, bytes[0].toInt() and 7)
        assertEquals(0x40, bytes[31].toInt() and 0xc0)
    }
}
