/*
 * Hosts two fragments, channel and subscribe, in a ViewPager, with text tabs and indicator bars
 * that follow the current page. A tab tap sets the page directly, and a swipe comes back through
 * onPageSelected; both paths go through selectTab, which records selectedTab and recolours the
 * tabs for day or night mode. A receiver registered in onCreate and removed in onDestroy repaints
 * the tabs when the theme changes and refreshes the push tip on a push broadcast; onResume also
 * refreshes the tip. onUpdate forwards a refresh request to whichever fragment is showing.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.helper.PreferenceUtil;
import com.telrivo.android.fragment.DiscoveryChannelFragment;
import com.telrivo.android.fragment.DiscoverySubscribeFragment;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoveryActivity extends BaseFragmentActivity implements OnClickListener {

    /**
     * Index of the highlighted tab, 0 for channel and 1 for subscribe; the theme receiver repaints
     * with it.
     */
    int selectedTab;
    private TextView searchView;
    private TextView channelTab;
    private TextView subscribeTab;
    private View channelIndicator;
    private View subscribeIndicator;
    private LinearLayout subscribeContainer;
    private ViewPager contentPager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * List order is the page order: index 0 is the channel fragment, index 1 the subscribe
     * fragment.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    TextView pushTaskTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_discovery_new);
        // Pushes the content below the status bar when the bar is see-through.
        // isStatusBarTranslucent returns true.
        if (AppUtils.canImm())
            findViewById(R.id.activity_discovery).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        // Stays registered until onDestroy, so both broadcasts are handled even while the activity
        // is paused.
        registerUpdateReceiver();
        initViews();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * instantiateItem, wrapped in startUpdate and finishUpdate, returns the fragment
     * FragmentPagerAdapter already attached for the current position, not necessarily the list
     * entry. That lets the call reach the live page after a re-creation. Any exception is printed
     * and ignored.
     */
    public void onUpdate(boolean fromAllPage) {
        try {
            int index = contentPager.getCurrentItem();
            pagerAdapter.startUpdate(contentPager);
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(contentPager, index);
            pagerAdapter.finishUpdate(contentPager);
            if (fragment != null) {
                // Only the two known fragment types are refreshed; any other page is left alone.
                if (fragment instanceof DiscoveryChannelFragment)
                    ((DiscoveryChannelFragment) fragment).onUpdateAuto(fromAllPage);
                else if (fragment instanceof DiscoverySubscribeFragment)
                    ((DiscoverySubscribeFragment) fragment).onUpdateAuto(fromAllPage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps pager positions straight onto the list; getItem is used only when the FragmentManager
     * has no fragment yet for that position.
     */
    class FragmentListPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public FragmentListPagerAdapter(final FragmentManager fragmentManager,
                final ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The first action carries theme changes, and the second carries push-tip updates.
        intentFilter.addAction("action_theme_changed_next");
        intentFilter.addAction("com.telrivo.push.update.child.view.tips");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    private void initViews() {
        searchView = (TextView) findViewById(R.id.search_tv);
        // The search view draws its glyph with the app's icon font.
        searchView.setTypeface(ApplicationContext.mIconfont);
        searchView.setOnClickListener(this);
        pushTaskTip = (TextView) findViewById(R.id.tv_push_task);
        subscribeContainer = (LinearLayout) findViewById(R.id.discovery_channel_subscribe);
        channelIndicator = findViewById(R.id.view_channel);
        channelTab = (TextView) findViewById(R.id.discovery_channel);
        channelTab.setOnClickListener(this);
        subscribeIndicator = findViewById(R.id.view_subscribe);
        subscribeTab = (TextView) findViewById(R.id.discovery_subscribe);
        contentPager = (ViewPager) findViewById(R.id.discovery_content);
        subscribeTab.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        fragments.add(new DiscoveryChannelFragment());
        fragments.add(new DiscoverySubscribeFragment());
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(final int index) {
                // When the viewpager moves to another page, update the selected tab.
                selectTab(index, index != selectedTab);
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {
            }
        });
        // Starts on the channel tab and paints both tabs for the current mode.
        selectTab(0, true);
    }

    /**
     * Shows the badge when the preference "discover-1" holds any value other than "-1", which is
     * also the default when the key is missing. The badge background follows night mode, and
     * updatePushNumber runs whether the badge is shown or hidden.
     */
    final void refreshPushTip() {
        if (!PreferenceUtil.getSp(this).getString("discover-1", "-1").equals("-1")) {
            pushTaskTip.setVisibility(View.VISIBLE);
            if (AppUtils.isNightMode()) {
                pushTaskTip.setBackgroundResource(R.drawable.tips_num_night);
            } else {
                pushTaskTip.setBackgroundResource(R.drawable.tips_num);
            }
        } else
            pushTaskTip.setVisibility(View.GONE);
        updatePushNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return, since the preference may have changed while another screen
        // was in front.
        refreshPushTip();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterUpdateReceiver();
    }

    /**
     * Index 0 highlights the channel tab, and any other index the subscribe tab. The unselected
     * bar is INVISIBLE, not GONE, so it keeps its layout space. Text and bar colours are set in
     * code for night or day, so a theme change needs another call.
     */
    final void selectTab(int index, boolean moveViewPager) {
        selectedTab = index;
        if (index == 0) {
            channelIndicator.setVisibility(View.VISIBLE);
            subscribeIndicator.setVisibility(View.INVISIBLE);
            if (AppUtils.isNightMode()) {
                channelTab.setTextColor(getResources().getColor(R.color.night_task_item_btn_color_normal));
                channelIndicator.setBackgroundColor(Color.parseColor("#e6d91c"));
                subscribeTab.setTextColor(getResources().getColor(R.color.common_item_icon_color_night));
            } else {
                channelTab.setTextColor(getResources().getColor(R.color.day_home_tab_text_selected));
                channelIndicator.setBackgroundColor(Color.parseColor("#4d4d4d"));
                subscribeTab.setTextColor(getResources().getColor(R.color.day_home_tab_text_normal));
            }
        } else {
            channelIndicator.setVisibility(View.INVISIBLE);
            subscribeIndicator.setVisibility(View.VISIBLE);
            if (AppUtils.isNightMode()) {
                subscribeTab.setTextColor(getResources().getColor(R.color.night_task_item_btn_color_normal));
                channelTab.setTextColor(getResources().getColor(R.color.common_item_icon_color_night));
                subscribeIndicator.setBackgroundColor(Color.parseColor("#e6d91c"));
            } else {
                subscribeIndicator.setBackgroundColor(Color.parseColor("#4d4d4d"));
                subscribeTab.setTextColor(getResources().getColor(R.color.day_home_tab_text_selected));
                channelTab.setTextColor(getResources().getColor(R.color.day_home_tab_text_normal));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_channel:
                // selectTab runs before setCurrentItem; the onPageSelected that follows selects
                // the same index again, which changes nothing.
                selectTab(0, false);
                contentPager.setCurrentItem(0);
                AnalyticsUtil.onDiscoverClick("发现-频道");
                break;
            case R.id.discovery_subscribe:
                selectTab(1, false);
                contentPager.setCurrentItem(1);
                AnalyticsUtil.onDiscoverClick("发现-订阅");
                break;
            case R.id.search_tv:
                // Opens search with a fixed starting keyword, then logs the click as an analytics
                // event.
                SearchFragmentActivity.goToSearch("暴走大事件", this);
                Map<String, String> value = new HashMap<>();
                value.put("搜索", "点击搜索框");
                AnalyticsUtil.onCommonEvent("发现", value);
                break;
        }

    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // The tabs are recoloured with the stored selectedTab because their colours are set in
            // code, not taken from the theme.
            if ("action_theme_changed_next".equals(action)) {
                //刷新频道 订阅
                selectTab(selectedTab, false);
            } else if ("com.telrivo.push.update.child.view.tips".equals(action)) {
                refreshPushTip();
            }
        }
    };

}
