/*
 * Maps a job-type string to the handler object that runs that kind of job, as this project's
 * implementation of IJobHandlerFactory. Dependency injection hands the constructor one Provider
 * per handler kind. The constructor rejects any null provider and stores each one in a final
 * field, so the object holds no other state and never changes after construction. createJobHandler
 * switches on the exact type string, calls get() on the one matching provider and returns what it
 * yields, so a handler is only obtained when its type is asked for. An unrecognised type is logged
 * and answered with null rather than an exception.
 */
package com.obvoza.components.jobs;

import com.obvoza.components.jobs.upload.AppUploadJobHandler;
import com.obvoza.components.jobs.update.AppVersionCheckerJobHandler;
import com.obvoza.components.jobs.update.AutoUpdateSeekingJobHandler;
import com.obvoza.components.jobs.ato.AtoChallengeExpirationJobHandler;
import com.obvoza.components.jobs.ato.AtoUpdateThreatFactorsJobHandler;
import com.obvoza.components.jobs.policy.SbmPolicyDownloadJobHandler;
import com.obvoza.components.jobs.version.AppVersionJobHandler;
import com.obvoza.components.jobs.push.ProfileUpdateJobHandler;
import com.obvoza.components.jobs.push.PushRegistrationVerifierJobHandler;
import com.obvoza.components.jobs.push.SbmPushHandler;
import com.obvoza.components.jobs.logs.LogsUploaderJobHandler;
import com.obvoza.components.jobs.description.DescriptionDownloadJobHandler;
import com.obvoza.components.jobs.activation.AppActivationCheckerJobHandler;
import com.obvoza.components.jobs.activation.TrialWatchdogJobHandler;
import com.obvoza.components.jobs.vpn.AutoSuspendVpnJobHandler;
import com.obvoza.components.jobs.vpn.OnpMitmVpnValidationJobHandler;
import com.obvoza.components.jobs.vpn.VpnActivationJobHandler;
import com.obvoza.components.jobs.vpn.VpnSuspensionAbuseJobHandler;
import com.obvoza.components.jobs.vpn.VpnValidationJobHandler;
import com.obvoza.device.enterprise.work.AeCrossProfileJobHandler;
import com.obvoza.history.work.SummaryReportJobHandler;
import com.obvoza.keep_alive.job.KeepAliveJobHandler;
import com.obvoza.policy.checksum.work.UpdatePolicyMetaDataJobHandler;
import com.obvoza.xdr.work.XDRReportJobHandler;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.jobs.ScheduleJobJobHandler;
import com.gallarix.core.common.logging.Logger2;

import app.cleanup.ClearDataJobHandler;
import core.sdk.jobs.handlers.device.tasks.FastAnalysisJobHandler;
import core.sdk.jobs.handlers.device.tasks.StorageScanningJobHandler;
import core.sdk.jobs.handlers.device.tasks.apps.AppListProcessorJobHandler;
import core.sdk.jobs.handlers.device.tasks.apps.ApkBackupJobHandler;
import core.sdk.jobs.handlers.device.tasks.properties.DevicePropertiesJobHandler;
import core.sdk.jobs.handlers.device.tasks.dex.LoadDexJobHandler;
import core.sdk.jobs.handlers.device.tasks.connectivity.ConnectivityChangeJobHandler;
import core.sdk.jobs.handlers.device.tasks.connectivity.ConnectivityJobHandler;
import core.sdk.jobs.handlers.device.tasks.download.OddDownloadJobHandler;
import core.sdk.jobs.handlers.device.tasks.queue.DeviceMsgQueueJobHandler;
import core.sdk.jobs.handlers.device.tasks.queue.EventMsgQueueJobHandler;
import core.sdk.jobs.handlers.device.tasks.queue.RetryMsgQueueJobHandler;
import core.sdk.jobs.handlers.device.tasks.root.RootDetectionJobHandler;
import core.sdk.jobs.handlers.device.tasks.samples.UploadSamplesJobHandler;
import core.sdk.jobs.handlers.device.tasks.attributes.ServerDetectedAttributesJobHandler;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

