package com.lorrono.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files (the saved comic and section data) and folder sizes.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Writes the text (UTF-8); a file that cannot be opened throws, other write errors give false. */
    public static boolean saveFile(Context context, String path, String content) throws FileNotFoundException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The file's text, null when it cannot be read. */
    public static String loadContentFromFile(Context context, String path) {
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return new String(data, 0, off, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /** Deletes the folder with everything in it. */
    public static void clearCacheFolder(File folder) {
        clearCacheFolderKeepDir(folder);
        if (folder != null) folder.delete();
    }

    /** Deletes everything in the folder, keeping the folder. */
    public static void clearCacheFolderKeepDir(File folder) {
        if (folder == null || !folder.isDirectory()) return;
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) clearCacheFolder(child);
            else child.delete();
        }
    }
}
