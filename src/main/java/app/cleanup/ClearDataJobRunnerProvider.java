/*
 * Dagger-style factory for ClearDataJobRunner: get resolves the job list from jobsProvider and
 * passes it to newInstance, which wraps it in a new runner.
 */
package app.cleanup;

import dagger.internal.Provider;

import java.util.List;

public final class ClearDataJobRunnerProvider implements Provider {
    public final Provider<List<DataClearJob>> jobsProvider;

    public ClearDataJobRunnerProvider(Provider<List<DataClearJob>> jobsProvider) {
        this.jobsProvider = jobsProvider;
    }

    public static ClearDataJobRunnerProvider create(Provider<List<DataClearJob>> jobsProvider) {
        return new ClearDataJobRunnerProvider(jobsProvider);
    }

    public static ClearDataJobRunner newInstance(List<DataClearJob> list) {
        return new ClearDataJobRunner(list);
    }

    @Override // inject.Provider
    public ClearDataJobRunner get() {
        // Nothing is cached here: each call asks jobsProvider again and returns a new runner.
        return newInstance(this.jobsProvider.get());
    }
}
