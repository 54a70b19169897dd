package log.util;

import kb0.c_2;

import lb0.d_2;

/**
 * Routes a message to the c_2 method for one of five d_2 levels. The wrappers fix the level for
 * their callers.
 */
public final class LogDispatcher {
   public static void logDebug(c_2 logger, String message) {
      logAtLevel(d_2.DEBUG, logger, message);
   }

   public static void logDebugWithArg(c_2 logger, String message, Object arg) {
      logAtLevelWithArg(d_2.DEBUG, logger, message, arg);
   }

   public static void logDebugWithArgs(c_2 logger, String message, Object arg1, Object arg2) {
      logAtLevelWithArgs(d_2.DEBUG, logger, message, arg1, arg2);
   }

   public static void logErrorWithArg(c_2 logger, String message, Object arg) {
      logAtLevelWithArg(d_2.ERROR, logger, message, arg);
   }

   public static void logInfoWithArgs(c_2 logger, String message, Object arg1, Object arg2) {
      logAtLevelWithArgs(d_2.INFO, logger, message, arg1, arg2);
   }

   /**
    * A null level throws NullPointerException from the enum switch. A level outside the five cases
    * logs nothing.
    */
   public static void logAtLevel(d_2 level, c_2 logger, String message) {
      switch(level) {
      case TRACE:
         logger.F(message);
         break;
      case DEBUG:
         logger.d(message);
         break;
      case INFO:
         logger.e(message);
         break;
      case WARN:
         logger.E(message);
         break;
      case ERROR:
         logger.b(message);
      }

   }

   /**
    * One-argument form of the same level mapping. Keep all three switches aligned when a level is
    * added or remapped.
    */
   public static void logAtLevelWithArg(d_2 level, c_2 logger, String message, Object arg) {
      switch(level) {
      case TRACE:
         logger.y(message, arg);
         break;
      case DEBUG:
         logger.B(message, arg);
         break;
      case INFO:
         logger.v(message, arg);
         break;
      case WARN:
         logger.w(message, arg);
         break;
      case ERROR:
         logger.C(message, arg);
      }

   }

   /**
    * Two-argument form. The message and both arguments reach the logger unchanged.
    */
   public static void logAtLevelWithArgs(d_2 level, c_2 logger, String message, Object arg1, Object arg2) {
      switch(level) {
      case TRACE:
         logger.h(message, arg1, arg2);
         break;
      case DEBUG:
         logger.f(message, arg1, arg2);
         break;
      case INFO:
         logger.t(message, arg1, arg2);
         break;
      case WARN:
         logger.k(message, arg1, arg2);
         break;
      case ERROR:
         logger.A(message, arg1, arg2);
      }

   }

   public static void logTraceWithArg(c_2 logger, String message, Object arg) {
      logAtLevelWithArg(d_2.TRACE, logger, message, arg);
   }

   public static void logTraceWithArgs(c_2 logger, String message, Object arg1, Object arg2) {
      logAtLevelWithArgs(d_2.TRACE, logger, message, arg1, arg2);
   }
}
