/*
 * Reports that the VPN suspension limit has been reached. It reads the configured limit in minutes
 * from AppSettings and passes it to VpnUtils to raise the abuse risk. Both dependencies are
 * injected in init.
 */
package com.obvoza.vpn.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import com.obvoza.vpn.VpnUtils
import javax.inject.Inject
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings

class VpnSuspensionAbuseWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    init {
        buildWorkerComponent().injectVpnSuspensionAbuseWorker(this)
    }

    override fun executeWork(inputData: Data): Result {

        // Suspension limit is reached, report the property and exit
        val timeLimit = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.SIDE_BY_SIDE_VPN_VPN_MINS_LIMIT)
        // Logged at error level, and the limit is shown in minutes, e.g. 30 appears as "30m".
        AppLogger.error(LogCategory.ONP_AUTO_SUSPENSION, "Suspension limit reached, reporting property [timeLimit=${timeLimit}m]")
        // The minutes value is passed as stored, with no check or conversion.
        vpnUtils.showAutoSuspendAbuseRisk(timeLimit)
        return Result.success()
    }
}
