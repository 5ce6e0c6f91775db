package com.lorrono.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrono.library.WebViewActivity;

import java.util.List;

/**
 * The reader's links: bdComic://RC.com/<comicId>[/<sectionId>] (also RF.com) for a comic, and
 * bdComic://<host>/<id>/... for its other screens (rt.com, tl.com, cl.com), open by the action
 * ACTION; http links open in WebViewActivity.
 */
public final class UriParser {
    public static final String SCHEME = "bdComic";
    public static final String ACTION = "com.telrivo.baodianmanhua";

    private UriParser() {
    }

    /** The path segments of a link to the host, null for another host or none. */
    public static String[] commonParseUri(Uri uri, String host) {
        if (uri == null || host == null || !host.equals(uri.getHost())) return null;
        List<String> parts = uri.getPathSegments();
        return parts.isEmpty() ? null : parts.toArray(new String[parts.size()]);
    }

    public static String[] parseUri(Uri uri) {
        return commonParseUri(uri, "RC.com");
    }

    public static String[] parseFUri(Uri uri) {
        return commonParseUri(uri, "RF.com");
    }

    public static String getUrlLastPath(String url) {
        if (url == null) return "";
        int q = url.indexOf('?');
        String path = q < 0 ? url : url.substring(0, q);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String removeFileType(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static Intent getHttpUrlIntent(Context context, String url) {
        return new Intent(context, WebViewActivity.class).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The screen of a link: a reader link by its action, anything else in the web view. */
    public static Intent getOpenUrlIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.toLowerCase().startsWith(SCHEME.toLowerCase() + "://")) {
            return new Intent(ACTION, Uri.parse(url)).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return getHttpUrlIntent(context, url);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = getOpenUrlIntent(context, url);
        if (intent != null) context.startActivity(intent);
    }
}
