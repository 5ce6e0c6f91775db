/*
 * Shows a comic detail screen: a TabHost kept in sync with a ViewPager by the nested TabsAdapter,
 * with the comic id from the arguments passed to the info page. onCreate registers with the
 * default EventBus and onDestroy unregisters, and in between onEvent writes each CountEvent count
 * into the tucao label. Tab switches open and close tracker sessions per position, onStop ends the
 * open one, and onPageSelected reports the tab's TAB_TAGS name. The selected tab is saved and
 * restored by tag.
 */
package com.lorrono.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.library.event.CountEvent;
import com.lorrono.library.util.SearchTracker;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DetailFragment extends BaseFragment {
	TabHost tabHost;
	ViewPager pager;
	TabsAdapter tabsAdapter;
	TextView tucaoView;
	private int initialTab = 0;
	/** 
	 * 漫画的id
	 */
	private String comicId = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
		// Bundle.getString returns null when "comic_id" is absent, so comicId can be null here
		// even though it starts as an empty string.
		comicId = getArguments() != null ? getArguments().getString("comic_id") : "";
		// Registering in onCreate and unregistering in onDestroy keeps events flowing across view
		// recreations for as long as the fragment exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Any views already left in the container are removed before the new layout is inflated.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		View rootView = inflater.inflate(R.layout.fragment_tabs_detail,
				container, false);
		tucaoView = (TextView) rootView.findViewById(R.id.tag_tucao);

		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		tabHost.setup();

		pager = (ViewPager) rootView.findViewById(R.id.pager);

		// The adapter must exist before addTab, because its constructor sets the pager adapter and
		// both listeners.
		tabsAdapter = new TabsAdapter(getActivity(), this, tabHost, pager);
		rootView.findViewById(R.id.back).setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(final View v) {
						// The host activity must be a ComicActivity, otherwise the cast throws
						// ClassCastException.
						SearchTracker.DetailBackClick(getActivity());
						((ComicActivity) getActivity()).back();
					}
				});


		Bundle bundle = new Bundle();
		bundle.putString("id", comicId);
		// The info page receives "id" as the comic id string plus t="info".
		addTab(ComicInfoFragment.class, TAB_TAGS[0], "漫画",
				R.drawable.tab_indicator_left, 0, bundle);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		// Integer.valueOf needs a numeric id: "123" gives 123, while a non-numeric or null id
		// throws NumberFormatException.
		bundle2.putInt("id", Integer.valueOf(comicId));
		pager.setCurrentItem(0);
		hasProgressViews();
		return rootView;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hasProgressViews() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		// setShowDividers is only available from Honeycomb, so earlier versions return above with
		// their dividers unchanged.
		TabWidget widget = tabHost.getTabWidget();
		widget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
	}
	/**
	 * Indexed by pager position in onPageSelected to name the tab for the tracker: 0 is "info" and
	 * 1 is "topics".
	 */
	private static final String[] TAB_TAGS = {"info", "topics"};

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// restore the selected tab
		if (savedInstanceState != null) {
			// tabHost is already set here because onCreateView runs before onActivityCreated.
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tabHost != null) {
			outState.putString("tab", tabHost.getCurrentTabTag());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("details");
		// Passes the tab host to BaseFragment's showNightMode on every resume.
		showNightMode(tabHost);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("details");
	}
	
	@Override
	public void onStop() {
	    super.onStop();
        int current = tabHost.getCurrentTab();
        if (current == 0) {
            // Ends the tracker session that the last onTabChanged opened for the current tab.
            SearchTracker.DetailComicInfoEnd(getActivity());
        } else if (current == 1){
            SearchTracker.DetailTopicsEnd(getActivity());
        }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Matches the register call in onCreate, so this fragment gets no events after it is
	    // destroyed.
	    EventBus.getDefault().unregister(this);
	}
	

    /**
     * handle CountEvent 
     */
    public void onEvent(CountEvent event) {
        // A count of -1 is ignored, and the null check covers events that arrive before the view
        // exists. For example, a count of 5 sets the text "5".
        if (event.getCount() != -1 && tucaoView != null) {
            tucaoView.setText(String.valueOf(event.getCount()));
        }
    }

	private void addTab(final java.lang.Class<?> clss, final String name,
			final String label, final int resID, final int priority,
			final Bundle args) {
		Bundle bundle = null;
		if (args != null) {
			bundle = new Bundle(args);
		} else {
			bundle = new Bundle();
		}
		bundle.putString("t", name);

		LayoutInflater inflater = getActivity().getLayoutInflater();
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
			ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
		private final Context context;
		private final TabHost tabHost;
		private final ViewPager viewPager;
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
				View view = new View(context);
				view.setMinimumWidth(0);
				view.setMinimumHeight(0);
				return view;
			}
		}

		public TabsAdapter(final FragmentActivity activity,
				final Fragment fragment, final TabHost _tabHost,
				final ViewPager _pager) {
			// Page fragments go into this fragment's child fragment manager, so they are kept and
			// restored along with it.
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
			// Every tab shows an empty placeholder because its real content is the pager page at
			// the same index.
			tabSpec.setContent(new PlaceholderTabFactory(context));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, fragmentClass, args);
			tabs.add(info);
			tabHost.addTab(tabSpec);
			// Lets the pager pick up the new count from getCount.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(final int position) {
			TabInfo info = tabs.get(position);
			// FragmentPagerAdapter calls this only for a position that has no fragment yet,
			// building it from the stored class name and arguments.
			return Fragment.instantiate(context, info.fragmentClass.getName(),
					info.args);
		}

		@Override
		public void onTabChanged(final String tabId) {
			int position = tabHost.getCurrentTab();
			// If the pager is already on this position, setCurrentItem raises no page selection,
			// so the two listeners stop here.
			viewPager.setCurrentItem(position);
			if (position == 0) {
                // The first callback sends only a Begin. For example, the initial tab 0 sends
                // ComicInfoBegin, and a later move to 1 sends ComicInfoEnd and then TopicsBegin.
                if (skipFirstChange) {
                    skipFirstChange = false;
                } else {
                    SearchTracker.DetailTopicsEnd(context);
                }
				SearchTracker.DetailComicInfoBegin(context);
			} else if (position == 1) {
                if (skipFirstChange) {
                    skipFirstChange = false;
                } else {
                    SearchTracker.DetailComicInfoEnd(context);
                }
				SearchTracker.DetailTopicsBegin(context);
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
			// Descendant focus is blocked while the tab changes so that a tab view does not grab
			// focus from the pager, and the previous setting is put back afterwards.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			tabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// Looks up the tag name for the tracker by position, so position 0 reports "info".
			SearchTracker.detailTabChange(context, TAB_TAGS[position]);
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
		}
	}

}
