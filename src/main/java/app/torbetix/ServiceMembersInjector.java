/*
 * Fills in the dependencies of a TorbeTixViewModel, with one static method per field, each
 * overwriting that field on the given instance. The methods are independent of one another.
 * Several names differ from the field they set: setStorage writes networkUtils, setVpnService
 * writes onpSdkAdapter, setServerApi writes sbmClientApiMethodUtil, setSettings writes
 * sbmPersistenceManager and setSessionHandler writes urlfPolicyManager.
 */
package app.torbetix;

import android.content.pm.PackageManager;
import app.detection.collect.NetworkMonitor;
import app.prefs2.AppSettings;
import app.urlpolicy.OnpPolicyParser;
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;
import com.obvoza.torbetix.bl.TorbeTixApi;
import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.server.apis.ServerApiService;
import com.obvoza.vpn.OnpVpnManager;

/**
 * Each setter writes a TorbeTixViewModel field directly, so those fields must stay non-private
 * for this same-package class to compile.
 */
public final class ServiceMembersInjector {

	public static void setDescriptionsUtils(TorbeTixViewModel instance, DescriptionsUtils descriptionsUtils) {
		instance.descriptionsUtils = descriptionsUtils;
	}

	public static void setTorbeTixApi(TorbeTixViewModel instance, TorbeTixApi torbeTixApi) {
		instance.torbeTixApi = torbeTixApi;
	}

	public static void setStorage(TorbeTixViewModel instance, NetworkMonitor networkUtils) {
		instance.networkUtils = networkUtils;
	}

	public static void setVpnService(TorbeTixViewModel instance, OnpVpnManager onpSdkAdapter) {
		instance.onpSdkAdapter = onpSdkAdapter;
	}

	public static void setPackageManager(TorbeTixViewModel instance, PackageManager packageManager) {
		instance.packageManager = packageManager;
	}

	public static void setAnalytics(TorbeTixViewModel instance, SBMAnalyticsRecorder sbmAnalytics) {
		instance.sbmAnalytics = sbmAnalytics;
	}

	public static void setServerApi(TorbeTixViewModel instance, ServerApiService sbmClientApiMethodUtil) {
		instance.sbmClientApiMethodUtil = sbmClientApiMethodUtil;
	}

	public static void setSettings(TorbeTixViewModel instance, AppSettings sbmPersistenceManager) {
		instance.sbmPersistenceManager = sbmPersistenceManager;
	}

	public static void setSessionHandler(TorbeTixViewModel instance, OnpPolicyParser urlfPolicyManager) {
		instance.urlfPolicyManager = urlfPolicyManager;
	}

}
