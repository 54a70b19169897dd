/*
 * Passes the job key UPDATE_POLICY_META_DATA_JOB to BaseService; the worker in this package passes
 * the same string.
 */
package com.obvoza.policy.checksum.work;

import com.gallarix.core.common.service_manager.BaseService;

public final class UpdatePolicyMetaDataService extends BaseService {
    public UpdatePolicyMetaDataService() {
        super("UPDATE_POLICY_META_DATA_JOB");
    }
}
