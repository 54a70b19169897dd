/*
 * Extends the transport with its session, a connection check and a raw byte exchange that may
 * throw IOException.
 */
package app.apdu;

import app.transport.Transport;
import app.transport.TransportSession;
import java.io.IOException;

public interface ApduChannel extends Transport {
    TransportSession getSession();

    boolean isConnected();

    byte[] transceive(byte[] command) throws IOException;
}
