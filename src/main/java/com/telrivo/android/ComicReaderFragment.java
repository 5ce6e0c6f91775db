package com.telrivo.android;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.sky.manhua.entity.ComicInfo;
import com.telrivo.server.ApiHost;

import common.util.FilePathUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 阅读器的一页：一话已下载解压的图片（未下载的从服务器读这一话的压缩包）从上到下排列，点击切换菜单栏
 */
@SuppressLint("ValidFragment")
public class ComicReaderFragment extends Fragment {
	private int position;
	private ComicInfo info;
	private Handler handler;

	public ComicReaderFragment() {
	}

	public ComicReaderFragment(int position, ComicInfo info, Handler handler, ComicReaderFragmentActivity activity) {
		this.position = position;
		this.info = info;
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout pages = new LinearLayout(getActivity());
		pages.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(pages);
		File[] files = info == null ? null : new File(FilePathUtils.getMyComicUnZipDire(info.getId() + "")).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				ImageView image = new ImageView(getActivity());
				image.setAdjustViewBounds(true);
				image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				pages.addView(image);
			}
		} else if (info != null && info.getLoadUrl() != null) {
			new OnlinePagesTask(pages).execute(info.getLoadUrl());
		}
		scroll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null)
					handler.sendEmptyMessage(ComicReaderFragmentActivity.SHOW_HIDE_MENU);
			}
		});
		pages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null)
					handler.sendEmptyMessage(ComicReaderFragmentActivity.SHOW_HIDE_MENU);
			}
		});
		return scroll;
	}

	/** A chapter not downloaded: its pages read from the chapter's zip on the server, in name order. */
	private static class OnlinePagesTask extends AsyncTask<String, Void, List<Bitmap>> {
		private final LinearLayout pages;

		OnlinePagesTask(LinearLayout pages) {
			this.pages = pages;
		}

		@Override
		protected List<Bitmap> doInBackground(String... urls) {
			TreeMap<String, Bitmap> bitmaps = new TreeMap<String, Bitmap>();
			ZipInputStream zip = null;
			try {
				zip = new ZipInputStream(new URL(ApiHost.url(urls[0])).openStream());
				for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					if (!entry.isDirectory())
						bitmaps.put(entry.getName(), BitmapFactory.decodeStream(zip));
				}
				zip.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeSilently(zip);
			}
			return new ArrayList<Bitmap>(bitmaps.values());
		}

		@Override
		protected void onPostExecute(List<Bitmap> bitmaps) {
			for (Bitmap bitmap : bitmaps) {
				ImageView image = new ImageView(pages.getContext());
				image.setAdjustViewBounds(true);
				image.setImageBitmap(bitmap);
				pages.addView(image);
			}
		}
	}
}
