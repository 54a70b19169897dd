package app.factory.core;

import app.posture.risk.ThreatChangeHandler;
import com.obvoza.common.utils.SecurityEventReporter;
import com.obvoza.torbetix.bl.TorbeTixApi;
import com.obvoza.policy.AppPolicyEvaluator;
import device.DeviceSupport;
import yz.g_2;

/**
 * Every get() builds a new SmsProcessor and resolves all six dependencies in constructor order.
 * Nothing is shared between calls unless a provider itself returns a shared instance.
 */
public final class LinkScannerFactory implements g_2<SmsProcessor> {
	public final g_2<TorbeTixApi> apiProvider;
	public final g_2<DeviceSupport> sessionProvider;
	public final g_2<AppPolicyEvaluator> policyProvider;
	public final g_2<MaliciousSmsNavigator> helperProvider;
	public final g_2<ThreatChangeHandler> storeProvider;
	public final g_2<SecurityEventReporter> utilsProvider;

	public LinkScannerFactory(g_2<TorbeTixApi> apiProvider, final g_2<DeviceSupport> sessionProvider,
							  final g_2<AppPolicyEvaluator> policyProvider, final g_2<MaliciousSmsNavigator> helperProvider,
							  final g_2<ThreatChangeHandler> storeProvider, final g_2<SecurityEventReporter> utilsProvider) {
		this.apiProvider = apiProvider;
		this.sessionProvider = sessionProvider;
		this.policyProvider = policyProvider;
		this.helperProvider = helperProvider;
		this.storeProvider = storeProvider;
		this.utilsProvider = utilsProvider;
	}

	public static LinkScannerFactory create(g_2<TorbeTixApi> apiProvider, final g_2<DeviceSupport> sessionProvider,
											final g_2<AppPolicyEvaluator> policyProvider, final g_2<MaliciousSmsNavigator> helperProvider,
											final g_2<ThreatChangeHandler> storeProvider, final g_2<SecurityEventReporter> utilsProvider) {
		return new LinkScannerFactory(apiProvider, sessionProvider, policyProvider, helperProvider, storeProvider, utilsProvider);
	}

	/**
	 * The parameters named as providers receive already-resolved instances: sessionProvider is a
	 * DeviceSupport, helperProvider a MaliciousSmsNavigator and storeProvider a
	 * ThreatChangeHandler.
	 */
	public static SmsProcessor newInstance(TorbeTixApi api, DeviceSupport sessionProvider, AppPolicyEvaluator policyProvider,
										MaliciousSmsNavigator helperProvider, ThreatChangeHandler storeProvider, SecurityEventReporter utilsProvider) {
		return new SmsProcessor(api, sessionProvider, policyProvider, helperProvider, storeProvider, utilsProvider);
	}

	@Override
	public SmsProcessor get() {
		return newInstance(apiProvider.get(), sessionProvider.get(),
				policyProvider.get(), helperProvider.get(), storeProvider.get(), utilsProvider.get());
	}
}
