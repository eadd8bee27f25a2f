/*
 * Logging interface with one method per category, each taking a message and varargs arguments. How
 * the arguments are combined with the message is left to each implementation. The categories go
 * beyond the usual severity levels to topics such as network, lifecycle, state, query and request.
 */
package app.player.callbacks;

public interface LogSink {
   void logAssert(String message, Object... args);

   void logBanner(String message, Object... args);

   void logCritical(String message, Object... args);

   void logVerbose(String message, Object... args);

   void logDebug(String message, Object... args);

   void logInfo(String message, Object... args);

   void logNotice(String message, Object... args);

   void logWarning(String message, Object... args);

   void logError(String message, Object... args);

   void logFatal(String message, Object... args);

   void logTrace(String message, Object... args);

   void logProgress(String message, Object... args);

   void logLifecycle(String message, Object... args);

   void logNetwork(String message, Object... args);

   void logState(String message, Object... args);

   void logQuery(String message, Object... args);

   void logRequest(String message, Object... args);

   void logSuccess(String message, Object... args);

   void logUpdate(String message, Object... args);

   void logValidation(String message, Object... args);

   void logExit(String message, Object... args);

   void logYield(String message, Object... args);

   void logZone(String message, Object... args);
}
