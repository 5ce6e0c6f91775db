/*
 * Lists downloads still in progress. The list is re-read from the database and the adapter is
 * rebuilt on every onResume. While the screen is visible, stateHandler is registered in AppState
 * so the download side can post state and size updates to it. The handler is removed in onPause,
 * so no messages reach a paused screen. The adapter calls the delete and pause methods with a row
 * position, and both stop the download through AppState's service listener.
 */
package com.telrivo.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sky.manhua.adapter.ComicLoadingAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.util.AppState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComicLoadingStatusActivity extends FragmentActivity {
	// 下载中列表数据项
	ArrayList<ComicInfoLoad> loadingInfos;
	ComicLoadingAdapter adapter;
	ListView listView;
	// 更新漫画的下载状态
	public final static int MESSAGE_CHANGE_DOWMLOAD_STATE = 1;
	// 更新漫画的下载大小
	public final static int MESSAGE_CHANGE_DOWMLOAD_SIZE = 2;
	public final static int MESSAGE_CHANGE_DOWMLOAD_ERROR = 3;
	// 改变开始暂停按钮状态
	public final static int MESSAGE_CHANGE_LOADING_BUTTON = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_loading_status_activity);

	}

	@Override
	protected void onResume() {
		// Re-reading here keeps the list current after returning from other screens.
		loadingInfos = DbService.queryInfoLoadingList();
		adapter = new ComicLoadingAdapter(loadingInfos, this);
		initListView();
		AppState.setStateHandler(stateHandler);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		AppState.setStateHandler(null);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void initListView() {
		listView = (ListView) findViewById(R.id.comic_loading_lv);
		listView.setAdapter(adapter);
	}

	private final Handler stateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages 1 and 2 redraw the rows. Message 2 also takes the chapter id from obj when
			// present, or from arg1 otherwise. Messages 3 and 4 change nothing.
			if (msg == null) {
				return;
			}
			switch (msg.what) {
				case MESSAGE_CHANGE_DOWMLOAD_STATE:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				case MESSAGE_CHANGE_DOWMLOAD_SIZE:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					runTaskInBackground(msg.obj != null ? (Integer) msg.obj
							: msg.arg1);
					break;
				case MESSAGE_CHANGE_DOWMLOAD_ERROR:
					break;
				default:
					break;
			}
		}
	};

	private void runTaskInBackground(int infoId) {
		ExecutorService executor = Executors.newFixedThreadPool(1);
		executor.execute(new Thread() {

			public void run() {

			}

		});
		executor.shutdown();
	}


	/**
	 * 删除选中的下载
	 * @param position
	 */
	public void deleteInfoload(int position) {
		// The position is read only when the user confirms. The download is stopped, its database
		// row is deleted and the row is removed from the list. Any exception in these steps is
		// swallowed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除下载任务");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						try {
							int infoId = loadingInfos.get(position).getId();
							// 停止下载
							if(AppState.getServiceListener() != null){
								AppState.getServiceListener().onStopDownload(infoId);
							}
							// 删除数据库记录
							DbService.deleteInfoLoad(infoId);
							loadingInfos.remove(position);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.create().show();
	}

	/**
	 * 暂停选中的下载
	 * @param position
	 */
	public void pauseInfoload(int position) {
		// Uses the same stop call as delete but keeps the database row and the list entry.
		int infoId = loadingInfos.get(position).getId();
		if(AppState.getServiceListener() != null){
			AppState.getServiceListener().onStopDownload(infoId);
		}
	}

}
