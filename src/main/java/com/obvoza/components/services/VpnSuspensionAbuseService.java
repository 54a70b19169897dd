package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name VPN_SUSPENSION_ABUSE_JOB to BaseService.
 */
public final class VpnSuspensionAbuseService extends BaseService {
	public VpnSuspensionAbuseService() {
		super("VPN_SUSPENSION_ABUSE_JOB");
	}
}
