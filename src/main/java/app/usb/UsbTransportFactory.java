/*
 * Contract for USB drivers: supports tests a device without opening it, and open wraps an already
 * opened connection as a typed connection.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

import com.yubico.yubikit.core.YubiKeyConnection;

public interface UsbTransportFactory<T extends YubiKeyConnection> {
    boolean supports(UsbDevice device);
    T open(UsbDevice device, UsbDeviceConnection connection) throws IOException;
}
