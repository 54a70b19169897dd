/*
 * A contract for the network client used by scanning code. It covers fetching responses in plain
 * and strict variants, building an AppStateStore from a response, host, network and state checks,
 * and access to interceptors, the user agent and the configuration.
 */
package com.gallarix.common.scan;

import com.gallarix.common.json.AppConfig;
import com.gallarix.common.interceptor.Interceptor;
import com.gallarix.common.net.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public interface HttpClient {
    /**
     * Interface fields are implicitly public static final, so these key strings are shared
     * constants for implementers and callers alike.
     */
    String SHOULD_CHECK_SELF_REDIRECT_KEY = "should_check_self_redirect";
    String CONNECTION_DATA_KEY = "ConnectionData";

    HttpResponse fetchResponse(String url, String[] interceptor) throws IOException;
    HttpResponse fetchResponseStrict(String url, String[] interceptor) throws IOException;
    AppStateStore buildSettings(HttpResponse response, String settingsKey) throws UnsupportedEncodingException, NoSuchAlgorithmException;
    String joinValues(List<String> value);
    AppStateStore openStore(String key);
    String getBaseUrl();
    boolean isAllowedHost(String host);
    boolean hasNetwork();
    boolean isSecure();
    boolean isEnabled();
    boolean isReady();
    List<? extends Interceptor> getInterceptors();
    String getUserAgent();
    AppConfig getConfig();
}
