package com.lorrono.library.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lorrono.library.model.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the reader keeps files: storage roots, the download folder
 * (root/STORE_FOLDER_NAME/comicId/sectionId/), the avatar, and free space checks.
 * The chosen download folder is the Config kept in the preferences.
 */
public class StorageManager {
    private static final String DOWNLOAD_PATH_KEY = "download_path_key";
    private static final long MIN_FREE = 10L * 1024 * 1024;
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /** The writable storage roots, the app's external files folder first. */
    public String[] getStorageDirectories(Context context) {
        List<String> dirs = new ArrayList<String>();
        File[] external = context.getExternalFilesDirs(null);
        if (external != null) {
            for (File f : external) {
                if (f != null) dirs.add(f.getAbsolutePath());
            }
        }
        String internal = context.getFilesDir().getAbsolutePath();
        if (!dirs.contains(internal)) dirs.add(internal);
        return dirs.toArray(new String[dirs.size()]);
    }

    /** The roots to look for downloads in (every root, the current one first). */
    public String[] getStorageDirectories4Read(Context context) {
        return getStorageDirectories(context);
    }

    public Config getConfig(Context context) {
        Config config = new Config();
        String path = PreferenceUtil.getString(context, DOWNLOAD_PATH_KEY);
        if (TextUtils.isEmpty(path)) {
            path = getComicsFolder(getStorageDirectories(context)[0]);
            PreferenceUtil.putString(context, DOWNLOAD_PATH_KEY, path);
        }
        config.setDownload_path(path);
        return config;
    }

    public void setDownloadPath(Context context, String path) {
        PreferenceUtil.putString(context, DOWNLOAD_PATH_KEY, path);
    }

    /** The comics folder under a storage root, with a trailing separator. */
    public String getComicsFolder(String storageDir) {
        return storageDir + File.separator + AppUtils.STORE_FOLDER_NAME + File.separator;
    }

    public String getComicFolder(String storageDir, String comicId) {
        return getComicsFolder(storageDir) + comicId + File.separator;
    }

    public String getComicFolder(Context context, String comicId) {
        return getConfig(context).getDownload_path() + comicId + File.separator;
    }

    public boolean createComicFolder(Context context, String comicId) {
        File folder = new File(getComicFolder(context, comicId));
        return folder.exists() || folder.mkdirs();
    }

    public String getComicSectionFolder(String storageDir, String comicId, String sectionId) {
        return getComicFolder(storageDir, comicId) + sectionId + File.separator;
    }

    public String getDownloadPath(Context context, Object comicId, Object sectionId) {
        return getComicFolder(context, String.valueOf(comicId)) + sectionId + File.separator;
    }

    /** A downloaded picture under its hashed name (what DownloadService writes). */
    public String getDonwloadFileV1(String storageDir, String comicId, String sectionId, String url) {
        return getComicSectionFolder(storageDir, comicId, sectionId) + AppUtils.hashKeyForDisk(UriParser.getUrlLastPath(url));
    }

    /** A downloaded picture under its plain name, without file type (older downloads). */
    public String getDonwloadFileV2(String storageDir, String comicId, String sectionId, String url) {
        return getComicSectionFolder(storageDir, comicId, sectionId) + UriParser.removeFileType(UriParser.getUrlLastPath(url)).trim();
    }

    public long getPathFreeSize(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) file = file.getParentFile();
        if (file == null) return 0;
        StatFs stat = new StatFs(file.getAbsolutePath());
        return stat.getAvailableBytes();
    }

    public boolean hasEnoughDiskSpaceOnComic(String path) {
        return getPathFreeSize(path) > MIN_FREE;
    }

    /** 0 when the pictures folder has room, -1 when not. */
    public int hasEnoughDiskSpaceOnDCIM(Context context, Config config) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return getPathFreeSize(dcim.getAbsolutePath()) > MIN_FREE ? 0 : -1;
    }

    /**
     * Checks that the download folder is still on a storage root; when that root is gone, the
     * folder moves to the first root and 1 is returned, else 0.
     */
    public int checkSDCard(Context context, String path) {
        String current = getConfig(context).getDownload_path();
        for (String dir : getStorageDirectories(context)) {
            if (current.startsWith(dir)) return 0;
        }
        setDownloadPath(context, getComicsFolder(getStorageDirectories(context)[0]));
        return 1;
    }

    public long cacheFolderSize(File folder) {
        return FileUtils.getFolderSize(folder);
    }

    public String getStoragePath(Context context) {
        return getStorageDirectories(context)[0] + File.separator + "avatar";
    }

    public File getAvatarFolder(Context context) {
        return new File(getStoragePath(context));
    }

    public File getAvatarFile(Context context) {
        return new File(getAvatarFolder(context), "avatar.jpg");
    }

    public Uri getTempAvatarAfterCropUri(Context context) {
        return Uri.fromFile(new File(getAvatarFolder(context), "avatar_temp.jpg"));
    }
}
