package com.melritec.core.uitls;

import android.util.Log;

/** Logging to logcat under a tag; one-argument forms use the default tag. */
public final class LogUtils {
    public static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    private static void write(char level, String tag, Object msg, Throwable t) {
        String text = String.valueOf(msg) + (t == null ? "" : "\n" + Log.getStackTraceString(t));
        switch (level) {
            case 'e': Log.e(tag, text); break;
            case 'w': Log.w(tag, text); break;
            case 'i': Log.i(tag, text); break;
            default: Log.d(tag, text);
        }
    }

    public static void d(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void d(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void d(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void debug(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void debug(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void debug(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void log(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void log(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void log(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void logWithTag(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void logWithTag(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void logWithTag(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void print(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void print(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void print(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void printLog(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void printLog(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void printLog(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void logEvent(Object msg) {
        write('d', TAG, msg, null);
    }

    public static void logEvent(String tag, Object msg) {
        write('d', tag, msg, null);
    }

    public static void logEvent(String tag, Object msg, Throwable t) {
        write('d', tag, msg, t);
    }

    public static void record(Object msg) {
        write('i', TAG, msg, null);
    }

    public static void record(String tag, Object msg) {
        write('i', tag, msg, null);
    }

    public static void record(String tag, Object msg, Throwable t) {
        write('i', tag, msg, t);
    }

    public static void i(Object msg) {
        write('i', TAG, msg, null);
    }

    public static void i(String tag, Object msg) {
        write('i', tag, msg, null);
    }

    public static void i(String tag, Object msg, Throwable t) {
        write('i', tag, msg, t);
    }

    public static void info(Object msg) {
        write('i', TAG, msg, null);
    }

    public static void info(String tag, Object msg) {
        write('i', tag, msg, null);
    }

    public static void info(String tag, Object msg, Throwable t) {
        write('i', tag, msg, t);
    }

    /** A message with a detail after it. */
    public static void info(String tag, Object msg, Object detail) {
        write('i', tag, msg + " " + detail, null);
    }

    public static void logInfo(Object msg) {
        write('i', TAG, msg, null);
    }

    public static void logInfo(String tag, Object msg) {
        write('i', tag, msg, null);
    }

    public static void logInfo(String tag, Object msg, Throwable t) {
        write('i', tag, msg, t);
    }

    public static void w(Object msg) {
        write('w', TAG, msg, null);
    }

    public static void w(String tag, Object msg) {
        write('w', tag, msg, null);
    }

    public static void w(String tag, Object msg, Throwable t) {
        write('w', tag, msg, t);
    }

    public static void warn(Object msg) {
        write('w', TAG, msg, null);
    }

    public static void warn(String tag, Object msg) {
        write('w', tag, msg, null);
    }

    public static void warn(String tag, Object msg, Throwable t) {
        write('w', tag, msg, t);
    }

    public static void logWarning(Object msg) {
        write('w', TAG, msg, null);
    }

    public static void logWarning(String tag, Object msg) {
        write('w', tag, msg, null);
    }

    public static void logWarning(String tag, Object msg, Throwable t) {
        write('w', tag, msg, t);
    }

    public static void e(Object msg) {
        write('e', TAG, msg, null);
    }

    public static void e(String tag, Object msg) {
        write('e', tag, msg, null);
    }

    public static void e(String tag, Object msg, Throwable t) {
        write('e', tag, msg, t);
    }

    public static void error(Object msg) {
        write('e', TAG, msg, null);
    }

    public static void error(String tag, Object msg) {
        write('e', tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable t) {
        write('e', tag, msg, t);
    }

    public static void logError(Object msg) {
        write('e', TAG, msg, null);
    }

    public static void logError(String tag, Object msg) {
        write('e', tag, msg, null);
    }

    public static void logError(String tag, Object msg, Throwable t) {
        write('e', tag, msg, t);
    }

    public static void printJoined(String tag, String... parts) {
        write('d', tag, String.join("", parts), null);
    }

    public static void logKeyValue(String key, Object value) {
        write('d', TAG, key + "=" + value, null);
    }

    public static void logPath(String path) {
        write('d', "path", path, null);
    }
}
