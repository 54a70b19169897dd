package app.di.factory;

import app.api3.ServerDetectedAttributesMethod;
import app.detection.collect.DeviceInfoProvider;
import app.posture.risk.ThreatChangeHandler;

import com.obvoza.policy.AppPolicyEvaluator;

import gateway.SettingsStore;

import dagger.internal.Provider;

/**
 * The provider field names do not match their types. Only the constructor argument order ties each
 * provider to a ServerAttributesTask parameter.
 */
public final class AgentConfigFactory implements Provider<ServerAttributesTask> {
    public final Provider<SettingsStore> coreProvider;
    public final Provider<DeviceInfoProvider> tokenProvider;
    public final Provider<AppPolicyEvaluator> policyProvider;
    public final Provider<ThreatChangeHandler> featureProvider;
    public final Provider<ServerDetectedAttributesMethod> settingsProvider;

    public AgentConfigFactory(Provider<SettingsStore> provider, Provider<DeviceInfoProvider> provider2, Provider<AppPolicyEvaluator> provider3, Provider<ThreatChangeHandler> provider4, Provider<ServerDetectedAttributesMethod> provider5) {
        this.coreProvider = provider;
        this.tokenProvider = provider2;
        this.policyProvider = provider3;
        this.featureProvider = provider4;
        this.settingsProvider = provider5;
    }

    @Override
    public ServerAttributesTask get() {
        // All five providers are read on every call, and a new task is returned each time.
        return createConfig(this.coreProvider.get(), this.tokenProvider.get(), this.policyProvider.get(), this.featureProvider.get(), this.settingsProvider.get());
    }

    public static AgentConfigFactory create(Provider<SettingsStore> provider, Provider<DeviceInfoProvider> provider2, Provider<AppPolicyEvaluator> provider3, Provider<ThreatChangeHandler> provider4, Provider<ServerDetectedAttributesMethod> provider5) {
        return new AgentConfigFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Passes the arguments straight to the constructor in the same order as the providers.
     */
    public static ServerAttributesTask createConfig(SettingsStore core, DeviceInfoProvider session, AppPolicyEvaluator policyEvaluator, ThreatChangeHandler features, ServerDetectedAttributesMethod settingsManager) {
        return new ServerAttributesTask(core, session, policyEvaluator, features, settingsManager);
    }
}
