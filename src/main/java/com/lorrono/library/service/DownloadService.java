/*
 * Runs a background download queue. Each start command records a requested status and comic and
 * section ids in volatile fields, and one worker loop in onHandleIntent turns that status into
 * database updates and picks the section to fetch next. downloadSection loads the section row,
 * fetches and caches its picture list when that list is empty, then downloads each picture from
 * the stored resume index through downloadFile, recording progress after every file. A new
 * command, a finished section or a failure sets restartRequested, so the loop re-evaluates
 * fromStatus and moves from one waiting section to the next until a stop status or an empty queue
 * ends it. Every database step opens a fresh DownloadDatabase in the shared field and closes it in
 * a finally block.
 */
package com.lorrono.library.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.library.MyComicActivity;
import com.lorrono.library.R;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.model.ExportSections;
import com.lorrono.library.model.PictureV2;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.FileUtils;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UriParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import com.telrivo.server.ApiHost;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IntentService hands intents one at a time to a worker thread, while onStartCommand still runs on
 * the main thread for every start; that is how a new request reaches a download already in
 * progress.
 */
@SuppressWarnings("deprecation")
public class DownloadService extends IntentService {
    /**
     * Values of fromStatus besides the 1, 2 and 3 handled in onHandleIntent; the four pause and
     * stop values share one branch and differ only in the notice shown.
     */
    public static final int DOWNLOAD_STATUS_PAUSE_MANUAL = 95;
    public static final int DOWNLOAD_STATUS_WIFI_DISCONNECTED = 96;
    public static final int DOWNLOAD_STATUS_NO_SPACE = 97;
    public static final int DOWNLOAD_STATUS_GOON = 99;
    public static final int DOWNLOAD_STATUS_STOP = 98;
    /**
     * 32768 bytes; the initial bufferSize, used both for the temp-file output buffer and for
     * copyStream's read chunk.
     */
    private static final int COPY_BUFFER_SIZE = 0x8000;
    /**
     * Appended to the target path while writing, so a partial file never carries the final name;
     * it is renamed only after a complete copy.
     */
    private static final String TMP_SUFFIX = ".tmp";
    /**
     * Milliseconds, applied to every connection, including each redirect hop.
     */
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 6 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;
    /**
     * Caps the 3xx hops followed by hand per attempt, and MAX_RETRY_COUNT caps the attempts per
     * picture in downloadFile.
     */
    public static final int MAX_REDIRECT_COUNT = 5;
    public static final int MAX_RETRY_COUNT = 3;
    public static final int BUFFER_SIZE = 4 * 256;
    /**
     * running, readyToDownload and stopped are touched only on the worker thread inside
     * onHandleIntent and downloadSection, so they are not volatile.
     */
    private boolean running = false;
    private boolean readyToDownload = false;
    private boolean stopped = false;
    /**
     * Written by onStartCommand on the main thread while the worker may be mid-download;
     * restartRequested is polled during copying, so a new command cuts the current file short.
     */
    private volatile boolean restartRequested = false;
    private volatile int newComicId = 0;
    private volatile int newSectionId = 0;
    private volatile int fromStatus;
    /**
     * True from a new start command until the loop consumes it; while set, the worker keeps that
     * intent's ids and fromStatus rather than overwriting them with values read from the database
     * or chosen after a section ends.
     */
    private volatile boolean hasIntent = false;

    /**
     * Counts loop passes without a restart request; it is reset whenever a restart is handled or a
     * download starts.
     */
    private int retryCount = 0;

    /**
     * Reassigned to a new DownloadDatabase for each step and closed in that step's finally block,
     * so no open instance lives between steps.
     */
    private DownloadDatabase database = null;

