/*
 * Defines a WorkManager worker that adds nothing to BaseWorker except the job name
 * "VPN_VALIDATION_JOB"; a null context or params is rejected after the super call.
 */
package com.obvoza.components.workmanager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import kotlin.jvm.internal.Intrinsics;

public final class VpnValidationWorker extends BaseWorker {

    public VpnValidationWorker(Context context, WorkerParameters params) {
        super("VPN_VALIDATION_JOB", context, params);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(params, "params");
    }
}
