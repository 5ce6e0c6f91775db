package com.sky.manhua.util;

import com.sky.manhua.entity.MUrl;
import com.telrivo.server.ApiHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The older search screens' blocking requests (run on their AsyncTasks): each returns the answer text, or null when it failed. */
public class ApiClient {
    /** Users whose name holds keyword, one page of 25 (api/v2/search/user). */
    public static String searchUser(String keyword, String page) {
        return get(MUrl.getSearchWordsUrl("user", Integer.parseInt(page), 25, null, keyword));
    }

    static String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
            if (c.getResponseCode() / 100 != 2) return null;
            InputStream in = c.getInputStream();
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String body = s.hasNext() ? s.next() : "";
            in.close();
            return body;
        } catch (Exception e) {
            return null;
        }
    }
}