    private int bufferSize = COPY_BUFFER_SIZE;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With redelivery on, IntentService redelivers the last intent if the process is killed
        // while handling it, so the queue is picked up again.
        setIntentRedelivery(true);
        if (intent != null) {
            hasIntent = true;
            // Missing extras give STOP and id -1; a null intent also becomes STOP but leaves the
            // previous ids in place.
            fromStatus = intent.getIntExtra("from_status", DOWNLOAD_STATUS_STOP);
            newComicId = intent.getIntExtra("new_comic_id", -1);
            newSectionId = intent.getIntExtra("new_section_id", -1);
        } else {
            fromStatus = DOWNLOAD_STATUS_STOP;
        }
        // Set for every command, so the running worker drops its current file and re-evaluates
        // fromStatus on its next pass.
        restartRequested = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // running stays true for the whole do-while; commands arriving meanwhile steer that loop
        // through the volatile fields, and their queued intents reach onHandleIntent only after it
        // ends.
        if (running) {
            return;
        }
        running = true;
        // Each pass either handles a restart by mapping fromStatus to queue changes or counts an
        // idle pass; a download runs only when readyToDownload was set. Example: after a restart
        // that leaves readyToDownload and stopped false, idle passes raise retryCount from 1 to 21
        // and the loop exits.
        do {
            if (restartRequested) {
                retryCount = 0;
                restartRequested = false;
                // Cleared before fromStatus and the ids are read, so a command arriving during
                // this pass sets it again and its ids are kept.
                hasIntent = false;
                switch (fromStatus) {
                    // Passes newSectionId to waitingSectionAndDownloading, then always starts
                    // downloading that section with the comic id from the intent.
                    case 1:
                        try {
                            database = new DownloadDatabase(getApplicationContext());
                            database.waitingSectionAndDownloading(newSectionId);
                            database.notifyChangeDownload(getApplicationContext());
                        } finally {
                            if (database != null) {
                                database.close();
                            }
                        }
                        readyToDownload = true;
                        break;
                    // Pauses the active download, then takes the next waiting section of
                    // newComicId, falling back to the next waiting comic; each lookup returns
                    // {comicId, sectionId}. With nothing waiting, readyToDownload stays false and
                    // the loop idles out.
                    case 2:
                        try {
                            database = new DownloadDatabase(getApplicationContext());
                            database.pauseDownloading();

                            int[] nextSection = database.getNextSectionWaiting(String.valueOf(newComicId));
                            database.notifyChangeDownload(getApplicationContext());
                            if (nextSection != null) {
                                if (!hasIntent) {
                                    newComicId = nextSection[0];
                                    newSectionId = nextSection[1];
                                }
                                readyToDownload = true;
                            } else {
                                int[] nextComic = database.getNextComicWaiting();
                                if (nextComic != null) {
                                    if (!hasIntent) {
                                        newComicId = nextComic[0];
                                        newSectionId = nextComic[1];
                                    }
                                    readyToDownload = true;
                                }
                            }
                        } finally {
                            if (database != null) {
                                database.close();
                            }
                        }
                        break;
                    case 3:
                        try {
                            database = new DownloadDatabase(getApplicationContext());
                            // If another section is already downloading, this one is only given
                            // status 1 and the downloading section resumes. Otherwise everything
                            // is paused and this section starts now.
                            if (database.getDownloadIngCount() > 0) {
                                database.updateDownloadStatus(newSectionId, 1);
                                int[] current = database.getDownloading();
                                if (current != null && !hasIntent) {
                                    newComicId = current[0];
                                    newSectionId = current[1];
                                }
                                readyToDownload = true;
                            } else {
                                database.pauseDownloading();
                                readyToDownload = true;
                            }

                            database.notifyChangeDownload(getApplicationContext());
                        } finally {
                            if (database != null) {
                                database.close();
                            }
                        }
                        break;
                    // All four statuses pause downloads through pauseAll with newComicId and set
                    // stopped, which ends the do-while after this pass; only no-space and manual
                    // pause show a notice.
                    case DOWNLOAD_STATUS_PAUSE_MANUAL:// 手动暂停
                    case DOWNLOAD_STATUS_WIFI_DISCONNECTED:// wifi断开
                    case DOWNLOAD_STATUS_NO_SPACE:// 空间满了
                    case DOWNLOAD_STATUS_STOP:// 停止
                        stopped = true;
                        readyToDownload = false;
                        try {
                            database = new DownloadDatabase(getApplicationContext());
                            database.pauseAll(newComicId);
                            database.notifyChangeDownload(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (database != null) {
                                database.close();
                            }
                        }
                        if (fromStatus == DOWNLOAD_STATUS_NO_SPACE) {
                            showNotification("示例应用", "磁盘空间不足,下载已停止");
                        } else if (fromStatus == DOWNLOAD_STATUS_PAUSE_MANUAL) {
                            showNotification("示例应用", "下载已暂停");
                        }
                        break;
                    // Continues the queue: the row currently downloading comes first, then the
                    // next waiting section of newComicId, then the next waiting comic; with none
                    // found, stopped ends the loop. newComicId is 0 only when no intent has set
                    // it, which skips the per-comic lookup.
                    case DOWNLOAD_STATUS_GOON:
                        try {
                            database = new DownloadDatabase(getApplicationContext());
                            int[] downloading = database.getDownloading();
                            if (downloading == null && newComicId != 0) {
                                downloading = database.getNextSectionWaiting(String.valueOf(newComicId));
                            }
                            if (downloading != null) {
                                if (!hasIntent) {
                                    newComicId = downloading[0];
                                    newSectionId = downloading[1];
                                }
                                readyToDownload = true;
                            } else {
                                int[] next = database.getNextComicWaiting();
                                if (next != null) {
                                    if (!hasIntent) {
                                        newComicId = next[0];
                                        newSectionId = next[1];
                                    }
                                    readyToDownload = true;
                                } else {
                                    readyToDownload = false;
                                    stopped = true;
                                }
                            }
                        } finally {
                            if (database != null) {
                                database.close();
                            }
                        }
                        break;
                }
            } else {
                // No new request since the last pass, so it counts as idle.
                retryCount++;
            }

            // Cleared before the call so the section runs once; downloadSection itself sets
            // restartRequested and fromStatus to move on.
            if (readyToDownload) {
                retryCount = 0;
                readyToDownload = false;
                downloadSection(newComicId, newSectionId);
            }
        } while (!stopped && retryCount <= 20);
        // Reset so the next delivered intent runs the loop again.
        running = false;
        stopped = false;
    }

