package migration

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
class PageCacheTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("migration", Context.MODE_PRIVATE), AES256Cipher(null), plain)

    @Test
    fun stepsSeeTheVersionOfTheLastRun() {
        val seen = mutableListOf<Int>()
        PageCache(settings).migrate { seen.add(it) }
        PageCache(settings).migrate { seen.add(it) }
        assertEquals(listOf(0, PageCache.LATEST_VERSION), seen)
    }
}
