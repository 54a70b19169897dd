/*
 * Builds GoogleSignInHelper for Dagger from an HttpClient provider and a DetectionConfigKeys
 * provider. get resolves the config keys at once, while the HttpClient provider is passed to
 * newInstance unresolved and wrapped there.
 */
package registration2;

import app.detection.DetectionConfigKeys;
import app.mtp.HttpClient;
import dagger.internal.Provider;

/**
 * Factory for GoogleSignInHelper.
 */
public final class ReferrerFactory implements Provider<GoogleSignInHelper> {

    public final Provider<HttpClient> httpClient;

    public final Provider<DetectionConfigKeys> configKeys;

    public ReferrerFactory(Provider<HttpClient> httpClient,
                                 Provider<DetectionConfigKeys> configKeys) {
        this.httpClient = httpClient;
        this.configKeys = configKeys;
    }

    @Override
    public GoogleSignInHelper get() {
        return newInstance(httpClient, configKeys.get());
    }

    public static ReferrerFactory create(Provider<HttpClient> httpClient,
                                               Provider<DetectionConfigKeys> configKeys) {
        return new ReferrerFactory(httpClient, configKeys);
    }

    public static GoogleSignInHelper newInstance(javax.inject.Provider<HttpClient> httpClient, DetectionConfigKeys configKeys) {
        // DoubleCheck.lazy turns the provider into a Dagger Lazy. It creates the HttpClient on its
        // first get() and returns that same instance afterwards, so no HttpClient is built until
        // GoogleSignInHelper asks for one.
        return new GoogleSignInHelper(dagger.internal.DoubleCheck.lazy(httpClient), configKeys);
    }
}
