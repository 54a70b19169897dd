package com.obvoza.vpn.sase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.google.gson.JsonParser
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SasePolicyParserTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("settings", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    private val parser = SasePolicyParser(settings)
    private val policy = JsonParser.parseString(
        """{"vendors":[{"type":"direct"},{"id":"v2","vendor":"acme","authentication":{"type":"mtls_scep"}}],"policy":{"always_on":true}}"""
    )

    @Test
    fun anAllowedVendorEnablesSaseAndReportsTheChangedSettings() {
        val changes = mutableSetOf<String>()
        parser.parsePolicy(policy, changes)
        assertTrue(settings.getBoolean(AppSettings.BooleanSettingKey.ONP_SASE_ENABLED))
        assertTrue(settings.getBoolean(AppSettings.BooleanSettingKey.ONP_SASE_ALWAYS_ON))
        assertEquals("v2", settings.getString(AppSettings.StringSettingKey.ONP_SASE_MTLS_SCEP_VENDOR_ID))
        assertEquals(setOf("onp_sase_enabled", "onp_sase_always_on"), changes)

        changes.clear()
        parser.parsePolicy(policy, changes)
        assertEquals(emptySet<String>(), changes)
    }
}
