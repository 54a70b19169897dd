package app.urlpolicy

import app.api2.ThreatAttributeDao
import app.detection.collect.DeviceInfoProvider
import app.vpn.workers.VpnWorkScheduler
import com.velrino.urlrsdk.model.UrlrStatistics
import detection.DeviceDetectedAttribute
import java.util.UUID

/**
 * Stores the network threats that the ONP engine reports as NETWORK_SECURITY attributes;
 * [triggerWork] starts the worker that turns the stored attributes into threats.
 */
class ThreatAttributeRecorder(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val vpnWorkScheduler: VpnWorkScheduler,
    private val threatAttributeDao: ThreatAttributeDao,
) {
    /** Stores one threat; [value] is the blocked resource. Returns the new threat's id. */
    fun recordThreat(value: String?, onpData: UrlrStatistics, threatFactors: List<String>): String? {
        val attribute = DeviceDetectedAttribute()
        attribute.type = NETWORK_SECURITY
        attribute.value = value
        attribute.threatFactors = threatFactors
        attribute.eventTimestamp = onpData.creationTime
        attribute.threatId = UUID.randomUUID().toString()
        threatAttributeDao.insert(attribute)
        return attribute.threatId
    }

    fun updateThreatValue(threatId: String, value: String) {
        threatAttributeDao.updateValue(threatId, value)
    }

    fun triggerWork() {
        vpnWorkScheduler.scheduleNetworkSecurity()
    }

    companion object {
        const val NETWORK_SECURITY = "NETWORK_SECURITY"
    }
}
