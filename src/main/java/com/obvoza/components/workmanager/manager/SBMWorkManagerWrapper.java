/*
 * Adapts the shared work-manager wrapper to this app by translating job-type strings into the
 * Worker and Service classes that run them, and adds two diagnostics over WorkManager jobs tagged
 * "global_tag". Both type lookups cover the app's own jobs and hand any other string to
 * CoreWorkManagerWrapper, logging when neither side knows the type. checkBlockedJobs cancels
 * one-time jobs stuck in BLOCKED state, while getLogData renders one-time and periodic jobs as
 * text. Each diagnostic makes one query that blocks for at most five seconds and catches any
 * Exception, so failures never reach the caller.
 */
package com.obvoza.components.workmanager.manager;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.obvoza.common.push.PushHandlerService;
import com.obvoza.components.services.ATOChallengeExpirationService;
import com.obvoza.components.services.ATOUpdateThreatFactorsService;
import com.obvoza.components.services.AppActivationCheckerService;
import com.obvoza.components.services.AppUploadService;
import com.obvoza.components.services.AppVersionService;
import com.obvoza.components.services.AutoSuspendVpnService;
import com.obvoza.components.services.DescriptionDownloadService;
import com.obvoza.components.services.LogsUploaderService;
import com.obvoza.components.services.OnpMitmVpnValidationService;
import com.obvoza.components.services.ProfileUpdateService;
import com.obvoza.components.services.PushRegistrationVerifierService;
import com.obvoza.components.services.TrialWatchdogService;
import com.obvoza.components.services.VpnActivationService;
import com.obvoza.components.services.VpnSuspensionAbuseService;
import com.obvoza.components.services.VpnValidationService;
import com.obvoza.components.workmanager.worker.ATOChallengeExpirationWorker;
import com.obvoza.components.workmanager.worker.ATOUpdateTHreatFactorsWorker;
import com.obvoza.components.workmanager.worker.AppActivationCheckerWorker;
import com.obvoza.components.workmanager.worker.AppUploadWorker;
import com.obvoza.components.workmanager.worker.AppVersionCheckerWorker;
import com.obvoza.components.workmanager.worker.AppVersionWorker;
import com.obvoza.components.workmanager.worker.AutoSuspendVpnWorker;
import com.obvoza.components.workmanager.worker.AutoUpdateSeekingWorker;
import com.obvoza.components.workmanager.worker.DescriptionDownloadWorker;
import com.obvoza.components.workmanager.worker.LogsUploaderWorker;
import com.obvoza.components.workmanager.worker.OnpMitmVpnValidationWorker;
import com.obvoza.components.workmanager.worker.ProfileUpdateWorker;
import com.obvoza.components.workmanager.worker.PushHandlerWorker;
import com.obvoza.components.workmanager.worker.PushRegistrationVerifierWorker;
import com.obvoza.components.workmanager.worker.TrialWatchdogWorker;
import com.obvoza.components.workmanager.worker.VpnActivationWorker;
import com.obvoza.components.workmanager.worker.VpnSuspensionAbuseWorker;
import com.obvoza.components.workmanager.worker.VpnValidationWorker;
import com.obvoza.device.enterprise.work.AeCrossProfileService;
import com.obvoza.device.enterprise.work.AeCrossProfileWorker;
import com.obvoza.history.work.SummaryReportService;
import com.obvoza.history.work.SummaryReportWorker;
import com.obvoza.keep_alive.job.KeepAliveService;
import com.obvoza.keep_alive.job.KeepAliveWorker;
import com.obvoza.policy.checksum.work.UpdatePolicyMetaDataService;
import com.obvoza.policy.checksum.work.UpdatePolicyMetaDataWorker;
import com.obvoza.xdr.work.XDRReportService;
import com.obvoza.xdr.work.XDRReportWorker;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.components.work_manager.manager.CoreWorkManagerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

public final class SBMWorkManagerWrapper extends CoreWorkManagerWrapper {

