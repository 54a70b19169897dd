package app.factory2;

import android.content.Context;

import com.obvoza.policy.AppPolicyEvaluator;
import com.obvoza.policy.DescriptionsUtils;

import device.DeviceSupport;
import yz.g_2;

/**
 * Factory for AppThreatMapper.
 */
public final class ContextSettingsFactory implements g_2 {

    public final g_2<Context> context;

    public final g_2<DeviceSupport> deviceSupport;

    public final g_2<AppPolicyEvaluator> policy;

    public final g_2<DescriptionsUtils> descriptionsUtils;

    public ContextSettingsFactory(g_2<Context> context,
            g_2<DeviceSupport> deviceSupport,
            g_2<AppPolicyEvaluator> policy,
            g_2<DescriptionsUtils> descriptionsUtils) {
        this.context = context;
        this.deviceSupport = deviceSupport;
        this.policy = policy;
        this.descriptionsUtils = descriptionsUtils;
    }

    @Override
    public AppThreatMapper get() {
        return newInstance(context.get(), deviceSupport.get(), policy.get(), descriptionsUtils.get());
    }

    public static ContextSettingsFactory create(g_2<Context> context,
            g_2<DeviceSupport> deviceSupport,
            g_2<AppPolicyEvaluator> policy,
            g_2<DescriptionsUtils> descriptionsUtils) {
        return new ContextSettingsFactory(context, deviceSupport, policy, descriptionsUtils);
    }

    public static AppThreatMapper newInstance(Context context,
            DeviceSupport deviceSupport,
            AppPolicyEvaluator policy,
            DescriptionsUtils descriptionsUtils) {
        return new AppThreatMapper(context, deviceSupport, policy, descriptionsUtils);
    }
}
