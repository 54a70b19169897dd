/*
 * A BaseService subclass that only supplies the job name "AE_CROSS_PROFILE_JOB".
 */
package com.obvoza.device.enterprise.work;

import com.gallarix.core.common.service_manager.BaseService;

public final class AeCrossProfileService extends BaseService {
    public AeCrossProfileService() {
        super("AE_CROSS_PROFILE_JOB");
    }
}
