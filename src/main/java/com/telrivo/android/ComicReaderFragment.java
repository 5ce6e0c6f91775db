package com.telrivo.android;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sky.manhua.entity.ComicInfo;

import common.util.FilePathUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 阅读器的一页：一话已下载解压的图片从上到下排列，点击切换菜单栏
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
}
