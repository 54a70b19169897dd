/*
 * Static bridge through which the native library reports back to Java. register puts a logger and
 * callback into volatile statics. log maps Android log levels onto the Logger. onEvent turns a
 * numeric run type into a RunType: it keeps Magisk results in lastResult and forwards the other
 * run types to the callback. OddService depends on lastResult: it clears it, loads the library and
 * then reads it.
 */
package com.velrino.odd;

import android.util.Log;
import android.util.Pair;

/**
 * This class can receive logs from the native layer.
 */
public class NativeCallbacks {

  public enum RunType {
    NORMAL,
    TAMPERED,
    DEBUGGED,
    EMULATOR,
    EMULATOR_ENHANCED,
    INSTRUMENTED,
    MAGISK_FOUND,
    MAGISK_NOT_FOUND,
    REPACKAGE;

    public static RunType[] getAll() {
      return new RunType[] {
          NORMAL,
          TAMPERED,
          DEBUGGED,
          EMULATOR,
          EMULATOR_ENHANCED,
          INSTRUMENTED,
          MAGISK_FOUND,
          MAGISK_NOT_FOUND,
          REPACKAGE};
    }
  }

  public static Pair<RunType, String> lastResult;

  public static void clearResult() {
    lastResult = null;
  }

  public static Pair<RunType, String> getResult() {
    return lastResult;
  }

  public static final class DetectionException extends RuntimeException {
    public DetectionException(String message) {
      super(message);
    }
  }

  public static volatile Logger logger;
  public static volatile DetectionCallback callbacks;

  public static void register(Logger logger, DetectionCallback callbacks) {
    NativeCallbacks.logger = logger;
    NativeCallbacks.callbacks = callbacks;
  }

  /**
   * @param level logging level, as in android.util.Log
   */
  public static void log(int level, String message) {
    // The volatile field is read once, so a concurrent register cannot swap the logger between the
    // null check and the calls.
    final Logger tmpLogger = logger;
    if (tmpLogger == null || message == null || message.length() == 0) {
      return;
    }
    final String prefixedMsg = "ON_DEVICE_NATIVE: " + message;
    // VERBOSE is folded into debug; any other level, such as ASSERT, is dropped without output.
    switch (level) {
      case Log.DEBUG:
      case Log.VERBOSE:
        tmpLogger.debug(prefixedMsg);
        break;
      case Log.INFO:
        tmpLogger.info(prefixedMsg);
        break;
      case Log.WARN:
        tmpLogger.warn(prefixedMsg);
        break;
      case Log.ERROR:
        tmpLogger.error(prefixedMsg);
        break;
    }
  }

  /** Called from the native layer; the name and signature must match the native code. */
  public static void onEvent(int runType, String description) {
    RunType runTypeValues[] = RunType.values();
    // Index 0 (NORMAL) and any out-of-range value return early with only a verbose log, so no
    // callback fires; e.g. runType 9 is past REPACKAGE at index 8.
    if (runType <= 0 || runType >= runTypeValues.length) {
      log(Log.VERBOSE, "Got normal run type");
      return;
    }

    RunType type = runTypeValues[runType];
    switch (type) {
      // With a description, this type is also reported as a DetectionException, then breaks out to
      // the warning log and onRunType like the others.
      case EMULATOR_ENHANCED:
        if (description != null && callbacks != null) {
          DetectionException exception =
              new DetectionException(description);
          callbacks.onException(exception);
        }
        break;

      case MAGISK_FOUND:
      case MAGISK_NOT_FOUND:
        // Magisk results skip the warning log and callback; they are only kept for checkMagisk to
        // read.
        lastResult = Pair.create(type, description);
        return;

      case NORMAL:
      case TAMPERED:
      case DEBUGGED:
      case EMULATOR:
      case INSTRUMENTED:
      case REPACKAGE:
        break;
    }

    log(Log.WARN, "Got run type: " + type + " [description=" + description + "]");
    if (callbacks != null) {
      callbacks.onRunType(type, description);
    }
  }
}
