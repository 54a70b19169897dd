package app.factory2;

import android.content.Context;

import com.obvoza.policy.AppPolicyEvaluator;

import yz.g_2;

/**
 * Factory for LocalFileThreatMapper.
 */
public final class PolicyHolderFactory implements g_2 {

    public final g_2<Context> context;

    public final g_2<AppPolicyEvaluator> policy;

    public PolicyHolderFactory(g_2<Context> context,
            g_2<AppPolicyEvaluator> policy) {
        this.context = context;
        this.policy = policy;
    }

    @Override
    public LocalFileThreatMapper get() {
        return newInstance(context.get(), policy.get());
    }

    public static PolicyHolderFactory create(g_2<Context> context,
            g_2<AppPolicyEvaluator> policy) {
        return new PolicyHolderFactory(context, policy);
    }

    public static LocalFileThreatMapper newInstance(Context context, AppPolicyEvaluator policy) {
        return new LocalFileThreatMapper(context, policy);
    }
}