/**
 * All 41 instance fields are final and set once in the constructor, and createJobHandler only
 * reads them. A call therefore depends on nothing but its argument and on what the matching
 * provider returns.
 */
public final class SBMJobHandlerFactory implements IJobHandlerFactory {
    /**
     * Created once when the class is initialised. It carries no fields or methods of its own; the
     * string constants below live on the outer class and are read as SBMJobHandlerFactory.NAME.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each constant from here down holds the same text as one case label in createJobHandler. The
     * switch uses its own string literals, not these constants, so a constant and its label must
     * be edited together. For example, if this value became "VPN_CHECK_JOB",
     * createJobHandler(VPN_VALIDATION_JOB) would reach the default branch, log and return null.
     * Only 21 of the 41 labels have a constant here; labels such as "CONNECTIVITY_JOB" exist only
     * as literals.
     */
    public static final String VPN_VALIDATION_JOB = "VPN_VALIDATION_JOB";
    public static final String VPN_ACTIVATION_JOB = "VPN_ACTIVATION_JOB";
    public static final String ONP_MITM_VALIDATION_JOB = "ONP_MITM_VALIDATION_JOB";
    public static final String DESCRIPTION_DOWNLOAD_JOB = "DESCRIPTION_DOWNLOAD_JOB";
    public static final String AUTO_SUSPEND_VPN_JOB = "AUTO_SUSPEND_VPN_JOB";
    public static final String APP_ACTIVATION_CHECKER_JOB = "APP_ACTIVATION_CHECKER_JOB";
    public static final String ATO_UPDATE_THREAT_FACTORS_JOB = "ATO_UPDATE_THREAT_FACTORS_JOB";
    public static final String ATO_CHALLENGE_EXPIRATION_JOB = "ATO_CHALLENGE_EXPIRATION_JOB";
    public static final String PUSH_REGISTRATION_VERIFIER_JOB = "PUSH_REGISTRATION_VERIFIER_JOB";
    public static final String PUSH_HANDLER_JOB = "PUSH_HANDLER_JOB";
    public static final String APP_VERSION_JOB = "APP_VERSION_JOB";
    public static final String APP_VERSION_CHECKER_JOB = "APP_VERSION_CHECKER_JOB";
    public static final String AUTO_UPDATE_SEEKING_JOB = "AUTO_UPDATE_SEEKING_JOB";
    public static final String TRIAL_WATCHDOG_JOB = "TRIAL_WATCHDOG_JOB";
    public static final String VPN_SUSPENSION_ABUSE_JOB = "VPN_SUSPENSION_ABUSE_JOB";
    public static final String PROFILE_UPDATE_JOB = "PROFILE_UPDATE_JOB";
    public static final String UPDATE_POLICY_META_DATA_JOB = "UPDATE_POLICY_META_DATA_JOB";
    public static final String SUMMARY_REPORT_JOB = "SUMMARY_REPORT_JOB";
    public static final String AE_CROSS_PROFILE_JOB = "AE_CROSS_PROFILE_JOB";
    public static final String KEEP_ALIVE_JOB = "KEEP_ALIVE_JOB";
    /**
     * The constant's value, not its name, is what must equal a switch label. This value matches
     * the "XDR_REPORT_JOB" case, which returns the xdrReportJobHandler provider's object.
     */
    public static final String XDE_REPORT_JOB = "XDR_REPORT_JOB";
    /**
     * The fields from here down hold javax.inject Providers rather than handler instances, so
     * building the factory builds no handler. Whether each get() yields a new handler or a shared
     * one is decided by the injection binding's scope for that type, not by this class. Each of
     * the 41 providers backs exactly one switch label.
     */
    private final Provider<ScheduleJobJobHandler> mScheduleJobJobHandler;
    private final Provider<ConnectivityJobHandler> mConnectivityJobHandler;
    private final Provider<ConnectivityChangeJobHandler> mConnectivityChangeJobHandler;
    private final Provider<DevicePropertiesJobHandler> mDevicePropertiesJobHandler;
    private final Provider<RootDetectionJobHandler> mRootDetectionJobHandler;
    /**
     * Reached through the "DATA_CLEAR_JOB" label, whose word order differs from this field's name.
     */
    private final Provider<ClearDataJobHandler> mClearDataJobHandler;
    private final Provider<RetryMsgQueueJobHandler> mRetryMsgQueueJobHandler;
    private final Provider<EventMsgQueueJobHandler> mEventMsgQueueJobHandler;
    private final Provider<FastAnalysisJobHandler> mFastAnalysisJobHandler;
    private final Provider<AppListProcessorJobHandler> mAppListProcessorJobHandler;
    private final Provider<DescriptionDownloadJobHandler> mDescriptionDownloadJobHandler;
    /**
     * Served by the "ODD_DOWNLOAD_JOB" label.
     */
    private final Provider<OddDownloadJobHandler> mODDDownloadJobHandler;
    /**
     * Reached through the "POLICY_DOWNLOAD_JOB" label, not through a label spelled after this
     * field.
     */
    private final Provider<SbmPolicyDownloadJobHandler> sbmPolicyDownloadJobHandler;
    private final Provider<LogsUploaderJobHandler> mLogsUploaderJobHandler;
    private final Provider<LoadDexJobHandler> mLoadDexJobHandler;
    private final Provider<ServerDetectedAttributesJobHandler> mServerDetectedAttributesJobHandler;
    private final Provider<UploadSamplesJobHandler> mUploadSamplesJobHandler;
    private final Provider<DeviceMsgQueueJobHandler> mDeviceMsgQueueJobHandler;
    private final Provider<ApkBackupJobHandler> mApkBackupJobHandler;
    private final Provider<AppUploadJobHandler> mAppUploadJobHandler;
    private final Provider<VpnValidationJobHandler> mVpnValidationJobHandler;
    private final Provider<VpnActivationJobHandler> mVpnActivationJobHandler;
    private final Provider<OnpMitmVpnValidationJobHandler> mOnpMitmVpnValidationJobHandler;
    private final Provider<AppActivationCheckerJobHandler> mAppActivationCheckerJobHandler;
    private final Provider<AtoUpdateThreatFactorsJobHandler> mAtoUpdateThreatFactorsJobHandler;
    private final Provider<AtoChallengeExpirationJobHandler> mAtoChallengeExpirationJobHandler;
    private final Provider<PushRegistrationVerifierJobHandler> mPushRegistrationVerifierJobHandler;
    private final Provider<AppVersionJobHandler> mAppVersionJobHandler;
    /**
     * Reached through the "PUSH_HANDLER_JOB" label, whose text matches the PUSH_HANDLER_JOB
     * constant even though the handler type's name has no "Job" in it.
     */
    private final Provider<SbmPushHandler> mSbmPushHandler;
    private final Provider<AutoUpdateSeekingJobHandler> mAutoUpdateSeekingJobHandler;
    private final Provider<AppVersionCheckerJobHandler> mAppVersionCheckerJobHandler;
    private final Provider<AutoSuspendVpnJobHandler> autoSuspendVpnJobHandler;
    private final Provider<TrialWatchdogJobHandler> trialWatchdogJobHandler;
    private final Provider<VpnSuspensionAbuseJobHandler> vpnSuspensionAbuseJobHandler;
    private final Provider<StorageScanningJobHandler> storageScanningJobHandler;
    private final Provider<ProfileUpdateJobHandler> profileUpdateJobHandler;
    private final Provider<SummaryReportJobHandler> summaryReportJobHandler;
    /**
     * This field and the next carry the same simple names as their handler types. In an expression
     * inside this class such a simple name resolves to the field, so a static member of either
     * type would need its qualified type name here.
     */
    private final Provider<AeCrossProfileJobHandler> AeCrossProfileJobHandler;
    private final Provider<KeepAliveJobHandler> KeepAliveJobHandler;
    private final Provider<UpdatePolicyMetaDataJobHandler> updatePolicyMetaDataJobHandler;
    private final Provider<XDRReportJobHandler> xdrReportJobHandler;

