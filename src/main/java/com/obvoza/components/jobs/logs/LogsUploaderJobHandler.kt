package com.obvoza.components.jobs.logs

import com.gallarix.core.common.jobs.WorkerJobHandler
import com.obvoza.log.LogsUploaderWorker

class LogsUploaderJobHandler : WorkerJobHandler("LOGS_UPLOADER_JOB", LogsUploaderWorker::class.java)
