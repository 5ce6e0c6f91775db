/*
 * Runs a swipeable comic reader: a ViewPager fed by a FragmentStatePagerAdapter over the info list
 * held in ReaderState, opened at ReaderState's current position. The previous and next buttons
 * move that shared position first and then point the pager at it. Each page fragment gets
 * fragmentHandler, through which it can post SHOW_HIDE_MENU to toggle the top and bottom bars, or
 * REFRESH_PIC. A brightness seek bar stores its value under "comic_light" and applies it to the
 * window. onCreate must build the adapter and load comicList before initViews, which reads the
 * list and attaches the adapter.
 */
package com.telrivo.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sky.manhua.entity.ComicInfo;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.ReaderState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ComicReaderFragmentActivity extends FragmentActivity implements View.OnClickListener {

	ArrayList<ComicInfo> comicList;

	private ViewPager pager;
	private ComicReaderFragmentActivity.ComicPagerAdapter pagerAdapter;
	protected static final Bundle savedState = null;
	public ImageView comic_orientation;
	TextView progressText, guideTitle;


	public static final int SHOW_HIDE_MENU = 1;
	public static final int REFRESH_PIC = 2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setComicLight(getWindow());
		setContentView(R.layout.comic_reader_activity);
		// getCount reads comicList only when the pager asks, so creating the adapter before the
		// list is assigned is fine as long as both happen before initViews.
		pagerAdapter = new ComicPagerAdapter(getSupportFragmentManager());
		// Must be assigned before initViews, which indexes this list for the title and lets the
		// pager call getCount.
		comicList = ReaderState.getInfoList(); 
		initViews();
	}


	public void showHideLayout(){

		// Only the top bar's visibility is checked; the bottom bar is forced to match it, so the
		// two always show or hide together.
		if(findViewById(R.id.top_layout).getVisibility() == View.VISIBLE){
			findViewById(R.id.top_layout).setVisibility(View.GONE);
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn : finish();
		break;
		case R.id.pre_page :
			// The guard stops the shared position from going below 0; ReaderState is updated first
			// and the pager is then moved to the new value.
			if(ReaderState.getCurrentInfoPos() != 0){
				ReaderState.setCurrentInfoPos(ReaderState.getCurrentInfoPos() -1);
				pager.setCurrentItem(ReaderState.getCurrentInfoPos());
			}
			break;
		case R.id.next_page : 
			// With 5 entries the last index is 4, so pressing next at position 4 does nothing.
			if(ReaderState.getCurrentInfoPos() != pagerAdapter.getCount() - 1){
				ReaderState.setCurrentInfoPos(ReaderState.getCurrentInfoPos() + 1);
				pager.setCurrentItem(ReaderState.getCurrentInfoPos());
			}
			break;
		case R.id.light_img : 
			if(findViewById(R.id.light_seek_layout).getVisibility() == View.VISIBLE){
				findViewById(R.id.light_seek_layout).setVisibility(View.GONE);
			}else{
				findViewById(R.id.light_seek_layout).setVisibility(View.VISIBLE);
			}
			break;

		case R.id.light_seek_layout : 
			findViewById(R.id.light_seek_layout).setVisibility(View.GONE);
			break;
			
		case R.id.pic_progress_tv : 
			findViewById(R.id.top_layout).setVisibility(View.GONE);
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			// Hides both bars, then broadcasts the position in currentPos under the "infoPos"
			// extra.
			Intent intent = new Intent("set.selection.intent");
			intent.putExtra("infoPos", currentPos);
			sendBroadcast(intent);
			break;
		}
	}




	private void initViews(){
		comic_orientation = (ImageView)findViewById(R.id.comic_orientation);
		progressText = (TextView)findViewById(R.id.pic_progress_tv);
		progressText.setOnClickListener(this);
		guideTitle = (TextView)findViewById(R.id.guide_title);

		// The title comes from the entry at the shared position, so that position must be inside
		// comicList or get throws.
		guideTitle.setText(comicList.get(ReaderState.getCurrentInfoPos()).getName());
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.light_img).setOnClickListener(this);
		findViewById(R.id.light_seek_layout).setOnClickListener(this);
		findViewById(R.id.next_page).setOnClickListener(this);
		findViewById(R.id.pre_page).setOnClickListener(this);

		initLightSeek();

		pager = (ViewPager)findViewById(R.id.comic_reader_pager);
		// Keeps one page built on each side of the visible one.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener());
		// Opens the pager at the saved position instead of page 0.
		pager.setCurrentItem(ReaderState.getCurrentInfoPos());
	}


	private void initLightSeek(){
		SeekBar lightSeek = (SeekBar)findViewById(R.id.light_seek);
		// A default of -1 marks that no brightness has been stored yet.
		float cl = ApplicationContext.sharepre.getFloat("comic_light", -1);
		
		if(cl >= 0){
			// Stored values are tenths of full brightness, so 0.5 becomes progress 5; the int cast
			// truncates any fraction.
			lightSeek.setProgress((int)(cl * 10));
		}else if(cl < 0){
			// First run: seeds progress 5 and stores 0.5 so later reads find a value.
			SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
			lightSeek.setProgress(5);
			editor.putFloat("comic_light", 0.5f);
			editor.commit();
		}
		AppUtils.setComicLight(getWindow());
		lightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Progress 7 gives 0.7, which is both applied to the window and stored, so the
				// next initLightSeek restores progress 7.
				lp.screenBrightness = progress * (1f / 10);
				editor.putFloat("comic_light", progress * (1f / 10));
				editor.commit();
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Builds a new ComicReaderFragment for each position, passing the index, that list entry,
	 * fragmentHandler and this activity.
	 */
	private class ComicPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter{
		public ComicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public int getCount() {
			return comicList.size();
		}

		public Fragment getItem(int position)
		{
			Fragment f = new ComicReaderFragment(position, comicList.get(position), fragmentHandler, ComicReaderFragmentActivity.this);
			return f;
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int arg0) {}

		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		public void onPageSelected(int position) {
			// The selected index itself is sent as the message's what value.
			pageHandler.sendEmptyMessage(position);
		}

	}
	/**
	 * Read once when the activity object is created, from ReaderState.
	 */
	int currentPos = ReaderState.getCurrentInfoPos(), pendingPos;


	private final Handler pageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private final Handler fragmentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SHOW_HIDE_MENU: 
				showHideLayout();
				break;
			case REFRESH_PIC :
				// Moves to page 1 with animation, and only when the pager is on page 0.
				if(pager.getCurrentItem() == 0){
					pager.setCurrentItem(1, true);
				}
		
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
