/*
 * Lists finished downloads and opens one in the reader. Each onResume reloads the list from
 * DbService, builds a fresh adapter and wires item clicks. A click hands the reader a single
 * ComicInfo with that item's id and name through ReaderState. deleteInfoload asks for confirmation
 * and then removes the item's files through FinishedDbService on a background thread.
 */
package com.telrivo.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.sky.manhua.adapter.ComicInfoLoadAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.db.FinishedDbService;
import com.sky.manhua.entity.ComicInfo;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.ReaderState;
import com.sky.manhua.util.UmengEventUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComicFinishedStatusActivity extends FragmentActivity {
	ArrayList<ComicInfoLoad> finishedList;
	ComicInfoLoadAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_loading_status_activity);
	}

	@Override
	protected void onResume() {
		// Re-queried on every resume, so the list matches the database whenever the screen
		// returns.
		finishedList = DbService.queryInfoLoadFinishedList();
		for (ComicInfoLoad infoLoad : finishedList) {
			Logger.i("ComicFinishedStatusActivity", "infoList__  " + infoLoad.getId() + " - " + infoLoad.getPercent());
		}
		adapter = new ComicInfoLoadAdapter(finishedList, this);
		initList();
		super.onResume();
        MobclickAgent.onResume(this);
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	private void initList() {
		listView = (ListView) findViewById(R.id.comic_loading_lv);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openReader(position);
			}
		});

	}

	/**
	 * The reader gets a one-item list with position 0, so it sees only this comic; ReaderState is
	 * filled before startActivity.
	 */
	private void openReader(int position) {
		UmengEventUtils.sendInfoTotalClickUmengEvent(this);
		Intent intent = new Intent(ComicFinishedStatusActivity.this, ComicReaderFragmentActivity.class);
		ArrayList<ComicInfo> tempInfos = new ArrayList<ComicInfo>();
		ComicInfo comicInfo = new ComicInfo();
		comicInfo.setId(finishedList.get(position).getId());
		comicInfo.setName(finishedList.get(position).getName());
		tempInfos.add(comicInfo);
		ReaderState.setInfoList(tempInfos);
		ReaderState.setCurrentInfoPos(0);
		startActivity(intent);
	}

	final void deleteFileInBackground(final int position) {
		// A new one-thread pool for each deletion; shutdown lets the submitted task run to the end
		// and then lets the thread finish.
		ExecutorService executor = Executors.newFixedThreadPool(1);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The item is looked up by position when the task runs, so finishedList must still
				// hold it at that index.
				FinishedDbService.deleteFileByIds(finishedList.get(position).getId());
			}
		});
		executor.shutdown();
	}

	public void deleteInfoload(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Only the positive button deletes; the negative button just closes the dialog.
		builder.setMessage("删除文件");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				deleteFileInBackground(position);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.create().show();
	}
}
