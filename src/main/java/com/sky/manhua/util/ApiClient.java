package com.sky.manhua.util;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;

/** The older search screens' blocking requests (run on their AsyncTasks): each returns the answer text, or null when it failed. */
public class ApiClient {
    /** Users whose name holds keyword, one page of 25 (api/v2/search/user). */
    public static String searchUser(String keyword, String page) {
        return get(MUrl.getSearchWordsUrl("user", Integer.parseInt(page), 25, null, keyword));
    }

    static String get(String url) {
        try {
            return UserApi.get(url);
        } catch (Exception e) {
            return null;
        }
    }
}
