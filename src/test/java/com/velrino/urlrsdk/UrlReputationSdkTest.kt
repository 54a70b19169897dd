package com.velrino.urlrsdk

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class UrlReputationSdkTest {
    @Test
    fun parsePrivateKeyReadsAnEcKeyOnceRsaRefusesIt() {
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().private
        val pem = "-----BEGIN PRIVATE KEY-----\n" +
            Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(key.encoded) +
            "\n-----END PRIVATE KEY-----\n"

        val parsed = UrlReputationSdk.parsePrivateKey(pem)

        assertEquals("EC", parsed.algorithm)
        assertArrayEquals(key.encoded, parsed.encoded)
    }
}
