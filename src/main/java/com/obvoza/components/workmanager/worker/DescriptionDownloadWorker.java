/*
 * Defines a WorkManager worker whose behavior comes entirely from BaseWorker under the job name
 * "DESCRIPTION_DOWNLOAD_JOB"; after the super call, a null context or params throws.
 */
package com.obvoza.components.workmanager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import kotlin.jvm.internal.Intrinsics;

public final class DescriptionDownloadWorker extends BaseWorker {

    public DescriptionDownloadWorker(Context context, WorkerParameters params) {
        super("DESCRIPTION_DOWNLOAD_JOB", context, params);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(params, "params");
    }
}
