package com.velrolio.sdk.preferences.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velrolio.sdk.utils.serverUrl.Environments
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptedSharedPreferencesTest {
    private val raw = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("sdp", Context.MODE_PRIVATE)
    private val prefs = EncryptedSharedPreferences(raw, object : StringCipher {
        override fun encrypt(input: String) = input.reversed()
        override fun decrypt(input: String) = input.reversed()
    })

    @Test
    fun valuesAreStoredEncryptedAndReadBackWithDefaultsForAbsentOrBadText() {
        assertEquals(Environments.US_PRODUCTION.baseDomainUrl, prefs.getDefaultDomain())
        assertEquals(0L, prefs.getAccessTokenExpiresAt())

        prefs.setAccessToken("token-1")
        assertEquals("token-1", prefs.getAccessToken())
        assertFalse(raw.all.values.contains("token-1"))
        prefs.setAccessToken(null)
        assertNull(prefs.getAccessToken())

        prefs.setVpnList(setOf("a", "b"))
        assertEquals(setOf("a", "b"), prefs.getVpnList())

        prefs.setAccessTokenExpiresAt(5)
        assertEquals(5L, prefs.getAccessTokenExpiresAt())
        raw.edit().putString("access_token_expires_at", "not a number".reversed()).commit()
        assertEquals(0L, prefs.getAccessTokenExpiresAt())
    }
}
