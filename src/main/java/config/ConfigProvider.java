/*
 * Supplies configuration: getDefault builds one through DefaultConfig.create unless overridden,
 * and implementers must supply load.
 */
package config;

import defaults.DefaultConfig;
import loading.LoadedConfig;

public interface ConfigProvider {

    default DefaultConfig getDefault() {
        return DefaultConfig.create();
    }

    LoadedConfig load();

}
