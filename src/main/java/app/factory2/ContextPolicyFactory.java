/*
 * Builds ApkThreatMapper for Dagger from a Context provider and an AppPolicyEvaluator provider.
 * get resolves both providers and passes the values to newInstance, the single constructor call
 * site.
 */
package app.factory2;

import android.content.Context;

import com.obvoza.policy.AppPolicyEvaluator;

import dagger.internal.Provider;

/**
 * Factory for ApkThreatMapper.
 */
public final class ContextPolicyFactory implements Provider {

    public final Provider<Context> context;

    public final Provider<AppPolicyEvaluator> policy;

    public ContextPolicyFactory(Provider<Context> context,
            Provider<AppPolicyEvaluator> policy) {
        this.context = context;
        this.policy = policy;
    }

    @Override
    public ApkThreatMapper get() {
        // Both providers are resolved again on every call, so each get() yields a new
        // ApkThreatMapper built from whatever instances those providers return.
        return newInstance(context.get(), policy.get());
    }

    public static ContextPolicyFactory create(Provider<Context> context,
            Provider<AppPolicyEvaluator> policy) {
        return new ContextPolicyFactory(context, policy);
    }

    public static ApkThreatMapper newInstance(Context context, AppPolicyEvaluator policy) {
        return new ApkThreatMapper(context, policy);
    }
}
