/*
 * BaseService subclass whose only job is to hand its parent the fixed name "PUSH_HANDLER_JOB".
 */
package com.obvoza.common.push;

import com.gallarix.core.common.service_manager.BaseService;

public final class PushHandlerService extends BaseService {
	public PushHandlerService() {
		super("PUSH_HANDLER_JOB");
	}
}
