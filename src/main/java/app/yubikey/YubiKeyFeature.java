/*
 * Describes a named capability that decides from a firmware Version whether it is available and
 * supplies the message used when it is not. MinVersionFeature gives the usual rule, a minimum
 * major.minor.micro version.
 */
package app.yubikey;

import com.yubico.yubikit.core.Version;

public abstract class YubiKeyFeature<T extends YubiKeyApplet<T>> {
    public final String name;

    public YubiKeyFeature(String name) {
        this.name = name;
    }

    public static class MinVersionFeature<T extends YubiKeyApplet<T>> extends YubiKeyFeature<T> {

        public final Version minVersion;

        public MinVersionFeature(String name, int major, int minor, int micro) {
            super(name);
            this.minVersion = new Version(major, minor, micro);
        }

        @Override
        public String getUnsupportedMessage() {
            // The message carries the feature name and the minimum version, for example a feature
            // needing 4.3.0.
            return String.format("%s requires YubiKey %s or later", this.name, this.minVersion);
        }

        @Override
        public boolean isSupportedBy(Version version) {
            // A major version of 0 is always accepted
            return version.major == 0 || version.compareTo(this.minVersion) >= 0;
        }
    }

    public String getUnsupportedMessage() {
        // The default text, used by any feature that does not override it.
        return String.format("%s is not supported by this YubiKey", this.name);
    }

    public abstract boolean isSupportedBy(Version version);

}
