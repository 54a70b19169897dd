package app.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.component.AppDatabaseManager
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import detection.MalwareThreat
import detection.ScanRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ThreatSubjectType

@RunWith(RobolectricTestRunner::class)
class ThreatRepositoryTest {

    private val store = ThreatRepository(AppDatabaseManager(ApplicationProvider.getApplicationContext<Context>()) { null })

    private fun sms(id: String, key: String) = DeviceDetectedAttributeInfo(key, "v", "thread-$id", "msg-$id", "+100").apply {
        threatId = id
        threatType = ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE
    }

    @Test
    fun smsThreatsKeepTheirMessageAndTheOldOnesAreDeletedByKey() {
        store.updateThreat(sms("t1", "SMS_PHISHING"))
        store.updateThreat(sms("t2", "OTHER"))

        assertEquals("+100", (store.getThreat("t1") as DeviceDetectedAttributeInfo).msgAddress)
        assertEquals(1, store.deleteThreats("DEVICE_DETECTED_ATTRIBUTE", listOf("SMS_PHISHING")))
        assertNull(store.getThreat("t1"))
        assertEquals("t2", store.getThreat("t2")!!.threatId)
    }

    @Test
    fun cleanUpDropsThreatsOfTypesNoLongerKnownAndThePolicyReplacesCertificates() {
        store.threatDao.insert(MalwareThreat().apply { threatId = "old"; threatType = "HARMONY_CONNECT" })
        store.updateThreat(sms("t3", "SMS_PHISHING"))
        store.cleanUp()
        assertEquals(listOf("t3"), store.allThreats.map { it.threatId })

        store.scanRecords = listOf(ScanRecord("aa"), ScanRecord("bb"))
        store.scanRecords = listOf(ScanRecord("cc"))
        assertEquals(listOf("cc"), store.scanRecords.map { it.value })
    }
}
