/*
 * Static shorthand over Logger: each method forwards a LogCategory and a message to one Logger
 * method. When the caller gives no throwable, null is passed in its place.
 */
package app.log;

import app.logging2.Logger;

public class AppLogger {
    public static void debug(LogCategory category, String message) {
        // With null as the throwable, this behaves the same as calling debugWithThrowable with
        // null.
        Logger.debug(category, message, null);
    }

    public static void debugWithThrowable(LogCategory category, String message, Throwable throwable) {
        Logger.debug(category, message, throwable);
    }

    public static void error(LogCategory category, String message) {
        Logger.info(category, message, null);
    }

    public static void info(LogCategory category, String message) {
        Logger.info(category, message, null);
    }

    public static void errorWithThrowable(LogCategory category, String message, Throwable throwable) {
        Logger.info(category, message, throwable);
    }

    public static void warn(LogCategory category, String message) {
        Logger.error(category, message, null);
    }

    public static void warnWithThrowable(LogCategory category, String message, Throwable throwable) {
        Logger.error(category, message, throwable);
    }
}
