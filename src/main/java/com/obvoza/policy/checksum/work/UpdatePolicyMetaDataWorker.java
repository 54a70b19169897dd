/*
 * Hands BaseWorker the key UPDATE_POLICY_META_DATA_JOB, the same string the matching service uses,
 * together with the Context and WorkerParameters it is built with.
 */
package com.obvoza.policy.checksum.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

public final class UpdatePolicyMetaDataWorker extends BaseWorker {
    public UpdatePolicyMetaDataWorker(Context context, WorkerParameters params) {
        super("UPDATE_POLICY_META_DATA_JOB", context, params);
    }
}
