/*
 * Activates the VPN through the injected VpnUtils and reports success whenever activate() returns
 * normally.
 */
package com.obvoza.vpn.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import com.obvoza.vpn.VpnUtils
import javax.inject.Inject

class VpnActivationWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    @Inject
    lateinit var vpnUtils: VpnUtils

    init {
        buildWorkerComponent().injectVpnActivationWorker(this)
    }

    override fun executeWork(inputData: Data): Result {
        vpnUtils.activate()
        return Result.success()
    }
}
