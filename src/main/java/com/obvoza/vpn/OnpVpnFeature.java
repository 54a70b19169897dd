package com.obvoza.vpn;

import com.velrino.urlrsdk.model.UrlrStatus;
import com.velrino.vpnsdk.interfaces.VpnCallback;
import com.velrino.vpnsdk.model.SetupResult;
import com.gallarix.core.common.logging.Logger2;

import sbm.app.data.prefs.SbmPersistenceManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * This abstract class provides a common base for VPN based mitigations.
 * </p>
 *
 */
public abstract class OnpVpnFeature implements VpnCallback {

    /**
     * Define the possible VPN status
     */
    public enum OnpVpnStatus {
        ONP_NOT_READY,
        NOT_CONFIGURED,
        NOT_STARTED,
        STARTED
    }

    private final SbmPersistenceManager sbmPersistenceManager;
    private final UrlrSdkAdapter urlrSdkAdapter;

    /**
     * Null until setOnpVpnMediator is called. Readers copy it to a local before the null check.
     */
    private OnpVpnMediator onpVpnMediator;

    /**
     * hold the ONP vpn feature state
     */
    private final AtomicReference<OnpVpnStatus> onpVpnStatus;

    public OnpVpnFeature(final SbmPersistenceManager sbmPersistenceManager, final UrlrSdkAdapter urlrSdkAdapter) {
        this.sbmPersistenceManager = sbmPersistenceManager;
        this.urlrSdkAdapter = urlrSdkAdapter;

        // Stays NOT_CONFIGURED until a setup result or a stop callback arrives.
        onpVpnStatus = new AtomicReference<>(OnpVpnStatus.NOT_CONFIGURED);
    }

    @Override
    public void onDisconnected(VpnCallback.VpnType instance) {
        updateStatus(OnpVpnStatus.NOT_STARTED);

        // notify the mediator that the vpn connection stopped
        OnpVpnMediator mediator = this.onpVpnMediator;
        if (mediator != null) {
            mediator.onVpnConnectionStopped();
        }
    }

    public void onRevoked() {
        updateStatus(OnpVpnStatus.NOT_STARTED);

        // notify the mediator that the vpn connection stopped
        OnpVpnMediator mediator = this.onpVpnMediator;
        if (mediator != null) {
            mediator.onVpnConnectionStopped();
        }
    }

    @Override
    public void onTrustFailed() {
        // Only the status changes here. Unlike a disconnect or a revoke, the mediator is not
        // notified.
        updateStatus(OnpVpnStatus.NOT_STARTED);
    }

    @Override
    public void onSetupResult(VpnCallback.VpnType instance, SetupResult setupResult) {
        Logger2.info("onSetupResult [" + instance + "] [" + setupResult + "]");

        // Any result other than SUCCESS counts as not configured.
        if (setupResult == SetupResult.SUCCESS) {
            // if we got here, the setup was successful, so the client is configured correctly
            updateStatus(OnpVpnStatus.NOT_STARTED);
        } else {
            // if we got here, the setup wasn't successful, so the client is not configured
            updateStatus(OnpVpnStatus.NOT_CONFIGURED);
        }
    }

    @Override
    public void onStatusResult(VpnCallback.VpnType instance, UrlrStatus status) {
        Logger2.info("onStatusResult [" + instance + "] : [" + status + "]");
    }

    /**
     * Called when VPN start result.
     */
    @Override
    public abstract void onStartResult(VpnCallback.VpnType instance, boolean success);

    /**
     * Dump log.
     */
    public abstract String dumpLog();

    /**
     * With no mediator set, the task is dropped without running and without any error.
     */
    public final void executeTask(Runnable task) {
        OnpVpnMediator mediator = getOnpVpnMediator();
        if (mediator != null) {
            mediator.executeTask(task);
        }
    }

    public abstract void validate(String apiKey);

    public final OnpVpnMediator getOnpVpnMediator() {
        return onpVpnMediator;
    }

    protected final SbmPersistenceManager getSbmPersistenceManager() {
        return sbmPersistenceManager;
    }

    /**
     * While the SDK is not ready, the stored status is overwritten with ONP_NOT_READY. It stays
     * stored after the SDK becomes ready, until another updateStatus call replaces it.
     */
    protected final synchronized OnpVpnStatus getStatus() {
        // UrlrSDK is not ready
        if (urlrSdkAdapter.isNotReady()) {
            updateStatus(OnpVpnStatus.ONP_NOT_READY);
        }

        return onpVpnStatus.get();
    }

    protected final UrlrSdkAdapter getUrlrSdkAdapter() {
        return urlrSdkAdapter;
    }

    public final void setOnpVpnMediator(OnpVpnMediator onpVpnMediator) {
        this.onpVpnMediator = onpVpnMediator;
    }

    /**
     * The swap and the comparison happen under the instance lock, so concurrent updates are logged
     * in the order they were applied. Setting the same value again only logs at debug level.
     */
    protected synchronized void updateStatus(OnpVpnStatus newStatus) {
        final OnpVpnStatus previousStatus = onpVpnStatus.getAndSet(newStatus);
        final boolean changed = previousStatus != newStatus;

        if (changed) {
            Logger2.info("VpnMitigationStatus changed to [" + newStatus + "] from [" + previousStatus + "]");
        } else {
            Logger2.debug("VpnMitigationStatus NO changes");
        }
    } // END of updateStatus()
}
