/*
 * Dagger provider that resolves an OnDeviceDetection on each get() and wraps it in a new
 * DetectionConfigKeys, so each instance keeps its own config cache.
 */
package app.detection;

import com.velrino.odd.OnDeviceDetection;
import dagger.internal.Provider;

public final class DetectionConfigFactory implements Provider<DetectionConfigKeys> {

    public final Provider<OnDeviceDetection> detectionProvider;

    public DetectionConfigFactory(Provider<OnDeviceDetection> detectionProvider) {
        this.detectionProvider = detectionProvider;
    }

    public static DetectionConfigFactory create(Provider<OnDeviceDetection> detectionProvider) {
        return new DetectionConfigFactory(detectionProvider);
    }

    public static DetectionConfigKeys createConfig(OnDeviceDetection detection) {
        return new DetectionConfigKeys(detection);
    }

    /**
     * Each call builds a fresh object, so any sharing depends on how the caller scopes this
     * provider.
     */
    @Override
    public DetectionConfigKeys get() {
        return createConfig(this.detectionProvider.get());
    }
}
