package com.gallarix.core.configuration

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.common.prefs.PersistenceManager2
import com.gallarix.core.common.utils.AES256Cipher
import lib.engine.core.secrets.SecretsApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VPNSettingsProviderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val persistence = PersistenceManager2(context)
    private val cipher = AES256Cipher(object : SecretsApi {
        override fun getSecretKey() = "0123456789abcdef0123456789abcdef"
    })

    @Test
    fun settingsSurviveARestartEncryptedAndABadFileGivesDefaults() {
        VPNSettingsProvider(persistence, cipher).onNewUploadServer("gw.example.com")

        val stored = File(context.filesDir, "obvoza.preferences").readText()
        assertEquals(false, stored.contains("gw.example.com"))

        val reloaded = VPNSettingsProvider(persistence, cipher)
        assertEquals("gw.example.com", reloaded.settings.gwServer)
        assertEquals("https", reloaded.settings.http)

        File(context.filesDir, "obvoza.preferences").writeText("not encrypted")
        assertNull(VPNSettingsProvider(persistence, cipher).settings.gwServer)
    }

    @Test
    fun aSaveWithoutTheKeyLeavesTheStoredSettingsAsTheyWere() {
        VPNSettingsProvider(persistence, cipher).onNewUploadServer("gw.example.com")
        val noKey = AES256Cipher(object : SecretsApi {
            override fun getSecretKey() = ""
        })
        VPNSettingsProvider(persistence, noKey).onNewUploadServer("other.example.com")

        assertEquals("gw.example.com", VPNSettingsProvider(persistence, cipher).settings.gwServer)
    }

    @Test
    fun gatewayUrlsKeepFullUrlsAndCompleteSubPaths() {
        val provider = VPNSettingsProvider(persistence, cipher)
        provider.onNewUploadServer("gw.example.com")
        assertEquals("https://other.example/x", provider.formatGwUrl("https://other.example/x"))
        assertEquals("https://gw.example.com/a/b?device_hash", provider.formatGwUrl("a/b"))
    }
}
