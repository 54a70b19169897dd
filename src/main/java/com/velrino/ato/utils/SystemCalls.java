/*
 * Exposes the clock, the default locale's language and the http.agent system property through
 * instance methods, so callers can hold a replaceable object.
 */
package com.velrino.ato.utils;

import java.util.Locale;

/** Thin wrapper around system calls. */
public final class SystemCalls {

    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public final String getDeviceLaunguge() {
        return Locale.getDefault().getLanguage();
    }

    public final String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        // An unset http.agent property throws NullPointerException here instead of returning null.
        if (userAgent == null) {
            throw new NullPointerException();
        }
        return userAgent;
    }
}
