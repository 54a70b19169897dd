package app.config

import app.api2.WifiNetworkDao
import detection.ArpRecordEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat.ArpRecord

@RunWith(RobolectricTestRunner::class)
class ArpTableTest {
    /** Rows kept in a list, found and deleted by network the way the table's queries do. */
    private class ListDao : WifiNetworkDao {
        val rows = mutableListOf<ArpRecordEntity>()
        private var nextId = 1L

        override fun insertNetwork(model: ArpRecordEntity?) {
            rows.removeAll { it.recordId == model!!.recordId }
            rows.add(model!!.also { if (it.recordId == null) it.recordId = nextId++ })
        }

        override fun findByNetwork(ssid: String, bssid: String, gatewayIp: String) =
            rows.firstOrNull { it.ssid == ssid && it.bssid == bssid && it.gwIp == gatewayIp }

        override fun deleteByNetwork(ssid: String, bssid: String, gatewayIp: String) {
            rows.removeAll { it.ssid == ssid && it.bssid == bssid && it.gwIp == gatewayIp }
        }

        override fun deleteOlderThan(lastUpdateLimit: Long) {
            rows.removeAll { it.lastUpdate!! < lastUpdateLimit }
        }
    }

    @Test
    fun storingANetworkAgainReplacesItsRowAndOldRowsExpire() {
        val dao = ListDao()
        val table = ArpTable(dao)
        table.insert(ArpRecord("home", "aa:bb:cc:00:00:01", "192.168.1.1", "11:22:33:44:55:66", 100))
        table.insert(ArpRecord("home", "aa:bb:cc:00:00:01", "192.168.1.1", "11:22:33:44:55:77", 200))

        assertEquals(1, dao.rows.size)
        val found = table.lookupEntry("home", "aa:bb:cc:00:00:01", "192.168.1.1")!!
        assertEquals("11:22:33:44:55:77", found.gatewayMac)
        assertEquals(200L, found.lastUpdate)

        table.removeOldRecords(300)
        assertNull(table.lookupEntry("home", "aa:bb:cc:00:00:01", "192.168.1.1"))
    }

    @Test
    fun addressesAndVendorPrefixes() {
        val table = ArpTable(ListDao())
        assertEquals("192.168.1.1", table.intToIp(0x0101A8C0))
        assertEquals("192.168.1.1", table.formatAddress(0x0101A8C0L))
        assertTrue(table.matchesPrefix("a4:2b:b0:11:22:33", "a4:2b:b0:99:88:77"))
        assertFalse(table.matchesPrefix("a4:2b:b0:11:22:33", "A4:2B:B0:99:88:77"))
    }
}
