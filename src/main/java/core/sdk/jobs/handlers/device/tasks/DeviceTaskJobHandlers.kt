package core.sdk.jobs.handlers.device.tasks

import com.gallarix.core.common.jobs.UnavailableJobHandler
import com.gallarix.core.common.jobs.WorkerJobHandler
import com.obvoza.storage_scanning.StorageScanningWorker

/** FAST_ANALYSIS_JOB: no file of the program holds a fast analysis to run. */
class FastAnalysisJobHandler : UnavailableJobHandler("FAST_ANALYSIS_JOB")

class StorageScanningJobHandler : WorkerJobHandler("STORAGE_SCANNING_JOB", StorageScanningWorker::class.java)
