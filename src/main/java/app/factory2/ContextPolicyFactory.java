package app.factory2;

import android.content.Context;

import com.obvoza.policy.AppPolicyEvaluator;

import yz.g_2;

/**
 * Factory for ApkThreatMapper.
 */
public final class ContextPolicyFactory implements g_2 {

    public final g_2<Context> context;

    public final g_2<AppPolicyEvaluator> policy;

    public ContextPolicyFactory(g_2<Context> context,
            g_2<AppPolicyEvaluator> policy) {
        this.context = context;
        this.policy = policy;
    }

    @Override
    public ApkThreatMapper get() {
        return newInstance(context.get(), policy.get());
    }

    public static ContextPolicyFactory create(g_2<Context> context,
            g_2<AppPolicyEvaluator> policy) {
        return new ContextPolicyFactory(context, policy);
    }

    public static ApkThreatMapper newInstance(Context context, AppPolicyEvaluator policy) {
        return new ApkThreatMapper(context, policy);
    }
}
