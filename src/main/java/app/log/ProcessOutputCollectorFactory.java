/*
 * Provides ProcessOutputCollector instances through one shared, stateless factory reached via
 * getInstance; each get() or createCollector() call returns a new collector.
 */
package app.log;

import dagger.internal.Provider;

public final class ProcessOutputCollectorFactory implements Provider<ProcessOutputCollector> {
    /**
     * The holder class delays building INSTANCE until getInstance first loads it, and class
     * initialization makes this thread-safe.
     */
    public static final class SingletonHolder {
        public static final ProcessOutputCollectorFactory INSTANCE = new ProcessOutputCollectorFactory();
    }

    public static ProcessOutputCollectorFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static ProcessOutputCollector createCollector() {
        return new ProcessOutputCollector();
    }

    @Override
    public ProcessOutputCollector get() {
        return createCollector();
    }
}
