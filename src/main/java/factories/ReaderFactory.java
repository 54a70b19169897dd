/*
 * Supplies FileLogger objects through the dependency-injection Provider interface. It holds one
 * Context provider and three LogFileRotator providers. On each get it pulls one value from each
 * provider and passes them to the static build, which only calls the FileLogger constructor.
 */
package factories;

import android.content.Context;

import dagger.internal.Provider;

/**
 * Builds a fresh FileLogger on every get() call. Nothing is cached, so each caller gets
 * its own instance.
 */
public final class ReaderFactory implements Provider<FileLogger> {
    public final Provider<LogFileRotator> configProvider;
    public final Provider<Context> contextProvider;
    public final Provider<LogFileRotator> loggerProvider;
    public final Provider<LogFileRotator> timeoutProvider;

    /**
     * The second, third and fourth arguments reach FileLogger in this same order, because get
     * reads configProvider, timeoutProvider and loggerProvider, which are filled from provider2,
     * provider3 and provider4.
     */
    public ReaderFactory(Provider<Context> provider, Provider<LogFileRotator> provider2, Provider<LogFileRotator> provider3, Provider<LogFileRotator> provider4) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.timeoutProvider = provider3;
        this.loggerProvider = provider4;
    }

    public static ReaderFactory create(Provider<Context> provider, Provider<LogFileRotator> provider2, Provider<LogFileRotator> provider3, Provider<LogFileRotator> provider4) {
        return new ReaderFactory(provider, provider2, provider3, provider4);
    }

    public static FileLogger build(Context context, LogFileRotator logFileRotator, LogFileRotator logFileRotator2, LogFileRotator logFileRotator3) {
        return new FileLogger(context, logFileRotator, logFileRotator2, logFileRotator3);
    }

    @Override
    public FileLogger get() {
        return build(this.contextProvider.get(), this.configProvider.get(), this.timeoutProvider.get(), this.loggerProvider.get());
    }
}
