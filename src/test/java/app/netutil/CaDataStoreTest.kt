package app.netutil

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaDataStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pemsAreNotStoredInPlainWhenTheKeystoreFails() {
        // Robolectric has no AndroidKeyStore, so every encryption here fails.
        ContextHolder.setAppContext(context)
        CaDataStore.saveCAData(context, "CERT PEM", "KEY PEM")
        val stored = CaDataStore.getPrefs(context).all.values.map { it.toString() }
        assertFalse(stored.toString(), stored.any { it.contains("PEM") })
    }
}
