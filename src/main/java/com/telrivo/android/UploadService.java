/*
 * Runs a background retry of unfinished uploads: each start asks UploadManager for works not yet
 * uploaded and hands them to a new UploadThread. The manager is created once in onCreate, and
 * binding is not offered.
 */
package com.telrivo.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sky.manhua.entity.Work;
import com.sky.manhua.maker.upload.UploadManager;

import java.util.ArrayList;

public class UploadService extends Service {

    UploadManager uploadManager;

    @Override
    public void onCreate() {
        // 创建一个任务管理类
        super.onCreate();
        uploadManager = new UploadManager();
    }


    /**
     * Runs on every startService call, so repeated starts each launch another thread. Failures are
     * only logged.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // 如果上次有发布失败的作品那么尝试一次上传
        try {

            ArrayList<Work> tasks = loadUnuploadedWorks();
            startUpload(tasks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind.
        return null;
    }

    /**
     * @return 查询所有的未完成的作品
     */
    private ArrayList<Work> loadUnuploadedWorks() {
        return uploadManager.getUnUploadWorks();
    }

    /**
     * @param tasks 在新线程中进行作品上传工作
     */
    private void startUpload(ArrayList<Work> tasks) {
        new UploadThread(this,tasks).start();
    }

}
