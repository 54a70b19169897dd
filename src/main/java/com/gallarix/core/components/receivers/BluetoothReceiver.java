/*
 * Keeps two persisted bluetooth flags current from system broadcasts and checks them when the
 * adapter starts turning on. An ACL-connected broadcast records whether the remote device is
 * unbonded and of computer major class; state broadcasts set the turning-off flag on TURNING_OFF
 * and clear it on OFF or ON. On TURNING_ON, if the turning-off flag is still set and the ACL
 * condition holds or is not required, a BlueBorne property is reported with both flags as JSON
 * extras. Fields are injected on the first onReceive of each instance, and all work is gated by a
 * feature flag.
 */
package com.gallarix.core.components.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.device.properties.model.DeviceProperty;

import app.internal.core.detection.DetectionReporter;
import app.internal.core.di.receiver.ReceiverComponent;
import app.internal.core.features.FeatureFlags;

import java.util.Set;

import javax.inject.Inject;

/**
 * Tracks ACL connections and bluetooth state changes, and reports a BlueBorne detection when
 * bluetooth turns on again after it was turning off without reaching the off state.
 */
public class BluetoothReceiver extends BaseBroadcastReceiver {
    @Inject
    PersistenceManager2 persistenceManager;
    @Inject
    DetectionReporter detectionReporter;
    @Inject
    FeatureFlags featureFlags;

    private void reportBlueborneStatus() {
        // Passes when the preference says no ACL connection is required or when the last ACL
        // broadcast stored true; required with a stored false blocks the report.
        boolean aclConnection = !persistenceManager.shouldRequireAclConnection() || persistenceManager.isBluetoothAclConnected();
        Logger2.debug("Connection:", aclConnection);
        // True only when a TURNING_OFF was seen with no later OFF or ON.
        boolean wasCrash = persistenceManager.isBluetoothTurningOff();
        Logger2.debug("wasCrash:", wasCrash);
        if (aclConnection && wasCrash) {
            Logger2.warn("Bluetooth attack detected!!!");
            DeviceProperty detectionProperty = new DeviceProperty(PropertiesConsts.SpecialProperties.BlueBorneVulnerability.name(),
                    true, collectConnectionExtras());
            detectionReporter.reportProperty(detectionProperty);
        } else {
            Logger2.debug("No blueborne");
        }
    }

    /**
     * Produces JSON such as {"acl_connection":true,"state":true}; if building it throws, null is
     * passed on as the extras.
     */
    private String collectConnectionExtras() {
        String extras = null;
        try {
            JsonObject extrasObject = new JsonObject();
            extrasObject.addProperty("acl_connection", persistenceManager.isBluetoothAclConnected());
            extrasObject.addProperty("state", persistenceManager.isBluetoothTurningOff());
            extras = extrasObject.toString();
        } catch (Exception e) {
            Logger2.exception("Error collecting extras", e);
        }
        return extras;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Non-null only on the first call per receiver instance; later broadcasts on the same
        // instance keep the fields already set.
        ReceiverComponent component = getReceiverComponent();
        if(component != null) {
            component.inject(this);
        }

        try {
            // Read after injection because featureFlags is an injected field.
            if (!featureFlags.isBluetoothReceiverEnabled()) {
                Logger2.info("Bluetooth receiver FF is off, not running detection");
                return;
            }

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BluetoothAdapter adapter = featureFlags.getBluetoothAdapter();
                if (adapter != null) {
                    Logger2.info("Bluetooth is connected");
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    // Stores true only for an unbonded device whose major class is COMPUTER; a
                    // bonded device or any other class stores false, overwriting an earlier true.
                    boolean aclConnected = !bondedDevices.contains(device) &&
                            bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.COMPUTER;

                    persistenceManager.setBluetoothAclConnected(aclConnected);
                } else {
                    Logger2.warn("BluetoothAdapter is null");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // ERROR is the fallback when the extra is missing; it reaches the default branch
                // and changes nothing.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        persistenceManager.setBluetoothTurningOff(false);
                        Logger2.info("Bluetooth state changed to [off]");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        persistenceManager.setBluetoothTurningOff(true);
                        Logger2.info("Bluetooth state changed to [turning off]");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        persistenceManager.setBluetoothTurningOff(false);
                        Logger2.info("Bluetooth state changed to [on]");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger2.info("Bluetooth state changed to [turning on]");
                        // Runs before the state reaches ON, so the flag still holds what the
                        // previous shutdown left.
                        reportBlueborneStatus();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception here is swallowed, so onReceive returns normally.
            Logger2.error("Error in processing bluetooth event");
        }
    }
}
