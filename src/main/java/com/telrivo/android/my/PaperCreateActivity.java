/*
 * Shows a two-tab chat starter: a pager of two AddChatFragment pages, one built with TYPE 0 and
 * one with TYPE 1, switched by the friends and fans tabs. onCreate binds the title bar and the
 * tabs before building the adapter, because initPager needs the viewPager field set during
 * binding. Leaving through the back button or the system back key sets RESULT_FIRST_USER for the
 * caller in both cases.
 */
package com.telrivo.android.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.fragment.AddChatFragment;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class PaperCreateActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	public int mCurrentType = 1;
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_paper_create);
		registerPushReceiver();
		initPager();
	}

	/**
	 * Binds the title bar and the two tabs; friends starts selected to match page 0, which
	 * initPager shows first.
	 */
	private void registerPushReceiver() {
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.my_title_tv)).setText("发起聊天");
		findViewById(R.id.my_set_btn).setVisibility(View.GONE);
		findViewById(R.id.my_message_btn).setVisibility(View.GONE);
		findViewById(R.id.my_finish_tv).setVisibility(View.GONE);
		findViewById(R.id.my_manage_tv).setVisibility(View.GONE);
		findViewById(R.id.add_notes_btn).setVisibility(View.GONE);
		findViewById(R.id.my_line).setVisibility(View.VISIBLE);

		friendsText = (TextView) findViewById(R.id.friends_tv);
		friendsText.setOnClickListener(new PaperTabClickListener(0));
		friendsText.setSelected(true);
		fansText = (TextView) findViewById(R.id.fans_tv);
		fansText.setOnClickListener(new PaperTabClickListener(1));
		pointerLayout = (LinearLayout) findViewById(R.id.view_pointer);
		viewPager = (ViewPager) findViewById(R.id.addchat_view_pager);
	}

	TextView friendsText;
	TextView fansText;
	LinearLayout pointerLayout;

	private void initPager() {
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PaperPageChangeListener(this));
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			// Gives the same result as onBackPressed, so the caller sees one code whichever way
			// the user leaves.
			setResult(RESULT_FIRST_USER);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_FIRST_USER);
		super.onBackPressed();
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is created on each call, and its TYPE argument equals the page index.
			// getCount limits positions to 0 and 1, so the empty-bundle path is not reached.
			Bundle fragmentBundle = new Bundle();
			if (position == 0) {
				fragmentBundle.putInt("TYPE", 0);

			} else if (position == 1) {
				fragmentBundle.putInt("TYPE", 1);

			}
			AddChatFragment f = new AddChatFragment();
			f.setArguments(fragmentBundle);
			return f;
		}

		@Override
		public int getCount() {
			// Fixed at two to match the two tabs bound in registerPushReceiver.
			return 2;
		}

		@Override
		public int getItemPosition(Object object) {
			int item = viewPager.getCurrentItem();
			return item;
		}

	}

	/**
	 * Index 0 is the friends tab and index 1 the fans tab, matching the TYPE that each page
	 * receives.
	 */
	public class PaperTabClickListener implements View.OnClickListener {
		private int position = 0;

		public PaperTabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}

	}

}
