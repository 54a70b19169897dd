/*
 * Declares member injection for background worker classes: each method takes a worker instance
 * that already exists and is meant to fill in its dependencies. Nothing here creates or schedules
 * workers. The interface has nineteen methods, one per concrete worker type. An implementation,
 * such as a generated dependency component, supplies the actual field assignments.
 */
package app.work;

import com.obvoza.app_manager.AppListUploadWorker;
import com.obvoza.app_manager.AppUploadWorker;
import com.obvoza.app_manager.work.LocalApkUploadWorker;
import com.obvoza.common.push.PushRegistrationVerifierWorker;
import com.obvoza.device.enterprise.ProfileUpdateWorker;
import com.obvoza.device.enterprise.work.AeCrossProfileWorker;
import com.obvoza.device.integrity.PlayIntegrityWorker;
import com.obvoza.history.work.SummaryReportWorker;
import com.obvoza.keep_alive.job.KeepAliveWorker;
import com.obvoza.log.LogsUploaderWorker;
import com.obvoza.policy.SbmPolicyDownloadWorker;
import com.obvoza.registration.worker.RegistrationWorker;
import com.obvoza.storage_scanning.StorageScanningWorker;
import com.obvoza.vpn.work.AutoSuspendVpnWorker;
import com.obvoza.vpn.work.NetworkSecurityWorker;
import com.obvoza.vpn.work.VpnActivationWorker;
import com.obvoza.vpn.work.VpnSuspensionAbuseWorker;
import com.obvoza.xdr.work.XDRReportWorker;
import com.gallarix.core.server.ApiRequestWorker;

/**
 * Each worker type gets its own method so the matching injection is chosen at compile time. Adding
 * a worker means adding a method here, which every implementer must then provide.
 */
public interface WorkerInjector {
    /**
     * Injection should happen before the worker starts using any of its injected fields.
     */
    void injectSummaryReportWorker(SummaryReportWorker summaryReportWorker);

    void injectRegistrationWorker(RegistrationWorker registrationWorker);

    void injectXdrReportWorker(XDRReportWorker xDRReportWorker);

    void injectAutoSuspendVpnWorker(AutoSuspendVpnWorker autoSuspendVpnWorker);

    void injectStorageScanningWorker(StorageScanningWorker storageScanningWorker);

    void injectLogsUploaderWorker(LogsUploaderWorker logsUploaderWorker);

    void injectVpnActivationWorker(VpnActivationWorker vpnActivationWorker);

    void injectAppUploadWorker(AppUploadWorker appUploadWorker);

    void injectPlayIntegrityWorker(PlayIntegrityWorker playIntegrityWorker);

    void injectSbmPolicyDownloadWorker(SbmPolicyDownloadWorker sbmPolicyDownloadWorker);

    void injectPushRegistrationVerifierWorker(PushRegistrationVerifierWorker pushRegistrationVerifierWorker);

    void injectAppListUploadWorker(AppListUploadWorker appListUploadWorker);

    void injectAeCrossProfileWorker(AeCrossProfileWorker aeCrossProfileWorker);

    /**
     * Parameter types are concrete classes, so a subclass of a listed worker resolves to its
     * parent's method and receives only the parent's dependencies.
     */
    void injectApiRequestWorker(ApiRequestWorker apiRequestWorker);

    void injectLocalApkUploadWorker(LocalApkUploadWorker localApkUploadWorker);

    void injectNetworkSecurityWorker(NetworkSecurityWorker networkSecurityWorker);

    void injectProfileUpdateWorker(ProfileUpdateWorker profileUpdateWorker);

    void injectKeepAliveWorker(KeepAliveWorker keepAliveWorker);

    void injectVpnSuspensionAbuseWorker(VpnSuspensionAbuseWorker vpnSuspensionAbuseWorker);
}
