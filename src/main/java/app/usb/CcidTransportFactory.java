/*
 * Driver that matches USB interfaces with class 0x0b and subclass 0. open uses claimInterface from
 * UsbInterfaceDriver to find and claim the first matching interface, then looks up its bulk IN and
 * OUT endpoints and wraps all of them in a BulkUsbTransport.
 */
package app.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Pair;

import java.io.IOException;

public class CcidTransportFactory extends UsbInterfaceDriver<BulkUsbTransport> {
    public CcidTransportFactory() {
        super(0x0b, 0x00);
    }

    private Pair<UsbEndpoint, UsbEndpoint> findBulkEndpoints(UsbInterface iface) {
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        UsbEndpoint endpoint;

        // Every endpoint is scanned, so if several bulk endpoints share a direction the last one
        // found wins. Endpoints of any other transfer type are ignored, and a missing IN or OUT
        // endpoint fails below.
        for(int i = 0; i < iface.getEndpointCount(); i++) {
            endpoint = iface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }

        if (in == null || out == null) {
            throw new IllegalStateException("Missing CCID bulk endpoints");
        }

        return new Pair<>(in, out);
    }

    @Override
    public BulkUsbTransport open(UsbDevice device, UsbDeviceConnection connection) throws IOException {
        UsbInterface iface = this.claimInterface(device, connection);
        Pair<UsbEndpoint, UsbEndpoint> endpoints = findBulkEndpoints(iface);

        return new BulkUsbTransport(connection, iface, endpoints.first, endpoints.second);
    }
}
