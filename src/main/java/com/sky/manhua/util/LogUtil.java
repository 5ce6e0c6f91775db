package com.sky.manhua.util;

import com.sky.manhua.log.Logger;

/**
 * Short log calls of the chat, maker and home screens; they go through Logger, so the same debug
 * flag and level apply.
 */
public class LogUtil {
    public static boolean isDebug() {
        return Logger.isDebug();
    }

    public static void v(String tag, String msg) {
        Logger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void msg(String msg) {
        Logger.msg(msg);
    }
}
