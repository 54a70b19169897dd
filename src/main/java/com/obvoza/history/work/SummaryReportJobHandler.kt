package com.obvoza.history.work

import com.gallarix.core.common.jobs.WorkerJobHandler

class SummaryReportJobHandler : WorkerJobHandler("SUMMARY_REPORT_JOB", SummaryReportWorker::class.java)
