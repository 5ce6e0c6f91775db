package com.lorrono.library.util;

/** Comic covers sized for small places. */
public final class ComicImageUtils {
    private ComicImageUtils() {
    }

    /** A cover a ninth of the screen wide (topic rows). */
    public static String getComicCoverImageDivide9(String url, int screenWidth) {
        if (url == null || url.length() == 0) return url;
        return url + (url.indexOf('?') < 0 ? "?w=" : "&w=") + screenWidth / 9;
    }
}
