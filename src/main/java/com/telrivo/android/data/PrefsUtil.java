package com.telrivo.android.data;

import com.telrivo.android.cache.CacheUtils;

/** The older screens' cache preferences as HomeTabActivity names them (getSp): CacheUtils' "cache" file, where NewMyActivity keeps "personal_entity". */
public class PrefsUtil extends CacheUtils {
}
