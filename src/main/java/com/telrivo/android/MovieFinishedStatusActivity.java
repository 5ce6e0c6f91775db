/*
 * Lists finished movie downloads and lets the user play or delete them. Each onResume re-queries
 * DbService, replaces infoList and the adapter, and rebinds the ListView with an item-click
 * listener. The index-based methods play a movie, confirm a deletion, or delete in the background,
 * and all of them read infoList, so indexes must come from the current list.
 */
package com.telrivo.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import app.storage.DownloadPaths;
import com.sky.manhua.adapter.MovieFinishedAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.UmengEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MovieFinishedStatusActivity extends FragmentActivity {

    ArrayList<MovieInfoLoad> infoList;
    MovieFinishedAdapter adapter;
    private ListView listView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_loading_status_activity);
    }
    
    @Override
    protected void onResume() {
    	// Reloading here means entries changed while the screen was away show up each time it
    	// returns.
    	infoList = DbService.queryMovieLoadFinishedList();
        for(MovieInfoLoad entity4n : infoList){
            Logger.i("ComicFinishedStatusActivity", "infoList__  "+entity4n.getId() + " - " + entity4n.getPercent());
        }
        adapter = new MovieFinishedAdapter(infoList, this);
        setupListView();
    	super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	 MobclickAgent.onPause(this);
    }

    private void setupListView(){
        listView = (ListView) findViewById(R.id.comic_loading_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MovieFinishedItemClickListener(this));
    }
    
    /**
     * Starts VideoViewActivity with the file path derived from the movie id, the id itself, and
     * its content as the title; index must be inside infoList.
     */
    void playMovie(int index){
        //播放动画
        UmengEvents.sendUmengEvent(this, infoList.get(index).getId()+"");
        Intent movieViewIntent=new Intent(this,VideoViewActivity.class);
        movieViewIntent.putExtra("path", DownloadPaths.getMovieDownLoadFilePath(infoList.get(index).getId() + ""));
        movieViewIntent.putExtra("id", infoList.get(index).getId());
        movieViewIntent.putExtra("title", infoList.get(index).getContent());
        startActivity(movieViewIntent);
    }
    
    final void deleteFileAsync(int index){
        
    	// Each call starts a new thread that ends after the task, so deletion runs off the UI thread.
    	new Thread(new FinishedDeleteTask(this,index)).start();
    }

    /**
     * Deletion is confirmed first: the confirm listener gets the same index, while the cancel
     * listener only gets the activity.
     */
    public void deleteInfoload(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("删除文件");
        builder.setPositiveButton("确定", new FinishedDeleteConfirmListener(this,index));
        builder.setNegativeButton("取消", new FinishedDeleteCancelListener(this));
        builder.create().show();
    }
}
