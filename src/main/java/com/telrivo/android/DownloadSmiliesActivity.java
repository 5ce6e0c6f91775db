/*
 * Shows a full-screen picker of downloadable smilies packs as a three-page ViewPager of
 * DowmloadSmiliesFragment pages, each told its page index through a "type" argument. The hot, news
 * and recommend tabs move the pager to a page. A second pair of tabs flips the static
 * DowmloadSmiliesFragment.isUserSmilies flag and broadcasts the change. onCreate has to read the
 * "current" extra before the views are bound, and the views must exist before initViewPager
 * attaches the adapter. Closing the screen resets the static download counters of this activity
 * and DownloadSmiliesDetailActivity.
 */
package com.telrivo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.fragment.DowmloadSmiliesFragment;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.StorageDirs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadSmiliesActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView backBtn;

	public ViewPager download_smilies_view_pager;
	LinearLayout viewPointer;
	TextView hotTv;
	TextView newsTv;
	TextView recommendTv;
	private int initialType;
	private TextView mySmiliesTv;
	private TextView bestSmiliesTv;
	public int mCurrentType = 1;
	/**
	 * Static, so the count outlives any one instance of the activity; onDestroy sets it back to 0.
	 */
	public static int downloadSmiliesCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the inflated layout
		// picks up the night or day style.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.Bottom_In_NoTitle_FullScreen_Maker_Night);
		} else {
			setTheme(R.style.Bottom_In_NoTitle_FullScreen_Maker_Day);
		}
		setContentView(R.layout.download_smilies_activity);
		// Decides which tab starts highlighted and which page is shown first. A value other than
		// 0, 1 or 2 leaves no tab selected.
		initialType = getIntent().getIntExtra("current", 0);
		// Binds every view, including the pager, so it must run before initViewPager, which
		// dereferences download_smilies_view_pager.
		registerPushReceiver();
		initViewPager();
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

	/**
	 * Sets the screen background, then binds and wires every tab view, selecting the tabs that
	 * match the static flag and initialType.
	 */
	private void registerPushReceiver() {
		View secondView = findViewById(R.id.maker_bg);
		Bitmap bitmap = null;
		SharedPreferences shed = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Use the cached splash image as background when one has been saved
		String filename =  shed.getString("splashFileName", "NVLL");
		// "NVLL" is the default when no splash file name is stored. Only a different value leads
		// to reading <dir>/<name>.bm, sampled against 480, and a null decode falls back to the
		// bundled splash drawable.
		if(filename != null && !filename.equals("NVLL")){
			String path = StorageDirs.getDire() + File.separator + filename + ".bm" ;
			bitmap = FileUtils.decodeSampledBitmapFromDescriptor(path, 480);
		}
		Logger.v("pull", "bitmap = " + bitmap);
		if (bitmap != null) {
			secondView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			secondView.setBackgroundResource(R.drawable.splash);
		}
		backBtn = (TextView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		bestSmiliesTv = (TextView) findViewById(R.id.best_smilies_tv);
		bestSmiliesTv.setOnClickListener(this);
		mySmiliesTv = (TextView) findViewById(R.id.my_smilies_tv);
		mySmiliesTv.setOnClickListener(this);
		// The flag is static, so reopening the screen keeps whichever of the two tabs was last
		// chosen in onClick.
		if (DowmloadSmiliesFragment.isUserSmilies) {
			mySmiliesTv.setSelected(true);
			bestSmiliesTv.setSelected(false);
		} else {
			mySmiliesTv.setSelected(false);
			bestSmiliesTv.setSelected(true);
		}
		hotTv = (TextView) findViewById(R.id.hot_tv);
		hotTv.setOnClickListener(new TabClickListener(0));
		newsTv = (TextView) findViewById(R.id.news_tv);
		newsTv.setOnClickListener(new TabClickListener(1));
		recommendTv = (TextView) findViewById(R.id.recommend_tv);
		recommendTv.setOnClickListener(new TabClickListener(2));
		viewPointer = (LinearLayout) findViewById(R.id.view_pointer);
		download_smilies_view_pager = (ViewPager) findViewById(R.id.download_smilies_view_pager);
		if (initialType == 0) {
			hotTv.setSelected(true);
		} else if (initialType == 1) {
			newsTv.setSelected(true);
		} else if (initialType == 2) {
			recommendTv.setSelected(true);
		}

	}


	/**
	 * Moves the pager to a fixed page index (0 hot, 1 news, 2 recommend); it does not change any
	 * tab's selected state itself.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			download_smilies_view_pager.setCurrentItem(tabIndex);
		}

	}

	private void initViewPager() {
		// Created before the adapter is set, because getItem appends every fragment it builds to
		// this list.
		fragments = new ArrayList<DowmloadSmiliesFragment>();
		download_smilies_view_pager.setAdapter(new MyPagerAdapter(
				getSupportFragmentManager()));
		// Must follow setAdapter, since the pager needs the adapter's page count to select an
		// item.
		download_smilies_view_pager.setCurrentItem(initialType);
		download_smilies_view_pager
				.setOnPageChangeListener(new PageChangeListener(this));
	}

	int pageIndex = 0;


	private List<DowmloadSmiliesFragment> fragments;

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Builds a fresh fragment on every call and passes the position as its "type" argument, so
		 * position 2 yields type 2. Positions outside 0..2 would get an empty bundle, but getCount
		 * keeps positions within that range.
		 */
		@Override
		public Fragment getItem(int pos) {
			Bundle bundle;
			switch (pos) {
			case 0:
				bundle = new Bundle();
				bundle.putInt("type", 0);
				break;
			case 1:
				bundle = new Bundle();
				bundle.putInt("type", 1);
				break;
			case 2:
				bundle = new Bundle();
				bundle.putInt("type", 2);
				break;
			default:
				bundle = new Bundle();
				break;
			}
			DowmloadSmiliesFragment fragment = new DowmloadSmiliesFragment();
			fragment.setArguments(bundle);
			fragments.add(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public int getItemPosition(Object object) {
			return download_smilies_view_pager.getCurrentItem();
		}
	}

	@Override
	public void onBackPressed() {
		// overridePendingTransition has to come right after finish so that the bottom slide
		// replaces the default exit transition; the back button in onClick does the same.
		finish();
		overridePendingTransition(R.anim.slide_in_bottom,
				R.anim.slide_out_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.slide_in_bottom,
					R.anim.slide_out_bottom);
			break;
		case R.id.best_smilies_tv:
			bestSmiliesTv.setSelected(true);
			mySmiliesTv.setSelected(false);
			// The static flag is updated before the broadcast, so anything handling
			// telrivo.download_smilies_change reads the new value.
			DowmloadSmiliesFragment.isUserSmilies = false;
			sendBroadcast(new Intent("telrivo.download_smilies_change"));
			break;
		case R.id.my_smilies_tv:
			bestSmiliesTv.setSelected(false);
			mySmiliesTv.setSelected(true);
			DowmloadSmiliesFragment.isUserSmilies = true;
			sendBroadcast(new Intent("telrivo.download_smilies_change"));
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Clears this activity's counter and the detail activity's counter, so both restart at 0.
		downloadSmiliesCount = 0;
		DownloadSmiliesDetailActivity.smiliesDetailDownloadCount = 0;
		super.onDestroy();
	}

}
