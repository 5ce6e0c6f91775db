package com.sky.manhua.tool;

import java.io.File;

/**
 * Where downloads go under StorageDirs' root: comic packages in download/ (unpacked into unzip/),
 * movies in movie/, sticker packs in smilies/ (unpacked into smilies/unzip/, collected ones in
 * smilies/collect/), maker photos in photo/. Each directory is made when asked for; a file path
 * is its directory plus the name given.
 */
public class DownloadPathUtils {

    static String dir(String relative) {
        File dir = new File(StorageDirs.getDire(), relative);
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getDownLoadFileDire() {
        return dir("download");
    }

    public static String getDownLoadFilePath(String name) {
        return getDownLoadFileDire() + File.separator + name;
    }

    public static String getUnZipDire() {
        return dir("unzip");
    }

    public static String getFaceUnZipDire(String name) {
        return getUnZipDire() + File.separator + name;
    }

    public static String getMovieDownLoadFileDire() {
        return dir("movie");
    }

    public static String getMovieDownLoadFilePath(String id) {
        return getMovieDownLoadFileDire() + File.separator + id + ".mp4";
    }

    public static String getSmiliesDownLoadFileDire() {
        return dir("smilies");
    }

    public static String getSmiliesDownLoadFilePath(String name) {
        return getSmiliesDownLoadFileDire() + File.separator + name;
    }

    public static String getSmiliesUnZipDire(String name) {
        return dir("smilies" + File.separator + "unzip") + File.separator + name;
    }

    public static String getSmiliesCollectDire() {
        return dir("smilies" + File.separator + "collect");
    }

    public static String getLormezaPhotoDir() {
        return dir("photo");
    }
}
