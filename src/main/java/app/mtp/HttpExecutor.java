/*
 * Single-call seam: send one HttpRequest, get back the open OkHttp Response.
 */
package app.mtp;

import java.io.IOException;

import okhttp3.Response;

public interface HttpExecutor {
    Response execute(HttpRequest httpRequest) throws IOException;
}
