package permission;

import android.hardware.usb.UsbDevice;

import java.io.IOException;

/**
 * Thrown when the app has no permission to open a USB device.
 */
public class UsbPermissionException extends IOException {
    public final UsbDevice device;

    public UsbPermissionException(UsbDevice device) {
        super("No permission to access USB device " + device.getDeviceName());
        this.device = device;
    }
}
