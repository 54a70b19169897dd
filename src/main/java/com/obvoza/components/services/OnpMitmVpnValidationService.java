package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name ONP_MITM_VALIDATION_JOB to BaseService.
 */
public final class OnpMitmVpnValidationService extends BaseService {
	public OnpMitmVpnValidationService() {
		super("ONP_MITM_VALIDATION_JOB");
	}
}
