/*
 * Lazily loads the embedded keys as a JSON string from the on-device detection native library,
 * parses them with Gson into EmbeddedKeys and caches the result in a volatile field. getSecretKey
 * and the subclass getters all read through loadConfig and reject empty values.
 */
package app.detection;

import app.config.Preconditions;
import com.velrino.odd.OnDeviceDetection;
import com.google.gson.Gson;
import keys.EmbeddedKeys;
import lib.engine.core.secrets.SecretsApi;
import textutil.StringUtils;

public abstract class DetectionConfigBase implements SecretsApi {

    public final OnDeviceDetection detection;

    public volatile EmbeddedKeys cachedConfig;

    public DetectionConfigBase(OnDeviceDetection detection) {
        this.detection = detection;
    }

    @Override
    public String getSecretKey() {
        String result = loadConfig().getEncryptionKey();
        Preconditions.checkState(!StringUtils.isEmpty(result), "encryptionKey is empty");
        return result;
    }

    public EmbeddedKeys loadConfig() {
        EmbeddedKeys result = cachedConfig;
        // The cache is filled only after a non-null parse, so a failed load throws and the next
        // call runs the native load again.
        if (result == null) {
            detection.loadLibrary();
            String config = detection.readNativeString();
            result = Preconditions.checkNotNull(new Gson().fromJson(config, EmbeddedKeys.class), "data");
            cachedConfig = result;
        }
        return result;
    }

}
