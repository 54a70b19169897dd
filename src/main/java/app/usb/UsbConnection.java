/*
 * Base for USB connections: holds a device connection and the interface claimed on it, logs at
 * debug level when built, and on close releases that interface and then closes the connection.
 */
package app.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.yubico.yubikit.core.YubiKeyConnection;

public abstract class UsbConnection implements YubiKeyConnection {
    public final static Logger logger = LoggerFactory.getLogger(UsbConnection.class);
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;

    public UsbConnection(UsbDeviceConnection connection, UsbInterface usbInterface) {
        this.connection = connection;
        this.usbInterface = usbInterface;

        logger.debug("USB connection opened: {}", this);
    }

    @Override
    public void close() {
        // The interface must be released first, because once the connection is closed it can no
        // longer release anything.
        connection.releaseInterface(usbInterface);
        connection.close();

        logger.debug("USB connection closed: {}", this);
    }
}
