package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name PROFILE_UPDATE_JOB to BaseService.
 */
public final class ProfileUpdateService extends BaseService {
	public ProfileUpdateService() {
		super("PROFILE_UPDATE_JOB");
	}
}
