/*
 * Builds an SmsProcessor from a TorbeTixApi, a DeviceSupport, an AppPolicyEvaluator, a
 * MaliciousSmsNavigator, a ThreatChangeHandler and a SecurityEventReporter. create and the
 * constructor only store the six providers. Nothing is resolved until get, which asks every
 * provider for a value and passes them to newInstance, so each call yields a new processor.
 * HelperFactory is a Provider of MaliciousSmsNavigator, so it fits the helperProvider slot, and
 * the SmsProcessor made here is the type SmsReceiverInjector places on an SmsReceiver.
 */
package app.factory.core;

import app.posture.risk.ThreatChangeHandler;
import com.obvoza.common.utils.SecurityEventReporter;
import com.obvoza.torbetix.bl.TorbeTixApi;
import com.obvoza.policy.AppPolicyEvaluator;
import device.DeviceSupport;
import dagger.internal.Provider;

public final class LinkScannerFactory implements Provider<SmsProcessor> {
	public final Provider<TorbeTixApi> apiProvider;
	public final Provider<DeviceSupport> sessionProvider;
	public final Provider<AppPolicyEvaluator> policyProvider;
	public final Provider<MaliciousSmsNavigator> helperProvider;
	public final Provider<ThreatChangeHandler> storeProvider;
	public final Provider<SecurityEventReporter> utilsProvider;

	public LinkScannerFactory(Provider<TorbeTixApi> apiProvider, final Provider<DeviceSupport> sessionProvider,
							  final Provider<AppPolicyEvaluator> policyProvider, final Provider<MaliciousSmsNavigator> helperProvider,
							  final Provider<ThreatChangeHandler> storeProvider, final Provider<SecurityEventReporter> utilsProvider) {
		this.apiProvider = apiProvider;
		this.sessionProvider = sessionProvider;
		this.policyProvider = policyProvider;
		this.helperProvider = helperProvider;
		this.storeProvider = storeProvider;
		this.utilsProvider = utilsProvider;
	}

	public static LinkScannerFactory create(Provider<TorbeTixApi> apiProvider, final Provider<DeviceSupport> sessionProvider,
											final Provider<AppPolicyEvaluator> policyProvider, final Provider<MaliciousSmsNavigator> helperProvider,
											final Provider<ThreatChangeHandler> storeProvider, final Provider<SecurityEventReporter> utilsProvider) {
		return new LinkScannerFactory(apiProvider, sessionProvider, policyProvider, helperProvider, storeProvider, utilsProvider);
	}

	/**
	 * Parameter names follow the provider fields rather than the types, so sessionProvider here is
	 * a DeviceSupport value, not a provider. The order must match the SmsProcessor constructor.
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
