/*
 * Builds HttpFetcher objects around a PinnedHttpClient; get() resolves the client and wraps it,
 * returning a fresh fetcher on each call for consumers such as ServiceFactory.
 */
package app.registration;

import dagger.internal.Provider;

import app.mtp.PinnedHttpClient;

public final class InfoFactory implements Provider {
    public final Provider<PinnedHttpClient> source;

    public InfoFactory(Provider<PinnedHttpClient> source) {
        this.source = source;
    }

    @Override
    public HttpFetcher get() {
        return newInstance(source.get());
    }

    public static InfoFactory create(Provider<PinnedHttpClient> source) {
        return new InfoFactory(source);
    }

    public static HttpFetcher newInstance(PinnedHttpClient source) {
        return new HttpFetcher(source);
    }
}
