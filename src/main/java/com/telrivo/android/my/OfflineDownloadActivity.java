/*
 * Hosts a two-page pager of offline downloads, video at index 0 and books at index 1, and routes
 * the shared title-bar actions (manage, finish, select all, delete) to whichever fragment the
 * pager currently shows. onCreate binds the views, builds the pager, then jumps to the page named
 * by the "current" extra, which goToOfflineActivity writes. While the screen is resumed it raises
 * the static DownloadStatus.offlineDownloadIng flag. notifyPop checks that flag, so a download
 * push is sent only when this screen is not in the foreground.
 */
package com.telrivo.android.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.customview.OfflineViewPager;
import com.telrivo.android.fragment.OfflineBooksFragment;
import com.telrivo.android.fragment.OfflineVideoFragment;
import com.telrivo.android.push.AppHelper;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownloadActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * These are page indexes in the pager and also the values of the "current" extra. onClick
	 * compares getCurrentItem() against them, so they must match the order in which initPager adds
	 * the fragments.
	 */
	public static final int OFFLINE_VIDEO = 0;
	public static final int OFFLINE_BOOK = 1;
	public int mCurrentType = 0;

	private View backButton;
	private TextView titleText;
	private View settingButton;
	private RelativeLayout messageLayout;
	private TextView finishText;
	private TextView manageText;
	private View addNotesButton;
	private View divider;
	private TextView selectAllText;
	private TextView deleteText;
	private LinearLayout bottomLayout;
	int pendingIndex = 0;
	/**
	 * Copy of the "current" extra, read before the views are bound so the matching tab starts
	 * selected; any value other than 0 or 1 leaves both tabs unselected.
	 */
	private int initialType;

	/**
	 * These accessors expose the bound views to other classes; each returns null until onCreate
	 * has run registerPushReceiver.
	 */
	public TextView getMyfinishtv() {
		return finishText;
	}

	public TextView getMymanagetv() {
		return manageText;
	}

	public LinearLayout getOfflinebottomlayout() {
		return bottomLayout;
	}

	public TextView getSelectalltv() {
		return selectAllText;
	}

	public TextView getDeletetv() {
		return deleteText;
	}

	public TextView getVideotv() {
		return videoText;
	}

	public TextView getBookstv() {
		return booksText;
	}

	/** The comics tab: the older comic chapters' list (OfflineSeriesFragment) shares it with the books. */
	public TextView getSeriestv() {
		return booksText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(OfflineDownloadActivity.this);
		setContentView(R.layout.my_offlinedownload);
		// Read first because registerPushReceiver uses it to choose the selected tab. A missing
		// extra yields 0, the video page.
		initialType = getIntent().getIntExtra("current", 0);
		registerPushReceiver();
		initPager();
		// This runs after initPager, which set item 0, so this call picks the starting page; an
		// extra of 1 opens the books page.
		offline_download_viewpager
				.setCurrentItem(getIntent().getIntExtra("current", 0));
		// Passes AppHelper the same tag string that notifyPop passes to sendDownloadPush, so the
		// clear matches the notice that notifyPop posts.
		AppHelper.clearDownloadNotice(this, "me-cao-ni-ma-bi");
	}

	/**
	 * Binds every title-bar, tab and bottom-bar view, sets their visibility for this screen and
	 * attaches the click listeners. It must run before initPager, which uses the pager field set
	 * here.
	 */
	private void registerPushReceiver() {
		backButton = findViewById(R.id.my_back_btn);
		titleText = (TextView) findViewById(R.id.my_title_tv);
		settingButton = findViewById(R.id.my_set_btn);
		messageLayout = (RelativeLayout) findViewById(R.id.my_message_btn);
		finishText = (TextView) findViewById(R.id.my_finish_tv);
		manageText = (TextView) findViewById(R.id.my_manage_tv);
		addNotesButton = findViewById(R.id.add_notes_btn);
		divider = findViewById(R.id.my_line);

		videoText = (TextView) findViewById(R.id.video_tv);
		videoText.setOnClickListener(new OfflineTabClickListener(OFFLINE_VIDEO));

		booksText = (TextView) findViewById(R.id.books_tv);
		booksText.setOnClickListener(new OfflineTabClickListener(2));
		if (initialType == OFFLINE_VIDEO) {
			videoText.setSelected(true);
		} else if (initialType == OFFLINE_BOOK) {
			booksText.setSelected(true);
		}
		pointerLayout = (LinearLayout) findViewById(R.id.view_pointer);
		offline_download_viewpager = (OfflineViewPager)findViewById(R.id.offline_download_viewpager);
		bottomLayout = (LinearLayout)findViewById(R.id.offline_bottom_layout);
		selectAllText = (TextView)findViewById(R.id.select_all_tv);
		deleteText = (TextView)findViewById(R.id.delete_tv);

		// Of the shared title bar, only back, title and manage are shown here; finish starts
		// hidden.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText("我的下载");

		settingButton.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		finishText.setVisibility(View.GONE);
		manageText.setVisibility(View.VISIBLE);
		addNotesButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// All four action views report to this activity's onClick, which forwards each click to
		// the fragment on the current page.
		manageText.setOnClickListener(this);
		finishText.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
	}

	TextView videoText;
	TextView booksText;
	private List<Fragment> fragments;
	private OfflineVideoFragment videoFragment;
	private OfflineBooksFragment booksFragment;
	LinearLayout pointerLayout;
	public OfflineViewPager offline_download_viewpager;

	/**
	 * The list order sets the page order, so the video fragment must stay at index OFFLINE_VIDEO
	 * and the books fragment at OFFLINE_BOOK.
	 */
	private void initPager() {
		fragments = new ArrayList<Fragment>();
		videoFragment = new OfflineVideoFragment();
		booksFragment = new OfflineBooksFragment();
		fragments.add(videoFragment);
		fragments.add(booksFragment);
		MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		offline_download_viewpager.setAdapter(mAdapter);
		offline_download_viewpager.setCurrentItem(0);
		offline_download_viewpager.setOnPageChangeListener(new OfflinePageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		// Read once per click, and each action goes to the fragment at that index; an index other
		// than 0 or 1 makes all four actions do nothing.
		int curItem = offline_download_viewpager.getCurrentItem();
		switch (v.getId()) {
		case R.id.my_manage_tv:
			// Only manage is wrapped. An exception from either fragment is printed and the click
			// ends, while the other actions let exceptions propagate.
			try {
				if (curItem == OFFLINE_VIDEO) {
					videoFragment.manage();
				} else if (curItem == OFFLINE_BOOK) {
					booksFragment.manage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.my_finish_tv:
			if (curItem == OFFLINE_VIDEO) {
				videoFragment.finish();
			} else if (curItem == OFFLINE_BOOK) {
				booksFragment.finish();
			}
			break;
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.select_all_tv:
			if(curItem == OFFLINE_VIDEO){
				videoFragment.selectAll();
			}else if(curItem == OFFLINE_BOOK){
				booksFragment.selectAll();
			}
			break;
		case R.id.delete_tv:
			if(curItem == OFFLINE_VIDEO){
				videoFragment.delete();
			}else if(curItem == OFFLINE_BOOK){
				booksFragment.delete();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Set before super.onResume, so the flag is already true while the screen is visible;
		// notifyPop reads it to suppress push notices.
		DownloadStatus.offlineDownloadIng = true;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Clearing the flag lets notifyPop post pushes again once the screen leaves the
		// foreground, and the counter in DownloadStatus goes back to 0.
		DownloadStatus.offlineDownloadIng = false;
		DownloadStatus.offlineDownloadFinishRemine = 0;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * instantiateItem records the fragment each page actually shows, including one restored by the
	 * fragment manager, so onClick always reaches the fragments the pager shows.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance; instantiateItem may replace this list entry with a
			// fragment that the manager restored.
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment f = (Fragment) super.instantiateItem(container, position);
			// Writing the attached instance back into the list and the typed fields keeps getItem
			// and onClick pointed at the same fragment.
			fragments.set(position, f);
			if (position == OFFLINE_VIDEO) {
				videoFragment = (OfflineVideoFragment) f;
			} else if (position == OFFLINE_BOOK) {
				booksFragment = (OfflineBooksFragment) f;
			}
			return f;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			int item = offline_download_viewpager.getCurrentItem();
			return item;
		}

	}

	/**
	 * Moves the pager to the index captured when the tab was bound.
	 */
	public class OfflineTabClickListener implements View.OnClickListener {
		private int position = 0;

		public OfflineTabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			offline_download_viewpager.setCurrentItem(position);
		}

	}

	/**
	 * Builds the launch intent; NEW_TASK lets ctx be a non-activity context, such as a service or
	 * the application.
	 */
	public static void goToOfflineActivity(int type, Context ctx) {
		Intent mainIntent = new Intent();
		mainIntent.setClass(ctx, OfflineDownloadActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (type) {
		case OFFLINE_VIDEO:
			mainIntent.putExtra("current", OFFLINE_VIDEO);
			break;
		case OFFLINE_BOOK:
			mainIntent.putExtra("current", OFFLINE_BOOK);
			break;
		// Any other type puts no extra, so onCreate reads the default 0 and opens the video page.
		default:
			break;
		}
		ctx.startActivity(mainIntent);
	}

	/**
	 * Posts a download push through AppHelper only while the offline screen is not resumed; while
	 * it is resumed, the call does nothing.
	 */
	public static void notifyPop(String image_message, int count, Context ctx) {
		if (!DownloadStatus.offlineDownloadIng) {
			AppHelper.sendDownloadPush(image_message, count, ctx, "me-cao-ni-ma-bi");
		}
	}

}
