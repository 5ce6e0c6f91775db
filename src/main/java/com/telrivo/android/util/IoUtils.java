/*
 * File and text helpers. copyStream copies an InputStream into a file, readAssetFile reads an
 * asset into one string, and getFilePath turns a file, scheme-less or content Uri into a
 * filesystem path using the _data column.
 */
package com.telrivo.android.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {

    /**
     * The caller keeps ownership of is, which is not closed here. Only the output stream is
     * closed, in finally, even when a copy step throws.
     */
    public static void copyStream(InputStream is, File dstFile) throws IOException {
        FileOutputStream fos = null;

        try {
            int bufferSize = 2048;
            byte[] bytes = new byte[bufferSize];
            fos = new FileOutputStream(dstFile);

            int count;
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream; a partial
            // last chunk is written with its real count.
            while((count = is.read(bytes)) > -1) {
                fos.write(bytes, 0, count);
            }
        } catch (Exception e) {
            // Open, read and write errors are logged and then passed to the caller.
            Logger.logDebug(e.getMessage());
            throw e;
        } finally {
            if(fos != null) {
                fos.close();
            }

        }

    }

    public static String readAssetFile(Context context, String file) {
        BufferedReader br = null;
        try {
            AssetManager assets = context.getResources().getAssets();
            // No charset is given, so the platform default decodes the asset.
            InputStreamReader reader = new InputStreamReader(assets.open(file));
            br = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine strips line breaks, so "a\nb" becomes "ab". Any failure, including a
            // missing asset, returns an empty string.
            while((line = br.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            com.nostra13.universalimageloader.utils.IoUtils.closeSilently(br);
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        if(uri != null) {
            String scheme = uri.getScheme();
            // A Uri without a scheme is treated like a file Uri, and its path is used as is.
            if(scheme == null) {
                filePath = uri.getPath();
            } else if("file".equals(scheme)) {
                filePath = uri.getPath();
            } else if("content".equals(scheme)) {
                String[] filePathColumn = new String[]{"_data"};
                // For content Uris, the path is the _data column of the first row. No cursor, no
                // row or no column leaves the result null, as does any other scheme.
                Cursor cursor = context.getContentResolver().query(uri, filePathColumn, (String)null, (String[])null, (String)null);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex("_data");
                        if(column_index > -1) {
                            filePath = cursor.getString(column_index);
                        }
                    }

                    cursor.close();
                }
            }
        }

        return filePath;
    }

}
