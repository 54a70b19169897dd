package com.gallarix.core.common.service_manager

/*
 * The services CoreWorkManagerWrapper.getServiceClass names, one a core job type. BaseService runs
 * the type's handler from the job handler factory.
 */

class ApkBackupService : BaseService("APK_BACKUP_JOB")

class AppListProcessorService : BaseService("APP_LIST_PROCESSOR_JOB")

class ClearDataService : BaseService("DATA_CLEAR_JOB")

class ConnectivityChangeService : BaseService("CONNECTIVITY_CHANGE_JOB")

class ConnectivityService : BaseService("CONNECTIVITY_JOB")

class DeviceConfigurationService : BaseService("DEVICE_CONFIGURATION_JOB")

class DeviceMsgQueueService : BaseService("DEVICE_MSG_QUEUE_JOB")

class DevicePropertiesService : BaseService("DEVICE_PROPERTIES_JOB")

class EventMsgQueueService : BaseService("EVENT_MSG_QUEUE_JOB")

class FastAnalysisService : BaseService("FAST_ANALYSIS_JOB")

class LoadDexService : BaseService("LOAD_DEX_JOB")

class ODDDownloadService : BaseService("ODD_DOWNLOAD_JOB")

class PolicyDownloadService : BaseService("POLICY_DOWNLOAD_JOB")

class RetryMsgQueueService : BaseService("RETRY_MSG_QUEUE_JOB")

class RootDetectionService : BaseService("ROOT_DETECTION_JOB")

class ServerDetectedAttributesService : BaseService("SERVER_DETECTED_ATTRIBUTES_JOB")

class StorageScanningService : BaseService("STORAGE_SCANNING_JOB")

class UploadSamplesService : BaseService("UPLOAD_SAMPLES_JOB")
