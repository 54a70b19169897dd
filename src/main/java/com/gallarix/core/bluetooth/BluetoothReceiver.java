/*
 * Watches Bluetooth broadcasts and reports a BlueBorneVulnerability threat when a suspicious
 * connection is followed by the adapter turning back on without a clean stop. onReceive injects
 * its dependencies first. When the feature flag allows, an ACL connection stores whether the peer
 * is suspicious, and adapter state changes keep a reset flag in DeviceStateStore. When the adapter
 * starts turning on, reportBluetoothAttack reads both stored flags and reports a threat event
 * whose extras come from buildExtrasJson.
 */
package com.gallarix.core.bluetooth;

import threats.ThreatType;

import logging.Logger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obvoza.components.ObvozaApplication;
import com.gallarix.core.device.properties.model.ThreatEvent;

import flags.FeatureFlags;
import reporting.EventReporter;
import storage.DeviceStateStore;
import storage.DeviceStateStore.StateKey;

import java.util.Set;

public class BluetoothReceiver extends BroadcastReceiver {
    /**
     * These three fields stay null until onReceive injects them through the application component;
     * nothing else in this class assigns them.
     */
    EventReporter eventReporter;
    FeatureFlags featureFlags;
    DeviceStateStore stateStore;

    private void reportBluetoothAttack() {
        // With the pairing check off, the connection counts as suspicious whatever was stored;
        // with it on, the stored ACL result decides. For example, should-check true and suspicious
        // false gives false, so nothing is reported.
        boolean connection = this.stateStore.getBoolean(StateKey.SHOULD_CHECK_BLUETOOTH_PAIRING) ? this.stateStore.getBoolean(StateKey.IS_BLUETOOTH_CONNECTION_SUSPICIOUS) : true;
        boolean wasCrash = this.stateStore.getBoolean(StateKey.IS_BLUETOOTH_RESET);
        // Reset is true only between TURNING_OFF and the next OFF or ON. A normal cycle of turning
        // off, off, turning on arrives here with false; only turning off followed directly by
        // turning on reports.
        if (connection && wasCrash) {
            Logger.warn("Bluetooth attack detected!!!");
            ThreatEvent threatEvent = new ThreatEvent(ThreatType.BlueBorneVulnerability.name(), true, buildExtrasJson());
            this.eventReporter.report("checkBluetoothAttack", threatEvent);
        }
    }

    /**
     * Serializes the two stored flags under acl_connection and state. If building fails it returns
     * null, and that null is what the ThreatEvent receives.
     */
    private String buildExtrasJson() {
        String str = null;
        try {
            JsonObject json = new JsonObject();
            json.addProperty("acl_connection", this.stateStore.getBoolean(StateKey.IS_BLUETOOTH_CONNECTION_SUSPICIOUS));
            json.addProperty("state", this.stateStore.getBoolean(StateKey.IS_BLUETOOTH_RESET));
            return json.toString();
        } catch (Exception e) {
            Logger.exception("Error collecting extras", e);
            return str;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((ObvozaApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // Any exception below is swallowed and logged without its details, so the broadcast never
        // throws.
        try {
            if (this.featureFlags.isBluetoothDetectionEnabled()) {
                // The peer starts out suspicious; only a bonded peer or a major class other than
                // computer clears it.
                boolean suspicious = true;
                BluetoothAdapter bluetoothAdapter;
                boolean isBonded;
                BluetoothClass bluetoothClass;
                String action = intent.getAction();
                if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                    bluetoothAdapter = this.featureFlags.getBluetoothAdapter();
                    if (bluetoothAdapter != null) {
                        Logger.info("Bluetooth is connected");
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                        bluetoothClass = bluetoothDevice.getBluetoothClass();
                        isBonded = bondedDevices.contains(bluetoothDevice);
                        // An unbonded device of major class computer is treated as suspicious
                        if (isBonded || bluetoothClass.getMajorDeviceClass() != BluetoothClass.Device.Major.COMPUTER) {
                            suspicious = false;
                        }
                        // The result is kept in the store so that a later STATE_CHANGED broadcast,
                        // handled in a separate onReceive call, can read it.
                        this.stateStore.setBoolean(StateKey.IS_BLUETOOTH_CONNECTION_SUSPICIOUS, suspicious);
                    } else {
                        Logger.warn("BluetoothAdapter is null");
                    }
                } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                    // A missing state extra yields Integer.MIN_VALUE, which matches no case and is
                    // ignored.
                    switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                        case BluetoothAdapter.STATE_OFF:
                            this.stateStore.setBoolean(StateKey.IS_BLUETOOTH_RESET, false);
                            Logger.info("Bluetooth state changed to [off]");
                            return;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.info("Bluetooth state changed to [turning on]");
                            // The check runs here, before the ON case clears the reset flag.
                            reportBluetoothAttack();
                            return;
                        case BluetoothAdapter.STATE_ON:
                            this.stateStore.setBoolean(StateKey.IS_BLUETOOTH_RESET, false);
                            Logger.info("Bluetooth state changed to [on]");
                            return;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            this.stateStore.setBoolean(StateKey.IS_BLUETOOTH_RESET, true);
                            Logger.info("Bluetooth state changed to [turning off]");
                            return;
                        default:
                            return;
                    }
                }
            } else {
                Logger.info("Bluetooth receiver FF is off, not running detection");
            }
        } catch (Exception e) {
            Logger.error("Error in processing bluetooth event");
        }
    }
}
