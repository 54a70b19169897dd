/*
 * Base for applets that report a firmware Version and check features against it. The
 * self-referencing type parameter ties each feature to one applet type. requireFeature throws
 * UnsupportedOperationException with the feature's message, and supportsFeature asks the feature
 * to judge getVersion().
 */
package app.yubikey;

import java.io.Closeable;

import com.yubico.yubikit.core.Version;

public abstract class YubiKeyApplet<T extends YubiKeyApplet<T>> implements Closeable {

    public abstract Version getVersion();

    public void requireFeature(YubiKeyFeature<T> feature) {
        if (!supportsFeature(feature)) {
            throw new UnsupportedOperationException(feature.getUnsupportedMessage());
        }
    }

    public boolean supportsFeature(YubiKeyFeature<T> feature) {
        return feature.isSupportedBy(getVersion());
    }
}