    /**
     * Built by the dependency injector through SBMWorkManagerWrapper_Factory; every argument goes
     * unchanged to CoreWorkManagerWrapper, and this class declares no fields of its own.
     */
    @Inject
    public SBMWorkManagerWrapper(Context context, PersistenceManager2 persistenceManager, AlarmManager alarmManager,
                                 ForegroundServiceUtils foregroundServiceUtils, IJobHandlerFactory jobHandlerFactory) {
        super(context, persistenceManager, alarmManager, foregroundServiceUtils, jobHandlerFactory);
    }

    /**
     * Cancels each one-time job that WorkManager reports as BLOCKED, meaning its prerequisite work
     * has not finished successfully; the matches are gathered into a list before any cancellation
     * is issued.
     */
    public final void checkBlockedJobs() {
        try {
            WorkManager workManager = WorkManager.getInstance(mContext);
            // get(5, SECONDS) blocks the calling thread for up to five seconds; a timeout,
            // interruption or failed query throws into the catch below, and then nothing is
            // cancelled.
            List<WorkInfo> allJobs = workManager.getWorkInfosByTag("global_tag").get(5, TimeUnit.SECONDS);

            List<WorkInfo> blockedJobs = new ArrayList<>();
            for (WorkInfo workInfo : allJobs) {
                // A job must carry the one-time tag as well as the global tag; jobs without the
                // one-time tag are left alone in any state.
                if (workInfo.getTags().contains("one_time_job_tag") &&
                        workInfo.getState() == WorkInfo.State.BLOCKED) {
                    blockedJobs.add(workInfo);
                }
            }

            // If the loop completes, found equals blockedJobs.size(): with three blocked jobs the
            // log reads "Found [3] blocked jobs", and with none it still logs "Found [0] blocked
            // jobs".
            int found = 0;
            for (WorkInfo workInfo : blockedJobs) {
                // cancelWorkById returns an Operation that is not awaited, so found counts
                // cancellation requests issued, not jobs confirmed cancelled.
                workManager.cancelWorkById(workInfo.getId());
                found++;
            }

            Logger2.f("Found [" + found + "] blocked jobs");

        } catch (Exception e) {
            // Only this fixed message is logged; the exception itself is dropped.
            Logger2.b("Error check blocked tasks");
        }
    }

    /**
     * Builds a text dump of the tagged jobs for logs. Returns the empty string if anything in the
     * try block throws, because result is replaced only after the full text has been built.
     */
    public String getLogData() {
        String result = "";
        try {
            WorkManager workManager = WorkManager.getInstance(mContext);
            // pruneWork asks WorkManager to delete eligible finished work from its database, which
            // can remove succeeded, failed or cancelled jobs from the listing fetched next.
            workManager.pruneWork();
            List<WorkInfo> allJobs = workManager.getWorkInfosByTag("global_tag").get(5, TimeUnit.SECONDS);

            StringBuilder data = new StringBuilder();

            data.append("One Time Jobs:\n==============\n");
            List<WorkInfo> oneTimeJobs = new ArrayList<>();
            for (WorkInfo workInfo : allJobs) {
                if (workInfo.getTags().contains("one_time_job_tag")) {
                    oneTimeJobs.add(workInfo);
                }
            }
            // blocks counts only BLOCKED one-time jobs; an empty list leaves it at 0.
            int blocks = 0;
            if (!oneTimeJobs.isEmpty()) {
                for (WorkInfo workInfo : oneTimeJobs) {
                    if (workInfo.getState() == WorkInfo.State.BLOCKED) {
                        blocks++;
                    }
                }
            }

            data.append("Blocked: [" + blocks + "]\n");
            // joinToString with separator "\n", empty prefix and postfix and limit -1 (no limit)
            // puts each WorkInfo.toString() on its own line, and an empty list appends nothing.
            // For two one-time jobs, one of them blocked, the section reads "One Time
            // Jobs:\n==============\nBlocked: [1]\n" followed by the two job lines.
            data.append(CollectionsKt.joinToString(oneTimeJobs, "\n", "", "", -1, "", OneTimeJobFormatter.INSTANCE));

            // The leading newline ends the last one-time job line; with no one-time jobs it leaves
            // a blank line after "Blocked: [0]".
            data.append("\nPeriodic Jobs:\n==============\n");
            List<WorkInfo> periodicJobs = new ArrayList<>();
            for (WorkInfo workInfo : allJobs) {
                // Each section filters by tag on its own, so a job carrying both tags would appear
                // in both sections, and one carrying neither appears in none.
                if (workInfo.getTags().contains("periodic_job_tag")) {
                    periodicJobs.add(workInfo);
                }
            }
            data.append(CollectionsKt.joinToString(periodicJobs, "\n", "", "", -1, "", PeriodicJobFormatter.INSTANCE));
            result = data.toString();

        } catch (Exception e) {
            Logger2.c("Failed to get work manager info", e);
        }

        return result;
    }

