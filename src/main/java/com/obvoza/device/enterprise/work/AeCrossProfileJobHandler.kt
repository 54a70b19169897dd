package com.obvoza.device.enterprise.work

import com.gallarix.core.common.jobs.WorkerJobHandler

class AeCrossProfileJobHandler : WorkerJobHandler("AE_CROSS_PROFILE_JOB", AeCrossProfileWorker::class.java)
