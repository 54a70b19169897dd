package com.obvoza.policy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalFileThreatFactorManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("settings", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    private val manager = LocalFileThreatFactorManager(settings)

    @Test
    fun aFileTakesTheHighestLevelOfItsFactorsFromThePolicy() {
        settings.putString(AppSettings.StringSettingKey.APK_FILES_TFS_MAP, """{"hi":["TROJAN"],"md":["ADWARE"],"lw":["TRACKER","ADWARE"]}""")
        manager.updatePolicy()
        assertEquals("TF_LOCAL_FILE_HI", manager.resolveLocalFileThreat(arrayOf("TRACKER", "TROJAN", "ADWARE")))
        assertEquals("TF_LOCAL_FILE_MD", manager.resolveLocalFileThreat(arrayOf("ADWARE")))
        assertEquals("TF_LOCAL_FILE_LW", manager.resolveLocalFileThreat(arrayOf("OTHER", "TRACKER")))
        assertNull(manager.resolveLocalFileThreat(arrayOf("OTHER")))
    }

    @Test
    fun riskAboveTheStoredThresholdsNamesTheLevel() {
        settings.putInt(AppSettings.IntSettingKey.LOCAL_FILE_HI_RISK, 70)
        settings.putInt(AppSettings.IntSettingKey.LOCAL_FILE_MD_RISK, 40)
        assertEquals("TF_LOCAL_FILE_HI", manager.localFileRiskToTf(71))
        assertEquals("TF_LOCAL_FILE_MD", manager.localFileRiskToTf(70))
        assertNull(manager.localFileRiskToTf(40))
    }
}
