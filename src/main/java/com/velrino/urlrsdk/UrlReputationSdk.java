package com.velrino.urlrsdk;

import android.util.Log;

/**
 * The URL reputation SDK's entry point. Its log calls go to Android's log under the caller's tag.
 */
public final class UrlReputationSdk {

    private UrlReputationSdk() {
    }

    public static void LogV(String tag, String message) {
        Log.v(tag, message);
    }

    public static void LogD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LogI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void LogW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LogE(String tag, String message) {
        Log.e(tag, message);
    }
}
