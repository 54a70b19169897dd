package core.sdk.jobs.handlers.device.tasks.apps

import com.gallarix.core.app_processor.AppListProcessorWorker
import com.gallarix.core.common.jobs.UnavailableJobHandler
import com.gallarix.core.common.jobs.WorkerJobHandler

class AppListProcessorJobHandler : WorkerJobHandler("APP_LIST_PROCESSOR_JOB", AppListProcessorWorker::class.java)

/** APK_BACKUP_JOB: no file of the program backs up APKs. */
class ApkBackupJobHandler : UnavailableJobHandler("APK_BACKUP_JOB")
