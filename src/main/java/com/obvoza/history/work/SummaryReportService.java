/*
 * A BaseService subclass that only supplies the job name "SUMMARY_REPORT_JOB".
 */
package com.obvoza.history.work;

import com.gallarix.core.common.service_manager.BaseService;

public final class SummaryReportService extends BaseService {
    public SummaryReportService() {
        super("SUMMARY_REPORT_JOB");
    }
}
