package app.api3;

import okhttp3.Headers;

/**
 * Sends a request to a path of the management server and returns the body of the answer.
 */
public interface HttpRequestSender {
    byte[] send(String path, Headers headers) throws Exception;
}
