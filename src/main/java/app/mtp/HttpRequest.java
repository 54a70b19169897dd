package app.mtp;

import java.io.File;

import n50.f0_2;
import n50.x_2;
import n50.y_2;
import net.jalvovia.HttpMethod;

/**
 * Fields are final; use toBuilder() to derive a changed request.
 */
public class HttpRequest {
  public final y_2 url;
  public final HttpMethod method;
  public final String body;
  public final File file;
  public final boolean compress;
  public final x_2 headers;
  public final int retryCount;
  public final boolean closeConnection;

  public HttpRequest(RequestBuilder builder) {
    url = builder.url;
    method = builder.method;
    headers = builder.headers.g();
    body = builder.body;
    file = builder.file;
    retryCount = builder.retryCount;
    compress = builder.compress;
    closeConnection = builder.closeConnection;
  }

  public String getBody() {
    return body;
  }

  public x_2 getHeaders() {
    return headers;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public RequestBuilder toBuilder() {
    return new RequestBuilder(this);
  }

  /**
   * GET always throws. A non-null string body wins over a file, so a builder that set both sends
   * the string. An empty string becomes a zero-length byte body, and with neither set this throws
   * NullPointerException. No media type is attached.
   */
  public f0_2 createRequestBody() {
    if (method == HttpMethod.GET) {
      throw new IllegalStateException("requestBody not available in GET");
    }

    if (body != null) {
      if (body.isEmpty()) {
        return f0_2.f(null, new byte[0]);
      }
      return f0_2.e(null, body);
    } else if (file != null) {
      return f0_2.d(null, file);
    } else {
      throw new NullPointerException("body == null or file == null");
    }
  }

  public int getRetryCount() {
    return retryCount;
  }

  public boolean isCompress() {
    return compress;
  }

  public boolean isCloseConnection() {
    return closeConnection;
  }

  public y_2 getUrl() {
    return url;
  }

  public static class RequestBuilder {
    public y_2 url;
    public HttpMethod method;
    public String body;
    public File file;
    public boolean compress;
    public x_2.a_2 headers;
    public int retryCount;
    public boolean closeConnection;

    /**
     * Starts from a fresh header builder seeded with the request's headers, not the request's own
     * header object.
     */
    public RequestBuilder(HttpRequest request) {
      this.url = request.url;
      this.method = request.method;
      this.body = request.body;
      this.file = request.file;
      this.retryCount = request.retryCount;
      this.compress = request.compress;
      this.headers = new x_2.a_2().c(request.headers);
      this.closeConnection = request.closeConnection;
    }

    /**
     * Defaults are GET, retry count 1, no compression and no close request. There is no URL yet,
     * so build() fails until one is set.
     */
    public RequestBuilder() {
      this.method = HttpMethod.GET;
      this.retryCount = 1;
      this.compress = false;
      this.headers = new x_2.a_2();
      this.closeConnection = false;
    }

    public RequestBuilder header(String name, String value) {
      headers.b(name, value);
      return this;
    }

    public HttpRequest build() {
      if (url == null) {
        throw new IllegalStateException("url == null");
      }
      return new HttpRequest(this);
    }

    /**
     * Clears the string body but leaves any file in place.
     */
    public RequestBuilder get() {
      return setStringBody(HttpMethod.GET, null);
    }

    public RequestBuilder addHeader(String name, String value) {
      headers.j(name, value);
      return this;
    }

    /**
     * Replaces every header added so far with the given set.
     */
    public RequestBuilder headers(x_2 headers) {
      this.headers = headers.l();
      return this;
    }

    /**
     * Leaves any string body in place. Because createRequestBody prefers the string, it must be
     * null for the file to be sent.
     */
    public final RequestBuilder setFileBody(HttpMethod method, File file) {
      this.method = method;
      this.file = file;
      return this;
    }

    public final RequestBuilder setStringBody(HttpMethod method, String body) {
      this.method = method;
      this.body = body;
      return this;
    }

    public RequestBuilder postFile(File file) {
      if (file == null) {
        throw new IllegalStateException("file == null");
      }
      return setFileBody(HttpMethod.POST, file);
    }

    public RequestBuilder post(String body) {
      if (body == null) {
        throw new IllegalStateException("body == null");
      }
      return setStringBody(HttpMethod.POST, body);
    }

    public RequestBuilder put(String body) {
      if (body == null) {
        throw new IllegalStateException("body == null");
      }
      return setStringBody(HttpMethod.PUT, body);
    }

    /**
     * Zero is accepted; negative values throw.
     */
    public RequestBuilder setRetryCount(int retryCount) {
      if (retryCount < 0) {
        throw new IllegalStateException("retryCount < 0");
      }
      this.retryCount = retryCount;
      return this;
    }

    public RequestBuilder setJsonContentType() {
      headers.b("Content-Type", "application/json");
      return this;
    }

    /**
     * Also sets Content-Type to JSON, even for requests with no body.
     */
    public RequestBuilder acceptJson() {
      headers.b("Accept", "application/json");
      setJsonContentType();
      return this;
    }

    public RequestBuilder compress() {
      this.compress = true;
      return this;
    }

    public RequestBuilder closeConnection() {
      this.closeConnection = true;
      return this;
    }

    /**
     * Null is rejected here, before parsing.
     */
    public RequestBuilder url(String url) {
      if (url == null) {
        throw new NullPointerException("url == null");
      }
      return setUrl(y_2.g(url));
    }

    public RequestBuilder setUrl(y_2 url) {
      if (url == null) {
        throw new NullPointerException("url == null");
      }
      this.url = url;
      return this;
    }
  }
}
