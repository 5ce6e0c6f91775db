/*
 * Hosts a three-page screen of recent, download and favorite comic lists, keeping a TabHost's tab
 * row and a ViewPager's pages in step through the nested TabsAdapter, which owns the page list and
 * listens to both widgets. A tab tap or a swipe ends in onPageSelected, which syncs the TabHost,
 * calls back into myTabChanged through TabChangeListener, and posts a LoginPromptEvent when the
 * favorite page is shown with no UserHolder user. The fragment keeps one edit mode shared by the
 * top-bar buttons and the recent and download pages, and finds the live page fragment by the tag
 * FragmentPagerAdapter gives it. Tab begin and end events go to SearchTracker from the adapter and
 * onStop, and page start and end go to MobclickAgent in onResume and onPause.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.library.fragment.ClearConfirmAlertFragment;
import com.lorrono.library.util.SearchTracker;
import com.telrivo.share.UserHolder;
import com.telrivo.share.eventbus.LoginPromptEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyComicPagerFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener {

	/**
	 * Order matches the tab and page indices 0, 1 and 2, so myTabChanged can map a pager position
	 * straight to its tag.
	 */
	private static final String TAB_TAGS[] = new String[] { "recent", "download", "favorite" };

    ViewPager viewPager;
    TabHost tabHost;
    TabsAdapter tabsAdapter;

    private TextView clearRecentView;

    private TextView editRecentView;
    private ImageView backButton;

    /**
     * Tag of the last tab whose page fragment myTabChanged found; starts as the recent tag and is
     * read back through getLastPostionByTabId.
     */
    private String currentTabTag;

    /**
     * Static, so it is shared by every instance; reset to 0 in onCreate and onDestroyView and set
     * to the selected page in onPageSelected.
     */
    public static int CURRENT_POSITION = 0;

    /**
     * Page to open first; replaced in onCreate by the "tab" argument when arguments exist.
     */
    private int initialTab = 1;

    int selectedPage = 0;

    public MyComicPagerFragment() {
    }

    /** (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CURRENT_POSITION = 0;
        // With arguments present but no "tab" key, getInt yields 0, so the recent page opens; with
        // no arguments at all the download page (1) opens.
        initialTab = getArguments() != null ? getArguments().getInt("tab") : 1;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view             = inflater.inflate(R.layout.fragment_tabs_pager_my_comics, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        tabHost               = (TabHost) view.findViewById(android.R.id.tabhost);
        // TabHost needs setup() before tabs can be added when it is not inside a TabActivity, so
        // this must run before the addTab4 calls.
        tabHost.setup();
        viewPager             = (ViewPager) view.findViewById(R.id.pager);
        // The adapter constructor installs itself as the pager adapter and as the listener on both
        // widgets, so it has to exist before any tab is added.
        tabsAdapter           = new TabsAdapter(getActivity(), this, tabHost, viewPager, tabChangeListener);
        backButton = (ImageView)view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        clearRecentView = (TextView)view.findViewById(R.id.clear_recent);
        clearRecentView.setOnClickListener(this);
        editRecentView = (TextView)view.findViewById(R.id.edit_recent);
        editRecentView.setOnClickListener(this);

        Class<?> clz = RecentFragment.class;
        LayoutInflater inf = getActivity().getLayoutInflater();
        // The three tabs are added in TAB_TAGS order, so tab index, page position and tag index
        // all agree.
        addTab4(clz, TAB_TAGS[0], "最近阅读", R.drawable.tab_indicator_left, null, inf);

        clz = DownloadFragment.class;
        addTab4(clz, TAB_TAGS[1], "下载", R.drawable.tab_indicator_center, null, inf);

        clz = FavoriteFragment.class;
        addTab4(clz, TAB_TAGS[2], "收藏", R.drawable.tab_indicator_right, null, inf);

        currentTabTag = TAB_TAGS[0];

        // The favorite page has no edit action, so the edit button starts hidden when opening on
        // it.
        if (initialTab == 2) {
            editRecentView.setVisibility(View.INVISIBLE);
        }

        // Runs after all three tabs exist; with an empty adapter the requested item would not be
        // reachable.
        viewPager.setCurrentItem(initialTab);

        hideTabDividers();

        return view;
    }

    @TargetApi(11)
    private void hideTabDividers() {
        // setShowDividers exists only from API 11, hence the runtime check; @TargetApi keeps lint
        // quiet about the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TabWidget tabWidget = tabHost.getTabWidget();
            tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore the previously selected tab.
        if (savedInstanceState != null) {
            // Restores by tag string, the same value onSaveInstanceState writes under the "tab"
            // key.
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialize the current tab tag.
        outState.putString("tab", tabHost.getCurrentTabTag());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyComics");
        refreshNewTag();
        showNightMode(tabHost);
        // previousTab is the last non-favorite tab (see onPageSelected); if the user is still
        // absent after the login prompt and the favorite page is showing, the pager falls back to
        // the download page.
        if ((UserHolder.baodianUser == null) && tabHost.getCurrentTab() == 2
                && (tabsAdapter.previousTab == 0 || (tabsAdapter.previousTab == 1))) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyComics");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the SearchTracker session opened by the adapter's onTabChanged for whichever tab
        // is current when the fragment stops.
        switch (tabHost.getCurrentTab()) {
            case 0:
                SearchTracker.RecentTabEnd(getActivity());
                break;
            case 1:
                SearchTracker.DownloadTabEnd(getActivity());
                break;
            case 2:
                SearchTracker.FavoriteTabEnd(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the click handlers, which check for null, stop acting once the view is gone.
        tabHost = null;
        CURRENT_POSITION = 0;
    }

    private void addTab4(Class< ? > fragmentClazz, String tag, String name, int resId, Bundle args,
            LayoutInflater inf) {
        Bundle bundle;
        if (args != null) {
            // Copies the caller's bundle so adding the "t" tag does not change it.
            bundle = new Bundle(args);
        } else {
            bundle = new Bundle();
        }
        bundle.putString("t", tag);
        View tabIndicator = inf.inflate(R.layout.my_custom_tab_indicator, null, false);
        // The drawable picks the left, center or right indicator shape for the tab's place in the
        // row.
        tabIndicator.setBackgroundResource(resId);
        TextView nameView = (TextView)tabIndicator.findViewById(R.id.tab_name);
        nameView.setText(name);
        // The adapter stores the class and bundle as a TabInfo and adds the spec to the TabHost
        // with an empty content view.
        tabsAdapter.addTab(tabHost.newTabSpec(tag).setIndicator(tabIndicator), fragmentClazz, bundle);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            FragmentActivity context = getActivity();
            if (context != null && context instanceof MyComicActivity) {
                ((MyComicActivity)context).back();
            }
        } else if (id == R.id.clear_recent) {
            if (tabHost == null) return;
            // Looks up the page fragment that FragmentPagerAdapter registered in the child
            // manager; it is null if the page has not been created yet, and then nothing happens.
            String tag = makeFragmentName(R.id.pager, tabHost.getCurrentTab());
            Fragment pageFragment = getChildFragmentManager().findFragmentByTag(tag);
            if (pageFragment == null) return;
            int messaged;
            // Only the recent and download pages can be cleared; the favorite page returns without
            // showing a dialog.
            if (pageFragment instanceof RecentFragment) {
                messaged = R.string.clear_recent_dialog_message;
            } else if (pageFragment instanceof DownloadFragment) {
                messaged = R.string.clear_download_dialog_message;
            } else {
                return;
            }
            ClearConfirmAlertFragment extra = ClearConfirmAlertFragment.newInstance(0, messaged);
            extra.show(getChildFragmentManager(), "clear dialog");
        } else if (id == R.id.edit_recent) {
            if (tabHost == null) return;
            String tag = makeFragmentName(R.id.pager, tabHost.getCurrentTab());
            Fragment pageFragment = getChildFragmentManager().findFragmentByTag(tag);
            if (pageFragment == null) return;
            // Toggling edit mode shows the clear button, hides the back button and swaps the edit
            // label, then passes the new mode to the current page.
            isEditMode = !isEditMode;
            editRecentView.setText(isEditMode ? "完成" : "编辑");
            clearRecentView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            if (pageFragment instanceof RecentFragment) {
                ((RecentFragment)pageFragment).changeEditMode(isEditMode);
            } else if (pageFragment instanceof DownloadFragment){
                ((DownloadFragment)pageFragment).changeEditMode(isEditMode);
            }
        }
    }
    
    /**
     * Shows the badge on the favorite tab (index 2) while the FragmentTabs activity has a
     * retryCount above 0, and hides it otherwise; any other activity leaves the badge as it is.
     */
    public void refreshNewTag() {
    	FragmentActivity context = getActivity();
		if (context == null || !(context instanceof FragmentTabs)) return;
		FragmentTabs tabActivity = (FragmentTabs)context;
		if (tabActivity.retryCount > 0) {
			showNewTag(2, "");
		} else {
			hideNewTag(2);
		}
    }

    private void showNewTag(int i, String s) {
        if (tabHost != null) {
            TabWidget tw = tabHost.getTabWidget();
            if (tw != null) {
                // Tab views are children of the TabWidget in the order they were added, so index 2
                // is the favorite tab.
                View view = tw.getChildAt(i);
                if (view != null) {
                    ImageView imageView = (ImageView)view.findViewById(R.id.new_tag);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void hideNewTag(int i) {
        if (tabHost != null) {
            TabWidget tw = tabHost.getTabWidget();
            if (tw != null) {
                View view = tw.getChildAt(i);
                if (view != null) {
                    ImageView imageView = (ImageView)view.findViewById(R.id.new_tag);
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shared edit state read by the click handler, cleared, showEditButton, doPositiveClick and
     * myTabChanged.
     */
    private boolean isEditMode = false;
    
    /**
     * Field initializers run before onCreateView, so this listener is ready when it is passed to
     * the TabsAdapter there.
     */
    TabChangeListener tabChangeListener = new TabChangeListener() {

        @Override
        public void onMyTabChanged(int position) {
            myTabChanged(position);
        }
        
    };

    /**
     * Returns the top bar to its normal state: edit label restored, clear button gone, back button
     * shown.
     */
    public void cleared() {
        isEditMode = false;
        editRecentView.setText(isEditMode ? "完成" : "编辑");
        clearRecentView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    public void showEditButton(boolean flag) {
        // INVISIBLE rather than GONE keeps the edit button's space in the layout; the clear and
        // back buttons still follow isEditMode.
        editRecentView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        clearRecentView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the current page; edit mode ends only when doClear reports more than zero removed
     * items, so a result of 0 leaves the buttons unchanged.
     */
    public void doPositiveClick() {
        String tag = makeFragmentName(R.id.pager, tabHost.getCurrentTab());
        Fragment pageFragment = getChildFragmentManager().findFragmentByTag(tag);
        if (pageFragment == null) return;
        if (pageFragment instanceof RecentFragment) {
            int deleted = ((RecentFragment)pageFragment).doClear();
            if (deleted > 0) {
                isEditMode = false;
                editRecentView.setText(isEditMode ? "完成" : "编辑");
                clearRecentView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            }
        } else if (pageFragment instanceof DownloadFragment) {
            int deleted = ((DownloadFragment)pageFragment).doClear();
            if (deleted > 0) {
                isEditMode = false;
                editRecentView.setText(isEditMode ? "完成" : "编辑");
                clearRecentView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void doNegativeClick() {
    }

    public void myTabChanged(int position) {
        // position indexes TAB_TAGS directly, so it must be 0 to 2, which matches the three pages
        // the adapter holds.
        String tabTag = TAB_TAGS[position];
        SearchTracker.tabChangedOnMyComic(getActivity(), tabTag);
        // On the favorite page the edit and clear buttons are hidden and isEditMode is left as it
        // was.
        if ("favorite".equals(tabTag)) {
            editRecentView.setVisibility(View.INVISIBLE);
            clearRecentView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            // Before the reset below, the page that was current gets the edit mode that is still
            // in force.
            int lastPosition = getLastPostionByTabId(currentTabTag);
            if (lastPosition != -1) {
                String lastTag = makeFragmentName(R.id.pager, lastPosition);
                Fragment lastPageFragment = getChildFragmentManager().findFragmentByTag(lastTag);
                if (lastPageFragment != null) {
                    if (lastPageFragment instanceof RecentFragment) {
                        ((RecentFragment)lastPageFragment).changeEditMode(isEditMode);
                    } else if (lastPageFragment instanceof DownloadFragment){
                        ((DownloadFragment)lastPageFragment).changeEditMode(isEditMode);
                    }
                }
            }
            String tag = makeFragmentName(R.id.pager, position);
            Fragment pageFragment = getChildFragmentManager().findFragmentByTag(tag);
            // The new page's state is reset and currentTabTag moves only when its fragment already
            // exists in the child manager.
            if (pageFragment != null) {
                isEditMode = false;
                editRecentView.setText(isEditMode ? "完成" : "编辑");
                editRecentView.setVisibility(View.VISIBLE);
                clearRecentView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                backButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                if (pageFragment instanceof RecentFragment) {
                    ((RecentFragment)pageFragment).changeEditMode(isEditMode);
                } else if (pageFragment instanceof DownloadFragment){
                    ((DownloadFragment)pageFragment).changeEditMode(isEditMode);
                }

                currentTabTag = tabTag;
                if (position == 2) {
                    showEditButton(false);
                }
            }
        }
    }

    /**
     * Scans TAB_TAGS for the entry equal to currentTabTag and returns its index, or -1 when
     * nothing matches.
     */
    public int getLastPostionByTabId(String tabId) {
        for (int i = 0; i < TAB_TAGS.length; i++) {
            if (TAB_TAGS[i].equals(currentTabTag)) {
                return i;
            }
        }
        return -1;
    }

    // Same tag format FragmentPagerAdapter uses for its fragments
    public static String makeFragmentName(int viewId, long id) {
        // The adapter does not override getItemId, so the id is the position; for example page 1
        // gets the tag "android:switcher:" + pager id + ":1".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    /**
     * Lets the static TabsAdapter report page selections back to its fragment without holding a
     * reference to it.
     */
    interface TabChangeListener {
        
        void onMyTabChanged(int position);
        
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
    public static class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
            TabHost.OnTabChangeListener {
        /**
         * The activity passed in; used to instantiate page fragments and as the context for
         * SearchTracker and the blank tab views.
         */
        private final Context context;

        private final TabHost tabHost;

        private final ViewPager viewPager;

        /**
         * One entry per tab in insertion order, so index i describes both tab i and page i.
         */
        private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

        /**
         * Makes the first onTabChanged skip sending an end event, since no tab was being tracked
         * yet.
         */
        private boolean firstSelection = true;

        private final TabChangeListener listener;

        /**
         * Tab index seen by the previous onTabChanged; -1 until the first call.
         */
        private int lastTab = -1;
        /**
         * Last tab other than favorite that was current when a page was selected; read by the
         * outer onResume.
         */
        private int previousTab = -1;
        
        /**
         * Holds what getItem needs to create a page: the fragment class and its arguments.
         */
        static final class TabInfo {
            private final String tag;

            private final Class<?> tabClass;

            private final Bundle args;

            TabInfo(String tag, Class<?> tabClass, Bundle args) {
                this.tag = tag;
                this.tabClass = tabClass;
                this.args = args;
            }
        }

        /**
         * Supplies a view with zero minimum width and height as each tab's content, since the
         * visible pages come from the ViewPager.
         */
        static class BlankTabContentFactory implements TabHost.TabContentFactory {
            private final Context tabContext;

            public BlankTabContentFactory(Context context) {
                tabContext = context;
            }

            @Override
            public View createTabContent(String s) {
                View view = new View(tabContext);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        }

        public TabsAdapter(FragmentActivity context, Fragment myTabFragment, TabHost tabHost, ViewPager pager,
                TabChangeListener listener) {
            // Uses the host fragment's child manager, which is why the outer class finds page
            // fragments through getChildFragmentManager.
            super(myTabFragment.getChildFragmentManager());
            this.context = context;
            this.tabHost = tabHost;
            this.viewPager = pager;
            this.tabHost.setOnTabChangedListener(this);
            this.viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(this);
            this.listener = listener;
        }

        public int getLastPostion() {
            return lastTab;
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clz, Bundle args) {
            tabSpec.setContent(new BlankTabContentFactory(context));
            // The TabInfo keeps the spec's tag, so tab and page share one tag.
            TabInfo tabInfo = new TabInfo(tabSpec.getTag(), clz, args);
            tabInfos.add(tabInfo);
            tabHost.addTab(tabSpec);
            // Updates the pager with the new count; without it the pager would not show the added
            // page.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo tabInfo = tabInfos.get(position);
            // FragmentPagerAdapter calls this only when no fragment with the page's tag is already
            // in the manager, so a page's arguments are read when its fragment is first created.
            return Fragment.instantiate(context, tabInfo.tabClass.getName(), tabInfo.args);
        }

        /**
         * (non-Javadoc)
         * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
         */
        @Override
        public void onTabChanged(String tabId) {
            // Reached from a tab tap or from onPageSelected calling setCurrentTab; either way the
            // pager is moved to the tab's index.
            int position = tabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
            // Each case ends the tracking session of lastTab and begins the new tab's; for example
            // going from tab 0 to tab 2 calls RecentTabEnd and then FavoriteTabBegin.
            switch (position) {
                case 0:
                    if (firstSelection) {
                        firstSelection = false;
                    } else if (lastTab != -1) {
                        if (lastTab == 1) {
                            SearchTracker.DownloadTabEnd(context);
                        } else if (lastTab == 2) {
                            SearchTracker.FavoriteTabEnd(context);
                        }
                    }
                    SearchTracker.RecentTabBegin(context);
                    break;
                case 1:
                    if (firstSelection) {
                        firstSelection = false;
                    } else if (lastTab != -1) {
                        if (lastTab == 0) {
                            SearchTracker.RecentTabEnd(context);
                        } else if (lastTab == 2) {
                            SearchTracker.FavoriteTabEnd(context);
                        }
                    }
                    SearchTracker.DownloadTabBegin(context);
                    break;
                case 2:
                    if (firstSelection) {
                        firstSelection = false;
                    } else if (lastTab != -1) {
                        if (lastTab == 0) {
                            SearchTracker.RecentTabEnd(context);
                        } else if (lastTab == 1) {
                            SearchTracker.DownloadTabEnd(context);
                        }
                    }
                    SearchTracker.FavoriteTabBegin(context);
                    break;
            }
            // Recorded after the switch so the next change knows which tab's session to end.
            lastTab = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Unfortunately when TabHost changes the current tab, it kindly
            // also takes care of putting focus on it when not in touch mode.
            // The jerk.
            // This hack tries to prevent this from pulling focus out of our
            // ViewPager.
            TabWidget widget = tabHost.getTabWidget();
            // Focus blocking is undone right after setCurrentTab by restoring the saved value.
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Read before setCurrentTab changes it, and skipped while on favorite, so previousTab
            // keeps the last other tab.
            if (tabHost.getCurrentTab() != 2) previousTab = tabHost.getCurrentTab();
            tabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
            // Runs after the TabHost is updated, so myTabChanged and the adapter's onTabChanged
            // see the same current tab.
            listener.onMyTabChanged(position);
            CURRENT_POSITION = position;
            // Selecting the favorite page with no UserHolder user posts LoginPromptEvent(1) on the
            // default EventBus.
            if (position == 2 && UserHolder.baodianUser == null) {
                EventBus.getDefault().post(new LoginPromptEvent(1));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    } 

}
