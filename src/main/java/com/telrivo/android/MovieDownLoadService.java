/*
 * Runs queued movie downloads from intents, one at a time, and reports their progress and
 * completion. onHandleIntent reads the URL, save directory, id and display name, then hands a
 * MovieDownloadTask to the shared single-thread executor and blocks until it ends. The static
 * currInfoId and mDownloader are read by StopListener, which onCreate registers with
 * DownloadManager, so a stop request for the running id reaches its downloader.
 * MovieDownloadListener stores the file length and loaded bytes through BookPositionStore and
 * sends throttled progress messages to DownloadManager's state handler. When all bytes are loaded
 * it broadcasts completion and posts a notification, and onFinish or onError removes the id from
 * the queue map and resets the current loading id to 0.
 */
package com.telrivo.android;

import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.telrivo.android.my.OfflineDownloadActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.db.BookPositionStore;
import com.sky.manhua.download.FileDownloader;
import com.sky.manhua.tool.DownloadManager;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//视频下载
public class MovieDownLoadService extends IntentService {
    private static final String TAG = "MovieDownLoadService";
    static int currInfoId = 0;//当前正在下载的 id
    /**
     * StopListener stops this downloader only while currInfoId matches the requested id; when it
     * is null, a stop request does nothing.
     */
    static FileDownloader mDownloader = null;
    /**
     * One shared single-thread pool, so queued downloads run strictly one at a time in submission
     * order. onHandleIntent hands the task over and waits for it to finish, so the service stays
     * alive meanwhile; the download itself runs on this pool, not on the IntentService worker thread.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    public MovieDownLoadService() {
        super(TAG);
    }


    /**
     * Returns true only when an active network exists, is available and its type name is exactly
     * "WIFI"; having no active network or any other type gives false.
     */
    final boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo infoWorker = cm.getActiveNetworkInfo();
        if (infoWorker != null && infoWorker.isAvailable()) {
            String name = infoWorker.getTypeName();
            Logger.i(TAG,"当前网络名称："+name);
            if (name.equals("WIFI")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

       final String downUrl = intent.getStringExtra("downloadUrl");
        final String fileSaveDir = intent.getStringExtra("fileSaveDir");
        // A missing infoId extra gives 0, which MovieDownloadListener treats as "do not record
        // progress" because of its infoId > 0 checks.
        final int infoId = intent.getIntExtra("infoId", 0);
        final File saveDir = new File(fileSaveDir);
        String notiName = intent.getStringExtra("saveName");//用来存放通知栏显示的文件名称
        // The file on disk is named by the decimal id (infoId 42 is saved as "42"), while notiName
        // is used only for the text that is shown.
        final String fileName = infoId + "";
        Logger.i(TAG, "加入下载列表  fileName   =  " + fileName);
        Logger.i(TAG, "加入下载列表  notiName   =  " + notiName);
        try {
            // get() keeps the IntentService thread waiting until the task ends, so the next queued
            // intent is not handled before then; a failure inside the task arrives as
            // ExecutionException and is only logged.
            executor.submit(new MovieDownloadTask(this,infoId,notiName,downUrl,saveDir,fileName)).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get() cleared, so the worker thread can still see
            // it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Logger.i(TAG, "下载任务异常 id = " + infoId + "  " + e);
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.setServiceListener(new StopListener());
    }

    //停止下载
    private class StopListener implements DownloadManager.ServiceListener {
        @Override
        public void onStopDownload(int id) {
            Logger.i(TAG, "收到停止下载 id == " + id + "    currInfoId = " + currInfoId);
            // Only the download that is running now can be stopped here; an id that is merely
            // queued does not match currInfoId and is ignored.
            if (currInfoId == id) {
                Logger.i(TAG, "currInfoId == infoId ;" + currInfoId + " ; " + id);

                Logger.i(TAG, "mDownloader == " + mDownloader);
                if (mDownloader != null) {
                    Logger.i(TAG, "执行停止下载 id == " + id);
                    mDownloader.stop();
                }
            }
        }
    }

    class MovieDownloadListener implements FileDownloader.ProgressListener {
        /**
         * Holds the state of one download: the total and loaded byte counts, the last percent
         * computed, and the time of the last UI refresh.
         */
        private long fileLength = 0, loadLength = 0, percent = 0, lastUpdateTime = 0;
        private int infoId;
        private String fileName;
        private String notiName;

        public MovieDownloadListener(int infoId, String fileName, String notiName) {
            this.infoId = infoId;
            this.fileName = fileName;
            this.notiName = notiName;
            fileLength = 0;
            loadLength = 0;
            percent = 0;
            lastUpdateTime = 0;
        }

        @Override
        public void onFinish() {
            //下载完成
            Logger.i(TAG, "执行完  成功下载 id = " + infoId);
            // Takes the id off the queue and clears the current loading id before the queue
            // listener is told, so the next item is not blocked by a stale id.
            DownloadManager.getCurrQueueMap().remove(infoId);
            DownloadManager.setServiceCurrLoadingId(0);
            if (DownloadManager.myOnQueueEventListener != null) {
                DownloadManager.myOnQueueEventListener.onFinishDownload(true);
            }
        }

        @Override
        public void onError(Exception e) {

            Logger.i(TAG, "执行完  发生错误 id = " + infoId);
            DownloadManager.getCurrQueueMap().remove(infoId);
            DownloadManager.setServiceCurrLoadingId(0);
            if (DownloadManager.myOnQueueEventListener != null) {
                DownloadManager.myOnQueueEventListener.onFinishDownload(false);
            }
        }

        @Override
        public void onFileLength(long fileLength) {
            // Skips everything for id 0 or below, so a request without an id never writes to
            // BookPositionStore.
            if (infoId > 0) {
                this.fileLength = fileLength;
                BookPositionStore.updateMovieFileLength(fileLength, infoId);
                Logger.i(TAG, "fileName = " + fileName + "    fileLength = " + fileLength);
            }
        }

        @Override
        public void onLoadLength(long loadLength) {
            if (infoId > 0) {
                this.loadLength = loadLength;
                Logger.i(TAG, "notiName = " + notiName + "    mLoadLength = " + this.loadLength);
                BookPositionStore.updateMovieLoad(this.loadLength, infoId);
                long currUpdateTime = System.currentTimeMillis();
                long timeInterval = currUpdateTime - lastUpdateTime;
                // lastUpdateTime starts at 0, so the first callback always refreshes; after that
                // the percent and the handler message are sent at most once per second, while
                // loaded bytes are still stored on every callback.
                if (timeInterval >= 1000) { //少于1秒不刷新界面，防止太频繁
                    lastUpdateTime = currUpdateTime;
                    if (fileLength > 0) {
                        // Integer math truncates, e.g. 52428800 of 104857600 bytes gives 50, and
                        // 999 of 1000 bytes gives 99 rather than 100.
                        percent = loadLength * 100 / fileLength;
                        BookPositionStore.updateMoviePercent(percent, infoId);
                        if (DownloadManager.getStateHandler() != null) {
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bd = new Bundle();
                            bd.putInt("size", (int) percent);
                            bd.putString("fileName", notiName);
                            bd.putInt("id", infoId);
                            // Sizes are sent in whole MiB through integer division, so a file
                            // under 1 MiB shows as 0.
                            bd.putInt("fileLength", (int) (fileLength / 1024 / 1024));
                            bd.putInt("loadFileSize", (int) (loadLength / 1024 / 1024));
                            msg.setData(bd);
                            DownloadManager.getStateHandler().sendMessage(msg);
                        }
                    }
                }
                // percent changes only inside the throttled branch, so this log can lag up to a
                // second behind loadLength.
                if (percent >= 90) {
                    Logger.i(TAG, "下载进度90%以上        percent = " + percent + "    mLoadLength = " + this.loadLength + "    fileLength = " + fileLength);
                }
                // Completion is detected by the loaded byte count reaching the length from
                // onFileLength exactly; the final state is then stored, and percent is forced to
                // 100.
                if (this.loadLength == fileLength) {
                    //下载完成，发送通知，修改下载进度
                    //广播告诉下载完成，方便修改界面
                    Intent intent = new Intent("com.telrivo.offline_download_finish");
                    intent.putExtra("videoId", infoId);
                    ApplicationContext.mContext.sendBroadcast(intent);
                    Logger.i(TAG, "下载完成     notiName = " + notiName + "    fileLength = " + fileLength + "    mLoadLength = " + this.loadLength);
                    BookPositionStore.updateMovieLoad(this.loadLength, infoId);
                    BookPositionStore.updateMoviePercent(100, infoId);
                    OfflineDownloadActivity.notifyPop(notiName, 999997, MovieDownLoadService.this);
                    if (DownloadManager.getStateHandler() != null) {
                        Logger.i(TAG, "下载完成    notiName = " + notiName + "    fileLength = " + fileLength + "    mLoadLength = " + this.loadLength);
                        // The completion message carries size 100 but no fileLength or
                        // loadFileSize keys, unlike the progress message.
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle bd = new Bundle();
                        bd.putInt("size", 100);
                        bd.putString("fileName", notiName);
                        bd.putInt("id", infoId);
                        msg.setData(bd);
                        DownloadManager.getStateHandler().sendMessage(msg);
                    }
                }
            }
        }
    }
}
