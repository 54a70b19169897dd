package core.sdk.jobs.handlers.device.tasks.root

import com.gallarix.core.common.jobs.WorkerJobHandler
import com.gallarix.core.root.RootDetectionWorker

class RootDetectionJobHandler : WorkerJobHandler("ROOT_DETECTION_JOB", RootDetectionWorker::class.java)
