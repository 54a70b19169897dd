package app.detection;

import com.velrino.odd.OnDeviceDetection;
import yz.g_2;

/**
 * Provider that builds a new DetectionConfigKeys on every get(). Each instance keeps its own
 * config cache, so the native config is read once per instance.
 */
public final class DetectionConfigFactory implements g_2<DetectionConfigKeys> {

    public final g_2<OnDeviceDetection> detectionProvider;

    public DetectionConfigFactory(g_2<OnDeviceDetection> arg0) {
        this.detectionProvider = arg0;
    }

    public static DetectionConfigFactory create(g_2<OnDeviceDetection> arg0) {
        return new DetectionConfigFactory(arg0);
    }

    public static DetectionConfigKeys createConfig(OnDeviceDetection detection) {
        return new DetectionConfigKeys(detection);
    }

    @Override
    public DetectionConfigKeys get() {
        return createConfig(this.detectionProvider.get());
    }
}
