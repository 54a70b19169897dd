package gateway

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.configuration.GwSettings
import com.obvoza.db.SharedDatabase
import crypto.StringCipher
import melroren.PersistentEventLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatewaySettingsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, SharedDatabase::class.java).allowMainThreadQueries().build()
    private val cipher = AES256Cipher { "0123456789abcdef0123456789abcdef" }
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val prefs = AppSettings(context, context.getSharedPreferences("gw", Context.MODE_PRIVATE), cipher, plain)

    private fun store() = SettingsStore(prefs, cipher, PersistentEventLogger(db.persistentEventsDao()))

    @After
    fun close() = db.close()

    @Test
    fun urlsNeedARegisteredDeviceAndCarryItsHash() {
        val store = store()
        val urls = GatewayUrls(store)
        assertThrows(NullPointerException::class.java) { urls.keepAliveUrl() }
        store.setSettings(GwSettings("gw.example", null, "h1"))
        assertEquals("https://gw.example/device-registration/v1/api?device_hash=h1&apiClass=a%20b", urls.apiClassUrl("a b"))
        assertEquals("http://other.example/x", urls.resolveUrl("http://other.example/x"))
        assertEquals("https://gw.example/x/y?device_hash=h1", urls.resolveUrl("x/y"))
    }

    @Test
    fun aNewServerFromPolicyIsSavedEncryptedAndLoadedAgain() {
        store().apply { setSettings(GwSettings("gw.example", "http", "h1")); saveSettings() }
        prefs.putString(AppSettings.StringSettingKey.NGINX_HOSTNAME, "gw2.example")
        store().updateUploadServer(emptySet())
        val loaded = store().getSettings()
        assertEquals(GwSettings("gw2.example", "http", "h1"), loaded)
        assertEquals("http://gw2.example/device-registration/v1/device_keep_alive?device_hash=h1", GatewayUrls(store()).keepAliveUrl())
    }
}
