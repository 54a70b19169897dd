/*
 * Fetches a response body as bytes or UTF-8 text through an HttpExecutor, with retries. fetchBytes
 * first asks ResponseParser whether a call may be made at all. It then runs up to getRetryCount()
 * attempts through executeOnce, where ResponseParser maps the status code to a body stream or a
 * typed error. Typed server errors and timeouts end the call at once, some after notifying the
 * ConnectivityEvent or ConnectionMonitor. Only other exceptions are retried, with a growing sleep
 * between attempts. Leaving the loop without a stored error resets the ConnectionMonitor.
 */
package app.mtp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import app.detection.collect.NetworkMonitor;
import app.errors.BaseRuntimeException;
import app.errors.CheckedException;
import app.errors.CheckedMessageException;
import app.errors.ConfigException;
import app.errors.DefaultRuntimeException;
import app.errors.MessageRuntimeException;
import app.log.AppLogger;
import app.log.LogCategory;
import devices.ConnectivityEvent;
import okhttp3.Response;
import org.apache.commons.io.IOUtils;
import vpn.status.ConnectionMonitor;

public class RequestExecutor {

    /**
     * Resolved on every attempt inside executeOnce, not once at construction.
     */
    public final javax.inject.Provider<HttpExecutor> httpExecutorProvider;

    public final NetworkMonitor connectivityDetector;
    /**
     * Non-final and told onDeviceRemoved() when an attempt ends in MessageRuntimeException, which
     * ResponseParser raises for status 410.
     */
    public ConnectivityEvent serverStates;
    public final ResponseParser responseParser;

    /**
     * Queried for its reconnect time on 502 and on timeouts while the network is up, and reset
     * when fetchBytes leaves the loop without a stored error.
     */
    public final ConnectionMonitor networkStatesDispatcher;
    /**
     * Base backoff step: after the n-th failed attempt the thread sleeps n times this value.
     */
    public int retryDelayMillis = 2000;

    public RequestExecutor(javax.inject.Provider<HttpExecutor> httpExecutor, ConnectivityEvent serverStates, ConnectionMonitor networkStatesDispatcher, ResponseParser responseParser, NetworkMonitor connectivityDetector) {
        this.httpExecutorProvider = httpExecutor;
        this.serverStates = serverStates;
        this.networkStatesDispatcher = networkStatesDispatcher;
        this.responseParser = responseParser;
        this.connectivityDetector = connectivityDetector;
    }

    /**
     * Decodes as UTF-8 whatever charset the server declared.
     */
    public String fetchString(HttpRequest httpRequest) throws CheckedException, CheckedMessageException {
        byte[] response = fetchBytes(httpRequest);
        return new String(response, StandardCharsets.UTF_8);
    }

    public byte[] fetchBytes(HttpRequest httpRequest) throws CheckedException, CheckedMessageException {
        // Runs before any attempt. With the flag set and the ConnectionMonitor reporting the
        // server down, ResponseParser throws CheckedMessageException and no request is sent.
        this.responseParser.checkServerAvailable(httpRequest.isCompress());
        BaseRuntimeException sblException = null;
        byte[] json = null;
        // A retry count of zero or less skips the loop entirely, so fetchBytes resets the
        // ConnectionMonitor and returns null.
        int tries = httpRequest.getRetryCount();
        while (true) {
            if (tries <= 0) {
                break;
            }
            tries--;
            try {
                json = executeOnce(httpRequest);
                // an earlier failed attempt does not count once a later one succeeds
                sblException = null;
                break;
            } catch (MessageRuntimeException e) {
                AppLogger.warnWithThrowable(LogCategory.NETWORK_CALL, "got 410 from server - device removed", e);
                this.serverStates.onDeviceRemoved();
                throw e;
            } catch (ConfigException e2) {
                AppLogger.warnWithThrowable(LogCategory.NETWORK_CALL, "got 403 from server - device configuration missing ", e2);
                throw e2;
            } catch (CheckedException e3) {
                AppLogger.warnWithThrowable(LogCategory.NETWORK_CALL, "got 510 from server - server partially down ", e3);
                throw e3;
            } catch (CheckedMessageException e4) {
                AppLogger.warnWithThrowable(LogCategory.NETWORK_CALL, "got 502 from server - server is down ", e4);
                this.networkStatesDispatcher.getReconnectTime();
                throw e4;
            } catch (InterruptedIOException e5) {
                if (e5 instanceof SocketTimeoutException) {
                    handleNetworkError("SocketTimeoutException", e5);
                } else {
                    handleNetworkError("got 408 timeout", e5);
                }
            } catch (Exception e6) {
                // Only this branch reaches the retry sleep. The wrapped exception is kept and
                // thrown if no later attempt succeeds.
                sblException = new BaseRuntimeException(e6.getMessage(), e6);
            }
            AppLogger.error(LogCategory.NETWORK_CALL, "Trying calling again");
            // wait longer after each failed attempt
            try {
                // With getRetryCount() of 3, failures sleep 2000, 4000 and then 6000 ms. The sleep
                // also runs after the final attempt, before the loop condition ends it.
                Thread.sleep((httpRequest.getRetryCount() - tries) * this.retryDelayMillis);
            } catch (InterruptedException e7) {
                // Restores the interrupt flag for the caller and stops retrying; the failure
                // stored by the last attempt is then thrown below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (sblException != null) {
            AppLogger.warnWithThrowable(LogCategory.NETWORK_CALL, "error", sblException);
            throw sblException;
        }
        this.networkStatesDispatcher.reset();
        return json;
    }

    /**
     * Never returns. On a connected, non-captive network the timeout is treated as a server
     * problem and reported as CheckedMessageException after the reconnect-time query. Otherwise it
     * is reported as DefaultRuntimeException.
     */
    private void handleNetworkError(String errorMessage, Exception exception) throws CheckedMessageException {
        AppLogger.warnWithThrowable(LogCategory.NETWORK_CALL, errorMessage, exception);
        if (this.connectivityDetector.isConnectedNotCaptive()) {
            this.networkStatesDispatcher.getReconnectTime();
            throw new CheckedMessageException(exception.getMessage());
        }
        AppLogger.warn(LogCategory.NETWORK_CALL, "there is no connection - probably captive network");
        throw new DefaultRuntimeException();
    }

    private byte[] executeOnce(HttpRequest httpRequest) throws IOException, CheckedException, CheckedMessageException {
        byte[] response;
        HttpExecutor httpExecutor = this.httpExecutorProvider.get();
        Response response2 = null;
        try {
            // Each attempt sends a request built through toBuilder().applyDefaults(), never httpRequest
            // itself.
            response2 = httpExecutor.execute(httpRequest.toBuilder().applyDefaults().build());
            InputStream bodyStream = this.responseParser.readResponse(response2);
            // The whole body is buffered before the finally block closes the response.
            // closeQuietly ignores the null left in response2 when execute() itself throws.
            response = IOUtils.toByteArray(bodyStream);
            return response;
        } finally {
            IOUtils.closeQuietly(response2);
        }
    }
}
