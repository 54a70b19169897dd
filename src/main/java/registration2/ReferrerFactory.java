package registration2;

import app.detection.DetectionConfigKeys;
import app.mtp.HttpClient;
import o00.a_2;
import yz.g_2;

/**
 * Factory for GoogleSignInHelper.
 */
public final class ReferrerFactory implements g_2<GoogleSignInHelper> {

    public final g_2<HttpClient> httpClient;

    public final g_2<DetectionConfigKeys> configKeys;

    public ReferrerFactory(g_2<HttpClient> httpClient,
                                 g_2<DetectionConfigKeys> configKeys) {
        this.httpClient = httpClient;
        this.configKeys = configKeys;
    }

    @Override
    public GoogleSignInHelper get() {
        return newInstance(httpClient, configKeys.get());
    }

    public static ReferrerFactory create(g_2<HttpClient> httpClient,
                                               g_2<DetectionConfigKeys> configKeys) {
        return new ReferrerFactory(httpClient, configKeys);
    }

    public static GoogleSignInHelper newInstance(a_2<HttpClient> httpClient, DetectionConfigKeys configKeys) {
        return new GoogleSignInHelper(httpClient, configKeys);
    }
}
