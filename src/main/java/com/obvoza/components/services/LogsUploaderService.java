package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name LOGS_UPLOADER_JOB to BaseService.
 */
public final class LogsUploaderService extends BaseService {

	public LogsUploaderService() {
		super("LOGS_UPLOADER_JOB");
	}
}
