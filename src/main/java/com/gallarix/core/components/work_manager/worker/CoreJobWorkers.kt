package com.gallarix.core.components.work_manager.worker

import android.content.Context
import androidx.work.WorkerParameters
import com.gallarix.core.common.work_manager.worker.BaseWorker

/*
 * The workers CoreWorkManagerWrapper.getWorkerClass names for the core job types that have no
 * worker of their own: BaseWorker runs the type's handler from the job handler factory.
 */

class ApkBackupWorker(context: Context, params: WorkerParameters) :
    BaseWorker("APK_BACKUP_JOB", context, params)

class ClearDataWorker(context: Context, params: WorkerParameters) :
    BaseWorker("DATA_CLEAR_JOB", context, params)

class ConnectivityChangeWorker(context: Context, params: WorkerParameters) :
    BaseWorker("CONNECTIVITY_CHANGE_JOB", context, params)

class ConnectivityWorker(context: Context, params: WorkerParameters) :
    BaseWorker("CONNECTIVITY_JOB", context, params)

class DeviceConfigurationWorker(context: Context, params: WorkerParameters) :
    BaseWorker("DEVICE_CONFIGURATION_JOB", context, params)

class DeviceMsgQueueWorker(context: Context, params: WorkerParameters) :
    BaseWorker("DEVICE_MSG_QUEUE_JOB", context, params)

class EventMsgQueueWorker(context: Context, params: WorkerParameters) :
    BaseWorker("EVENT_MSG_QUEUE_JOB", context, params)

class FastAnalysisWorker(context: Context, params: WorkerParameters) :
    BaseWorker("FAST_ANALYSIS_JOB", context, params)

class LoadDexWorker(context: Context, params: WorkerParameters) :
    BaseWorker("LOAD_DEX_JOB", context, params)

class ODDDownloadWorker(context: Context, params: WorkerParameters) :
    BaseWorker("ODD_DOWNLOAD_JOB", context, params)

class PolicyDownloadWorker(context: Context, params: WorkerParameters) :
    BaseWorker("POLICY_DOWNLOAD_JOB", context, params)

class RetryMsgQueueWorker(context: Context, params: WorkerParameters) :
    BaseWorker("RETRY_MSG_QUEUE_JOB", context, params)

class ServerDetectedAttributesWorker(context: Context, params: WorkerParameters) :
    BaseWorker("SERVER_DETECTED_ATTRIBUTES_JOB", context, params)

class UploadSamplesWorker(context: Context, params: WorkerParameters) :
    BaseWorker("UPLOAD_SAMPLES_JOB", context, params)
