/*
 * Routes every overload to android.util.Log. tag() turns a null tag into the default tag, keeps a
 * String as given, and uses the simple class name of a Class or of any other object. msg() uses
 * String.valueOf, so a null message is logged as "null". Verbose, debug and info calls, including
 * every alias, are dropped while debug is false; warn and error calls always log.
 */
package log;

import android.util.Log;

/**
 * 日志工具：统一写到 android.util.Log。
 * tag 可以是字符串，也可以是对象或类（取类名）。
 */
public class Logger {

    private static final String DEFAULT_TAG = "peltebex";

    /**
     * Starts true, so logging stays on until setDebug(false) is called; the flag is static and
     * shared by every caller in the process.
     */
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    private static String tag(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            // Example: passing String.class gives the tag "String", while passing an activity
            // instance gives its class's simple name.
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    private static String msg(Object msg) {
        return String.valueOf(msg);
    }

    public static void v(Object tag, Object msg) {
        if (debug) Log.v(tag(tag), msg(msg));
    }

    public static void verbose(Object msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void d(Object tag, Object msg) {
        if (debug) Log.d(tag(tag), msg(msg));
    }

    public static void debug(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void debug(Object tag, Object msg) {
        d(tag, msg);
    }

    public static void i(Object tag, Object msg) {
        if (debug) Log.i(tag(tag), msg(msg));
    }

    public static void info(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void info(Object tag, Object msg) {
        i(tag, msg);
    }

    /**
     * log, print and printWithTag all write at debug level, and logInfo writes at info level.
     */
    public static void log(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(Object tag, Object msg) {
        d(tag, msg);
    }

    public static void logInfo(Object tag, Object msg) {
        i(tag, msg);
    }

    public static void print(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void print(Object tag, Object msg) {
        d(tag, msg);
    }

    public static void printWithTag(Object tag, Object msg) {
        d(tag, msg);
    }

    public static void w(Object tag, Object msg) {
        Log.w(tag(tag), msg(msg));
    }

    public static void warn(Object tag, Object msg) {
        w(tag, msg);
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Object tag, Object msg) {
        Log.e(tag(tag), msg(msg));
    }

    /**
     * The throwable is passed to Log so that its stack trace is written after the message.
     */
    public static void e(Object tag, Object msg, Throwable tr) {
        Log.e(tag(tag), msg(msg), tr);
    }

    /**
     * The extra text is appended with no separator: a message "fail: " with "timeout" logs "fail:
     * timeout", and a null extra appends "null".
     */
    public static void e(Object tag, Object msg, String more) {
        Log.e(tag(tag), msg(msg) + more);
    }

    public static void error(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void error(Object tag, Object msg) {
        e(tag, msg);
    }

    public static void error(Object tag, Object msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(Object msg) {
        e(DEFAULT_TAG, msg);
    }
}
