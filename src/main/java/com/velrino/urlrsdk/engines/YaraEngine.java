package com.velrino.urlrsdk.engines;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * The YARA file scanner of the native engine (libyara, loaded by service.ServiceAidlImpl): rules
 * are set as text, a scan answers the matches as JSON.
 */
public final class YaraEngine {

    /** A scan's matches, as the engine's JSON. */
    public static final class YaraResult {
        private final String json;

        public YaraResult(String json) {
            this.json = json;
        }

        public String toJSONString() {
            return json;
        }
    }

    private YaraEngine() {
    }

    /** Null when the file can't be scanned. */
    public static YaraResult scanFile(String fileName) {
        String json = nativeScanFile(fileName);
        return json == null ? null : new YaraResult(json);
    }

    /** Null when the content can't be opened or scanned. */
    public static YaraResult scanUri(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) return null;
            String json = nativeScanFd(pfd.getFd());
            return json == null ? null : new YaraResult(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Compiles the rules; false when they don't compile. */
    public static boolean setRules(String rules) {
        return nativeSetRules(rules);
    }

    private static native String nativeScanFile(String fileName);

    private static native String nativeScanFd(int fd);

    private static native boolean nativeSetRules(String rules);
}
