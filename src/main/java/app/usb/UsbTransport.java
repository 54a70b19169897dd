/*
 * Opens typed connections to one USB device using factories from a static registry that is keyed
 * by connection class and shared by all instances. registerFactory adds or replaces an entry under
 * a lock. open finds a factory for the requested type, checks USB permission, opens the device and
 * lets the factory claim and wrap it. isSupported does the same lookup and asks the factory about
 * the device without opening it.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import permission.UsbPermissionException;
import com.yubico.yubikit.core.YubiKeyConnection;

public class UsbTransport {
    public final UsbManager usbManager;
    public final UsbDevice device;
    /**
     * Every instance shares this map, and all access locks on the map itself; registering the same
     * class twice keeps only the later factory.
     */
    public static final Map<Class<? extends YubiKeyConnection>, UsbTransportFactory<?>> factories =
            new HashMap<>();

    public UsbTransport(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    public static <T extends YubiKeyConnection> void registerFactory(Class<T> connectionType,
                                                             UsbTransportFactory<? extends T> factory) {
        synchronized (factories) {
            factories.put(connectionType, factory);
        }
    }

    // Returns the first registered factory whose connection type is assignable to the requested one
    @SuppressWarnings("unchecked")
    public final <T extends YubiKeyConnection> UsbTransportFactory<T> getFactory(Class<T> connectionType) {
        Map.Entry<Class<? extends YubiKeyConnection>, UsbTransportFactory<?>> match = null;
        synchronized (factories) {
            // A key matches when it is the requested type or a subtype of it, so requesting
            // YubiKeyConnection matches every entry. HashMap iteration order is unspecified, so with
            // several matches the pick is not tied to registration order.
            for (Map.Entry<Class<? extends YubiKeyConnection>, UsbTransportFactory<?>> entry
                    : factories.entrySet()) {
                if (connectionType.isAssignableFrom(entry.getKey())) {
                    match = entry;
                    break;
                }
            }
            return match == null ? null : (UsbTransportFactory<T>) match.getValue();
        }
    }

    /**
     * When no factory matches, IllegalStateException is thrown before the device is touched, so no
     * connection is opened in that case.
     */
    public <T extends YubiKeyConnection> T open(Class<T> connectionType) throws IOException {
        UsbTransportFactory<T> factory = getFactory(connectionType);

        if (factory == null) {
            throw new IllegalStateException("The connection type is not available via this transport");
        }

        UsbDeviceConnection usbConnection = openConnection(device);
        try {
            return factory.open(device, usbConnection);
        } catch(IOException e) {
            usbConnection.close();
            throw e;
        }
    }

    public final UsbDeviceConnection openConnection(UsbDevice device) throws IOException {
        // Permission is checked first; without it UsbPermissionException is thrown and the device
        // is never opened.
        if (!usbManager.hasPermission(device)) {
            throw new UsbPermissionException(device);
        }

        return usbManager.openDevice(device);
    }

    public boolean isSupported(Class<? extends YubiKeyConnection> connectionType) {
        UsbTransportFactory<?> factory = getFactory(connectionType);
        return factory != null && factory.supports(device);
    }
}
