package app.mtp;

import java.io.IOException;

import n50.g0_2;

/**
 * RequestExecutor takes one per attempt and retries an IOException from execute unless it is an
 * InterruptedIOException.
 */
public interface HttpExecutor {
    g0_2 execute(HttpRequest httpRequest) throws IOException;
}
