package com.gallarix.common.scan;

import com.gallarix.common.json.AppConfig;
import com.gallarix.common.json.JsonArrayNode;

/**
 * What the loaded detection libraries ask of the app about itself: its version, and JSON written
 * through the app's own wrappers.
 */
public interface DeviceInfo {
    String to_json(Object obj);

    String getVersion();

    AppConfig newAppConfig();

    JsonArrayNode newJsonArray();
}
