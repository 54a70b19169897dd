package com.obvoza.keep_alive.job

import com.gallarix.core.common.jobs.WorkerJobHandler

class KeepAliveJobHandler : WorkerJobHandler("KEEP_ALIVE_JOB", KeepAliveWorker::class.java)
