/*
 * Maps an slf4j Level onto the matching Logger method. Each fixed-level wrapper passes a constant
 * to one of three dispatchers, picked by how many placeholder arguments follow the message. Each
 * dispatcher then switches on the level. No state is held.
 */
package log.util;

import org.slf4j.Logger;

import org.slf4j.event.Level;

/**
 * Routes a message to the Logger method for one of five levels. The wrappers fix the level for
 * their callers.
 */
public final class LogDispatcher {
   public static void logDebug(Logger logger, String message) {
      logAtLevel(Level.DEBUG, logger, message);
   }

   /**
    * The single argument fills the first {} placeholder in the message, as slf4j formats it.
    */
   public static void logDebugWithArg(Logger logger, String message, Object arg) {
      logAtLevelWithArg(Level.DEBUG, logger, message, arg);
   }

   public static void logDebugWithArgs(Logger logger, String message, Object arg1, Object arg2) {
      logAtLevelWithArgs(Level.DEBUG, logger, message, arg1, arg2);
   }

   public static void logErrorWithArg(Logger logger, String message, Object arg) {
      logAtLevelWithArg(Level.ERROR, logger, message, arg);
   }

   public static void logInfoWithArgs(Logger logger, String message, Object arg1, Object arg2) {
      logAtLevelWithArgs(Level.INFO, logger, message, arg1, arg2);
   }

   public static void logAtLevel(Level level, Logger logger, String message) {
      // The cases cover all five constants of slf4j Level, so every non-null level reaches a
      // Logger call; a null level throws NullPointerException from the switch.
      switch(level) {
      case TRACE:
         logger.trace(message);
         break;
      case DEBUG:
         logger.debug(message);
         break;
      case INFO:
         logger.info(message);
         break;
      case WARN:
         logger.warn(message);
         break;
      // ERROR is the last case, so its missing break causes no fall-through.
      case ERROR:
         logger.error(message);
      }

   }

   public static void logAtLevelWithArg(Level level, Logger logger, String message, Object arg) {
      switch(level) {
      case TRACE:
         logger.trace(message, arg);
         break;
      case DEBUG:
         logger.debug(message, arg);
         break;
      case INFO:
         logger.info(message, arg);
         break;
      case WARN:
         logger.warn(message, arg);
         break;
      case ERROR:
         logger.error(message, arg);
      }

   }

   public static void logAtLevelWithArgs(Level level, Logger logger, String message, Object arg1, Object arg2) {
      // The two arguments go to the Logger overload that takes two Objects and fill the first two
      // {} placeholders. For example, message "a={} b={}" with 1 and 2 logs "a=1 b=2" at the
      // chosen level.
      switch(level) {
      case TRACE:
         logger.trace(message, arg1, arg2);
         break;
      case DEBUG:
         logger.debug(message, arg1, arg2);
         break;
      case INFO:
         logger.info(message, arg1, arg2);
         break;
      case WARN:
         logger.warn(message, arg1, arg2);
         break;
      case ERROR:
         logger.error(message, arg1, arg2);
      }

   }

   public static void logTraceWithArg(Logger logger, String message, Object arg) {
      logAtLevelWithArg(Level.TRACE, logger, message, arg);
   }

   public static void logTraceWithArgs(Logger logger, String message, Object arg1, Object arg2) {
      logAtLevelWithArgs(Level.TRACE, logger, message, arg1, arg2);
   }
}