    /**
     * Maps a job-type string to the Worker class that WorkManager runs for it. A null type throws
     * NullPointerException from the string switch. Unlisted types are resolved by
     * CoreWorkManagerWrapper, and the result can still be null, which callers must handle.
     */
    @Override
    public Class<? extends Worker> getWorkerClass(String type) {

        Class<? extends Worker> result = null;

        switch (type) {
            case "SUMMARY_REPORT_JOB":
                result = SummaryReportWorker.class;
                break;

            // AUTO_UPDATE_SEEKING_JOB has a worker here but no case in getServiceClass, so its
            // service lookup goes to the superclass.
            case "AUTO_UPDATE_SEEKING_JOB":
                result = AutoUpdateSeekingWorker.class;
                break;

            case "DESCRIPTION_DOWNLOAD_JOB":
                result = DescriptionDownloadWorker.class;
                break;

            case "VPN_VALIDATION_JOB":
                result = VpnValidationWorker.class;
                break;

            case "ONP_MITM_VALIDATION_JOB":
                result = OnpMitmVpnValidationWorker.class;
                break;

            case "APP_UPLOAD_JOB":
                result = AppUploadWorker.class;
                break;

            case "KEEP_ALIVE_JOB":
                result = KeepAliveWorker.class;
                break;

            case "AUTO_SUSPEND_VPN_JOB":
                result = AutoSuspendVpnWorker.class;
                break;

            case "UPDATE_POLICY_META_DATA_JOB":
                result = UpdatePolicyMetaDataWorker.class;
                break;

            case "ATO_UPDATE_THREAT_FACTORS_JOB":
                result = ATOUpdateTHreatFactorsWorker.class;
                break;

            case "PUSH_REGISTRATION_VERIFIER_JOB":
                result = PushRegistrationVerifierWorker.class;
                break;

            case "VPN_SUSPENSION_ABUSE_JOB":
                result = VpnSuspensionAbuseWorker.class;
                break;

            case "PROFILE_UPDATE_JOB":
                result = ProfileUpdateWorker.class;
                break;

            case "TRIAL_WATCHDOG_JOB":
                result = TrialWatchdogWorker.class;
                break;

            case "ATO_CHALLENGE_EXPIRATION_JOB":
                result = ATOChallengeExpirationWorker.class;
                break;

            case "AE_CROSS_PROFILE_JOB":
                result = AeCrossProfileWorker.class;
                break;

            case "XDR_REPORT_JOB":
                result = XDRReportWorker.class;
                break;

            case "PUSH_HANDLER_JOB":
                result = PushHandlerWorker.class;
                break;

            case "APP_ACTIVATION_CHECKER_JOB":
                result = AppActivationCheckerWorker.class;
                break;

            case "APP_VERSION_JOB":
                result = AppVersionWorker.class;
                break;

            // Like AUTO_UPDATE_SEEKING_JOB, APP_VERSION_CHECKER_JOB has no matching case in
            // getServiceClass.
            case "APP_VERSION_CHECKER_JOB":
                result = AppVersionCheckerWorker.class;
                break;
            case "LOGS_UPLOADER_JOB":
                result = LogsUploaderWorker.class;
                break;
            case "VPN_ACTIVATION_JOB":
                result = VpnActivationWorker.class;
                break;
            // Any type without a case above resolves through the base mapping; a type unknown to
            // both yields null.
            default:
                result = super.getWorkerClass(type);
        }

        // A null result is logged but still returned, so the caller gets null rather than an
        // exception.
        if (result == null) {
            Logger2.b("SBMWorkManagerWrapper: getWorkerClass - can find worker for type: " + type);
        }

        return result;
    }


