package com.lorrono.library.util;

/**
 * Image addresses sized for the screen: the server scales an image given a width ("?w=").
 */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    private static String sized(String url, int width) {
        if (url == null || url.length() == 0) return url;
        String full = AppUtils.formatImageUrl(url);
        return full + (full.indexOf('?') < 0 ? "?w=" : "&w=") + width;
    }

    public static String getComicCoverImage(String url, int screenWidth) {
        return sized(url, screenWidth / 3);
    }

    public static String getThemeCoverImage(String url, int screenWidth) {
        return sized(url, screenWidth);
    }

    public static String getThemeCoverHalfImage(String url, int screenWidth) {
        return sized(url, screenWidth / 2);
    }

    public static String getCategoryImage(String url, int screenWidth) {
        return sized(url, screenWidth / 4);
    }

    public static String getWelfareImage(String url, int screenWidth) {
        return sized(url, screenWidth / 2);
    }
}
