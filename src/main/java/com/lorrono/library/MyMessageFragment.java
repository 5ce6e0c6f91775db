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
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Two tabs, reply and topics, kept in step with a ViewPager the same way as in
 * MyComicPagerFragment.
 */
public class MyMessageFragment extends BaseFragment implements View.OnClickListener {

    ViewPager viewPager;
    TabHost tabHost;
    TabsAdapter tabsAdapter;

    private int initialTab = 1;

    public MyMessageFragment() {
    }

    /** (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the reply tab (0) without arguments, or when "tab" is absent. This replaces
        // the field's initial 1.
        initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view             = inflater.inflate(R.layout.fragment_tabs_pager_my_messages, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        tabHost               = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();
        showNightMode(tabHost);
        viewPager             = (ViewPager) view.findViewById(R.id.pager);
        tabsAdapter           = new TabsAdapter(getActivity(), this, tabHost, viewPager);

        Class<?> clz = CommentsFragment.class;
        addTab5(clz, "reply", "回复", R.drawable.tab_indicator_left, null);

        clz = TopicsFragment.class;
        // addTab5 copies this bundle and adds the tab tag under "t".
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putInt("id", -1);
        addTab5(clz, "topics", "吐槽", R.drawable.tab_indicator_right, bundle);

        // ViewPager clamps out-of-range values to 0 or to the last tab.
        viewPager.setCurrentItem(initialTab);

        hideTabDividers();

        return view;
    }
    
    @TargetApi(11)
    private void hideTabDividers() {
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
            // This runs after onCreateView, so a restored tab overrides initialTab.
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

    /**
     * The caller's args are copied and the tag is added under "t". resId sets the indicator
     * background for the tab's position.
     */
    private void addTab5(Class<?> fragmentClz, String tag, String name, int resId, Bundle args) {
            Bundle bundle;
            if (args != null) {
                bundle = new Bundle(args);
            } else {
                bundle = new Bundle();
            }
            bundle.putString("t", tag);
            // The indicator is inflated without a parent, so it takes no layout params from a
            // container.
            View tabIndicator = getActivity().getLayoutInflater().inflate(R.layout.my_custom_tab_indicator, null, false);
            tabIndicator.setBackgroundResource(resId);
            TextView nameView = (TextView)tabIndicator.findViewById(R.id.tab_name);
            nameView.setText(name);
            tabsAdapter.addTab(tabHost
                    .newTabSpec(tag).setIndicator(tabIndicator),
                    fragmentClz, bundle);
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
        private final Context context;

        private final TabHost tabHost;

        private final ViewPager viewPager;

        private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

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

        /**
         * Pages are child fragments of myTabFragment. The adapter registers itself as tab
         * listener, pager adapter and page listener.
         */
        public TabsAdapter(FragmentActivity context, Fragment myTabFragment, TabHost tabHost, ViewPager pager) {
            super(myTabFragment.getChildFragmentManager());
            this.context = context;
            this.tabHost = tabHost;
            this.viewPager = pager;
            this.tabHost.setOnTabChangedListener(this);
            this.viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clz, Bundle args) {
            // Zero-size placeholder content: the ViewPager shows the real page.
            tabSpec.setContent(new BlankTabContentFactory(context));
            TabInfo tabInfo = new TabInfo(tabSpec.getTag(), clz, args);
            tabInfos.add(tabInfo);
            // tabInfos, the tab host and the pager positions share one order.
            tabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo tabInfo = tabInfos.get(position);
            // Instantiated only when no fragment with the page's tag exists yet.
            return Fragment.instantiate(context, tabInfo.tabClass.getName(), tabInfo.args);
        }

        /**
         * (non-Javadoc)
         * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
         */
        @Override
        public void onTabChanged(String tabId) {
            int position = tabHost.getCurrentTab();
            // This and onPageSelected call each other. The recursion stops because neither call
            // re-notifies for the already-current index.
            viewPager.setCurrentItem(position);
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
            int oldFocusability = widget.getDescendantFocusability();
            // Blocking descendant focus keeps setCurrentTab from moving focus out of the pager.
            // The old value is restored right after.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back is handled only when the host is MyMessageActivity.
            if (getActivity() instanceof MyMessageActivity) {
                ((MyMessageActivity)getActivity()).back();
            }
        } 
    }

}