    @Inject
    public SBMJobHandlerFactory(Provider<ScheduleJobJobHandler> mScheduleJobJobHandler,
                                Provider<ConnectivityJobHandler> mConnectivityJobHandler,
                                Provider<ConnectivityChangeJobHandler> mConnectivityChangeJobHandler,
                                Provider<DevicePropertiesJobHandler> mDevicePropertiesJobHandler,
                                Provider<RootDetectionJobHandler> mRootDetectionJobHandler,
                                Provider<ClearDataJobHandler> mClearDataJobHandler,
                                Provider<RetryMsgQueueJobHandler> mRetryMsgQueueJobHandler,
                                Provider<EventMsgQueueJobHandler> mEventMsgQueueJobHandler,
                                Provider<FastAnalysisJobHandler> mFastAnalysisJobHandler,
                                Provider<AppListProcessorJobHandler> mAppListProcessorJobHandler,
                                Provider<DescriptionDownloadJobHandler> mDescriptionDownloadJobHandler,
                                Provider<OddDownloadJobHandler> mODDDownloadJobHandler,
                                Provider<SbmPolicyDownloadJobHandler> sbmPolicyDownloadJobHandler,
                                Provider<LogsUploaderJobHandler> mLogsUploaderJobHandler,
                                Provider<LoadDexJobHandler> mLoadDexJobHandler,
                                Provider<ServerDetectedAttributesJobHandler> mServerDetectedAttributesJobHandler,
                                Provider<UploadSamplesJobHandler> mUploadSamplesJobHandler,
                                Provider<DeviceMsgQueueJobHandler> mDeviceMsgQueueJobHandler,
                                Provider<ApkBackupJobHandler> mApkBackupJobHandler,
                                Provider<AppUploadJobHandler> mAppUploadJobHandler,
                                Provider<VpnValidationJobHandler> mVpnValidationJobHandler,
                                Provider<VpnActivationJobHandler> mVpnActivationJobHandler,
                                Provider<OnpMitmVpnValidationJobHandler> mOnpMitmVpnValidationJobHandler,
                                Provider<AppActivationCheckerJobHandler> mAppActivationCheckerJobHandler,
                                Provider<AtoUpdateThreatFactorsJobHandler> mAtoUpdateThreatFactorsJobHandler,
                                Provider<AtoChallengeExpirationJobHandler> mAtoChallengeExpirationJobHandler,
                                Provider<PushRegistrationVerifierJobHandler> mPushRegistrationVerifierJobHandler,
                                Provider<AppVersionJobHandler> mAppVersionJobHandler,
                                Provider<SbmPushHandler> mSbmPushHandler,
                                Provider<AutoUpdateSeekingJobHandler> mAutoUpdateSeekingJobHandler,
                                Provider<AppVersionCheckerJobHandler> mAppVersionCheckerJobHandler,
                                Provider<AutoSuspendVpnJobHandler> autoSuspendVpnJobHandler,
                                Provider<TrialWatchdogJobHandler> trialWatchdogJobHandler,
                                Provider<VpnSuspensionAbuseJobHandler> vpnSuspensionAbuseJobHandler,
                                Provider<StorageScanningJobHandler> storageScanningJobHandler,
                                Provider<ProfileUpdateJobHandler> profileUpdateJobHandler,
                                Provider<SummaryReportJobHandler> summaryReportJobHandler,
                                Provider<AeCrossProfileJobHandler> aeCrossProfileJobHandler,
                                Provider<KeepAliveJobHandler> keepAliveJobHandler,
                                Provider<UpdatePolicyMetaDataJobHandler> updatePolicyMetaDataJobHandler,
                                Provider<XDRReportJobHandler> xdrReportJobHandler) {
        // Each Provider is checked by Intrinsics.checkNotNullParameter with a name label before any field is set. When a call
        // completes, the matching assignment follows in the same order as the parameter list.
        Intrinsics.checkNotNullParameter(mScheduleJobJobHandler, "mScheduleJobJobHandler");
        Intrinsics.checkNotNullParameter(mConnectivityJobHandler, "mConnectivityJobHandler");
        Intrinsics.checkNotNullParameter(mConnectivityChangeJobHandler, "mConnectivityChangeJobHandler");
        Intrinsics.checkNotNullParameter(mDevicePropertiesJobHandler, "mDevicePropertiesJobHandler");
        Intrinsics.checkNotNullParameter(mRootDetectionJobHandler, "mRootDetectionJobHandler");
        Intrinsics.checkNotNullParameter(mClearDataJobHandler, "mClearDataJobHandler");
        Intrinsics.checkNotNullParameter(mRetryMsgQueueJobHandler, "mRetryMsgQueueJobHandler");
        Intrinsics.checkNotNullParameter(mEventMsgQueueJobHandler, "mEventMsgQueueJobHandler");
        Intrinsics.checkNotNullParameter(mFastAnalysisJobHandler, "mFastAnalysisJobHandler");
        Intrinsics.checkNotNullParameter(mAppListProcessorJobHandler, "mAppListProcessorJobHandler");
        Intrinsics.checkNotNullParameter(mDescriptionDownloadJobHandler, "mDescriptionDownloadJobHandler");
        Intrinsics.checkNotNullParameter(mODDDownloadJobHandler, "mODDDownloadJobHandler");
        Intrinsics.checkNotNullParameter(sbmPolicyDownloadJobHandler, "sbmPolicyDownloadJobHandler");
        Intrinsics.checkNotNullParameter(mLogsUploaderJobHandler, "mLogsUploaderJobHandler");
        Intrinsics.checkNotNullParameter(mLoadDexJobHandler, "mLoadDexJobHandler");
        Intrinsics.checkNotNullParameter(mServerDetectedAttributesJobHandler, "mServerDetectedAttributesJobHandler");
        Intrinsics.checkNotNullParameter(mUploadSamplesJobHandler, "mUploadSamplesJobHandler");
        Intrinsics.checkNotNullParameter(mDeviceMsgQueueJobHandler, "mDeviceMsgQueueJobHandler");
        Intrinsics.checkNotNullParameter(mApkBackupJobHandler, "mApkBackupJobHandler");
        Intrinsics.checkNotNullParameter(mAppUploadJobHandler, "mAppUploadJobHandler");
        Intrinsics.checkNotNullParameter(mVpnValidationJobHandler, "mVpnValidationJobHandler");
        Intrinsics.checkNotNullParameter(mVpnActivationJobHandler, "mVpnActivationJobHandler");
        Intrinsics.checkNotNullParameter(mOnpMitmVpnValidationJobHandler, "mOnpMitmVpnValidationJobHandler");
        Intrinsics.checkNotNullParameter(mAppActivationCheckerJobHandler, "mAppActivationCheckerJobHandler");
        Intrinsics.checkNotNullParameter(mAtoUpdateThreatFactorsJobHandler, "mAtoUpdateThreatFactorsJobHandler");
        Intrinsics.checkNotNullParameter(mAtoChallengeExpirationJobHandler, "mAtoChallengeExpirationJobHandler");
        Intrinsics.checkNotNullParameter(mPushRegistrationVerifierJobHandler, "mPushRegistrationVerifierJobHandler");
        Intrinsics.checkNotNullParameter(mAppVersionJobHandler, "mAppVersionJobHandler");
        Intrinsics.checkNotNullParameter(mSbmPushHandler, "mSbmPushHandler");
        Intrinsics.checkNotNullParameter(mAutoUpdateSeekingJobHandler, "mAutoUpdateSeekingJobHandler");
        Intrinsics.checkNotNullParameter(mAppVersionCheckerJobHandler, "mAppVersionCheckerJobHandler");
        Intrinsics.checkNotNullParameter(autoSuspendVpnJobHandler, "autoSuspendVpnJobHandler");
        Intrinsics.checkNotNullParameter(trialWatchdogJobHandler, "trialWatchdogJobHandler");
        Intrinsics.checkNotNullParameter(vpnSuspensionAbuseJobHandler, "vpnSuspensionAbuseJobHandler");
        Intrinsics.checkNotNullParameter(storageScanningJobHandler, "storageScanningJobHandler");
        Intrinsics.checkNotNullParameter(profileUpdateJobHandler, "profileUpdateJobHandler");
        Intrinsics.checkNotNullParameter(summaryReportJobHandler, "summaryReportJobHandler");
        // The label is the capitalised field spelling, not the parameter's name. A null here is
        // reported as "AeCrossProfileJobHandler", and the next line reports "KeepAliveJobHandler"
        // in the same way.
        Intrinsics.checkNotNullParameter(aeCrossProfileJobHandler, "AeCrossProfileJobHandler");
        Intrinsics.checkNotNullParameter(keepAliveJobHandler, "KeepAliveJobHandler");
        Intrinsics.checkNotNullParameter(updatePolicyMetaDataJobHandler, "updatePolicyMetaDataJobHandler");
        Intrinsics.checkNotNullParameter(xdrReportJobHandler, "xdrReportJobHandler");
        // The assignments copy the provider references only. No get() call happens here, so none
        // of the handlers' own dependencies are resolved until a job of that type is requested.
        this.mScheduleJobJobHandler = mScheduleJobJobHandler;
        this.mConnectivityJobHandler = mConnectivityJobHandler;
        this.mConnectivityChangeJobHandler = mConnectivityChangeJobHandler;
        this.mDevicePropertiesJobHandler = mDevicePropertiesJobHandler;
        this.mRootDetectionJobHandler = mRootDetectionJobHandler;
        this.mClearDataJobHandler = mClearDataJobHandler;
        this.mRetryMsgQueueJobHandler = mRetryMsgQueueJobHandler;
        this.mEventMsgQueueJobHandler = mEventMsgQueueJobHandler;
        this.mFastAnalysisJobHandler = mFastAnalysisJobHandler;
        this.mAppListProcessorJobHandler = mAppListProcessorJobHandler;
        this.mDescriptionDownloadJobHandler = mDescriptionDownloadJobHandler;
        this.mODDDownloadJobHandler = mODDDownloadJobHandler;
        this.sbmPolicyDownloadJobHandler = sbmPolicyDownloadJobHandler;
        this.mLogsUploaderJobHandler = mLogsUploaderJobHandler;
        this.mLoadDexJobHandler = mLoadDexJobHandler;
        this.mServerDetectedAttributesJobHandler = mServerDetectedAttributesJobHandler;
        this.mUploadSamplesJobHandler = mUploadSamplesJobHandler;
        this.mDeviceMsgQueueJobHandler = mDeviceMsgQueueJobHandler;
        this.mApkBackupJobHandler = mApkBackupJobHandler;
        this.mAppUploadJobHandler = mAppUploadJobHandler;
        this.mVpnValidationJobHandler = mVpnValidationJobHandler;
        this.mVpnActivationJobHandler = mVpnActivationJobHandler;
        this.mOnpMitmVpnValidationJobHandler = mOnpMitmVpnValidationJobHandler;
        this.mAppActivationCheckerJobHandler = mAppActivationCheckerJobHandler;
        this.mAtoUpdateThreatFactorsJobHandler = mAtoUpdateThreatFactorsJobHandler;
        this.mAtoChallengeExpirationJobHandler = mAtoChallengeExpirationJobHandler;
        this.mPushRegistrationVerifierJobHandler = mPushRegistrationVerifierJobHandler;
        this.mAppVersionJobHandler = mAppVersionJobHandler;
        this.mSbmPushHandler = mSbmPushHandler;
        this.mAutoUpdateSeekingJobHandler = mAutoUpdateSeekingJobHandler;
        this.mAppVersionCheckerJobHandler = mAppVersionCheckerJobHandler;
        this.autoSuspendVpnJobHandler = autoSuspendVpnJobHandler;
        this.trialWatchdogJobHandler = trialWatchdogJobHandler;
        this.vpnSuspensionAbuseJobHandler = vpnSuspensionAbuseJobHandler;
        this.storageScanningJobHandler = storageScanningJobHandler;
        this.profileUpdateJobHandler = profileUpdateJobHandler;
        this.summaryReportJobHandler = summaryReportJobHandler;
        // These two fields are capitalised while their parameters are lower-case; the names differ
        // only in the first letter.
        this.AeCrossProfileJobHandler = aeCrossProfileJobHandler;
        this.KeepAliveJobHandler = keepAliveJobHandler;
        this.updatePolicyMetaDataJobHandler = updatePolicyMetaDataJobHandler;
        this.xdrReportJobHandler = xdrReportJobHandler;
    }

