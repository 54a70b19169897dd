/*
 * Maps each job-type string to the concrete classes the base WorkManagerWrapper needs: one lookup
 * returns the Worker subclass that runs the job, the other the Service subclass for the same job.
 * Both lookups recognise the same eighteen keys and, for any other key, log an error and return
 * null, so callers must check for null. Which of the two lookups is used for a given job is
 * decided by the caller. Every constructor dependency is passed unchanged to the base class.
 */
package com.gallarix.core.components.work_manager.manager;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;

import androidx.work.Worker;

import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.service_manager.ApkBackupService;
import com.gallarix.core.common.service_manager.AppListProcessorService;
import com.gallarix.core.common.service_manager.ClearDataService;
import com.gallarix.core.common.service_manager.ConnectivityChangeService;
import com.gallarix.core.common.service_manager.ConnectivityService;
import com.gallarix.core.common.service_manager.DeviceConfigurationService;
import com.gallarix.core.common.service_manager.DeviceMsgQueueService;
import com.gallarix.core.common.service_manager.DevicePropertiesService;
import com.gallarix.core.common.service_manager.EventMsgQueueService;
import com.gallarix.core.common.service_manager.FastAnalysisService;
import com.gallarix.core.common.service_manager.LoadDexService;
import com.gallarix.core.common.service_manager.ODDDownloadService;
import com.gallarix.core.common.service_manager.PolicyDownloadService;
import com.gallarix.core.common.service_manager.RetryMsgQueueService;
import com.gallarix.core.common.service_manager.RootDetectionService;
import com.gallarix.core.common.service_manager.ServerDetectedAttributesService;
import com.gallarix.core.common.service_manager.StorageScanningService;
import com.gallarix.core.common.service_manager.UploadSamplesService;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.work_manager.manager.WorkManagerWrapper;
import com.gallarix.core.components.work_manager.worker.ApkBackupWorker;
import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.gallarix.core.components.work_manager.worker.ClearDataWorker;
import com.gallarix.core.components.work_manager.worker.ConnectivityChangeWorker;
import com.gallarix.core.components.work_manager.worker.ConnectivityWorker;
import com.gallarix.core.components.work_manager.worker.DeviceConfigurationWorker;
import com.gallarix.core.components.work_manager.worker.DeviceMsgQueueWorker;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.components.work_manager.worker.EventMsgQueueWorker;
import com.gallarix.core.components.work_manager.worker.FastAnalysisWorker;
import com.gallarix.core.components.work_manager.worker.LoadDexWorker;
import com.gallarix.core.components.work_manager.worker.ODDDownloadWorker;
import com.gallarix.core.components.work_manager.worker.PolicyDownloadWorker;
import com.gallarix.core.components.work_manager.worker.RetryMsgQueueWorker;
import com.gallarix.core.root.RootDetectionWorker;
import com.gallarix.core.components.work_manager.worker.ServerDetectedAttributesWorker;
import com.obvoza.storage_scanning.StorageScanningWorker;
import com.gallarix.core.components.work_manager.worker.UploadSamplesWorker;

import javax.inject.Inject;

public class CoreWorkManagerWrapper extends WorkManagerWrapper {

    /**
     * Built through this constructor by dependency injection; the class adds no state of its own.
     */
    @Inject
    public CoreWorkManagerWrapper(Context context, PersistenceManager2 persistenceManager2,
                                  AlarmManager alarmManager, ForegroundServiceUtils foregroundServiceUtils,
                                  IJobHandlerFactory jobHandlerFactory) {
        super(context, persistenceManager2, alarmManager, foregroundServiceUtils, jobHandlerFactory);
    }

