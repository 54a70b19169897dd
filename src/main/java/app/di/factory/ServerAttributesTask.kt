/*
 * Fetches the server's detected attributes for this device, turns each into a policy finding and
 * hands the whole batch to the threat handler. run reads the hashed device id from the stored
 * settings and sends it in the request. For each returned string it builds a Detector through
 * buildAttribute, then asks the policy evaluator for a finding; strings with no detector or no
 * matching policy are logged and dropped. getTag returns the same id that the checkup scheduler
 * queues.
 */
package app.di.factory

import app.api3.ServerDetectedAttributesMethod
import app.detection.collect.DeviceInfoProvider
import app.log.LogCategory
import app.logging.debug
import app.logging.error
import app.logging.info
import app.logging.logException
import app.logging.warn
import app.policy2.Detector
import app.posture.risk.ThreatChangeHandler
import attributes.ServerAttributesRequest
import com.obvoza.policy.AppPolicyEvaluator
import gateway.SettingsStore
import dailytask.DailyTask
import threat.BasicThreatModel

class ServerAttributesTask (private val gwSettingsStore: SettingsStore,
                            private val commonUtils: DeviceInfoProvider,
                            private val sbmPolicyUtils: AppPolicyEvaluator,
                            private val sbmThreatsProcessor: ThreatChangeHandler,
                            private val getServerDetectedAttributesApiMethod: ServerDetectedAttributesMethod
):DailyTask {
    override fun run(): Boolean {
        info(LogCategory.SERVER_ATTRS, "checking server detected attributes...")
        try {
            val settings = gwSettingsStore.getSettings()

            // Any exception from the settings read, this call or the handler lands in the catch
            // below, and run then returns false.
            val serverAttributesResponse = getServerDetectedAttributesApiMethod.execute(ServerAttributesRequest(settings.hashedDeviceId),"")
            val attributesFindings = arrayListOf<BasicThreatModel>()
            info(LogCategory.SERVER_ATTRS, "server detected attributes is received: [${serverAttributesResponse.threatsList.size}]")
            serverAttributesResponse.threatsList.forEach { tf ->
                info(LogCategory.SERVER_ATTRS, "handling server attribute: [$tf]")
                val attr = buildAttribute(tf)
                if (attr != null) {
                    val finding = sbmPolicyUtils.createFinding(attr, "true", null, true)
                    if (finding != null) {
                        attributesFindings.add(finding)
                    } else {
                        warn(LogCategory.SERVER_ATTRS, "can't find policy for server attribute: [$tf]")
                    }
                } else {
                    debug(LogCategory.SERVER_ATTRS, "no attributes for [$tf]")
                }
            }
            // Called even when every attribute was dropped; in that case the handler receives an
            // empty list.
            sbmThreatsProcessor.handleThreats(
                subjectType = "SERVER",
                threatList = attributesFindings,
                isPropertyChange = true
            )

            // Reached only once the handler call has returned without throwing.
            return true
        } catch (e: Exception) {
            error(LogCategory.SERVER_ATTRS, "error calling server detected attributes", e)
        }

        return false
    }

    override fun getTag(): String {
        return DAILY_TASK_ID
    }

    private fun buildAttribute(tf: String) : Detector? {
        try {
            // hash of the attribute name followed by its value
            val sha = commonUtils.sha256_hex("$tf${true}")
            return Detector(id = tf, hash = sha, value = tf)
        } catch (e: Exception) {
            logException(LogCategory.SERVER_ATTRS, "Error to convert tf to attribute", e)
        }
        return null
    }

    companion object {
        const val DAILY_TASK_ID = "SDA"
    }

}
