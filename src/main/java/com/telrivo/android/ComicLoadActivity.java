/*
 * Lets the user tick chapters from the list handed over in AppState and queue them for download.
 * selectedCount is changed by one for each refreshSize call and recounted by selectAll, and it
 * drives both the size label and the start button colour. startDownloads saves the ticked items to
 * the database and removes them from the grid. It then records them in AppState's current item and
 * queue map and starts one ComicDownLoadService request per item.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sky.manhua.adapter.ComicLoadAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.util.AppState;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import common.storage.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;

public class ComicLoadActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	private TextView startButton;
	private TextView sizeText;
	private ArrayList<ComicInfoLoad> loadList;
	private ComicLoadAdapter adapter;
	/**
	 * Must match the number of selected items, since the label, the button colour and the early
	 * return in startDownloads all rely on it.
	 */
	private int selectedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_info_load_activity);
		loadList = AppState.getNeedShowInfoList();
		adapter = new ComicLoadAdapter(loadList, this);

		initViews();

	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.comic_load_select_none).setOnClickListener(this);
		findViewById(R.id.comic_load_select_all).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.comic_info_load_lv);
		gridView.setAdapter(adapter);

		sizeText = (TextView) findViewById(R.id.comic_load_size_tv);
		sizeText.setText("请选择要下载的话目");

		startButton = (TextView) findViewById(R.id.comic_startload_tv);
		startButton.setOnClickListener(this);
	}

	/**
	 * Each call changes the count by one, so a caller must call it exactly once per change of
	 * selection. For example, three ticks and one untick show 共2话.
	 */
	public void refreshSize(boolean isselect) {
		if (isselect) {
			selectedCount++;
		} else {
			selectedCount--;
		}

		if (selectedCount == 0) {
			sizeText.setText("请选择要下载的话目");
		} else {
			sizeText.setText("共" + selectedCount + "话");
		}

		updateStartButton();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn: {
			finish();
			break;
		}
		case R.id.comic_startload_tv: {
			startDownloads();
			break;
		}
		case R.id.comic_load_select_none: {
			selectAll(false);
			break;
		}
		case R.id.comic_load_select_all: {
			selectAll(true);
			break;
		}

		}
	}

	private void startDownloads() {
		// With nothing ticked, nothing is saved or started.
		if (selectedCount == 0) {
			return;
		}
		ArrayList<ComicInfoLoad> hasResourceInfoList = new ArrayList<ComicInfoLoad>();
		ArrayList<ComicInfoLoad> noSelectList = new ArrayList<ComicInfoLoad>();
		for (int i = 0; i < loadList.size(); i++) {
			if (loadList.get(i).isSelected()) {
				hasResourceInfoList.add(loadList.get(i));
			} else {
				noSelectList.add(loadList.get(i));
			}
		}
		DbService.insertInfoLoadNew(hasResourceInfoList);
		// Queued chapters leave the grid, so they cannot be queued a second time from this screen.
		loadList = noSelectList;
		adapter.setInfoList(loadList);
		// 保存缓存队列，
		AppUtils.showToast(hasResourceInfoList.size() + " 个任务已加入下载队列 !");
		// Only sets the current item when nothing is already loading, so a running download is not
		// replaced.
		if (AppState.getCurrLoadingInfo() == null
				&& hasResourceInfoList.size() > 0) {
			AppState.setCurrLoadingInfo(hasResourceInfoList.get(0));
		}
		if (AppState.getCurrQueueMap() == null) {
			AppState.setCurrQueueMap(new HashMap<Integer, ComicInfoLoad>());
		}
		for (int i = 0; i < hasResourceInfoList.size(); i++) {
			// Keyed by chapter id, so queueing the same id again replaces its entry.
			AppState.getCurrQueueMap().put(hasResourceInfoList.get(i).getId(),
					hasResourceInfoList.get(i));
		}
		for (int i = 0; i < hasResourceInfoList.size(); i++) {
			startDownloadService(hasResourceInfoList.get(i));
		}
		// Everything selected has been queued and removed, so the count and label go back to
		// empty.
		selectedCount = 0;
		sizeText.setText("请选择要下载的话目");
		updateStartButton();
	}

	/**
	 * 根据本地下载队列启动下载服务
	 * @param infoLoad
	 */
	private void startDownloadService(ComicInfoLoad infoLoad) {
		// Clears the shared stop-all flag before each start request.
		AppState.setStopAll(false);
		Intent mIntent = new Intent(ComicLoadActivity.this,
				ComicDownLoadService.class);
		mIntent.putExtra("downloadUrl",
				infoLoad.getLoadUrl());
		mIntent.putExtra("fileSaveDir",
				StoragePaths.getComicDownLoadFileDire());
		mIntent.putExtra("infoId", infoLoad.getId());
		mIntent.putExtra("iconUrl", infoLoad.getLoadUrl());
		// The file name is the book name, an underscore and the chapter name, for example
		// book_chapter.
		mIntent.putExtra("saveName",
				infoLoad.getBookName() + "_" + infoLoad.getName());
		mIntent.putExtra("date", "");
		ComicLoadActivity.this.startService(mIntent);
	}

	/**
	 * Recounts from zero. Only items with a resource change and are counted; others keep their
	 * state. Deselecting therefore leaves the count at 0.
	 */
	private void selectAll(boolean isSelect) {
		selectedCount = 0;
		for (ComicInfoLoad infoLoad : loadList) {
			if (infoLoad.isHasResource()) {
				infoLoad.setSelected(isSelect);
				if (isSelect) {
					selectedCount++;
				}
			}
		}
		if (selectedCount == 0) {
			sizeText.setText("请选择要下载的话目");
		} else {
			sizeText.setText("共" + selectedCount + "话");
		}
		updateStartButton();
		adapter.setInfoList(loadList);
	}

	private void updateStartButton() {
		// Grey text marks the button as idle while nothing is selected.
		if (selectedCount == 0) {
			startButton.setTextColor(Color.parseColor("#bfc1c2"));
		} else {
			startButton.setTextColor(getResources().getColor(
					R.color.comic_startload_tv_color_selector));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
