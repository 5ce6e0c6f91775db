package com.telrivo.android;

import android.view.View;

import com.sky.manhua.tool.BookDownloadInfo;

import java.util.ArrayList;

/** Loads the month's books of the offline store into DownloadFragmentActivity's shelf; those already downloaded show as such. */
public class DownloadListTask extends DownloadFragmentActivity.AsyncDataLoader {
	private final DownloadFragmentActivity.DownLoadFragment fragment;

	public DownloadListTask(DownloadFragmentActivity.DownLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onDataLoaded(ArrayList<BookDownloadInfo> entities) {
		if (fragment.loadingLayout != null) fragment.loadingLayout.setVisibility(View.GONE);
		if (DownloadFragmentActivity.downloadList == null || DownloadFragmentActivity.shelfAdapter == null) return;
		DownloadFragmentActivity.downloadList.clear();
		if (entities != null) {
			for (BookDownloadInfo info : entities) {
				if (DownloadFragmentActivity.downloadDb.isExistFile(info.getName())) {
					info.setState(1);
					info.setDownProgress(100);
				}
				DownloadFragmentActivity.downloadList.add(info);
			}
		}
		DownloadFragmentActivity.shelfAdapter.notifyDataSetChanged();
	}
}
