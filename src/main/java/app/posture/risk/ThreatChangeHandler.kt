/*
 * Adds threat-specific behaviour to the ThreatResultProcessor base class: it decides which threats
 * stay active, which field differences count as a change, and how earlier user approvals carry
 * over to new detections of the same package. onThreatsChanged is the main path: it notifies
 * ThreatManager listeners, recomputes device risk through DeviceRiskCalculator and updates the
 * alert notification. It then reports to XDR and history, to Knox and the traffic blocker for
 * application batches, and to the attribute reporter and analytics, and finally counts Wi-Fi
 * attacks. processResults lets the base class run first and then syncs the Knox blacklist for
 * application scans. handleThreats and updateThreatsByType only route lists into the base class's
 * property or attribute handlers.
 */
package app.posture.risk

import android.util.Pair
import app.api2.PropertyDao
import app.config.DeviceChecks
import app.config.PackageInspector
import app.di.ForegroundLifecycleObserver
import app.events.SettingsStore
import app.factory.session.DeviceAttrReporter
import app.log.AppLogger
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarn
import app.logging.logError
import app.policy.factory.HistoryReporter
import app.prefs2.AppSettings
import app.traffic.RiskyAppTrafficBlocker
import app.xdr.XdrReporter
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.PropertyInfo
import device.knox.KnoxManager
import notifications.MalwareNotifier
import threat.BasicThreatModel
import threat.MalwareInfo
import threat.store.ThreatManager
import threat.store.ThreatResultProcessor
import threat2.ClientAction
import threat2.ThreatSubjectType

/**
 * Used to handle threat changes - filters, deactivates unneeded threats, reports changes, show notifications, etc.
 */
