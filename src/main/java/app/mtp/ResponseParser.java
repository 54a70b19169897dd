package app.mtp;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import app.config.DeviceChecks;
import app.errors.CheckedException;
import app.errors.CheckedMessageException;
import app.log.AppLogger;
import app.log.LogCategory;
import okhttp3.Response;
import vpn.status.ConnectionMonitor;
import vpn.status.ConnectionStatus;

/**
 * Subclasses supply readResponse; within one attempt RequestExecutor reads the returned stream to
 * the end before it hands the response to IOUtils.closeQuietly.
 */
public abstract class ResponseParser {

    public final ConnectionMonitor connectionMonitor;

    public final DeviceChecks deviceChecks;

    public abstract InputStream readResponse(Response httpResponse) throws IOException, CheckedException, CheckedMessageException;

    public ResponseParser(ConnectionMonitor networkStatesDispatcher, DeviceChecks dateFormat) {
        this.connectionMonitor = networkStatesDispatcher;
        this.deviceChecks = dateFormat;
    }

    // when requested, fails fast while the server is known to be down
    public void checkServerAvailable(boolean compress) throws CheckedMessageException {
        ConnectionStatus connectionStatus = this.connectionMonitor.getStatus();
        if (compress && connectionStatus.isDown()) {
            Long l = Long.valueOf(connectionStatus.getDelay());
            // Minutes are truncated: a delay of 90000 ms is logged as 1 minute.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(l.longValue());
            String downUntil = this.deviceChecks.formatTime(connectionStatus.getReconnectTime());
            AppLogger.warn(LogCategory.NETWORK_CALL, String.format("Not trying to call server. Server is down for %s minutes until %s", Long.valueOf(minutes), downUntil));
            throw new CheckedMessageException("Server is down.");
        }
    }
}
