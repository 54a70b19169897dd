package com.gallarix.core.components.receivers;

import android.content.BroadcastReceiver;

import app.detection.inject.CoreComponentHolder;
import receiver.ReceiverInjector;
import receiver.ReceiverModule;

/**
 * This class is responsible for creating an instance of a {@link ReceiverInjector} in order to
 * force dependency injection.
 * Any broadcastReceiver that needs to have fields injected in this project should extend from this
 * class and use {@link #getReceiverComponent()} to perform field injection.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private boolean componentCreated = false;

    /**
     * Returns a component only on the first call for this receiver instance. Later calls return
     * null, so callers must null-check before injecting.
     */
    protected ReceiverInjector getReceiverComponent() {
        // Only create component once to avoid double injection.
        if (componentCreated) {
            return null;
        }
        componentCreated = true;
        return CoreComponentHolder.getCoreComponent().receiverInjector(new ReceiverModule(this));
    }
}