    /**
     * Downloads one section. On success, a parse failure or an exception it updates the row and
     * sets restartRequested, with GOON unless a new intent is pending, so the loop picks the next
     * waiting work. A return caused by a new command leaves the status for that command to settle.
     */
    private void downloadSection(int comicId, int sectionId) {
        try {
            String[] sectionInfo;
            try {
                database = new DownloadDatabase(getApplicationContext());
                // Status 2 is written before any other work, so the row already holds that value
                // while the picture list is being fetched.
                database.updateDownloadStatus(sectionId, 2);
                database.notifyChangeDownload(getApplicationContext());

                sectionInfo = database.querySectionInfo(sectionId);
            } finally {
                if (database != null) {
                    database.close();
                }
            }

            // The row must give exactly six fields: picture JSON, header JSON, resume index, comic
            // name, section name and sort id. Otherwise the method returns with status 2 still set
            // and no restart requested, so the loop idles out.
            if (sectionInfo == null || sectionInfo.length != 6) {
                Log.d("", "没有找到 new_section_id = " + sectionId);
                return;
            }

            String pictures = sectionInfo[0];
            String headers = sectionInfo[1];
            // start is the count of pictures already saved, written by updateDownloadCurrent after
            // each file; a non-numeric value throws and reaches the outer catch.
            final int start = Integer.valueOf(sectionInfo[2]);
            final String comicName = sectionInfo[3];
            String sectionName = sectionInfo[4];
            int sortId = Integer.valueOf(sectionInfo[5]);

            if (TextUtils.isEmpty(pictures)) {
                // No cached picture list, so it is fetched: data[0] is the pictures JSON and
                // data[1] the headers JSON. Both are kept on the row, where the reader finds a
                // downloaded chapter's pictures.
                String[] data = ApiRequests.fetchSectionV2ForDownload(getApplicationContext(), String.valueOf(sectionId));
                // When the fetch gives fewer than two values, pictures stays empty, and
                // parsePictures then returns null, which marks the section with status 3.
                if (data != null && data.length > 1) {
                    pictures = data[0];
                    headers = data[1];
                    ContentValues values = new ContentValues();
                    values.put("urls", pictures);
                    values.put("headers", headers);
                    try {
                        database = new DownloadDatabase(getApplicationContext());
                        database.updateByContentValues(String.valueOf(sectionId), values);
                    } finally {
                        if (database != null) {
                            database.close();
                        }
                    }
                }
            }

            // Malformed JSON gives an empty list, not null, so such a section runs no downloads
            // and goes straight to the completion steps.
            List<PictureV2> pictureList = parsePictures(pictures);
            if (pictureList == null) {
                try {
                    database = new DownloadDatabase(getApplicationContext());
                    database.updateDownloadStatus(sectionId, 3);
                    database.notifyChangeDownload(getApplicationContext());
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }

                // The row keeps status 3 and the loop moves on to other waiting work, unless a new
                // command has already set fromStatus.
                restartRequested = true;
                if (!hasIntent) {
                    fromStatus = DOWNLOAD_STATUS_GOON;
                }
                return;
            }

            try {
                database = new DownloadDatabase(getApplicationContext());
                // The total is stored before any file is fetched, so it can be compared with the
                // current count written after each file.
                database.updateDownloadTotal(sectionId, pictureList.size());
            } finally {
                if (database != null) {
                    database.close();
                }
            }

            if (TextUtils.isEmpty(comicName)) {
                showProgressNotification("示例应用", "下载中...", false, true);
            } else {
                showProgressNotification("示例应用", "《" + comicName + "》下载中...", false, true);
            }
            // Names are joined to this path by plain concatenation, so it needs a trailing
            // separator for files to land inside the directory.
            String path = StorageManager.getInstance().getDownloadPath(getApplicationContext(), comicId,
                    sectionId);
            // mkdirs returns false when the directory already exists; the result is ignored, so an
            // existing directory is fine.
            makeDirectory(path);
            Gson gson = new Gson();
            int index = 0;

            // Gson returns null for a null or empty headers string, hence the null check; the same
            // map goes with every request, redirects included.
            Map<String, String> headerMap = gson.fromJson(headers, new TypeToken<Map<String, String>>() {
            }.getType());
            final HashMap<String, String> headersWithLast = new HashMap<String, String>();
            if (headerMap != null) {
                headersWithLast.putAll(headerMap);
            }
            for (PictureV2 pictureV2 : pictureList) {
                // Checked before each picture, so a new command stops the section between files
                // and the stored count stays valid for resuming.
                if (restartRequested) {
                    return;
                }

                // With start 3 and ten pictures, indexes 0 to 2 are skipped, the picture at index
                // 3 is fetched and 4 is stored, so a later resume begins at index 4.
                if (index < start) {
                    index++;
                    continue;
                }

                try {
                    boolean result = downloadFile(pictureV2.getUrl(), path, headersWithLast);
                    // true means a restart request cut the copy short; the method returns without
                    // touching the status, and the pending command decides what follows.
                    if (result) {
                        return;
                    }
                    index++;
                    try {
                        database = new DownloadDatabase(getApplicationContext());
                        database.updateDownloadCurrent(sectionId, index);
                        database.notifyChangeDownload(getApplicationContext());
                    } finally {
                        if (database != null) {
                            database.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = AppUtils.getDownloadErrorMessage(e);
                    if (!TextUtils.isEmpty(message)) {
                        showNotification("示例应用", message);
                    }
                    try {
                        database = new DownloadDatabase(getApplicationContext());
                        database.updateDownloadStatus(sectionId, 3);
                        database.notifyChangeDownload(getApplicationContext());
                    } finally {
                        if (database != null) {
                            database.close();
                        }
                    }
                    if (message.indexOf("磁盘空间") != -1) {
                        fromStatus = DOWNLOAD_STATUS_NO_SPACE;
                    } else if (fromStatus != DOWNLOAD_STATUS_STOP && !hasIntent) {
                        fromStatus = DOWNLOAD_STATUS_GOON;
                    }
                    restartRequested = true;
                    return;
                }
            }

            // Reached only when the loop went through every picture in the list without returning.
            saveSectionInfo(pictureList, path, sectionName, sortId, comicId, sectionId, gson);

            try {
                database = new DownloadDatabase(getApplicationContext());
                database.updateAllFinishStatus();
                database.notifyChangeDownload(getApplicationContext());
            } finally {
                if (database != null) {
                    database.close();
                }
            }

            Log.i("qqqq", "download success");
            if (TextUtils.isEmpty(comicName)) {
                showProgressNotification("示例应用", "下载完成", false, true);
            } else {
                showProgressNotification("示例应用", "《" + comicName + "》下载完成", false, true);
            }

            // The counter and broadcast fire only when no comic is waiting or the next one is a
            // different comic, so finishing a section while more of the same comic are queued
            // sends nothing.
            if (isNotNextComic(comicId)) {
                try {
                    // MODE_MULTI_PROCESS makes the preferences file be reloaded from disk, so
                    // values written by other processes are seen.
                    SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences(
                            "push_sp_child", Context.MODE_MULTI_PROCESS);
                    // The counter is stored as a string. The default "-1" is treated as "0", so
                    // the first success stores "1"; a non-numeric value throws
                    // NumberFormatException before the write, skipping both the write and the
                    // broadcast.
                    String times = mSharedPreferences.getString("me-comic-down-load", "-1");
                    if ("-1".equals(times)) {
                        times = "0";
                    }
                    times = (Integer.valueOf(times) + 1) + "";

                    mSharedPreferences.edit().putString("me-comic-down-load", times).commit();

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.telrivo.push.action_download_success");
                    broadcast.putExtra("comicName", comicName);
                    broadcast.putExtra("PushItem", 999999);
                    broadcast.putExtra("tips_pudeate_index", "me-comic-down-load");
                    sendBroadcast(broadcast);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Hands control back to the loop, which with GOON picks the next downloading or
            // waiting section.
            restartRequested = true;
            if (!hasIntent) {
                fromStatus = DOWNLOAD_STATUS_GOON;
            }
        } catch (Exception e) {
            try {
                database = new DownloadDatabase(getApplicationContext());
                database.updateDownloadStatus(sectionId, 3);
                database.notifyChangeDownload(getApplicationContext());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
            restartRequested = true;
            if (!hasIntent) {
                fromStatus = DOWNLOAD_STATUS_GOON;
            }
        }
    }

    /**
     * Looks up the next waiting comic as {comicId, sectionId}; true when none is waiting or it
     * belongs to a different comic.
     */
    private boolean isNotNextComic(int comicId) {
        int[] nextComicWaiting;
        try {
            database = new DownloadDatabase(getApplicationContext());
            nextComicWaiting = database.getNextComicWaiting();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        if (nextComicWaiting == null || nextComicWaiting[0] != comicId || nextComicWaiting == null) {
            return true;
        }
        return false;
    }

    /**
     * Writes <path><sectionId>.txt as the JSON of an ExportSections with the section name, sort
     * id, total and each picture's id, its URL cut to the trimmed last path segment. A null or
     * empty list writes nothing, and a FileNotFoundException is printed and ignored, so the
     * section still completes.
     */
    private void saveSectionInfo(List<PictureV2> pictureList, String path, String sectionName, int sortId,
                                 int comicId, int sectionId, Gson gson) {
        if (pictureList != null && pictureList.size() > 0) {

            // New objects carry over only the id and the shortened url of each picture.
            List<PictureV2> tmpPictures = new ArrayList<PictureV2>();
            for (PictureV2 tmpPic : pictureList) {
                PictureV2 tmpPic2 = new PictureV2();
                tmpPic2.setId(tmpPic.getId());
                tmpPic2.setUrl(getDownloadFileName4Export(tmpPic.getUrl()));
                tmpPictures.add(tmpPic2);
            }

            ExportSections sectionV2 = new ExportSections();
            sectionV2.setPictures(tmpPictures);
            sectionV2.setTotal(tmpPictures.size());
            sectionV2.setSection_name(sectionName);
            sectionV2.setSort_id(sortId);
            makeDirectory(path);
            try {
                FileUtils.saveFile(getApplicationContext(), path + sectionId + ".txt", gson.toJson(sectionV2));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            tmpPictures.clear();
        }
    }

    /**
     * Returns the list Gson builds, an empty list when parsing throws, and null when the string is
     * null or empty, because Gson returns null for such input.
     */
    private List<PictureV2> parsePictures(String pictures) {
        ArrayList<PictureV2> mList = new ArrayList<PictureV2>();
        List<PictureV2> result;
        try {
            result = new Gson().fromJson(pictures, new TypeToken<List<PictureV2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            result = mList;
        }
        return result;
    }

    /**
     * Also creates missing parent directories; returns false when the directory already exists or
     * can't be made.
     */
    private boolean makeDirectory(String path) {
        return new File(path).mkdirs();

    }

    /**
     * Name each picture gets on disk: a hash of the URL's last path segment, so URLs with the same
     * last segment map to the same file.
     */
    public static String getDownloadFileNameV1(String url) {
        return AppUtils.hashKeyForDisk(UriParser.getUrlLastPath(url));
    }

    /**
     * The last path segment with its file type removed and surrounding whitespace trimmed.
     */
    public static String getDownloadFileNameV2(String url) {
        return UriParser.removeFileType(UriParser.getUrlLastPath(url)).trim();
    }

    /**
     * Name recorded in the exported section file; unlike the hashed name on disk, it keeps the
     * plain last segment.
     */
    public static String getDownloadFileName4Export(String url) {
        return UriParser.getUrlLastPath(url).trim();
    }

    /**
     * Percent-encodes the URL but leaves URL syntax characters and '%' as they are, so an
     * already-encoded URL is not encoded twice, then passes it through ApiHost.url. It only
     * configures the connection; the request goes out when the caller asks for the response code.
     */
    private HttpURLConnection openConnection2(String url, HashMap<String, String> headers) throws Exception {
        String curl = Uri.encode(url, "@&=*+-_.,:!?()/~'%");
        URL u = new URL(ApiHost.url(curl));
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        connection.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
        applyHeaders(connection, headers);
        return connection;
    }

    /**
     * Returns true when the download was interrupted by a restart request,
     * false when the file was saved; throws when all attempts failed.
     */
    private boolean downloadFile(String url, String dir, HashMap<String, String> headers) throws Exception {
        // The file name comes from the URL as given, before any host prefix is added.
        String name = getDownloadFileNameV1(url);
        InputStream is = null;
        // An empty URL throws at once; downloadSection catches it and marks the section with
        // status 3.
        if (TextUtils.isEmpty(url)) {
            throw new Exception();
        }

        // A URL without an http scheme is taken as a path on a fixed file host.
        if (!AppUtils.urlStartWithHttp(url)) {
            url = "http://files.example" + url;
        }
        HttpURLConnection connection = null;
        int retry = 0;
        boolean complete = false;
        Exception ex = null;
        String path = dir + name;
        // Up to MAX_RETRY_COUNT attempts. connection is reset to null only when an attempt throws.
        // A copy stopped by a restart request returns true.
        while (connection == null && !complete && retry < MAX_RETRY_COUNT) {
            File targetFile = new File(path);
            File tmpFile = new File(targetFile.getAbsolutePath() + TMP_SUFFIX);
            boolean loaded = false;
            // Opened outside the try, so a failure to create the temp file leaves downloadFile at
            // once with no further attempt; each attempt truncates the temp file.
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                retry++;
                connection = openConnection2(url, headers);
                // Returning from inside the try still runs finally, which deletes the partial temp
                // file.
                if (restartRequested) {
                    return true;
                }
                int redirectCount = 0;
                // Redirects are followed by hand, at most five hops; if the fifth hop answers 3xx
                // again, its body is read as the file.
                while (connection.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
                    String location = connection.getHeaderField("Location");
                    connection = openConnection2(location, headers);

                    if (restartRequested) {
                        return true;
                    }
                    redirectCount++;
                }
                is = connection.getInputStream();
                @SuppressWarnings("unused")
                int count = is.available();
                // false means a restart request stopped the copy part-way.
                loaded = copyStream(is, os, bufferSize);
                if (loaded) {
                    ex = null;
                    complete = true;
                } else {
                    return true;
                }
            } catch (Exception e) {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
                ex = e;
                ex.printStackTrace();
                if (retry < 5) {
                    Thread.sleep(1000);
                }
            } finally {
                IoUtils.closeSilently(os);
                IoUtils.closeSilently(is);
                // The temp file takes the target name only after a full copy. If the rename fails,
                // the temp file is deleted and a plain Exception is recorded; the connection is
                // still set, so the loop ends and that exception is thrown.
                if (!loaded || !tmpFile.renameTo(targetFile)) {
                    loaded = false;
                }
                if (!loaded) {
                    tmpFile.delete();
                    complete = false;
                    if (ex == null) {
                        ex = new Exception();
                    }
                }
            }
        }
        // After three failed attempts the last exception is rethrown; a completed file returns
        // false.
        if (!complete && ex != null) {
            throw ex;
        }
        return false;

    }

    /**
     * Copies in bufferSize chunks and flushes at end of stream, returning true. It returns false
     * without flushing when a restart is requested before the first read or after any written
     * chunk, leaving the partial data to the caller.
     */
    public boolean copyStream(InputStream is, OutputStream os, int bufferSize) throws IOException {
        int current = 0;
        byte[] bytes = new byte[bufferSize];
        if (!restartRequested) {
            while ((current = is.read(bytes, 0, bufferSize)) != -1) {
                os.write(bytes, 0, current);
                if (restartRequested) {
                    return false;
                }
            }
            os.flush();
            return true;
        }
        return false;
    }

    /**
     * Uses the same temp-file-then-rename scheme as downloadFile for an already open stream, with
     * one copy and no retries. When IoUtils.copyStream reports false or the rename fails, the temp
     * file is deleted without an exception; an IOException propagates after the same cleanup.
     */
    private void saveStream(InputStream im, String path) throws Exception {
        File targetFile = new File(path);
        File tmpFile = new File(targetFile.getAbsolutePath() + TMP_SUFFIX);
        boolean loaded = false;
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            loaded = IoUtils.copyStream(im, os, null, bufferSize);
        } finally {
            IoUtils.closeSilently(os);
            IoUtils.closeSilently(im);
            if (!loaded || !tmpFile.renameTo(targetFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
    }

    @SuppressWarnings("unused")
    private void writeLog(String msg) {
        try {
            FileOutputStream outStream =
                    new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + File.separator
                            + "log-download.txt", true);
            OutputStreamWriter outWriter = new OutputStreamWriter(outStream);
            outWriter.write(msg);
            outWriter.flush();
            outWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each entry as a request property, replacing any earlier value for the same key; null
     * headers add nothing.
     */
    private void applyHeaders(URLConnection conn, HashMap<String, String> headers) {
        if (headers != null) {
            Iterator<String> keys = headers.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * Selection clauses with one ? placeholder, each to be paired with one bound argument in a
     * database query.
     */
    public static final String STATUS_EQ = "status=?";

    public static final String SELECTION_ID_EQ = "section_id=?";

    public static final String COMIC_ID_EQ = "comic_id=?";

    /**
     * Both notification methods post under id 99, so each replaces whatever this service showed
     * last; here the caller chooses ongoing and auto-cancel.
     */
    private void showProgressNotification(String title, String text, boolean ongoing, boolean autoCancel) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.icon)
                        .setOngoing(ongoing).setAutoCancel(autoCancel).setContentTitle(title).setContentText(text);
        builder.setContentIntent(buildContentIntent());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(99, builder.build());
    }

    /**
     * A dismissable one-off notice under the same id 99.
     */
    private void showNotification(String title, String text) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.icon).setAutoCancel(
                        true).setContentTitle(title).setContentText(text);
        builder.setContentIntent(buildContentIntent());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(99, builder.build());
    }

    /**
     * Opens MyComicActivity with tab 1; request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent and refreshes its extras.
     */
    private PendingIntent buildContentIntent() {
        Intent intent = new Intent(this, MyComicActivity.class);
        intent.putExtra("tab", 1);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
