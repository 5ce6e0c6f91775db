/*
 * Shows two tabs of followed content in a ViewPager, each a RecommendArticleFragment with order
 * "follow" and an id matching its tab position, and keeps the tab strip's colours in line with day
 * or night mode. The root view is built once and reused when the view is created again. The
 * fragments list is shared by the adapter and the page listener, and getOrCreateFragment refills
 * any null slot. Selecting a page marks it selected and resumed and pauses the others.
 * onUpdateAuto passes the call on to the current page. The theme receiver is registered in each
 * onCreateView and removed in onDestroyView.
 */
package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class FollowTabFragment extends Fragment implements View.OnClickListener {
	private String codeName;
    private String homeSaveKey;
    /**
     * Indexes match the fragments list, and getPageTitle reads them by position, so both must keep
     * the same count and order.
     */
    private String[] titles = {"作者","频道"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
	private PagerSlidingTabStrip tabStrip;
	private RelativeLayout tabBgLayout;
	private View rootView;
	private PagerAdapter2 pagerAdapter;
	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.codeName = getArguments().getString("code_name");
		this.homeSaveKey = getArguments().getString("home_save_key");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses the cached view; removeFromParent detaches it from its old container before it is
		// returned again.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_follow_tab, container, false);
			initViews(rootView);
		} else {
			AppUtils.removeFromParent(rootView);
		}
		// Registered on every view creation and paired with onDestroyView; unregisterThemeReceiver
		// silently ignores the error if the receiver is not registered.
		registerThemeReceiver();
		return rootView;
	}

	public void onUpdateAuto(boolean isUpgrading) {
		try {
			int position = viewPager.getCurrentItem();
			// getItem goes through getOrCreateFragment, so it returns the instance held in the
			// list rather than a new one.
			Fragment fragment = pagerAdapter.getItem(position);
			if (null != fragment && fragment instanceof RecommendArticleFragment) {
				((RecommendArticleFragment)fragment).onUpdateAuto(isUpgrading);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterThemeReceiver();
	}

	private void registerThemeReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_theme_changed_next");
			getActivity().registerReceiver(themeChangeReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterThemeReceiver() {
		try {
			// Any exception here is dropped, so removing a receiver that is not registered does no
			// harm.
			getActivity().unregisterReceiver(themeChangeReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			applyTheme();
		}
	};

	private void initViews(View root) {
		// Must run before the adapter is set, because getCount reads the size of the fragments
		// list.
		createFragments();
		pagerAdapter = new PagerAdapter2(getChildFragmentManager());
        viewPager = (ViewPager)root.findViewById(R.id.vp_home);
		viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip)root.findViewById(R.id.tbl_home);
		tabBgLayout = (RelativeLayout) root.findViewById(R.id.tbl_bg_layout);
		if(AppUtils.isNightMode()){
        	tabStrip.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
        	tabStrip.setTextColor(getResources().getColor(R.color.gray));
        	tabStrip.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
        	tabStrip.setIndicatorColorResource(R.color.app_night_color);
			tabBgLayout.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
        }else{
        	tabStrip.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
        	tabStrip.setTextColor(getResources().getColor(R.color.home_tab_color));
        	tabStrip.setSelectedTextColor(getResources().getColor(R.color.day_task_item_btn_color_normal));
        	tabStrip.setIndicatorColorResource(R.color.app_color);
			tabBgLayout.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
        }
        // With zero indicator and underline heights, the selected tab is shown only by its text
        // colour.
        tabStrip.setIndicatorHeight(0);
        tabStrip.setUnderlineHeight(0);
		tabStrip.setDividerColor(0);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Repeats the colour setup in initViews; the theme receiver calls it so open tabs change
	 * colour without being rebuilt.
	 */
	final void applyTheme() {
		if(AppUtils.isNightMode()){
			tabStrip.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
			tabStrip.setTextColor(getResources().getColor(R.color.gray));
			tabStrip.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
			tabStrip.setIndicatorColorResource(R.color.app_night_color);
			tabBgLayout.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
		}else{
			tabStrip.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
			tabStrip.setTextColor(getResources().getColor(R.color.home_tab_color));
			tabStrip.setSelectedTextColor(getResources().getColor(R.color.day_task_item_btn_color_normal));
			tabStrip.setIndicatorColorResource(R.color.app_color);
			tabBgLayout.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
		}
	}

	private void createFragments() {
		RecommendArticleFragment followAuthor = new RecommendArticleFragment();
		Bundle authorArgs = new Bundle();
		// The id matches the tab position, the same value getOrCreateFragment uses when it refills
		// a slot.
		authorArgs.putInt("id", 0);
		authorArgs.putString("order", "follow");
		authorArgs.putString("code_name", codeName);
		authorArgs.putString("home_save_key", homeSaveKey);
		followAuthor.setArguments(authorArgs);
		fragments.add(followAuthor);

		RecommendArticleFragment followChannel = new RecommendArticleFragment();
		Bundle channelArgs = new Bundle();
		channelArgs.putInt("id", 1);
		channelArgs.putString("order", "follow");
		channelArgs.putString("code_name", codeName);
		channelArgs.putString("home_save_key", homeSaveKey);
		followChannel.setArguments(channelArgs);
		fragments.add(followChannel);
	}

	@Override public void onClick(View v) {
		switch(v.getId()){

		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override public void onPageSelected(int position) {
			Fragment fragment = fragments.get(position);
			// Fills the slot if it is null, so the selected page can always be resumed.
			fragment = getOrCreateFragment(position, fragment);
			try {
				if (fragment instanceof RecommendArticleFragment) {
					((RecommendArticleFragment) fragment).setIsSelect(true);
					((RecommendArticleFragment) fragment).onNeedResume();
				}
				// Every page except the selected one is paused and marked unselected.
				for (int i = 0; i < fragments.size(); i++) {
					Fragment f = fragments.get(i);
					if (f != null && i != position && f instanceof RecommendArticleFragment) {
						((RecommendArticleFragment) f).onNeedPause();
						((RecommendArticleFragment) f).setIsSelect(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override public void onPageScrollStateChanged(int state) {
		}
	}

	private class PagerAdapter2 extends FragmentStatePagerAdapter {

		public PagerAdapter2(FragmentManager fm) {
			super(fm);
		}

		@Override public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when the adapter's data set
			// changes.
			return PagerAdapter.POSITION_NONE;
		}

		@Override public Fragment getItem(int position) {
			Fragment fragment = fragments.get(position);
			fragment = getOrCreateFragment(position, fragment);
			return fragment;
		}

		@Override public int getCount() {
			return fragments.size();
		}

		@Override public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no page state, so nothing is restored for the pages later.
			return null;
		}
	}

	private Fragment getOrCreateFragment(int position, Fragment fragment) {
		// Fills a null slot with a follow fragment whose arguments match createFragments and
		// stores it back, so later lookups get the same instance.
		if (null == fragment) {
			fragment = new RecommendArticleFragment();
			Bundle args = new Bundle();
			args.putInt("id", position);
			args.putString("order", "follow");
			args.putString("code_name", codeName);
			args.putString("home_save_key", homeSaveKey);
			fragment.setArguments(args);
			fragments.set(position, fragment);
		}
		return fragment;
	}
}
