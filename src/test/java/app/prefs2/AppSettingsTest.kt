package app.prefs2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.common.utils.RiskLevel2
import crypto.StringCipher
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val reversing = object : StringCipher {
        override fun encrypt(input: String) = input.reversed()
        override fun decrypt(input: String) = input.reversed()
    }
    private val settings = AppSettings(context, prefs, AES256Cipher(null), reversing)

    @Test
    fun serverConfigurationIsAppliedAndOnlyChangedNamesAreReported() {
        val reported = mutableSetOf<String>()
        settings.populateDefaults(
            mapOf("latest_policy_id" to "7", "mode" to "trial", "device_version" to "", "history_screen_enabled" to "false"),
            reported,
        )
        assertEquals(7, settings.getInt(AppSettings.IntSettingKey.LATEST_POLICY_ID))
        assertEquals(setOf("latest_policy_id", "mode", "device_version", "history_screen_enabled"), reported)
        // trial mode turns the history screen on whatever the configuration says
        assertTrue(settings.getBoolean(AppSettings.BooleanSettingKey.HISTORY_SCREEN_ENABLED))
        assertEquals("lairt", prefs.getString("mode", null))

        reported.clear()
        settings.populateDefaults(mapOf("latest_policy_id" to "seven", "mode" to "trial", "device_version" to ""), reported)
        assertEquals(7, settings.getInt(AppSettings.IntSettingKey.LATEST_POLICY_ID))
        assertEquals(emptySet<String>(), reported)
    }

    @Test
    fun unknownOrUnreadableValuesFallBackToDefaults() {
        assertEquals(RiskLevel2.RISK_NONE, settings.deviceRiskLevel)
        settings.putString(AppSettings.StringSettingKey.DEVICE_RISK_LEVEL, "HI")
        assertEquals(RiskLevel2.RISK_NONE, settings.deviceRiskLevel)
        settings.putString(AppSettings.StringSettingKey.DEVICE_RISK_LEVEL, "RISK_HIGH")
        assertEquals(RiskLevel2.RISK_HIGH, settings.deviceRiskLevel)
        prefs.edit().putString("latest_policy_id", "x").apply()
        assertEquals(-1, settings.getInt(AppSettings.IntSettingKey.LATEST_POLICY_ID))
        assertFalse(settings.getBoolean(AppSettings.BooleanSettingKey.CLIENT_TOO_OLD))
    }

    @Test
    fun versionHistoryGrowsByOneEntryPerCall() {
        settings.putString(AppSettings.StringSettingKey.APP_VERSION, "2.1")
        settings.appendAppVersionToHistory()
        settings.appendAppVersionToHistory()
        assertEquals(listOf("2.1", "2.1"), settings.getStringList(AppSettings.ListSettingKey.VERSION_HISTORY))
        settings.remove(AppSettings.ListSettingKey.VERSION_HISTORY)
        assertEquals(emptyList<String>(), settings.getStringList(AppSettings.ListSettingKey.VERSION_HISTORY))
    }

    @Test
    fun clearingAppFilesKeepsOnlyTheLogsFolder() {
        File(context.filesDir, "policy.txt").writeText("x")
        File(context.filesDir, "scans").mkdirs()
        File(context.filesDir, "harmony_logs").mkdirs()
        File(context.filesDir, "harmony_logs/app.log").writeText("log")
        settings.clearAppFiles()
        assertFalse(File(context.filesDir, "policy.txt").exists() || File(context.filesDir, "scans").exists())
        assertEquals("log", File(context.filesDir, "harmony_logs/app.log").readText())
    }
}
