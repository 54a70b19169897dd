/*
 * Defines a WorkManager worker whose behavior comes entirely from BaseWorker under the job name
 * "PUSH_REGISTRATION_VERIFIER_JOB"; after the super call, a null context or params throws.
 */
package com.obvoza.components.workmanager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import kotlin.jvm.internal.Intrinsics;

public final class PushRegistrationVerifierWorker extends BaseWorker {

    public PushRegistrationVerifierWorker(Context context, WorkerParameters params) {
        super("PUSH_REGISTRATION_VERIFIER_JOB", context, params);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(params, "params");
    }
}
