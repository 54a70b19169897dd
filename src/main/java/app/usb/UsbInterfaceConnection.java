/*
 * UsbConnection that keeps its own copies of the connection and interface and records in closed
 * whether close has been called.
 */
package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import java.io.Closeable;

public class UsbInterfaceConnection extends UsbConnection implements Closeable {
    public final UsbDeviceConnection connection3;
    public final UsbInterface usbInterface2;
    public boolean closed = false;

    public UsbInterfaceConnection(UsbDeviceConnection connection3, UsbInterface usbInterface2) {
        super(connection3, usbInterface2);
        this.connection3 = connection3;
        this.usbInterface2 = usbInterface2;
    }

    @Override
    public void close() {
        // Set before the superclass releases and closes, so it reads true even if that step
        // throws.
        this.closed = true;
        super.close();
    }
}
