package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name TRIAL_WATCHDOG_JOB to BaseService.
 */
public final class TrialWatchdogService extends BaseService {
	public TrialWatchdogService() {
		super("TRIAL_WATCHDOG_JOB");
	}
}
