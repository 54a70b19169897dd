/*
 * BaseService subclass whose only behaviour is passing XDR_REPORT_JOB to its parent constructor.
 */
package com.obvoza.xdr.work;

import com.gallarix.core.common.service_manager.BaseService;

public final class XDRReportService extends BaseService {
    public XDRReportService() {
        super("XDR_REPORT_JOB");
    }
}
