package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name AUTO_SUSPEND_VPN_JOB to BaseService.
 */
public final class AutoSuspendVpnService extends BaseService {
	public AutoSuspendVpnService() {
		super("AUTO_SUSPEND_VPN_JOB");
	}
}
