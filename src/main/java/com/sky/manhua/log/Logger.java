package com.sky.manhua.log;

import android.util.Log;

/**
 * The old screens' log: static calls by tag and message that reach android.util.Log while debug
 * is on and the message's priority is at least the level set (android.util.Log's priorities,
 * VERBOSE = 2 lets everything through). trace adds the calling method to each line.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static final Logger logger = new Logger();
    private static boolean debug = true;
    private static boolean trace = false;
    private int level = Log.VERBOSE;

    public static Logger getLogger() {
        return logger;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void trace(boolean on) {
        trace = on;
    }

    static boolean isLoggable(int priority) {
        return debug && priority >= logger.level;
    }

    private static void log(int priority, String tag, String msg) {
        if (!isLoggable(priority)) return;
        if (trace) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            if (stack.length > 2) msg = stack[2].getClassName() + "." + stack[2].getMethodName() + ": " + msg;
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /** A message under the default tag. */
    public static void msg(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void printStackTrace(Throwable tr) {
        log(Log.WARN, DEFAULT_TAG, Log.getStackTraceString(tr));
    }
}
