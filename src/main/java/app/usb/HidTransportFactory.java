/*
 * Driver for USB interfaces with class 3 and subclass 1. open claims the first match and wraps it
 * in a UsbInterfaceConnection without looking up any endpoints.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public class HidTransportFactory extends UsbInterfaceDriver<UsbInterfaceConnection> {
    public HidTransportFactory() {
        super(3, 1);
    }

    @Override
    public UsbInterfaceConnection open(UsbDevice device, UsbDeviceConnection connection) throws IOException {
        return new UsbInterfaceConnection(connection, claimInterface(device, connection));
    }
}
