package app.mtp;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import app.config.DeviceChecks;
import app.errors.CheckedException;
import okhttp3.Response;
import okhttp3.ResponseBody;
import vpn.status.ConnectionMonitor;

/**
 * The gateway calls' response parser (the app graph's zip HTTP client): a failed HTTP status or a
 * missing body throws, and a gzip-encoded body is unzipped, since a request that asks for gzip
 * itself gets the body as the server sent it.
 */
public class ZipResponseParser extends ResponseParser {

    public ZipResponseParser(ConnectionMonitor connectionMonitor, DeviceChecks deviceChecks) {
        super(connectionMonitor, deviceChecks);
    }

    @Override
    public InputStream readResponse(Response httpResponse) throws IOException, CheckedException {
        if (!httpResponse.isSuccessful()) {
            throw new CheckedException("HTTP " + httpResponse.code() + " " + httpResponse.message());
        }
        ResponseBody body = httpResponse.body();
        if (body == null) {
            throw new CheckedException("HTTP " + httpResponse.code() + " without a body");
        }
        InputStream stream = body.byteStream();
        return "gzip".equalsIgnoreCase(httpResponse.header("Content-Encoding")) ? new GZIPInputStream(stream) : stream;
    }
}
