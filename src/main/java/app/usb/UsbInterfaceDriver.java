/*
 * Base driver that matches a device by USB interface class and subclass. supports reports whether
 * any interface matches. claimInterface finds the first match and claims it on an open connection
 * for subclasses to wrap in open.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

import com.yubico.yubikit.core.YubiKeyConnection;

public abstract class UsbInterfaceDriver<T extends YubiKeyConnection> implements UsbTransportFactory<T> {
    public final int interfaceClass;
    public final int interfaceSubclass;

    public UsbInterfaceDriver(int interfaceClass, int interfaceSubclass) {
        this.interfaceClass = interfaceClass;
        this.interfaceSubclass = interfaceSubclass;
    }

    private UsbInterface findInterface(UsbDevice device) {
        // Interfaces are checked in index order; the first whose class and subclass both match is
        // returned, and null means none matched.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface iface = device.getInterface(i);

            if (iface.getInterfaceClass() == interfaceClass &&
                    iface.getInterfaceSubclass() == interfaceSubclass) {
                return iface;
            }
        }

        return null;
    }

    @Override
    public boolean supports(UsbDevice device) {
        return findInterface(device) != null;
    }

    public UsbInterface claimInterface(UsbDevice device, UsbDeviceConnection connection)
            throws IOException {
        UsbInterface iface = findInterface(device);

        if (iface == null) {
            throw new IllegalStateException("The connection type is not available via this transport");
        }

        // Passing true forces the claim, detaching any kernel driver bound to the interface; a
        // false result becomes an IOException.
        if (!connection.claimInterface(iface, true)) {
            throw new IOException("Unable to claim interface");
        }

        return iface;
    }
}
