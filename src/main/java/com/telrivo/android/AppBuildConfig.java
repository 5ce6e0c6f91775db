/*
 * Compile-time constants for the application id, build type, debug flag, distribution channel,
 * version code and name, and the base address of the remote API.
 */
package com.telrivo.android;

/**
 * 程序的版本和编译类型
 */
public final class AppBuildConfig {
    public static final String APPLICATION_ID = "com.telrivo.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String CHANNEL = "miui";
    public static final int VERSION_CODE = 813;
    public static final String VERSION_NAME = "8.1.3";
    public static final String API_BASE_URL = "http://api2.comics.example/";
}
