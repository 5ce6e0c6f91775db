/*
 * Static logging entry points that take a tag with varargs, or a single object. Callers still
 * evaluate their arguments before each call, even though nothing is written.
 */
package com.telrivo.android.util;

/**
 * Logging entry points; all methods are currently no-ops.
 */
public class Logger {
    public static void logBlank() {
    }

    public static void logInfo(final String tag, Object... args) {
    }

    public static void logInfoObject(final Object obj) {
    }

    public static void logDebug(final String tag, Object... args) {
    }

    public static void logMessage(final String tag) {
    }

    public static void logDebugObject(final Object obj) {
    }

    public static void logError(final String tag, Object... args) {
    }
}
