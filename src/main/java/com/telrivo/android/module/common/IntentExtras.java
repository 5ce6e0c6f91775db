/*
 * Shared string keys for Intent extras and integer request codes, so the code that puts a value
 * and the code that reads it use the same constant.
 */
package com.telrivo.android.module.common;

/**
 * 部分Intent中的Extra
 */
public class IntentExtras {
    public static final String MANGA_DETAIL_ID = "extra_mannga_detail_id", MANGA_ALL_ID = "extra_mannga_all_id";
    public static final String ARTICLE_ID = "extra_article_id", ARTICLE_WORD = "extra_article_word", ARTICLE_TITLE = "extra_article_title";
    public static final String WEB_URL = "extra_web_url", WEB_TITLE = "extra_web_title";
    public static final String USER_ID = "extra_user_id", USER_NAME = "extra_user_name", USER_AVATAR = "extra_user_avatar";
    public static final String MAP = "extra_map";
    public static final String TYPE = "extra_type";
    public static final String PHOTO_PATH = "EXTRA_PHOTO_PATH";

    public static final String RECOMMENDED_DATA = "extra_recommended_data";

    /**
     * The three request codes have distinct values, so a result handler can tell them apart.
     */
    public static final int REQUEST_CODE_PHOTO = 9001;
    public static final int REQUEST_CODE_FIRST = 100001;
    public static final int REQUEST_CODE_SECOND = 100002;

}
