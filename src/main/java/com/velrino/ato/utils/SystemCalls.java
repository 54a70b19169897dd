package com.velrino.ato.utils;

import java.util.Locale;

/** Thin wrapper around system calls. */
public final class SystemCalls {

    public final long currentTimeMillis$ato_release() {
        return System.currentTimeMillis();
    }

    public final String getDeviceLaunguge$ato_release() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Throws NullPointerException when the http.agent system property is unset, so callers never
     * get null.
     */
    public final String getUserAgent$ato_release() {
        String userAgent = System.getProperty("http.agent");
        if (userAgent == null) {
            throw new NullPointerException();
        }
        return userAgent;
    }
}
