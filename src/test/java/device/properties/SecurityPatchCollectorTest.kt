package device.properties

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.events.SettingsStore
import app.prefs2.AppSettings
import app.zaldefen.DeviceProperties
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.device.properties.model.DeviceProperty
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import patch.SecurityPatchComparator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SecurityPatchCollectorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("patch", Context.MODE_PRIVATE), AES256Cipher(null), plain)

    /** The device's build property, which the host has no getprop for. */
    private fun collector(patch: String?) = SecurityPatchCollector(settings, object : DeviceProperties() {
        override fun getPropValue(propertyName: String) = if (propertyName == "ro.build.version.security_patch") patch else null
    }, SecurityPatchComparator())

    private fun collect(patch: String?): List<DeviceProperty> =
        mutableListOf<DeviceProperty>().also { collector(patch).onItemsReceived(it) }

    private fun daysAgo(days: Long) =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() - days * 86_400_000L))

    @Test
    fun aPatchOlderThanTheAllowedDaysIsReportedOutdated() {
        settings.putInt(SettingsStore.CounterKey.SECURITY_PATCH_MAX_DATE_ALLOWED, 90)

        val old = collect(daysAgo(200)).single()
        assertEquals("SecurityPatchNotUpdated", old.key)
        assertEquals("true", old.value)
        assertFalse(settings.getBoolean(SettingsStore.BooleanKey.SECURITY_PATCH_UPDATED))

        assertEquals("false", collect(daysAgo(10)).single().value)
        assertTrue(settings.getBoolean(SettingsStore.BooleanKey.SECURITY_PATCH_UPDATED))
    }

    @Test
    fun noLimitNoPatchOrAnUnreadablePatchChangeNothing() {
        // the default limit is negative: the check is off
        assertTrue(collect(daysAgo(500)).isEmpty())

        settings.putInt(SettingsStore.CounterKey.SECURITY_PATCH_MAX_DATE_ALLOWED, 90)
        settings.putBoolean(SettingsStore.BooleanKey.SECURITY_PATCH_UPDATED, true)
        assertTrue(collect(null).isEmpty())

        val unreadable = collect("last spring").single()
        assertEquals("false", unreadable.value)
        assertEquals("last spring", unreadable.extra)
        assertTrue(settings.getBoolean(SettingsStore.BooleanKey.SECURITY_PATCH_UPDATED))
    }
}
