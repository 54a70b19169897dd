/*
 * Chooses the mapper for a threat and runs it. getMapper switches on the threat's subject type and
 * gets a mapper from the matching Provider on each call. Device-detected attributes go through
 * getAttributeMapper, which switches again on the attribute key. Any type or key without a handler
 * ends in an IllegalArgumentException rather than a fallback card.
 */
package app.factory2

import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import eventcenter.EventCenterItem
import javax.inject.Provider
import threat.BasicThreatModel
import threat2.ThreatSubjectType

class ThreatMapperFactory(
    val appBuilder: Provider<AppThreatMapper>,
    val apkBuilder: Provider<ApkThreatMapper>,
    val propBuilder: Provider<PropertyThreatCardMapper>,
    val localFileBuilder: Provider<LocalFileThreatMapper>,
    val smsBuilder: Provider<MaliciousSmsCardMapper>,
    val onpBuilder: Provider<NetworkSecurityThreatMapper>,
) {

    fun map(threat: BasicThreatModel): EventCenterItem {
        // Calls mapThreat rather than buildThreat, so the ignore button is still added.
        return getMapper(threat).mapThreat(threat)
    }

    fun getAttributeMapper(attribute: BasicThreatModel): ThreatMapper {
        // Only DeviceDetectedAttributeInfo carries a key; any other model that reaches here is
        // rejected, and the error message reports its threat type.
        return when (attribute) {
            is DeviceDetectedAttributeInfo -> {
                when (attribute.key) {
                    "MALICIOUS_SMS" -> smsBuilder.get()
                    "NETWORK_SECURITY" -> onpBuilder.get()
                    else -> throw IllegalArgumentException("no handler for dda: [${attribute.key}]")
                }
            }

            else -> throw IllegalArgumentException("no handler for dda: [${attribute.threatType}]")
        }
    }

    fun getMapper(threat: BasicThreatModel): ThreatMapper {
        return when (threat.threatType) {
            ThreatSubjectType.APPLICATION -> appBuilder.get()
            ThreatSubjectType.APK -> apkBuilder.get()
            ThreatSubjectType.PROPERTY -> propBuilder.get()
            ThreatSubjectType.LOCAL_FILE -> localFileBuilder.get()
            ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE -> getAttributeMapper(threat)
            else -> throw IllegalArgumentException("no handler for threat type: [${threat.threatType}]")
        }
    }
}
