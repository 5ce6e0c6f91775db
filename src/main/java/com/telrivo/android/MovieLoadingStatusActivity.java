/*
 * Shows in-progress movie downloads and connects them to the download state holder. onResume
 * reloads the list from DbService, rebinds a fresh adapter, and registers stateHandler with
 * MovieDownloadState; onPause passes null in its place. Updates are therefore routed to this
 * screen only between those two calls. Pause, delete and start act on infoList by index.
 */
package com.telrivo.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sky.manhua.adapter.MovieLoadingAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.util.MovieDownloadState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MovieLoadingStatusActivity extends FragmentActivity {
    ArrayList<MovieInfoLoad> infoList;
    MovieLoadingAdapter adapter;
    ListView listView;

    /**
     * Public message codes 1 to 4, each distinct, for messages aimed at stateHandler.
     */
    public static final int MESSAGE_CHANGE_DOWMLOAD_STATE = 1;
    public static final int MESSAGE_CHANGE_DOWMLOAD_SIZE = 2;
    public static final int MESSAGE_CHANGE_DOWMLOAD_ERROR = 3;
    public static final int MESSAGE_CHANGE_LOADING_BUTTON = 4;
    
    private final Handler stateHandler = new LoadingStatusHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_loading_status_activity);
    }
    
    @Override
    protected void onResume() {
        
        infoList = DbService.queryMovieLoadingList();
        
        adapter = new MovieLoadingAdapter(infoList, this);
        
        setupListView();

        MovieDownloadState.setStateHandler(stateHandler);
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        
        // Passing null replaces the handler registered in onResume.
        MovieDownloadState.setStateHandler(null);
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
    }
    private void setupListView(){
        
        listView = (ListView) findViewById(R.id.comic_loading_lv);
        listView.setAdapter(adapter);
    }
    
    private void startDownload(int index){
        
        // A new single-thread executor is created per call; calling shutdown right after execute
        // still lets the queued task run, after which the thread ends.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new LoadingStartTask(this,index));
        executor.shutdown();
    }
    
    public void deleteInfoload(int index) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("删除下载任务");
        builder.setPositiveButton("确定", new LoadingDeleteConfirmListener(this,index));
        builder.setNegativeButton("取消", new LoadingDeleteCancelListener(this));
        builder.create().show();
    }
    
    public void pauseInfoload(int index) {
        
        // With no service listener registered, the pause request is dropped; otherwise
        // onStopDownload receives the movie id, not the list index.
        int movieId = infoList.get(index).getId();
        
        if (MovieDownloadState.getServiceListener() != null) {
            
            MovieDownloadState.getServiceListener().onStopDownload(movieId);
        }
    }
}
