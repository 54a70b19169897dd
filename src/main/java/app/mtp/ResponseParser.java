package app.mtp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import app.config.DeviceChecks;
import app.errors.CheckedException;
import app.errors.CheckedMessageException;
import app.errors.ConfigException;
import app.errors.MessageRuntimeException;
import app.log.AppLogger;
import app.log.LogCategory;
import okhttp3.Response;
import vpn.status.ConnectionMonitor;
import vpn.status.ConnectionStatus;

/**
 * Turns the gateway's answer into the body stream or the typed error RequestExecutor tells apart;
 * within one attempt RequestExecutor reads the returned stream to the end before it hands the
 * response to IOUtils.closeQuietly.
 */
public class ResponseParser {

    public final ConnectionMonitor connectionMonitor;

    public final DeviceChecks deviceChecks;

    /**
     * A 2xx gives the body. 410 (device removed), 403 (device configuration missing), 510 (server
     * partially down), 502 (server down) and 408 (timeout) give the error RequestExecutor handles
     * for each; any other status is an IOException, which RequestExecutor retries.
     */
    public InputStream readResponse(Response httpResponse) throws IOException, CheckedException, CheckedMessageException {
        int code = httpResponse.code();
        String message = "server answered " + code;
        switch (code) {
            case 410:
                throw new MessageRuntimeException(message);
            case 403:
                throw new ConfigException(message);
            case 510:
                throw new CheckedException(message);
            case 502:
                throw new CheckedMessageException(message);
            case 408:
                throw new InterruptedIOException(message);
            default:
                if (!httpResponse.isSuccessful() || httpResponse.body() == null) {
                    throw new IOException(message);
                }
                return httpResponse.body().byteStream();
        }
    }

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
