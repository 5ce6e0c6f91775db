package com.telrivo.share.config;

/**
 * Values the share module reads, set by ApplicationContext.onCreate: the name of the version
 * header and the app's version name.
 */
public class ShareConfig {
    public static String xVersion;
    public static String VersionName;

    /** The analytics device id, once known (MainTabHostActivity fills it). */
    public static String DEVICE_ID;
}
