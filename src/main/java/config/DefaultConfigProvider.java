/*
 * Implements load by delegating to the static ConfigLoader.load, and keeps the inherited
 * getDefault.
 */
package config;

import loading.ConfigLoader;
import loading.LoadedConfig;

public class DefaultConfigProvider implements ConfigProvider {

    @Override
    public LoadedConfig load() {
        return ConfigLoader.load();
    }

}
