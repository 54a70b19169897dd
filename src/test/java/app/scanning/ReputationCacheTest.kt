package app.scanning

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.config.ArpTable
import app.config.GeoLocationUtils
import app.detection.collect.DeviceInfoProvider
import app.detection.collect.GeoLocationCollector
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.db.SbmDatabase
import crypto.StringCipher
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ReputationCacheTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("rc", Context.MODE_PRIVATE),
        AES256Cipher { "0123456789abcdef0123456789abcdef" }, plain)
    private val dao = Room.inMemoryDatabaseBuilder(context, SbmDatabase::class.java).allowMainThreadQueries().build()
        .storageScanningCacheDao()
    private val cache = ReputationCache(dao, settings, GeoLocationCollector(null, null, null,
        context.getSystemService(Context.WIFI_SERVICE) as WifiManager, DeviceInfoProvider(context), ArpTable(null), cm,
        GeoLocationUtils(context, context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, settings),
        null, settings, { OkHttpClient.Builder() }, emptyList()))

    @Test
    fun aReputationIsCachedUnderItsResourceAndAnExpiredOneGoesOnlyWhileOnline() {
        settings.putInt(AppSettings.IntSettingKey.STORAGE_SCANNING_CACHE_EXPIRATION_DAYS, 7)
        assertEquals(3, cache.parseAndCache("{\"resource\":\"abc\",\"risk\":3}")!!.risk)
        assertNull(cache.parseAndCache("{\"resource\":\"\",\"risk\":3}"))
        assertEquals(3, cache.getCachedReputation("abc")!!.risk)

        dao.insert(StorageScanningCacheModel("old", 1, 0L))
        shadowOf(cm).setActiveNetworkInfo(null)
        assertNotNull(cache.getCachedReputation("old"))
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertNull(cache.getCachedReputation("old"))
        assertNull(dao.getByResource("old"))
    }
}
