/*
 * Sorts a threat into a category by its subject type; application and APK threats share one
 * category, device detected attributes count as network security, and unlisted types fall to
 * OTHER.
 */
package app.wellaren

import app.config.DeviceChecks
import com.gallarix.core.shared.model.PropertyInfo
import threat.BasicThreatModel
import threat2.ThreatSubjectType

enum class ThreatCategory {
    OTHER,
    DEVICE,
    APPLICATION,
    WIFI_NETWORK,
    NETWORK_SECURITY;

companion object {
        fun categorize(threat: BasicThreatModel, utils: DeviceChecks): ThreatCategory {
            return when(threat.getThreatType()) {
                ThreatSubjectType.APPLICATION -> APPLICATION
                ThreatSubjectType.PROPERTY -> {
                    // Property threats split by key: those the device checks flag as a MITM attack
                    // type go to WIFI_NETWORK, and the rest go to DEVICE.
                    if (utils.isMitmAttackType((threat as PropertyInfo).key))
                        WIFI_NETWORK
                    else DEVICE
                }
                ThreatSubjectType.APK -> APPLICATION
                ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE -> NETWORK_SECURITY
                else -> OTHER
            }
        }
    }
}
