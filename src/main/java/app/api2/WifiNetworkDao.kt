/*
 * Declares storage of ARP records identified by ssid, bssid and gateway IP, and builds delete and
 * upsert on those three lookup fields.
 */
package app.api2

import detection.ArpRecordEntity
import threat.ArpRecord

public interface WifiNetworkDao {
  public fun insertNetwork(
    `model`: ArpRecordEntity?,
  )

  public fun deleteNetwork(
    `model`: ArpRecord,
  ) {
    // Deletion goes by the three network fields, not by record id.
    val ssid : String = model.getSsid()
    val bssid : String = model.getBssid()
    val gatewayIp : String = model.getGatewayIp()
    return deleteByNetwork(ssid,bssid,gatewayIp)
  }

  public fun findByNetwork(
    ssid: String,
    bssid: String,
    gatewayIp: String,
  ): ArpRecordEntity?

  public fun deleteByNetwork(
    ssid: String,
    bssid: String,
    gatewayIp: String,
  )

  public fun deleteOlderThan(
    lastUpdateLimit: Long,
  )

  // Reuses the id of a stored record for the same network so the insert replaces it.
  public fun upsertNetwork(r: ArpRecord) {
    val ssid : String = r.getSsid()
    val bssid : String = r.getBssid()
    val gatewayIp : String = r.getGatewayIp()
    val existing : ArpRecordEntity? = findByNetwork(ssid,bssid,gatewayIp)
    // Only recordId comes from the stored entity; ssid, bssid, gateway IP, gateway MAC and last
    // update all come from r.
    val entity : ArpRecordEntity = ArpRecordEntity(existing?.recordId,r.getSsid(),r.getBssid(),r.getGatewayIp(),r.getGatewayMac(),r.getLastUpdate())
    insertNetwork(entity)
  }
}
