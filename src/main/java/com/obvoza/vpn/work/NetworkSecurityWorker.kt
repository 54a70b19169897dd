/*
 * Rebuilds the network security threat list from stored attributes of type NETWORK_SECURITY and
 * hands it to the threat handler. Records without threat factors, or ones the policy evaluator
 * cannot turn into a DeviceDetectedAttributeInfo, are skipped. When nothing is stored, block
 * notifications are cleared, and the handler still gets an empty list so it can drop earlier
 * results.
 */
package com.obvoza.vpn.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import com.obvoza.policy.AppPolicyEvaluator
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import app.api2.ThreatAttributeDao
import javax.inject.Inject
import app.log.LogCategory
import app.logging.warning
import notifications.BlockNotifier
import app.posture.risk.ThreatChangeHandler
import threat.BasicThreatModel

class NetworkSecurityWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    init {
        buildWorkerComponent().injectNetworkSecurityWorker(this)
    }

    @Inject
    lateinit var deviceDetectedAttributeModelDao: ThreatAttributeDao

    @Inject
    lateinit var sbmPolicyUtils: AppPolicyEvaluator

    @Inject
    lateinit var onpNotificationHelper: BlockNotifier

    @Inject
    lateinit var sbmThreatsProcessor: ThreatChangeHandler

    override fun executeWork(inputData: Data): Result {
        return try {
            checkNetworkSecurity()
            Result.success()
        } catch (gse: Exception) {
            warning(LogCategory.ONP_EVENTS, "Error while handling network security event", gse)
            // Failures are only logged, and the run still reports success, so WorkManager has no
            // failed result to act on.
            Result.success()
        }
    }

    private fun checkNetworkSecurity() {
        val threatModels = mutableListOf<BasicThreatModel>()
        val dbNetworkModels =
            deviceDetectedAttributeModelDao.findByType("NETWORK_SECURITY")

        // Both null and empty count as no stored data.
        if (dbNetworkModels.isNullOrEmpty()) {
            onpNotificationHelper.clearBlockNotifications()
        } else {
            (dbNetworkModels).forEach { dbNetworkSecurityModel ->
                if (dbNetworkSecurityModel.threatFactors.isNullOrEmpty()) {
                    return@forEach
                }
                val networkThreatModel: DeviceDetectedAttributeInfo? =
                    sbmPolicyUtils.createDeviceDetectedInfo(dbNetworkSecurityModel)
                // A null result from the evaluator is dropped, so the list holds only converted
                // models.
                networkThreatModel?.let {
                    threatModels.add(networkThreatModel)
                }
            }
        }
        // This call runs on both branches, including with an empty list when nothing was stored or
        // every record was skipped.
        sbmThreatsProcessor.onAttributesResults(threatModels, "NETWORK_SECURITY", true);
    }
}
