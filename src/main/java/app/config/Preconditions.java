/*
 * Static guard methods that throw IllegalStateException, IllegalArgumentException or
 * NullPointerException when a check fails. Before throwing, each trims the exception's stack trace
 * and logs it at debug level, so the failure shows up in the log even if the caller catches it. On
 * success they return nothing, the value cast to the requested type, or the value unchanged.
 */
package app.config;

import app.log.AppLogger;
import app.log.LogCategory;

/**
 * Utility functions for validation purposes.
 */
public class Preconditions {
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            IllegalStateException ex = new IllegalStateException(message);
            trimStackTrace(ex);
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, message, ex);
            throw ex;
        }
    }

    /**
     * The cast is unchecked, but the isInstance test means the value returned is really a T. A
     * null o fails isInstance and then throws NullPointerException while building the message.
     */
    public static <T, J> T checkType(J o, Class<T> clazz, String errMsg) {
        if (clazz.isInstance(o)) {
            return (T) o;
        } else {
            String message = String.format("%s => %s not derives from %s", errMsg, o.getClass().getCanonicalName(), clazz.getCanonicalName());
            IllegalArgumentException ex = new IllegalArgumentException(message);
            trimStackTrace(ex);
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, "checkType: " + message, ex);
            throw ex;
        }
    }

    public static <T> T checkNotNull(T o, String message) {
        if (o == null) {
            NullPointerException ex = new NullPointerException(message);
            trimStackTrace(ex);
            AppLogger.debugWithThrowable(LogCategory.APPLICATION, message, ex);
            throw ex;
        }
        return o;
    }

    public static <T, J> T checkNotNullType(J o, Class<T> clazz, String errMsg) {
        // Runs the null check first, so checkType always gets a non-null value and its message can
        // name the class.
        J val = checkNotNull(o, errMsg);
        return checkType(val, clazz, errMsg);
    }


    /**
     * Removes the first two stack frames when there are at least three, so five frames become
     * three; traces of two frames or fewer are left unchanged.
     */
    public static void trimStackTrace(Exception ex){
        StackTraceElement[] stackTrace = ex.getStackTrace();

        if(stackTrace.length > 2){
            final int trimSize = 2;
            StackTraceElement[] trimmedStackTrace = new StackTraceElement[stackTrace.length - trimSize];
            System.arraycopy(stackTrace, trimSize, trimmedStackTrace, 0, trimmedStackTrace.length);
            ex.setStackTrace(trimmedStackTrace);
        }
    }
}
