package com.obvoza.components.services;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Handles APP_UPLOAD_JOB, the job BatteryStateReceiver queues when USB connects.
 */
public final class AppUploadService extends BaseService {

	public AppUploadService() {
		super("APP_UPLOAD_JOB");
	}
}
