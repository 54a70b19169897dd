/*
 * Builds LocalFileThreatMapper for Dagger from a Context provider and an AppPolicyEvaluator
 * provider. get resolves both providers and passes the values to newInstance, the single
 * constructor call site.
 */
package app.factory2;

import android.content.Context;

import com.obvoza.policy.AppPolicyEvaluator;

import dagger.internal.Provider;

/**
 * Factory for LocalFileThreatMapper.
 */
public final class PolicyHolderFactory implements Provider {

    public final Provider<Context> context;

    public final Provider<AppPolicyEvaluator> policy;

    public PolicyHolderFactory(Provider<Context> context,
            Provider<AppPolicyEvaluator> policy) {
        this.context = context;
        this.policy = policy;
    }

    @Override
    public LocalFileThreatMapper get() {
        // Each call resolves both providers again and returns a new LocalFileThreatMapper, with no
        // caching in this class.
        return newInstance(context.get(), policy.get());
    }

    public static PolicyHolderFactory create(Provider<Context> context,
            Provider<AppPolicyEvaluator> policy) {
        return new PolicyHolderFactory(context, policy);
    }

    public static LocalFileThreatMapper newInstance(Context context, AppPolicyEvaluator policy) {
        return new LocalFileThreatMapper(context, policy);
    }
}
