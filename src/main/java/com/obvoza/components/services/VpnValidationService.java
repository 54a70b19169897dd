package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name VPN_VALIDATION_JOB to BaseService.
 */
public final class VpnValidationService extends BaseService {
	public VpnValidationService() {
		super("VPN_VALIDATION_JOB");
	}
}
