/*
 * Implements every LogSink method with an empty body, so all output is discarded: messages are
 * never formatted and arguments are never read. Callers can still hold a working sink when they
 * want no output. Each call still builds its varargs array at the call site, because Java creates
 * the array before the call is made, so the call is not free even though nothing is logged.
 */
package app.player.callbacks;

public class NoOpLogSink implements LogSink {
   @Override
   public void logAssert(String message, Object... args) {}

   @Override
   public void logBanner(String message, Object... args) {}

   @Override
   public void logCritical(String message, Object... args) {}

   @Override
   public void logVerbose(String message, Object... args) {}

   @Override
   public void logDebug(String message, Object... args) {}

   @Override
   public void logInfo(String message, Object... args) {}

   @Override
   public void logNotice(String message, Object... args) {}

   @Override
   public void logWarning(String message, Object... args) {}

   @Override
   public void logError(String message, Object... args) {}

   @Override
   public void logFatal(String message, Object... args) {}

   @Override
   public void logTrace(String message, Object... args) {}

   @Override
   public void logProgress(String message, Object... args) {}

   @Override
   public void logLifecycle(String message, Object... args) {}

   @Override
   public void logNetwork(String message, Object... args) {}

   @Override
   public void logState(String message, Object... args) {}

   @Override
   public void logQuery(String message, Object... args) {}

   @Override
   public void logRequest(String message, Object... args) {}

   @Override
   public void logSuccess(String message, Object... args) {}

   @Override
   public void logUpdate(String message, Object... args) {}

   @Override
   public void logValidation(String message, Object... args) {}

   @Override
   public void logExit(String message, Object... args) {}

   @Override
   public void logYield(String message, Object... args) {}

   @Override
   public void logZone(String message, Object... args) {}

}
