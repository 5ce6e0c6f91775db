package com.telrivo.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Geft's native library (libmanhua, an Android .so that no JVM can load): the class
 * loads without it, and its native getters return nothing (null, 0).
 */
@Implements(value = Geft.class, isInAndroidSdk = false)
public class ShadowGeft {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
