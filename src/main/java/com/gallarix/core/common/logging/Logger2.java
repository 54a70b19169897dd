package com.gallarix.core.common.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * The core's static logger. Each call joins its message and arguments with spaces; a trailing
 * Throwable among the arguments is logged as the call's exception.
 */
public final class Logger2 {

    private static final String TAG = "GallarixCore";
    private static final String LOGS_DIR = "logs";

    private Logger2() {
    }

    public static File getLogsDir(Context context) {
        File dir = new File(context.getFilesDir(), LOGS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void trace(String message, Object... args) {
        write(Log.VERBOSE, message, args);
    }

    public static void verbose(String message, Object... args) {
        write(Log.VERBOSE, message, args);
    }

    public static void debug(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void d(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logDebug(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void debugObject(String message, Object object) {
        write(Log.DEBUG, message, object);
    }

    public static void f(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void info(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void i(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void logInfo(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void log(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void notice(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void w(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void warning(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void logWarning(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void warnWithException(String message, Throwable t) {
        write(Log.WARN, message, t);
    }

    public static void warnWithThrowable(String message, Throwable t) {
        write(Log.WARN, message, t);
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void e(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void b(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void c(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void severe(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void logError(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void logParseError(String message, Throwable t) {
        write(Log.ERROR, message, t);
    }

    public static void errorWithException(String message, Throwable t) {
        write(Log.ERROR, message, t);
    }

    public static void exception(String message, Throwable t) {
        write(Log.ERROR, message, t);
    }

    public static void logException(String message, Throwable t) {
        write(Log.ERROR, message, t);
    }

    private static void write(int priority, String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        Throwable thrown = null;
        for (Object arg : args) {
            if (arg instanceof Throwable && thrown == null) {
                thrown = (Throwable) arg;
            } else {
                text.append(' ').append(arg);
            }
        }
        if (thrown != null) {
            text.append('\n').append(Log.getStackTraceString(thrown));
        }
        Log.println(priority, TAG, text.toString());
    }
}
