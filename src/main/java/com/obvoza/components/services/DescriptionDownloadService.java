package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Service that hands the job name DESCRIPTION_DOWNLOAD_JOB to BaseService.
 */
public final class DescriptionDownloadService extends BaseService {

	public DescriptionDownloadService() {
		super("DESCRIPTION_DOWNLOAD_JOB");
	}
}
