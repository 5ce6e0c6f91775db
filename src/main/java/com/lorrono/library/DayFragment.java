/*
 * Builds a two-tab screen: a TabHost strip whose tabs stay in sync with a DeViewPager of page
 * fragments, wired by the nested TabsAdapter. onCreateView creates the adapter first and then adds
 * the topics tab and the welfare tab in that order. Those calls fix positions 0 and 1, which the
 * refresh button, onStop and onTabChanged all depend on. Each tab switch closes the previous tab's
 * tracker session and opens the new one, and onStop closes the session that is still open. A
 * stored preference decides whether the new-day hint is shown, and the selected tab survives
 * recreation by its tag.
 */
package com.lorrono.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.DeViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

public class DayFragment extends Fragment {
	TabHost tabHost;
	DeViewPager pager;
	TabsAdapter tabsAdapter;
	private int initialTab = 1;
	TextView newDayHintView;
	/**
	 * 新的一天提示的标记值,大于0时就不再提示
	 */
	private int newDayHintCount;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 when the arguments carry no "tab" key.
		initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_pager_day,
				container, false);
		rootView.findViewById(R.id.refresh_list).setOnClickListener(
				new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Tab indices follow the order of the addTab calls in onCreateView: 0 is
						// topics and 1 is welfare.
						final int current = tabHost.getCurrentTab();
						if (current == 0) {
							// For FragmentPagerAdapter, instantiateItem returns the fragment
							// already held by the child fragment manager for this position, or
							// builds one through getItem inside a pending transaction.
							// finishUpdate commits that transaction before refreshList runs on the
							// fragment.
							TopicsFragment f = (TopicsFragment) tabsAdapter.instantiateItem(pager, current);
							tabsAdapter.finishUpdate(pager);
							f.refreshList();
						} else if (current == 1){
							WelfaresFragment f = (WelfaresFragment) tabsAdapter.instantiateItem(pager, current);
							tabsAdapter.finishUpdate(pager);
							f.refreshList();
						}
					}
			
				});
		
		newDayHintView = (TextView) rootView.findViewById(R.id.new_day_hint);
		newDayHintView.setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Saving Integer.MAX_VALUE makes the stored count greater than 0, so the
						// check below hides the hint on every later view creation. For example, a
						// stored 0 gives VISIBLE, and after a click it gives GONE.
						PreferenceUtil.saveInt(getActivity(), "new_day_hint_key", Integer.MAX_VALUE);
						newDayHintView.setVisibility(View.GONE);
					}
			
				});
		
		newDayHintCount = PreferenceUtil.getInt(getActivity(), "new_day_hint_key", 0);
		newDayHintView.setVisibility(newDayHintCount > 0 ? View.GONE : View.VISIBLE);

		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any tab is added.
		tabHost.setup();

		pager = (DeViewPager) rootView.findViewById(R.id.pager);

		// The constructor attaches the adapter and both listeners, so it must run before addTab.
		tabsAdapter = new TabsAdapter(getActivity(), this, tabHost, pager);

		// The topics page receives type=3 plus t="all_topics" added in addTab, while the welfare
		// page receives only t="welfares".
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		addTab(TopicsFragment.class, TOPICS, "槽场",
				R.drawable.tab_indicator_left, bundle);
		addTab(WelfaresFragment.class, WELFARE, "福利社",
				R.drawable.tab_indicator_right, null);

		hideTabDividers();
		return rootView;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Ends whichever tracker session the last onTabChanged began, so each Begin still gets an
		// End when the fragment stops.
		int current = tabHost.getCurrentTab();
		if (current == 0) {
			SearchTracker.MainTabDayTopicsEnd(getActivity());
		} else if (current == 1){
			SearchTracker.MainTabDayWelfareEnd(getActivity());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideTabDividers() {
		// setShowDividers exists only from Honeycomb, so older devices return here and keep their
		// default dividers.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		TabWidget widget = tabHost.getTabWidget();
		widget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
	}
	static final String TOPICS = "all_topics";
	static final String WELFARE = "welfares";

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// restore the selected tab
		if ((savedInstanceState != null) && (tabHost != null)) {
			// setCurrentTabByTag fires onTabChanged, which moves the pager to the restored page as
			// well.
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tabHost != null) {
			// The tag is saved rather than the index because onActivityCreated restores the tab by
			// tag.
			outState.putString("tab", tabHost.getCurrentTabTag());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		UmengRegistrar.getRegistrationId(getActivity());
		PushAgent.getInstance(getActivity()).isEnabled();
		// Starts the "Day" page timing that onPause ends.
		MobclickAgent.onPageStart("Day");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Day");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void addTab(final java.lang.Class<?> clss, final String name,
			final String label, final int resID, final Bundle args) {
		// Copying args leaves the caller's bundle untouched when "t" is added to it.
		Bundle bundle = null;
		if (args != null) {
			bundle = new Bundle(args);
		} else {
			bundle = new Bundle();
		}
		bundle.putString("t", name);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The view is inflated without a parent because the TabHost attaches it as the indicator,
		// and resID picks the left or right background.
		View indicatorView = inflater.inflate(
				R.layout.my_custom_tab_indicator, null, false);
		indicatorView.setBackgroundResource(resID);
		TextView labelTextView = (TextView) indicatorView
				.findViewById(R.id.tab_name);
		labelTextView.setText(label);

		tabsAdapter
				.addTab(tabHost.newTabSpec(name).setIndicator(indicatorView),
						clss, bundle);
	}

	/**
	 * This is a helper class that implements the management of tabs and all
	 * details of connecting a ViewPager with associated TabHost. It relies on a
	 * trick. Normally a tab host has a simple API for supplying a View or
	 * Intent that each tab will show. This is not sufficient for switching
	 * between pages. So instead we make the content part of the tab host 0dp
	 * high (it is not shown) and the TabsAdapter supplies its own dummy view to
	 * show as the tab content. It listens to changes in tabs, and takes care of
	 * switch to the correct paged in the ViewPager whenever the selected tab
	 * changes.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, DeViewPager.OnPageChangeListener {
		private final Context context;
		private final TabHost tabHost;
		private final DeViewPager viewPager;
		/**
		 * Index i in this list is also TabHost tab i and pager position i, because addTab appends
		 * to both in the same call.
		 */
		private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
		
		/**
		 * 因为初始化tabhost的时候,会自动回调一次onTabChange,我们不需要处理第一次的回调
		 */
		private boolean skipFirstChange = true;
		static final class TabInfo {
			private final String tag;
			private final Class<?> fragmentClass;
			private final Bundle args;

			TabInfo(final String _tag, final Class<?> _fragmentClass,
					final Bundle _args) {
				tag = _tag;
				fragmentClass = _fragmentClass;
				args = _args;
			}
		}

		static class PlaceholderTabFactory implements TabHost.TabContentFactory {
			private final Context context;

			public PlaceholderTabFactory(final Context _context) {
				context = _context;
			}

			@Override
			public View createTabContent(final String tag) {
				// An empty view with zero minimum size fills the TabHost content slot, since the
				// real pages are shown by the pager.
				View view = new View(context);
				view.setMinimumWidth(0);
				view.setMinimumHeight(0);
				return view;
			}
		}

		public TabsAdapter(final FragmentActivity activity,
				final Fragment fragment, final TabHost _tabHost,
				final DeViewPager _pager) {
			// The child fragment manager nests the page fragments inside this fragment, so they
			// are saved and restored with it.
			super(fragment.getChildFragmentManager());
			context = activity;
			tabHost = _tabHost;
			viewPager = _pager;
			tabHost.setOnTabChangedListener(this);
			viewPager.setAdapter(this);
			viewPager.setOnPageChangeListener(this);
		}

		public void addTab(final TabHost.TabSpec tabSpec,
				final Class<?> fragmentClass, final Bundle args) {
			tabSpec.setContent(new PlaceholderTabFactory(context));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, fragmentClass, args);
			tabs.add(info);
			tabHost.addTab(tabSpec);
			// Tells the pager that getCount has grown so it can build the new page.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(final int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for the
			// position, and Fragment.instantiate builds it from the class name with info.args as
			// its arguments.
			TabInfo info = tabs.get(position);
			return Fragment.instantiate(context, info.fragmentClass.getName(),
					info.args);
		}

		@Override
		public void onTabChanged(final String tabId) {
		    SearchTracker.tabChangedOnDay(context, tabId);
			int position = tabHost.getCurrentTab();
			// When the change came from onPageSelected, the pager is already on this position, so
			// no new selection is raised and the two listeners do not loop.
			viewPager.setCurrentItem(position);
			
			if (position == 0) {
				// On the first callback only a Begin is sent. For example, the initial callback at
				// 0 sends TopicsBegin, and a later switch to 1 sends TopicsEnd and then
				// WelfareBegin.
				if (skipFirstChange) {
					skipFirstChange = false;
				} else {
					SearchTracker.MainTabDayWelfareEnd(context);
				}
				SearchTracker.MainTabDayTopicsBegin(context);
			} else if (position == 1) {
				if (skipFirstChange) {
					skipFirstChange = false;
				} else {
					SearchTracker.MainTabDayTopicsEnd(context);
				}
				SearchTracker.MainTabDayWelfareBegin(context);
			}
		}

		@Override
		public void onPageScrolled(final int position,
				final float positionOffset, final int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(final int position) {
			TabWidget widget = tabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Descendant focus is blocked while the tab is switched so that a tab view does not
			// take focus away from the pager, and the old setting is restored afterwards.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			tabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
		}
	}

}