    /**
     * The parameter is a job-type key such as "CONNECTIVITY_JOB", not a class simple name; each
     * key here needs a matching case in getServiceClass so both lookups stay in step.
     */
    @Override
    public Class<? extends Worker> getWorkerClass(String workerClassSimpleName) {
        Class<? extends Worker> ret;

        // A String switch throws NullPointerException for a null key before any case is tried.
        switch (workerClassSimpleName) {
            // Matching is exact and case-sensitive: "connectivity_job" falls through to the
            // default branch.
            case "CONNECTIVITY_JOB":
                ret = ConnectivityWorker.class;
                break;
            case "CONNECTIVITY_CHANGE_JOB":
                ret = ConnectivityChangeWorker.class;
                break;
            case "DEVICE_PROPERTIES_JOB":
                ret = DevicePropertiesWorker.class;
                break;
            case "ROOT_DETECTION_JOB":
                ret = RootDetectionWorker.class;
                break;
            // The key's word order differs from the class name: DATA_CLEAR_JOB leads to
            // ClearDataWorker, so search by key rather than by class.
            case "DATA_CLEAR_JOB":
                ret = ClearDataWorker.class;
                break;
            case "RETRY_MSG_QUEUE_JOB":
                ret = RetryMsgQueueWorker.class;
                break;
            case "EVENT_MSG_QUEUE_JOB":
                ret = EventMsgQueueWorker.class;
                break;
            case "FAST_ANALYSIS_JOB":
                ret = FastAnalysisWorker.class;
                break;
            // Several workers come from packages outside the components worker package, this one
            // and the device properties, root detection and storage scanning workers among them.
            case "APP_LIST_PROCESSOR_JOB":
                ret = AppListProcessorWorker.class;
                break;
            case "ODD_DOWNLOAD_JOB":
                ret = ODDDownloadWorker.class;
                break;
            case "POLICY_DOWNLOAD_JOB":
                ret = PolicyDownloadWorker.class;
                break;
            case "DEVICE_CONFIGURATION_JOB":
                ret = DeviceConfigurationWorker.class;
                break;
            case "LOAD_DEX_JOB":
                ret = LoadDexWorker.class;
                break;
            case "SERVER_DETECTED_ATTRIBUTES_JOB":
                ret = ServerDetectedAttributesWorker.class;
                break;
            case "DEVICE_MSG_QUEUE_JOB":
                ret = DeviceMsgQueueWorker.class;
                break;
            case "APK_BACKUP_JOB":
                ret = ApkBackupWorker.class;
                break;
            case "UPLOAD_SAMPLES_JOB":
                ret = UploadSamplesWorker.class;
                break;
            case "STORAGE_SCANNING_JOB":
                ret = StorageScanningWorker.class;
                break;
            // Unknown keys produce null rather than an exception, after an error log; e.g.
            // "CONNECTIVITY" without the _JOB suffix lands here.
            default:
                ret = null;
                Logger2.error("CoreWorkManagerWrapper getWorkerClass - can find worker for type: " + workerClassSimpleName);
                break;
        }
        return ret;
    }

    @Override
    public Class<? extends Service> getServiceClass(String name) {
        Class<? extends Service> ret;

        switch (name) {
            case "CONNECTIVITY_JOB":
                ret = ConnectivityService.class;
                break;
            case "CONNECTIVITY_CHANGE_JOB":
                ret = ConnectivityChangeService.class;
                break;
            case "DEVICE_PROPERTIES_JOB":
                ret = DevicePropertiesService.class;
                break;
            case "ROOT_DETECTION_JOB":
                ret = RootDetectionService.class;
                break;
            case "DATA_CLEAR_JOB":
                ret = ClearDataService.class;
                break;
            case "RETRY_MSG_QUEUE_JOB":
                ret = RetryMsgQueueService.class;
                break;
            case "EVENT_MSG_QUEUE_JOB":
                ret = EventMsgQueueService.class;
                break;
            case "FAST_ANALYSIS_JOB":
                ret = FastAnalysisService.class;
                break;
            case "APP_LIST_PROCESSOR_JOB":
                ret = AppListProcessorService.class;
                break;
            // POLICY_DOWNLOAD_JOB and ODD_DOWNLOAD_JOB appear in the opposite order from the
            // worker lookup, which changes nothing since every case ends with break.
            case "POLICY_DOWNLOAD_JOB":
                ret = PolicyDownloadService.class;
                break;
            case "ODD_DOWNLOAD_JOB":
                ret = ODDDownloadService.class;
                break;
            case "DEVICE_CONFIGURATION_JOB":
                ret = DeviceConfigurationService.class;
                break;
            case "LOAD_DEX_JOB":
                ret = LoadDexService.class;
                break;
            case "SERVER_DETECTED_ATTRIBUTES_JOB":
                ret = ServerDetectedAttributesService.class;
                break;
            case "DEVICE_MSG_QUEUE_JOB":
                ret = DeviceMsgQueueService.class;
                break;
            case "APK_BACKUP_JOB":
                ret = ApkBackupService.class;
                break;
            case "UPLOAD_SAMPLES_JOB":
                ret = UploadSamplesService.class;
                break;
            case "STORAGE_SCANNING_JOB":
                ret = StorageScanningService.class;
                break;
            // Same logged null fallback as the worker lookup for any unrecognised key.
            default:
                ret = null;
                Logger2.error("CoreWorkManagerWrapper getWorkerClass - can find worker for type: " + name);
                break;
        }

        return ret;
    }
}
