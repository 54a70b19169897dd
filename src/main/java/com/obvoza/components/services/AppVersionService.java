package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name APP_VERSION_JOB to BaseService.
 */
public final class AppVersionService extends BaseService {
	public AppVersionService() {
		super("APP_VERSION_JOB");
	}
}
