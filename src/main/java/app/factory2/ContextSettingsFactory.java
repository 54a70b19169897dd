/*
 * Builds AppThreatMapper for Dagger from four providers: Context, DeviceSupport,
 * AppPolicyEvaluator and DescriptionsUtils. create stores the providers. get resolves each
 * provider in field order and hands the values to newInstance, which is the only place the
 * AppThreatMapper constructor is called.
 */
package app.factory2;

import android.content.Context;

import com.obvoza.policy.AppPolicyEvaluator;
import com.obvoza.policy.DescriptionsUtils;

import device.DeviceSupport;
import dagger.internal.Provider;

/**
 * Factory for AppThreatMapper.
 */
public final class ContextSettingsFactory implements Provider {

    public final Provider<Context> context;

    public final Provider<DeviceSupport> deviceSupport;

    public final Provider<AppPolicyEvaluator> policy;

    public final Provider<DescriptionsUtils> descriptionsUtils;

    public ContextSettingsFactory(Provider<Context> context,
            Provider<DeviceSupport> deviceSupport,
            Provider<AppPolicyEvaluator> policy,
            Provider<DescriptionsUtils> descriptionsUtils) {
        this.context = context;
        this.deviceSupport = deviceSupport;
        this.policy = policy;
        this.descriptionsUtils = descriptionsUtils;
    }

    @Override
    public AppThreatMapper get() {
        // The four get() calls are evaluated left to right, so a provider that throws stops
        // construction before the later providers are resolved. Nothing is cached, and each call
        // returns a new AppThreatMapper.
        return newInstance(context.get(), deviceSupport.get(), policy.get(), descriptionsUtils.get());
    }

    public static ContextSettingsFactory create(Provider<Context> context,
            Provider<DeviceSupport> deviceSupport,
            Provider<AppPolicyEvaluator> policy,
            Provider<DescriptionsUtils> descriptionsUtils) {
        return new ContextSettingsFactory(context, deviceSupport, policy, descriptionsUtils);
    }

    public static AppThreatMapper newInstance(Context context,
            DeviceSupport deviceSupport,
            AppPolicyEvaluator policy,
            DescriptionsUtils descriptionsUtils) {
        return new AppThreatMapper(context, deviceSupport, policy, descriptionsUtils);
    }
}
