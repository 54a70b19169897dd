/*
 * Field-injection helpers for NetworkSecurityWorker: each static method assigns one collaborator
 * to the worker's public field under the field's own name, not the parameter's. The four setters
 * touch separate fields, so their order does not matter, and calling one twice keeps only the last
 * value. A null instance fails with NullPointerException.
 */
package app.vpn.workers;

import app.api2.ThreatAttributeDao;
import notifications.BlockNotifier;
import app.posture.risk.ThreatChangeHandler;
import com.obvoza.policy.AppPolicyEvaluator;
import com.obvoza.vpn.work.NetworkSecurityWorker;

public final class NetworkSecurityWorkerInjector {
    public static void injectPolicyService(NetworkSecurityWorker instance, ThreatAttributeDao policyService) {
        instance.deviceDetectedAttributeModelDao = policyService;
    }

    public static void injectServiceClient(NetworkSecurityWorker instance, BlockNotifier serviceClient) {
        instance.onpNotificationHelper = serviceClient;
    }

    public static void injectPolicy(NetworkSecurityWorker instance, AppPolicyEvaluator policy) {
        instance.sbmPolicyUtils = policy;
    }

    public static void injectThreatService(NetworkSecurityWorker instance, ThreatChangeHandler threatService) {
        instance.sbmThreatsProcessor = threatService;
    }
}
