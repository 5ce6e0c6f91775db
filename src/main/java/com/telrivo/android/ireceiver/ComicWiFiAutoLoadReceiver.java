/*
 * Reacts to connectivity-change broadcasts by stopping downloads of comics, movies and smilies
 * packs, or by rebuilding the movie and smilies download queues. With an available network, any
 * type other than WIFI sets the shared DownloadStopFlag. On WIFI, with no movie in progress and
 * the comic_wifi_auto_load preference on (default true), the movie queue is rebuilt from the
 * database. The smilies queue is rebuilt whenever that manager has no current id, whatever the
 * network type. With no network, each manager that has a service listener is marked stop-all and
 * its listener is told to stop the current id.
 */
package com.telrivo.android.ireceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MovieDownLoadService;
import com.telrivo.android.SmiliesIntentService;
import com.telrivo.greendao.SmiliesLoadInfo;
import com.sky.manhua.db.MovieDbHelper;
import com.sky.manhua.db.SmiliesDbHelper;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.tool.ComicDownloadManager;
import com.sky.manhua.tool.DownloadPaths;
import com.sky.manhua.tool.DownloadStopFlag;
import com.sky.manhua.tool.MovieDownloadManager;
import com.sky.manhua.tool.SmiliesDownloadManager;
import com.sky.manhua.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ComicWiFiAutoLoadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //当打开或者关闭网络时,或者wifi或流量间切换时
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The system service is fetched through the application context held by
                // ApplicationContext rather than through the receiver's context argument.
                ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContext.mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                //有可用网络
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String name = networkInfo.getTypeName();
                    LogUtil.i("ComicWiFiAutoLoadReceiver","当前网络名称："+name);

                    //非wifi网络时置停止标记
                    if (!name.equals("WIFI") && !DownloadStopFlag.mStop) {
                        DownloadStopFlag.mStop = true;
                    }
                    // A current loading id of 0 is treated here as no download in progress.
                    if (name.equals("WIFI") && ComicDownloadManager.getServiceCurrLoadingId() == 0
                            && ApplicationContext.sharepre.getBoolean("comic_wifi_auto_load", true)) {
                        LogUtil.i("ComicWiFiAutoLoadReceiver","自动开始下载_漫画");
                    }
                    if (name.equals("WIFI") && MovieDownloadManager.getServiceCurrLoadingId() == 0
                            && ApplicationContext.sharepre.getBoolean("comic_wifi_auto_load", true)) {
                        LogUtil.i("ComicWiFiAutoLoadReceiver","自动开始下载_视频");
                        // Resetting the index and clearing the queue before enqueueing makes the
                        // rebuilt queue start fresh instead of adding duplicates to the old one.
                        MovieDownloadManager.setCurrentQueueIndex(-1);
                        MovieDownloadManager.getTaskQueue().clear();
                        enqueueMovieDownloads();
                    }
                    // Unlike the movie check, this one does not depend on the network type or on
                    // the preference.
                    if (SmiliesDownloadManager.getServiceCurrLoadingId() == 0) {
                        LogUtil.i("ComicWiFiAutoLoadReceiver","自动开始下载_表情包");
                        enqueueSmiliesDownloads();
                    }
                }
                //没有可用网络:全部停止
                else {
                    if (!DownloadStopFlag.mStop) {
                        DownloadStopFlag.mStop = true;
                    }
                    // setStopAll is called before onStopDownload, so the manager is already marked
                    // stopped when its listener hears about the current id.
                    if (ComicDownloadManager.getServiceListener() != null) {
                        LogUtil.i("ComicWiFiAutoLoadReceiver","停止下载_漫画");
                        ComicDownloadManager.setStopAll(true);
                        ComicDownloadManager.getServiceListener().onStopDownload(ComicDownloadManager.getServiceCurrLoadingId());
                    }
                    if(MovieDownloadManager.getServiceListener()!=null){
                        LogUtil.i("ComicWiFiAutoLoadReceiver","停止下载_视频");
                        MovieDownloadManager.setStopAll(true);
                        MovieDownloadManager.getServiceListener().onStopDownload(MovieDownloadManager.getServiceCurrLoadingId());
                    }
                    if(SmiliesDownloadManager.getServiceListener()!=null){
                        LogUtil.i("ComicWiFiAutoLoadReceiver","停止下载_表情包");
                        SmiliesDownloadManager.setStopAll (true);
                        SmiliesDownloadManager.getServiceListener ().onStopDownload (SmiliesDownloadManager.getServiceCurrLoadingId ());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one MovieDownLoadService intent per pending row and queues it with
     * MovieDownloadManager. A movie that was loading moves to the front so it resumes first: for
     * [A, B, C] with B current, the queue becomes [B, A, C].
     */
    private void enqueueMovieDownloads() {
        try {
            ArrayList<MovieInfoLoad> list = MovieDbHelper.queryMovieLoadingList();
            if(MovieDownloadManager.getCurrLoadingInfo()!=null){
                MovieInfoLoad movieInfoLoad = null;
                int index = -1;
                // Reordering is only needed when there are at least two rows; if several rows
                // match, the last one found is moved.
                if(list!=null  && list.size()>1){
                    for(int i = 0;i< list.size();i++){
                        if((list.get (i)).getId() == MovieDownloadManager.getCurrLoadingInfo().getId()){
                            movieInfoLoad = list.get (i);
                            index = i;
                        }
                    }
                    if(index!=-1 && movieInfoLoad!=null){
                        list.remove(index);
                        list.add(0,movieInfoLoad);
                    }
                }
            }
            if (list == null || list.size() == 0)
                return;
            MovieDownloadManager.setStopAll(false);

            for (int i = 0; i < list.size(); i++) {
                MovieInfoLoad Load = list.get(i);
                MovieDownloadManager.setStopAll(false);
                Intent intent = new Intent(ApplicationContext.mContext, MovieDownLoadService.class);
                // Each intent carries the download URL, the movie directory from DownloadPaths,
                // the row id and the content used as the saved name.
                intent.putExtra("downloadUrl", Load.getLoadUrl());
                intent.putExtra("fileSaveDir", DownloadPaths.getMovieDownLoadFileDire());
                intent.putExtra("infoId", Load.getId());
                intent.putExtra("saveName", Load.getContent());
                MovieDownloadManager.addIntentToQueue (intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one SmiliesIntentService intent per pending row. This helper clears the queue itself,
     * whereas the movie queue is cleared by onReceive.
     */
    private void enqueueSmiliesDownloads() {
        try {
            List list = SmiliesDbHelper.querySmiliesLoadingList(ApplicationContext.mContext);
            if (list == null || list.size() == 0)
                return;
            SmiliesDownloadManager.setStopAll(false);
            // The queue is cleared only after a non-empty list is found, so an empty database
            // result leaves the existing queue as it was.
            SmiliesDownloadManager.getTaskQueue().clear();
            SmiliesDownloadManager.setCurrentQueueIndex(-1);

            for (int i = 0; i < list.size(); i++) {
                SmiliesLoadInfo smilies = (SmiliesLoadInfo) list.get(i);
                Intent intent = new Intent(ApplicationContext.mContext, SmiliesIntentService.class);
                intent.putExtra("downloadUrl",smilies.getPackage_url ());
                intent.putExtra("fileSaveDir",DownloadPaths.getSmiliesDownLoadFileDire());
                intent.putExtra("infoId",smilies.getSmilies_id());
                // The saved name joins the pack name and id with an underscore: name "cat" and id
                // 12 give "cat_12".
                intent.putExtra("saveName",smilies.getSmilies_name()+"_"+smilies.getSmilies_id());
                intent.putExtra("date","");
                SmiliesDownloadManager.addIntentToQueue (intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
