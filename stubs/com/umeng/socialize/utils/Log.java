// Stand-in for the Umeng share SDK's log switch (com.umeng.socialize, not served).
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG;
}
