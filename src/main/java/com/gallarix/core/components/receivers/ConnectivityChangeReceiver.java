package com.gallarix.core.components.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import network.NetworkChangeHandler;
import receiver.ReceiverInjector;

/**
 * Receives CONNECTIVITY_ACTION (registered at run time by ApiProxy) and hands each change to the
 * core graph's network change handler.
 */
public class ConnectivityChangeReceiver extends BaseBroadcastReceiver {

    public NetworkChangeHandler networkChangeHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ReceiverInjector injector = getReceiverComponent();
        if (injector != null) {
            injector.inject(this);
        }
        networkChangeHandler.handleConnectivityChange();
    }
}
