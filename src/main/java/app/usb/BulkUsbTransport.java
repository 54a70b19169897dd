/*
 * Connection to a claimed USB interface that also keeps the bulk IN and OUT endpoints picked for
 * it. Debug logging when opened and closing, which releases the interface and then closes the
 * connection, come from UsbConnection.
 */
package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.yubico.yubikit.core.YubiKeyConnection;

public class BulkUsbTransport extends UsbConnection implements YubiKeyConnection {
    public final UsbDeviceConnection connection2;
    public final UsbEndpoint inEndpoint;
    public final UsbEndpoint outEndpoint;

    public BulkUsbTransport(UsbDeviceConnection connection2, UsbInterface usbInterface,
                            UsbEndpoint inEndpoint, UsbEndpoint outEndpoint) {
        super(connection2, usbInterface);
        this.connection2 = connection2;
        this.inEndpoint = inEndpoint;
        this.outEndpoint = outEndpoint;
    }
}
