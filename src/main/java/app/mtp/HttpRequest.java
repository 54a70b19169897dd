/*
 * Holds one HTTP request as a value built by the nested RequestBuilder and read by
 * BaseHttpClient.execute, which takes the URL, method, headers and closeConnection flag and asks
 * for the body. The builder's mutable Headers.Builder is frozen into Headers when the request is
 * built. toBuilder copies those headers back into a fresh builder, so editing the copy leaves the
 * original request unchanged. build checks only the URL; body, file and method are checked when
 * createRequestBody runs.
 */
package app.mtp;

import java.io.File;

import okhttp3.RequestBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import net.jalvovia.HttpMethod;

public class HttpRequest {
  public final HttpUrl url;
  public final HttpMethod method;
  public final String body;
  public final File file;
  public final boolean compress;
  public final Headers headers;
  public final int retryCount;
  public final boolean closeConnection;

  public HttpRequest(RequestBuilder builder) {
    url = builder.url;
    method = builder.method;
    // Built here, so header calls made later on the same builder do not reach this request.
    headers = builder.headers.build();
    body = builder.body;
    file = builder.file;
    retryCount = builder.retryCount;
    compress = builder.compress;
    closeConnection = builder.closeConnection;
  }

  public String getBody() {
    return body;
  }

  public Headers getHeaders() {
    return headers;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public RequestBuilder toBuilder() {
    return new RequestBuilder(this);
  }

  public RequestBody createRequestBody() {
    if (method == HttpMethod.GET) {
      throw new IllegalStateException("requestBody not available in GET");
    }

    // A string body wins over a file when both are set, and an empty string yields a zero-byte
    // body. Bodies carry no media type, so any Content-Type must come from the headers, for
    // example setJsonContentType.
    if (body != null) {
      if (body.isEmpty()) {
        return RequestBody.create(null, new byte[0]);
      }
      return RequestBody.create(null, body);
    } else if (file != null) {
      return RequestBody.create(null, file);
    } else {
      // Reached for PUT, POST or DELETE when neither a body nor a file was set.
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

  public HttpUrl getUrl() {
    return url;
  }

  public static class RequestBuilder {
    public HttpUrl url;
    public HttpMethod method;
    public String body;
    public File file;
    public boolean compress;
    public Headers.Builder headers;
    public int retryCount;
    public boolean closeConnection;

    public RequestBuilder(HttpRequest request) {
      this.url = request.url;
      this.method = request.method;
      this.body = request.body;
      this.file = request.file;
      this.retryCount = request.retryCount;
      this.compress = request.compress;
      // Copies into a new Headers.Builder so edits made here stay off the source request.
      this.headers = new Headers.Builder().addAll(request.headers);
      this.closeConnection = request.closeConnection;
    }

    public RequestBuilder() {
      this.method = HttpMethod.GET;
      this.retryCount = 1;
      this.compress = false;
      this.headers = new Headers.Builder();
      this.closeConnection = false;
    }

    /**
     * Fills in the no-argument constructor's defaults where a field was left unset: GET and an
     * empty header set.
     */
    public RequestBuilder applyDefaults() {
      // Only has an effect when the public fields were set to null directly, since both
      // constructors fill them.
      if (method == null) {
        method = HttpMethod.GET;
      }
      if (headers == null) {
        headers = new Headers.Builder();
      }
      return this;
    }

    /**
     * Appends, so repeating a name keeps both values; addHeader below replaces them instead.
     */
    public RequestBuilder header(String name, String value) {
      headers.add(name, value);
      return this;
    }

    public HttpRequest build() {
      if (url == null) {
        throw new IllegalStateException("url == null");
      }
      return new HttpRequest(this);
    }

    public RequestBuilder get() {
      // Clears the string body but keeps any file set earlier.
      return setStringBody(HttpMethod.GET, null);
    }

    /**
     * Uses set, which drops every earlier value with this name before storing this one.
     */
    public RequestBuilder addHeader(String name, String value) {
      headers.set(name, value);
      return this;
    }

    public RequestBuilder headers(Headers headers) {
      this.headers = headers.newBuilder();
      return this;
    }

    public final RequestBuilder setFileBody(HttpMethod method, File file) {
      this.method = method;
      this.file = file;
      return this;
    }

    /**
     * Leaves file as it was; setFileBody likewise leaves body, and createRequestBody prefers a
     * non-null body.
     */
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
     * Zero is accepted, and only negative counts are rejected.
     */
    public RequestBuilder setRetryCount(int retryCount) {
      if (retryCount < 0) {
        throw new IllegalStateException("retryCount < 0");
      }
      this.retryCount = retryCount;
      return this;
    }

    public RequestBuilder setJsonContentType() {
      headers.add("Content-Type", "application/json");
      return this;
    }

    public RequestBuilder acceptJson() {
      headers.add("Accept", "application/json");
      // Also adds Content-Type, so calling both acceptJson and setJsonContentType stores two
      // Content-Type entries.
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

    public RequestBuilder url(String url) {
      if (url == null) {
        throw new NullPointerException("url == null");
      }
      // HttpUrl.get throws IllegalArgumentException for a string that is not a valid http or https
      // URL.
      return setUrl(HttpUrl.get(url));
    }

    public RequestBuilder setUrl(HttpUrl url) {
      if (url == null) {
        throw new NullPointerException("url == null");
      }
      this.url = url;
      return this;
    }
  }
}
