package work;

import android.content.Context;

import yz.g_2;

/**
 * Builds a new WorkerHolder on every get(); nothing is cached.
 */
public final class WorkerHolderFactory implements g_2<WorkerHolder> {
    public final g_2<Context> contextProvider;

    public WorkerHolderFactory(g_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WorkerHolderFactory create(g_2<Context> contextProvider) {
        return new WorkerHolderFactory(contextProvider);
    }

    public static WorkerHolder newInstance(Context context){
        return new WorkerHolder(context);
    }

    /**
     * The context provider is read on each call, so each holder gets whatever context it returns
     * then.
     */
    @Override public WorkerHolder get() {
        return newInstance(contextProvider.get());
    }
}
