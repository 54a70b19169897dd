package app.api2

import androidx.room.RoomDatabase
import detection.ArpRecordEntity
import kotlin.reflect.KClass

/** Room DAO over the arp_records table: the gateway MAC last seen on each network. */
internal class ArpRecordDao(private val database: RoomDatabase) : WifiNetworkDao {

    override fun insertNetwork(model: ArpRecordEntity?) {
        if (model == null) return
        database.execute("INSERT OR REPLACE INTO `arp_records` (`Id`,`ssid`,`bssid`,`gw_ip`,`gw_mac`,`last_update`) " +
            "VALUES (?,?,?,?,?,?)", listOf(model.recordId, model.ssid, model.bssid, model.gwIp, model.gwMac, model.lastUpdate))
    }

    override fun findByNetwork(ssid: String, bssid: String, gatewayIp: String): ArpRecordEntity? =
        database.query("SELECT * FROM arp_records WHERE ssid = ? AND bssid = ? AND gw_ip = ?", listOf(ssid, bssid, gatewayIp)) {
            ArpRecordEntity(it.long("Id"), it.text("ssid"), it.text("bssid"), it.text("gw_ip"), it.text("gw_mac"), it.long("last_update"))
        }.firstOrNull()

    override fun deleteByNetwork(ssid: String, bssid: String, gatewayIp: String) =
        database.execute("DELETE FROM arp_records WHERE ssid = ? AND bssid = ? AND gw_ip = ?", listOf(ssid, bssid, gatewayIp))

    override fun deleteOlderThan(lastUpdateLimit: Long) =
        database.execute("DELETE FROM arp_records WHERE last_update < ?", listOf(lastUpdateLimit))

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
