package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name PUSH_REGISTRATION_VERIFIER_JOB to BaseService.
 */
public final class PushRegistrationVerifierService extends BaseService {
	public PushRegistrationVerifierService() {
		super("PUSH_REGISTRATION_VERIFIER_JOB");
	}
}
