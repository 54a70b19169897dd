package com.velrino.urlrsdk;

/**
 * The events the URL reputation SDK hands to the app that started it.
 */
public interface IUrlReputationSdkEvents {

    /** Why protected (safe) DNS could not be set up. */
    enum SafeDnsFailure {
        HAS_PRIVATE_DNS,
        SERVER_FAIL
    }

    /** How starting the on-device protection ended. */
    enum OnpStartResult {
        Started,
        Failed_NonFatal,
        Failed_Fatal
    }

    /** The engine finished initializing; success tells whether it can start. */
    void initFinished(boolean success);

    /** The service's start ended with this result. */
    void onpStarted(OnpStartResult result);

    /** The service could not load the engine's native libraries. */
    void nativeLoadFailed();

    /** The engine blocked or detected the domain; the id finds its record in the statistics. */
    void securityEvent(String domain, long statisticsID);

    /** Inspection stopped: the VPN was revoked or could not be restored. */
    void inspectionStopped();

    /** Another VPN took the device's VPN slot over. */
    void inspectionStoppedByOtherVPN(boolean isEnterprise);

    /** Another VPN that had taken the device's VPN slot over disconnected. */
    void otherVPNDisconnected();

    /** The engine found its own traffic coming back to it. */
    void loopbackDetected();

    /** Protected (safe) DNS failed for this reason. */
    void onSafeDNSFailure(SafeDnsFailure reason);

    /** Protected (safe) DNS is on or off; enabledByPolicy tells whether the policy asks for it. */
    void onSafeDNSStatus(boolean on, boolean enabledByPolicy);

    /** Threat emulation began checking a download; the id finds its info (UrlReputationSdk.getDownloadInfo). */
    void teDownloadStarted(String downloadId);

    /** Threat emulation's check of the downloaded file ended; its info holds the verdict. */
    void teDownloadFileReady(String downloadId);

    /** The download stopped before its check ended. */
    void teDownloadStopped(String downloadId);

    /** A SASE proxy of the vendor changed its status; error tells why it stopped or failed. */
    void SASEStatusChange(String vendorId, com.velrino.urlrsdk.model.Policy.ProxyType type, app.proxy.SaseFacade.SaseStatus status, app.proxy.SaseFacade.SaseError error);
}