class ThreatChangeHandler(
        malwareDetection: ThreatManager,
        devicePropertyModelDao: PropertyDao,
        appUtils: PackageInspector,
        utils: DeviceChecks,
        sbmPersistenceManager: AppSettings,
        private val deviceRiskApiHandler: DeviceRiskCalculator,
        private val malwareNotificationHelper: MalwareNotifier,
        private val userApprovalUtils: ThreatApprover,
        private val hmProcessLifecycleObserver: ForegroundLifecycleObserver,
        private val historyManager: HistoryReporter,
        private val xdrManager: XdrReporter,
        private val knoxManager: KnoxManager,
        private val onpAppTrafficBlocker: RiskyAppTrafficBlocker,
        private val deviceDetectedAttrReporter: DeviceAttrReporter,
        private val sbmAnalyticsEventManager: SBMAnalyticsRecorder
) : ThreatResultProcessor(malwareDetection, devicePropertyModelDao, appUtils, utils, sbmPersistenceManager) {

    /**
     * Null and empty lists count alike. A threat keeps its active flag unchanged when either its
     * on or its off action list has an entry, and is made inactive only when both lists are null
     * or empty.
     */
    override fun trackThreat(threatModel: BasicThreatModel) {
        if (!threatModel.getThreatOn().isNullOrEmpty() || !threatModel.getThreatOff().isNullOrEmpty()) {
            // do nothing
            return
        }

        // deactivate if no actions configured
        threatModel.setActive(false)
    }

    /**
     * Checks for differences between existing threat and new threat, includes only configuration-specific changes,
     * @return true if threat was changed
     */
    override fun hasTypeSpecificChange(
            oldThreat: BasicThreatModel,
            newThreat: BasicThreatModel
    ): Boolean {
        val threatId = newThreat.threatId
        // sameFactors comes from the base class. The on list is checked first, so when both lists
        // differ, only the on change is logged.
        if (!sameFactors(oldThreat.getThreatOn(), newThreat.getThreatOn())) {
            AppLogger.error(LogCategory.THREATS, "threat change, threatOn, $threatId")
            return true
        }
        if (!sameFactors(oldThreat.getThreatOff(), newThreat.getThreatOff())) {
            AppLogger.error(LogCategory.THREATS, "threat change, threatOff, $threatId")
            return true
        }

        return false
    }

    /**
     * Checks for differences in attribute values and in descriptions
     * @return true if threat have differences
     */
    override fun hasExtraChange(
            oldThreat: BasicThreatModel,
            newThreat: BasicThreatModel
    ): Boolean {
        // value change handler for DeviceDetectedAttribute
        if (oldThreat is DeviceDetectedAttributeInfo && newThreat is DeviceDetectedAttributeInfo) {
            // Values are compared only when both threats are device-detected attributes. For any
            // other pair, including a type change between the two, only the description below
            // decides.
            val existingValue = oldThreat.value
            val newValue = newThreat.value
            if (isValueChanged(existingValue, newValue)) {
                AppLogger.error(
                        LogCategory.THREATS,
                        "Value has changed from [$existingValue] to [$newValue]"
                )
                return true
            }
        }

        // Description is important - for both attributes and malware
        val newDescription = newThreat.description
        val oldDescription = oldThreat.description
        if (isValueChanged(oldDescription, newDescription)) {
            AppLogger.error(
                    LogCategory.THREATS,
                    "Description has changed from [$oldDescription] to [$newDescription]"
            )
            return true
        }

        return false
    }

    /**
     * Post work of detection: for application and APK threats, keeps a previous user approval
     * of the same package for a newly found threat
     * @param threatType - threat type used in detection
     * @param threatsFound - all threats found
     */
    override fun onThreatsDetected(
            threatType: ThreatSubjectType,
            threatsFound: List<BasicThreatModel>
    ) {
        // Other threat types return without any approval work.
        if (threatType == ThreatSubjectType.APPLICATION || threatType == ThreatSubjectType.APK) {
            // auto approve threats if user had a previous approval
            try {
                if (threatsFound.isEmpty()) {
                    return
                }

                // The getter builds a new map from ThreatManager on each access, so it is read
                // just once here. With no approved application or APK threats, nothing can be
                // carried over.
                val approvedAppsMap = this.approvedApplicationThreats
                if (approvedAppsMap.isEmpty()) {
                    return
                }

                for (threat in threatsFound) {
                    if (!threat.shouldApprove()) {
                        continue
                    }

                    // A threat that asks for approval is cast to MalwareInfo; any other type
                    // throws here, and the catch below ends the loop for the remaining threats.
                    val malwareInfo = threat as MalwareInfo
                    val packageName = malwareInfo.getPackageName()
                    val approvedThreat = approvedAppsMap[packageName]
                    // Skips packages that were never approved, and skips the threat that is itself
                    // the approved one. Example: package p approved under threat id A and now
                    // found as threat id B leads to approveThreat(B, false); if p is found again
                    // as A, nothing is done.
                    if (approvedThreat == null || approvedThreat.getThreatId() == malwareInfo.getThreatId()
                    ) {
                        continue
                    }

                    val newThreatId = malwareInfo.getThreatId()
                    // Passing false keeps ThreatApprover from updating risk levels here. It still
                    // reports the approval to the server and, on success, notifies ThreatManager
                    // listeners.
                    val success = userApprovalUtils.approveThreat(newThreatId, false)
                    if (success) {
                        logInfo(
                                LogCategory.THREATS,
                                "keeping user approval for: [" + packageName + "], new: [" + malwareInfo.getThreatId() +
                                        "], old: [" + approvedThreat.getThreatId() + "]"
                        )
                    } else {
                        logWarn(
                                LogCategory.THREATS,
                                "couldn't auto approve [$packageName] : [${malwareInfo.getThreatId()}]"
                        )
                    }
                }
            } catch (e: Exception) {
                logError(LogCategory.THREATS, "Error checking UA", e)
            }
        }
    }

    /**
     * Listeners are notified and risk levels are stored before the notification and the reports
     * run. The reports then go out in a fixed order, ending with the Wi-Fi attack count.
     */
    override fun onThreatsChanged(
            threatType: ThreatSubjectType,
            threatsAdded: List<BasicThreatModel>,
            threatsUpdated: List<Pair<BasicThreatModel, BasicThreatModel>>,
            threatsRemoved: List<BasicThreatModel>
    ) {
        // merge added and updated threats and notify the threat manager listeners
        val addedOrUpdatedOrRemoved = mergeUpdatedThreats(threatsAdded, threatsUpdated)
        threatManager.notifyListeners()

        // update device risk level
        val filteredThreats = threatManager.getFilteredThreats(true)
        // Uses the same getFilteredThreats(true) list as ThreatApprover, so both paths store risk
        // computed from the same set of threats.
        deviceRiskApiHandler.updateRiskLevels(filteredThreats)

        // notification logic
        updateThreatNotification(threatType, threatsAdded, addedOrUpdatedOrRemoved!!)

        // for XDR
        xdrManager.reportThreatChanges(threatsAdded, threatsUpdated, threatsRemoved)

        // for activity
        historyManager.recordThreatChanges(addedOrUpdatedOrRemoved, threatsRemoved)

        // for Knox
        if (threatType == ThreatSubjectType.APPLICATION) {
            // Knox and the traffic blocker react only to application batches. Knox receives just
            // the MalwareInfo entries with APPLICATION type from the merged and removed lists, so
            // APK threats are left out.
            knoxManager.onThreatsChanged(
                    filterApplicationThreats(addedOrUpdatedOrRemoved),
                    filterApplicationThreats(threatsRemoved)
            )

            // for onp audit
            onpAppTrafficBlocker.onThreatListChanged()
        }

        // for device attributes changes
        deviceDetectedAttrReporter.reportThreats(threatType, threatsAdded, threatsUpdated, threatsRemoved)

        // for analytics events
        sbmAnalyticsEventManager.reportThreatChanges(addedOrUpdatedOrRemoved, threatsRemoved)

        // for wifi attack count
        countWifiAttacks(threatType, threatsAdded)

    }

    /** The full list of device-detected attribute threats of one type (MaliciousSmsScanner); it replaces the stored one. */
    fun updateThreatsByType(threats: List<BasicThreatModel>, ddaType: String, fullAnalysis: Boolean) =
        onAttributesResults(threats, ddaType, fullAnalysis)

    /**
     * Findings that the server detected (ServerAttributesTask builds them as PropertyInfo): property
     * results from the server under the subject's name; otherwise device-detected attribute results.
     */
    fun handleThreats(subjectType: String, threatList: List<BasicThreatModel>, isPropertyChange: Boolean) {
        // Both branches pass true as the third argument, which updateThreatsByType names
        // fullAnalysis. The subject name is the first argument for property results and the second
        // for attribute results.
        if (isPropertyChange) onPropertyResults(subjectType, threatList, true)
        else onAttributesResults(threatList, subjectType, true)
    }

    override fun processResults(
            threatsFound: List<BasicThreatModel>,
            threatType: ThreatSubjectType,
            isDetectedOnServer: Boolean,
            isFullScan: Boolean,
            ddaType: String?
    ) {
        // Base processing runs to the end before the Knox blacklist sync, which happens only for
        // application scans and not for APK scans.
        super.processResults(
                threatsFound,
                threatType,
                isDetectedOnServer,
                isFullScan,
                ddaType
        )

        // Knox blacklist
        if (threatType == ThreatSubjectType.APPLICATION) {
            knoxManager.syncBlacklist()
        }
    }

    private fun filterApplicationThreats(threats: List<BasicThreatModel>): List<MalwareInfo> {
        val applicationThreats = mutableListOf<MalwareInfo>()
        threats.forEach {
            if (it is MalwareInfo && it.threatType == ThreatSubjectType.APPLICATION) {
                applicationThreats.add(it)
            }
        }
        return applicationThreats
    }

    /**
     * Covers APPLICATION and APK threats from getApprovedThreats(false), each cast to MalwareInfo.
     * The package name is the key, null included. When two approved threats share a package, the
     * one later in that list replaces the earlier one.
     */
    private val approvedApplicationThreats: MutableMap<String?, MalwareInfo>
        /**
         * Retrieves currently approved application threats, if any, mapped by package name
         */
        get() {
            val approvedAppsMap = mutableMapOf<String?, MalwareInfo>()
            val approvedThreats = threatManager.getApprovedThreats(false)
            for (threat in approvedThreats) {
                if (threat.threatType != ThreatSubjectType.APPLICATION &&
                        threat.threatType != ThreatSubjectType.APK
                ) {
                    continue
                }

                val malwareInfo = threat as MalwareInfo
                approvedAppsMap[malwareInfo.getPackageName()] = malwareInfo
            }

            return approvedAppsMap
        }

    /**
     * Wifi attack count just for statistics
     */
    private fun countWifiAttacks(
            threatType: ThreatSubjectType,
            threatsAdded: List<BasicThreatModel>
    ) {
        // Only property batches count, and each added threat is cast to PropertyInfo. The stored
        // counter rises by one for every added MITM-type property whose on list includes
        // SHOW_MALWARE_ALERT: three added properties, two of them such MITM alerts, raise it from
        // 5 to 7.
        if (ThreatSubjectType.PROPERTY == threatType) {
            for (attack in threatsAdded) {
                val property = attack as PropertyInfo
                if (threatConfig.isMitmAttackType(property.key)) {
                    val onList = property.getThreatOn()
                    if (onList != null && onList.contains(ClientAction.SHOW_MALWARE_ALERT)) {
                        val attackCount =
                                preferences.getInt(SettingsStore.CounterKey.WIFI_NETWORK_ATTACK_COUNT) +
                                        1
                        preferences.putInt(SettingsStore.CounterKey.WIFI_NETWORK_ATTACK_COUNT, attackCount)
                    }
                }
            }
        }
    }

    /**
     * When notifyThreatsIfAny is false, showAlert is called and logged as removing the alert.
     * Otherwise a notification is shown only while the app is in the background. A batch with any
     * added device-detected attribute shows the prevention alert whether or not
     * hasDisplayableThreats agreed. Other batches show the detection alert only if it did, and
     * offer approval when any merged threat asks for it.
     */
    private fun updateThreatNotification(threatType: ThreatSubjectType, threatsAdded: List<BasicThreatModel>, threatsAddedOrUpdated: List<BasicThreatModel>) {
        if (malwareNotificationHelper.notifyThreatsIfAny()) {
            if (hmProcessLifecycleObserver.isInBackground()) {
                val notify = malwareNotificationHelper.hasDisplayableThreats(threatsAddedOrUpdated)
                if (ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE == threatType && threatsAdded.isNotEmpty()) {
                    logInfo(LogCategory.THREATS, "showing threat prevented notification")
                    malwareNotificationHelper.showAlertWithPrevention()
                } else if (notify) {
                    val shouldApprove = threatsAddedOrUpdated.any { it.shouldApprove() }
                    logInfo(LogCategory.THREATS, "showing threat detected notification, approval: [$shouldApprove]")
                    malwareNotificationHelper.showAlertMaybeApproval(shouldApprove)
                }
            }
        } else {
            logInfo(LogCategory.THREATS, "removing alert notification")
            malwareNotificationHelper.showAlert()
        }
    }
}
