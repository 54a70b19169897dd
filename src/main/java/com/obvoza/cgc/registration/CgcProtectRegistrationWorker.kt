/*
 * Background job that asks the registration manager whether by-connect registration is still
 * needed and, when it is not, logs this and asks the work adapter to cancel work for its own
 * class. It reports success either way.
 */
package com.obvoza.cgc.registration

import work.WorkManagerAdapter

import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import com.obvoza.components.work.BaseSbmWorker

import device.DeviceStateStore

import cgc.CgcClient
import cgc.CgcStore

import log.Logger

import logging.LogFeature

import javax.inject.Inject

/**
 * A worker that cancels itself when by-connect registration is not needed.
 */
class CgcProtectRegistrationWorker(
    context: Context,
    workerParams: WorkerParameters,
) : BaseSbmWorker(context, workerParams) {

    @Inject
    lateinit var cgcRegistrationManager: CgcRegistrationManager

    @Inject
    lateinit var cgcClient: CgcClient

    @Inject
    lateinit var cgcStore: CgcStore

    @Inject
    lateinit var deviceStateStore: DeviceStateStore

    @Inject
    lateinit var workManagerAdapter: WorkManagerAdapter

    @Inject
    lateinit var appContext: Context

    /**
     * Injection runs in the constructor, before doWork, so every lateinit field is set by the time
     * doWork reads it.
     */
    init {
        getSbmComponentToInjectOrNull().inject(this)
    }

    override fun doWork(inputData: Data): Result {
        if (cgcRegistrationManager.isRegistrationNotNeeded()) {
            Logger.log(
                feature = LogFeature.CONNECT_REGISTRATION,
                message = "by-connect registration is not needed, canceling job",
            )
            workManagerAdapter.cancelWork(CgcProtectRegistrationWorker::class.java)
        }

        // Success is returned on both branches, so a still-needed registration does not make this
        // job fail or retry.
        return Result.success()
    }
}
