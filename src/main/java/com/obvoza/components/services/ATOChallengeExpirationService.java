package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name ATO_CHALLENGE_EXPIRATION_JOB to BaseService.
 */
public final class ATOChallengeExpirationService extends BaseService {
	public ATOChallengeExpirationService() {
		super("ATO_CHALLENGE_EXPIRATION_JOB");
	}
}
