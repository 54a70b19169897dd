package app.registration;

import yz.g_2;

import app.mtp.PinnedHttpClient;

/**
 * Each get() wraps whatever PinnedHttpClient the source provider returns in a new HttpFetcher.
 */
public final class InfoFactory implements g_2 {
    public final g_2<PinnedHttpClient> source;

    public InfoFactory(g_2<PinnedHttpClient> source) {
        this.source = source;
    }

    @Override
    public HttpFetcher get() {
        return newInstance(source.get());
    }

    public static InfoFactory create(g_2<PinnedHttpClient> source) {
        return new InfoFactory(source);
    }

    public static HttpFetcher newInstance(PinnedHttpClient source) {
        return new HttpFetcher(source);
    }
}
