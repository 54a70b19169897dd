/*
 * Abstraction over HTTP calls that return OkHttp responses: execute for a prepared request, plus
 * GET, POST and PUT helpers taking headers as a string array.
 */
package com.gallarix.core.common.http;

import app.mtp.HttpRequest;

import java.io.IOException;

import okhttp3.Response;

public interface IHttpClient {

  Response execute(HttpRequest httpRequest) throws IOException;

  Response get(String url, String[] headers) throws IOException;

  Response post(String url, String body, String[] headers) throws IOException;

  Response put(String url, String body, String[] headers) throws IOException;
}
