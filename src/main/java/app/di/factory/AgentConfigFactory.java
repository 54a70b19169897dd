/*
 * Builds a ServerAttributesTask from five injected dependencies for a Dagger-style graph. The
 * constructor only stores the providers. get() asks each one for an instance and passes them, in
 * order, to the static createConfig, which does the actual construction. No state is shared
 * between calls beyond the stored providers.
 */
package app.di.factory;

import app.api3.ServerDetectedAttributesMethod;
import app.detection.collect.DeviceInfoProvider;
import app.posture.risk.ThreatChangeHandler;

import com.obvoza.policy.AppPolicyEvaluator;

import gateway.SettingsStore;

import dagger.internal.Provider;

public final class AgentConfigFactory implements Provider<ServerAttributesTask> {
    /**
     * Providers are kept unresolved, so nothing is built when the factory is constructed; each one
     * is asked for its instance only when get() runs.
     */
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<DeviceInfoProvider> deviceInfoProviderProvider;
    public final Provider<AppPolicyEvaluator> appPolicyEvaluatorProvider;
    public final Provider<ThreatChangeHandler> threatChangeHandlerProvider;
    public final Provider<ServerDetectedAttributesMethod> serverDetectedAttributesMethodProvider;

    public AgentConfigFactory(Provider<SettingsStore> provider, Provider<DeviceInfoProvider> provider2, Provider<AppPolicyEvaluator> provider3, Provider<ThreatChangeHandler> provider4, Provider<ServerDetectedAttributesMethod> provider5) {
        this.settingsStoreProvider = provider;
        this.deviceInfoProviderProvider = provider2;
        this.appPolicyEvaluatorProvider = provider3;
        this.threatChangeHandlerProvider = provider4;
        this.serverDetectedAttributesMethodProvider = provider5;
    }

    @Override
    public ServerAttributesTask get() {
        // Every call resolves all five providers again and creates a new task; whether the
        // arguments are shared instances depends on the providers themselves.
        return createConfig(this.settingsStoreProvider.get(), this.deviceInfoProviderProvider.get(), this.appPolicyEvaluatorProvider.get(), this.threatChangeHandlerProvider.get(), this.serverDetectedAttributesMethodProvider.get());
    }

    /**
     * Same as the constructor. All five arguments are positional, so their order must match the
     * field order.
     */
    public static AgentConfigFactory create(Provider<SettingsStore> provider, Provider<DeviceInfoProvider> provider2, Provider<AppPolicyEvaluator> provider3, Provider<ThreatChangeHandler> provider4, Provider<ServerDetectedAttributesMethod> provider5) {
        return new AgentConfigFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Lets callers that already hold the dependencies build the task without a factory; the
     * parameters go to the ServerAttributesTask constructor in the same order.
     */
    public static ServerAttributesTask createConfig(SettingsStore core, DeviceInfoProvider session, AppPolicyEvaluator policyEvaluator, ThreatChangeHandler features, ServerDetectedAttributesMethod settingsManager) {
        return new ServerAttributesTask(core, session, policyEvaluator, features, settingsManager);
    }
}
