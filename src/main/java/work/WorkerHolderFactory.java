/*
 * Factory that yields a new WorkerHolder on each get() call, taking the context from its provider
 * at that moment; newInstance builds one directly from a given context.
 */
package work;

import android.content.Context;

import dagger.internal.Provider;

public final class WorkerHolderFactory implements Provider<WorkerHolder> {
    public final Provider<Context> contextProvider;

    public WorkerHolderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WorkerHolderFactory create(Provider<Context> contextProvider) {
        return new WorkerHolderFactory(contextProvider);
    }

    public static WorkerHolder newInstance(Context context){
        return new WorkerHolder(context);
    }

    @Override public WorkerHolder get() {
        return newInstance(contextProvider.get());
    }
}
