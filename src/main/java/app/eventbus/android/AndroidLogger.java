/*
 * Sends the event bus's log output to android.util.Log under one fixed tag, mapping
 * java.util.logging levels to Android priorities. Messages at Level.OFF are dropped.
 */
package app.eventbus.android;

import android.util.Log;

import java.util.logging.Level;

import eventbus.Logger;

public class AndroidLogger implements Logger {

    public final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            int priority = toAndroidPriority(level);
            StringBuilder sb = new StringBuilder();
            // The stack trace is added after a newline. Log.getStackTraceString returns an empty
            // string for a null throwable, leaving a trailing newline.
            sb.append(msg).append("\n").append(Log.getStackTraceString(th));
            Log.println(priority, tag, sb.toString());
        }
    }

    @Override
    public void logWithoutThrowable(Level level, String msg) {
        if (level != Level.OFF) {
            int priority = toAndroidPriority(level);
            Log.println(priority, tag, msg);
        }
    }

    /**
     * Works on Level.intValue thresholds: below 500 gives VERBOSE, 500 to 799 gives DEBUG, 800 to
     * 899 gives INFO, 900 to 999 gives WARN, and 1000 or more gives ERROR. For example CONFIG
     * (700) maps to DEBUG and SEVERE (1000) to ERROR.
     */
    public final int toAndroidPriority(Level level) {
        int i = level.intValue();
        if (i < 800) {
            if (i < 500) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        }
        else {
            if (i < 900) {
                return Log.INFO;
            } else if (i < 1000) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }
}
