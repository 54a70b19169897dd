package com.gallarix.core.server;

import java.util.HashSet;

/**
 * The core's local server: the callbacks of the device's life with the management server, passed
 * on to registered listeners as LocalEvent values.
 */
public interface LocalServerService {

    enum LocalEvent {
        AUTHORIZATION_FAILED,
        CLIENT_UPGRADE,
        CONNECTED_TO_WIFI,
        CONNECTIVITY_CHANGED,
        DEVICE_CONFIGURATION_FAILED,
        DEVICE_REMOVED,
        DEX_LOADED,
        POLICY_DOWNLOADED,
        POLICY_DOWNLOAD_FAILED
    }

    interface LocalServerListener {
        void onEvent(LocalEvent event);

        void onDeviceConfigurationReceived(boolean policyChanged, HashSet<String> userCommands);
    }

    void addListener(LocalServerListener listener);

    void removeListener(LocalServerListener listener);

    void disableComponents();

    boolean isClientTooOld();

    boolean isLightMode();

    void logEvent(String type, String payload);

    void onAppActivated();

    void onAuthorizationFailed();

    void onClientUpgrade();

    void onConnectedToWifi();

    void onDeviceClientTooOld();

    void onDeviceConfigurationFailed();

    void onDeviceConfigurationReceived(boolean policyChanged, HashSet<String> userCommands);

    void onDeviceRemoved();

    void onDexLoaded();

    void onPolicyDownloadFailed();

    void onPolicyDownloaded();

    void postEvent(LocalEvent event);
}