    /**
     * Parallel lookup to getWorkerClass that yields a Service class for each job type. A new job
     * type needs a case in both switches to resolve here in both. A null type throws
     * NullPointerException, and unlisted types go to the superclass.
     */
    @Override
    public Class<? extends Service> getServiceClass(String type) {

        Class<? extends Service> result = null;

        switch (type) {
            case "SUMMARY_REPORT_JOB":
                result = SummaryReportService.class;
                break;

            case "DESCRIPTION_DOWNLOAD_JOB":
                result = DescriptionDownloadService.class;
                break;

            case "VPN_VALIDATION_JOB":
                result = VpnValidationService.class;
                break;

            case "ONP_MITM_VALIDATION_JOB":
                result = OnpMitmVpnValidationService.class;
                break;

            case "APP_UPLOAD_JOB":
                result = AppUploadService.class;
                break;

            case "KEEP_ALIVE_JOB":
                result = KeepAliveService.class;
                break;

            case "AUTO_SUSPEND_VPN_JOB":
                result = AutoSuspendVpnService.class;
                break;

            case "UPDATE_POLICY_META_DATA_JOB":
                result = UpdatePolicyMetaDataService.class;
                break;

            case "ATO_UPDATE_THREAT_FACTORS_JOB":
                result = ATOUpdateThreatFactorsService.class;
                break;

            case "PUSH_REGISTRATION_VERIFIER_JOB":
                result = PushRegistrationVerifierService.class;
                break;

            case "VPN_SUSPENSION_ABUSE_JOB":
                result = VpnSuspensionAbuseService.class;
                break;

            case "PROFILE_UPDATE_JOB":
                result = ProfileUpdateService.class;
                break;

            case "TRIAL_WATCHDOG_JOB":
                result = TrialWatchdogService.class;
                break;

            case "ATO_CHALLENGE_EXPIRATION_JOB":
                result = ATOChallengeExpirationService.class;
                break;

            case "AE_CROSS_PROFILE_JOB":
                result = AeCrossProfileService.class;
                break;

            case "XDR_REPORT_JOB":
                result = XDRReportService.class;
                break;

            case "PUSH_HANDLER_JOB":
                result = PushHandlerService.class;
                break;

            case "APP_ACTIVATION_CHECKER_JOB":
                result = AppActivationCheckerService.class;
                break;

            case "APP_VERSION_JOB":
                result = AppVersionService.class;
                break;

            case "LOGS_UPLOADER_JOB":
                result = LogsUploaderService.class;
                break;

            case "VPN_ACTIVATION_JOB":
                result = VpnActivationService.class;
                break;

            // Besides types this class does not list at all, AUTO_UPDATE_SEEKING_JOB and
            // APP_VERSION_CHECKER_JOB reach this branch, since they have workers but no service
            // case above.
            default:
                result = super.getServiceClass(type);
        }

        // As in getWorkerClass, a null result is logged and returned unchanged.
        if (result == null) {
            Logger2.b("SBMWorkManagerWrapper: getWorkerClass - can find worker for type: " + type);
        }

        return result;
    }
}
