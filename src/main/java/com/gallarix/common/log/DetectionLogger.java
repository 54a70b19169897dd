package com.gallarix.common.log;

/**
 * The log the loaded detection libraries write to (SecurityModule.createLogger gives it).
 */
public interface DetectionLogger {
    void error(String message);

    void error(String message, Throwable throwable);

    void warn(String message);

    void warn(String message, Throwable throwable);

    void info(String message);

    void info(String message, Throwable throwable);

    void debug(String message);

    void debug(String message, Throwable throwable);

    void verbose(String message);

    void verbose(String message, Throwable throwable);
}
