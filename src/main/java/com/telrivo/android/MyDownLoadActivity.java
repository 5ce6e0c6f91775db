/*
 * Lists the downloaded files. onCreate scans the download directory through getOffFiles, keeps
 * only the files the download database knows about, and gives that list to MyDownloadAdapter for
 * the ListView. The edit button flips the isEdit flag and pushes it into the adapter, and the back
 * button closes the screen.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sky.manhua.adapter.MyDownloadAdapter;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import download.db.DownloadFileDb;
import download.entity.DownloadFile;
import download.util.DownloadDirUtil;

import java.io.File;
import java.util.ArrayList;

public class MyDownLoadActivity extends Activity implements View.OnClickListener {
	private MyDownloadAdapter adapter;
	private DownloadFileDb downFileDb;
	private MyDownLoadActivity activity;
	private boolean isEdit;
	private ArrayList<DownloadFile> downloadList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.my_down_load_activity);
		downFileDb = new DownloadFileDb(this);
		activity = this;
		Button rightBtn = (Button) findViewById(R.id.edit_btn);
		rightBtn.setOnClickListener(this);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.my_download_list);
		// getOffFiles returns null, not an empty list, when the directory is missing, cannot be
		// listed or holds no files, so the adapter can receive null.
		downloadList = getOffFiles();
		adapter = new MyDownloadAdapter(activity, downloadList, listView);
		listView.setAdapter(adapter);

	}

	/**
	 * 获得所有已下载的文件
	 */
	public ArrayList<DownloadFile> getOffFiles() {
		ArrayList<DownloadFile> downloadLists = null;
		File f = new File(DownloadDirUtil.getDownLoadFileDire());
		File[] files = f.listFiles();
		if (files != null && files.length > 0) {
			downloadLists = new ArrayList<DownloadFile>();

			for (int i = 0; i < files.length; i++) {
				DownloadFile comics = null;
				File file = files[i];
				String name = getFileName(file.getPath());
				// Only files with a database record are listed; every other file in the directory
				// is skipped.
				if (downFileDb.isExistFile(name)) {
					 comics = downFileDb.queryFile(name);
					// A record with no name takes the file name, e.g. path "/sdcard/dl/abc.zip"
					// gives "abc.zip".
					if (comics.getName() == null) {
						comics.setName(getFileName(file.getPath()));
						
					}
					// Whatever the database holds, each listed entry carries an empty url and
					// size, state 1 and progress 0.
					comics.setUrl("");
					comics.setSize("");
					comics.setState(1);
					comics.setDownProgress(0);
					downloadLists.add(comics);
				}

				
			}
		}
		return downloadLists;
	}

	private String getFileName(String path) {
		// Takes the last "/" segment. A path made only of slashes splits to an empty array and
		// yields "".
		String[] temp = path.split("/");
		if (temp.length > 0) {
			return temp[temp.length - 1];
		}
		return "";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_btn:
			// The flag is flipped and passed to the adapter, and notifyDataSetChanged redraws the
			// rows in the new mode; the button background shows which mode is active.
			isEdit = !isEdit;
			adapter.setIsEdit(isEdit);
			if (isEdit) {
				v.setBackgroundResource(R.drawable.bookshop_edit_btn_select_selector);
			} else {
				v.setBackgroundResource(R.drawable.bookshop_edit_btn_selector);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session timing is paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
