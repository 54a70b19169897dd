package com.velrino.urlrsdk;

import com.velrino.urlrsdk.model.Policy;

import app.proxy.SaseFacade;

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

    /** A SASE vendor's proxy changed its status (on the main thread). */
    void SASEStatusChange(String vendorId, Policy.ProxyType type, SaseFacade.SaseStatus status, SaseFacade.SaseError error);
}
