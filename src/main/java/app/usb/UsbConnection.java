package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import kb0.c_2;
import kb0.e_2;
import log.util.LogDispatcher;
import transport.Transport;

/**
 * Owns the connection: close releases the interface and then closes the connection.
 */
public abstract class UsbConnection implements Transport {
    public final static c_2 logger = e_2.l(UsbConnection.class);
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;

    public UsbConnection(UsbDeviceConnection connection, UsbInterface usbInterface) {
        this.connection = connection;
        this.usbInterface = usbInterface;

        LogDispatcher.logDebugWithArg(logger, "USB connection opened: {}", this);
    }

    @Override
    public void close() {
        // The interface is released first, while the connection is still open, because releasing
        // needs an open connection.
        connection.releaseInterface(usbInterface);
        connection.close();

        LogDispatcher.logDebugWithArg(logger, "USB connection closed: {}", this);
    }
}
