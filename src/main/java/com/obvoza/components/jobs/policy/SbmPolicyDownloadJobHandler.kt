package com.obvoza.components.jobs.policy

import com.gallarix.core.common.jobs.WorkerJobHandler
import com.obvoza.policy.SbmPolicyDownloadWorker

class SbmPolicyDownloadJobHandler : WorkerJobHandler("POLICY_DOWNLOAD_JOB", SbmPolicyDownloadWorker::class.java)
