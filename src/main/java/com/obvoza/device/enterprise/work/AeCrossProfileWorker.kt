/*
 * A worker that fills its dependencies in the constructor and then asks PersonalProfileChecker to
 * run checkPersonalProfile. It returns success whenever that call returns, whatever the check
 * found.
 */
package com.obvoza.device.enterprise.work

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import javax.inject.Inject
import ae.cytalor.PersonalProfileChecker

class AeCrossProfileWorker(context: Context, params: WorkerParameters) :
    BaseSbmWorker(context, params) {
    @Inject lateinit var enterpriseManager: PersonalProfileChecker

    init {
        buildWorkerComponent().injectAeCrossProfileWorker(this)
    }

    override fun executeWork(inputData: Data): Result {
        // Nothing from the check affects the result; only an exception thrown here could keep the
        // worker from returning success.
        enterpriseManager.checkPersonalProfile()
        return Result.success()
    }
}
