package com.sky.manhua.maker.util;

import base.storage.SdCardUtils;

/** The shared external storage. */
public class SdCardUtil extends SdCardUtils {
}
