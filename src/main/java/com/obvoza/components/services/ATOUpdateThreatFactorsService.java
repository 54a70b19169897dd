package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name ATO_UPDATE_THREAT_FACTORS_JOB to BaseService.
 */
public final class ATOUpdateThreatFactorsService extends BaseService {
	public ATOUpdateThreatFactorsService() {
		super("ATO_UPDATE_THREAT_FACTORS_JOB");
	}
}
