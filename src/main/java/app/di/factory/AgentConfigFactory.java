package app.di.factory;

import app.api3.ServerDetectedAttributesMethod;
import app.detection.collect.DeviceInfoProvider;
import app.posture.risk.ThreatChangeHandler;

import com.obvoza.policy.AppPolicyEvaluator;

import gateway.SettingsStore;

import yz.g_2;

/**
 * The provider field names do not match their types. Only the constructor argument order ties each
 * provider to a ServerAttributesTask parameter.
 */
public final class AgentConfigFactory implements g_2<ServerAttributesTask> {
    public final g_2<SettingsStore> coreProvider;
    public final g_2<DeviceInfoProvider> tokenProvider;
    public final g_2<AppPolicyEvaluator> policyProvider;
    public final g_2<ThreatChangeHandler> featureProvider;
    public final g_2<ServerDetectedAttributesMethod> settingsProvider;

    public AgentConfigFactory(g_2<SettingsStore> provider, g_2<DeviceInfoProvider> provider2, g_2<AppPolicyEvaluator> provider3, g_2<ThreatChangeHandler> provider4, g_2<ServerDetectedAttributesMethod> provider5) {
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

    public static AgentConfigFactory create(g_2<SettingsStore> provider, g_2<DeviceInfoProvider> provider2, g_2<AppPolicyEvaluator> provider3, g_2<ThreatChangeHandler> provider4, g_2<ServerDetectedAttributesMethod> provider5) {
        return new AgentConfigFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Passes the arguments straight to the constructor in the same order as the providers.
     */
    public static ServerAttributesTask createConfig(SettingsStore core, DeviceInfoProvider session, AppPolicyEvaluator policyEvaluator, ThreatChangeHandler features, ServerDetectedAttributesMethod settingsManager) {
        return new ServerAttributesTask(core, session, policyEvaluator, features, settingsManager);
    }
}
