package app.component

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import detection.ScanRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseManagerTest {

    @Test
    fun theDatabaseOpensAndKeepsAWhiteListedKeyHash() {
        val manager = AppDatabaseManager(ApplicationProvider.getApplicationContext<Context>()) { null }
        val certificates = manager.database.getCertificateThreatDao()

        certificates.insert(ScanRecord("4f2a"))

        assertTrue(certificates.existsByPublicKeySha256("4f2a"))
        assertFalse(certificates.existsByPublicKeySha256("9c1d"))
        assertEquals(listOf("4f2a"), certificates.getAll().map { it.value })
    }
}
