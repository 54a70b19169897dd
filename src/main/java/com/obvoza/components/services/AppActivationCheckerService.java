package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name APP_ACTIVATION_CHECKER_JOB to BaseService.
 */
public final class AppActivationCheckerService extends BaseService {
	public AppActivationCheckerService() {
		super("APP_ACTIVATION_CHECKER_JOB");
	}
}
