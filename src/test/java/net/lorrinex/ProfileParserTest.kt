package net.lorrinex

import com.velrolio.sdk.core.ConfigParseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.StringReader

class ProfileParserTest {
    private fun parse(config: String) = ProfileParser().apply { read(StringReader(config)) }.parse()

    @Test
    fun theFirstRemoteIsTheServerAndCommentsAndInlineFilesAreSkipped() {
        val profile = parse("""
            # remote commented.example.com 1194
            ; remote other.example.com 1194
            client
            <ca>
            remote inside-a-certificate 443
            </ca>
              remote   vpn1.example.com   1194  udp
            remote vpn2.example.com 1194
        """.trimIndent())
        assertEquals("vpn1.example.com", profile.mIkev2ServerName)
    }

    @Test
    fun aConfigWithoutAUsableRemoteOrWithAnOpenInlineBlockIsRefused() {
        assertThrows(ConfigParseError::class.java) { parse("client\ndev tun\n") }
        assertThrows(ConfigParseError::class.java) { parse("remote\n") }
        assertThrows(ConfigParseError::class.java) { parse("remote vpn.example.com 1194\n<ca>\n-----BEGIN CERTIFICATE-----\n") }
    }
}