    /**
     * Matching is exact and case-sensitive, because a String switch compares with hashCode and
     * then equals. "keep_alive_job" and "KEEP_ALIVE_JOB " with a trailing space both fall to the
     * default branch. The order of the cases has no effect on which handler is chosen, and a
     * repeated label would not compile. Callers must handle a null result.
     */
    @Override
    public IJobHandler createJobHandler(String type) {
        // The type is checked by Intrinsics.checkNotNullParameter before the switch. A switch on a null String would itself
        // throw NullPointerException in Java.
        Intrinsics.checkNotNullParameter(type, "type");
        // Traced example: createJobHandler("KEEP_ALIVE_JOB") matches the KEEP_ALIVE_JOB case and
        // returns the object from the KeepAliveJobHandler provider, typed as IJobHandler.
        // createJobHandler("SCHEDULE_JOB_JOB") returns the object from mScheduleJobJobHandler.
        // Every case returns at once, so no case falls through into the next.
        switch (type) {
            // This label has no matching constant in this class, so callers must pass this exact
            // literal text.
            case "CONNECTIVITY_JOB":
                return this.mConnectivityJobHandler.get();
            case "PUSH_REGISTRATION_VERIFIER_JOB":
                return this.mPushRegistrationVerifierJobHandler.get();
            case "ATO_UPDATE_THREAT_FACTORS_JOB":
                return this.mAtoUpdateThreatFactorsJobHandler.get();
            // Matches the AE_CROSS_PROFILE_JOB constant and reads the capitalised field through
            // this.
            case "AE_CROSS_PROFILE_JOB":
                return this.AeCrossProfileJobHandler.get();
            case "DESCRIPTION_DOWNLOAD_JOB":
                return this.mDescriptionDownloadJobHandler.get();
            case "LOGS_UPLOADER_JOB":
                return this.mLogsUploaderJobHandler.get();
            case "LOAD_DEX_JOB":
                return this.mLoadDexJobHandler.get();
            case "ONP_MITM_VALIDATION_JOB":
                return this.mOnpMitmVpnValidationJobHandler.get();
            case "VPN_ACTIVATION_JOB":
                return this.mVpnActivationJobHandler.get();
            case "TRIAL_WATCHDOG_JOB":
                return this.trialWatchdogJobHandler.get();
            case "SERVER_DETECTED_ATTRIBUTES_JOB":
                return this.mServerDetectedAttributesJobHandler.get();
            case "CONNECTIVITY_CHANGE_JOB":
                return this.mConnectivityChangeJobHandler.get();
            case "ODD_DOWNLOAD_JOB":
                return this.mODDDownloadJobHandler.get();
            case "SUMMARY_REPORT_JOB":
                return this.summaryReportJobHandler.get();
            case "APK_BACKUP_JOB":
                return this.mApkBackupJobHandler.get();
            case "STORAGE_SCANNING_JOB":
                return this.storageScanningJobHandler.get();
            case "DEVICE_MSG_QUEUE_JOB":
                return this.mDeviceMsgQueueJobHandler.get();
            case "KEEP_ALIVE_JOB":
                return this.KeepAliveJobHandler.get();
            case "VPN_VALIDATION_JOB":
                return this.mVpnValidationJobHandler.get();
            // ScheduleJobJobHandler is imported from the shared core jobs package, the same
            // package as IJobHandler, and is the only handler here taken from that package.
            case "SCHEDULE_JOB_JOB":
                return this.mScheduleJobJobHandler.get();
            case "APP_VERSION_CHECKER_JOB":
                return this.mAppVersionCheckerJobHandler.get();
            case "AUTO_UPDATE_SEEKING_JOB":
                return this.mAutoUpdateSeekingJobHandler.get();
            case "DEVICE_PROPERTIES_JOB":
                return this.mDevicePropertiesJobHandler.get();
            // Here the label and handler name differ: "PUSH_HANDLER_JOB" yields the SbmPushHandler
            // object.
            case "PUSH_HANDLER_JOB":
                return this.mSbmPushHandler.get();
            case "APP_UPLOAD_JOB":
                return this.mAppUploadJobHandler.get();
            case "FAST_ANALYSIS_JOB":
                return this.mFastAnalysisJobHandler.get();
            case "ATO_CHALLENGE_EXPIRATION_JOB":
                return this.mAtoChallengeExpirationJobHandler.get();
            case "VPN_SUSPENSION_ABUSE_JOB":
                return this.vpnSuspensionAbuseJobHandler.get();
            case "APP_ACTIVATION_CHECKER_JOB":
                return this.mAppActivationCheckerJobHandler.get();
            case "PROFILE_UPDATE_JOB":
                return this.profileUpdateJobHandler.get();
            // "DATA_CLEAR_JOB" yields the ClearDataJobHandler object from the app.cleanup package.
            case "DATA_CLEAR_JOB":
                return this.mClearDataJobHandler.get();
            case "RETRY_MSG_QUEUE_JOB":
                return this.mRetryMsgQueueJobHandler.get();
            case "ROOT_DETECTION_JOB":
                return this.mRootDetectionJobHandler.get();
            case "UPLOAD_SAMPLES_JOB":
                return this.mUploadSamplesJobHandler.get();
            case "EVENT_MSG_QUEUE_JOB":
                return this.mEventMsgQueueJobHandler.get();
            // "POLICY_DOWNLOAD_JOB" yields the sbmPolicyDownloadJobHandler object; this class has
            // no constant for the label.
            case "POLICY_DOWNLOAD_JOB":
                return this.sbmPolicyDownloadJobHandler.get();
            case "AUTO_SUSPEND_VPN_JOB":
                return this.autoSuspendVpnJobHandler.get();
            case "APP_LIST_PROCESSOR_JOB":
                return this.mAppListProcessorJobHandler.get();
            case "APP_VERSION_JOB":
                return this.mAppVersionJobHandler.get();
            // Matches the value held by the XDE_REPORT_JOB constant.
            case "XDR_REPORT_JOB":
                return this.xdrReportJobHandler.get();
            case "UPDATE_POLICY_META_DATA_JOB":
                return this.updatePolicyMetaDataJobHandler.get();
            // Any string outside the 41 labels ends up here, including a known type in another
            // letter case or with surrounding whitespace. It then reaches the log call below
            // instead of returning inside the switch.
            default:
                break;
        }
        // Reached only through the default branch. The message carries the requested type, so an
        // unknown "FOO_JOB" is logged with "FOO_JOB" at the end, which shows which name had no
        // handler.
        Logger2.log("SBMJobHandlerFactory: createJobHandler - can find handler for type: " + type);
        // Null means no handler exists for this type, and no exception is thrown. A caller that
        // uses the result without checking it fails later with a NullPointerException at its own
        // call site.
        return null;
    }

    /**
     * Holds no state. Its only members are the private no-argument constructor and the overload
     * that takes the marker.
     */
    public static final class Companion {
        /**
         * Private, so instances are made only through the overload below, which the static
         * Companion field's initialiser calls with null.
         */
        private Companion() {
        }

        // Kotlin's synthetic constructor, taking the default-constructor marker
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            // Passes nothing on: the marker argument is ignored and the private constructor does
            // the work, so a null marker is accepted.
            this();
        }
    }
}
