/*
 * A BaseService subclass that only supplies the job name "KEEP_ALIVE_JOB".
 */
package com.obvoza.keep_alive.job;

import com.gallarix.core.common.service_manager.BaseService;

public final class KeepAliveService extends BaseService {
    public KeepAliveService() {
        super("KEEP_ALIVE_JOB");
    }
}
