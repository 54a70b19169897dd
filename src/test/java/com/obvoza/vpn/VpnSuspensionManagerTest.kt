package com.obvoza.vpn

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnSuspensionManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val manager = VpnSuspensionManager(
        AppSettings(context, context.getSharedPreferences("settings", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    )

    @Test
    fun suspensionWindowsAreStoredFlatAsStartAndEnd() {
        assertEquals(listOf("1", "2", "3", "4"), manager.serializeSuspensionWindows(listOf(1L to 2L, 3L to 4L)))
        assertEquals(listOf(1L to 2L, 3L to 4L), manager.parseSuspensionWindows(listOf("1", "2", "3", "4", "5")))
        // a bad number stops the reading and keeps the windows before it
        assertEquals(listOf(1L to 2L), manager.parseSuspensionWindows(listOf("1", "2", "x", "4")))
    }
}
