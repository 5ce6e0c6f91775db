package com.telrivo.android.data.api;

import com.telrivo.android.util.Md5Utils;

import java.util.Map;

/**
 * Request signing: the parameters in the order given, as key=value joined by '&', hashed with MD5.
 */
public class ApiUtil {
    public static String getParamsSign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Utils.md5(text.toString());
    }
}
