package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name VPN_ACTIVATION_JOB to BaseService.
 */
public final class VpnActivationService extends BaseService {
	public VpnActivationService() {
		super("VPN_ACTIVATION_JOB");
	}
}
