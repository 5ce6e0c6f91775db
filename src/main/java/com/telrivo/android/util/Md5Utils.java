/*
 * Hashes a string with MD5 and returns lowercase hex, or an empty string for null or empty input.
 */
package com.telrivo.android.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    @NonNull
    public static String md5(String rawText) {
        String retText;
        if(TextUtils.isEmpty(rawText)) {
            retText = "";
        } else {
            try {
                // getBytes uses the platform default charset, so the hash of non-ASCII text
                // depends on it.
                byte[] text = MessageDigest.getInstance("MD5").digest(rawText.getBytes());
                StringBuilder sb = new StringBuilder();
                byte[] bytes = text;
                int len = bytes.length;

                for(int i = 0; i < len; ++i) {
                    // Masking with 255 turns a negative byte such as -1 into 255 ("ff"), and
                    // single digits get a leading zero, so 16 digest bytes always give 32
                    // characters.
                    String b = Integer.toHexString(255 & bytes[i]);
                    if(b.length() == 1) {
                        b = "0" + b;
                    }

                    sb.append(b);
                }

                retText = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                retText = "";
            }

        }
        return retText;
    }

}
