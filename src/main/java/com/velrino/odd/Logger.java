/*
 * Sink for detection messages, including ones forwarded from native code.
 */
package com.velrino.odd;

public interface Logger {

  void errorWithCause(String message, Throwable cause);

  void error(String msg);

  void warn(String msg);

  void info(String msg);

  void debug(String msg);
}
