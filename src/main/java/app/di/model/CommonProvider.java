/*
 * Supplies a PortScanningReporter for dependency injection. create stores the
 * ThreatAttributeRecorder and SecurityEventReporter providers, and each get resolves both and
 * builds a new reporter through newInstance.
 */
package app.di.model;

import app.urlpolicy.ThreatAttributeRecorder;

import com.obvoza.common.utils.SecurityEventReporter;

import dagger.internal.Provider;

public final class CommonProvider implements Provider {
    public final Provider<ThreatAttributeRecorder> dataProvider;
    public final Provider<SecurityEventReporter> utilsProvider;

    public CommonProvider(Provider<ThreatAttributeRecorder> dataProvider, Provider<SecurityEventReporter> utilsProvider) {
        this.dataProvider = dataProvider;
        this.utilsProvider = utilsProvider;
    }

    public static CommonProvider create(Provider<ThreatAttributeRecorder> dataProvider, Provider<SecurityEventReporter> utilsProvider) {
        return new CommonProvider(dataProvider, utilsProvider);
    }

    public static PortScanningReporter newInstance(ThreatAttributeRecorder data, SecurityEventReporter utils) {
        return new PortScanningReporter(data, utils);
    }

    /**
     * The recorder provider is resolved before the event reporter, in constructor order. Both are
     * resolved again on every call.
     */
    @Override
    public PortScanningReporter get() {
        return newInstance(dataProvider.get(), utilsProvider.get());
    }
}
