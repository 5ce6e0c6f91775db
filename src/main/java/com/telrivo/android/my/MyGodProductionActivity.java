/*
 * Hosts three tabs of the user's submissions, filtered as pending, published and private, in a
 * ViewPager under a tab strip. A title bar offers back, submit and a notification bell. onCreate
 * binds the views and builds the fragment and title lists, then initViews hands them to the pager
 * adapter, so that order must hold. Page changes and onPause reach the fragments that implement
 * PausableFragment to pause or resume their playback. JCVideoPlayer videos are released on every
 * page switch and on pause. The bell count comes from intent extras and is cleared when the bell
 * is tapped.
 */
package com.telrivo.android.my;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.listener.PausableFragment;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.NewCommentActivity;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.fragment.MyGodProductionFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.android.systembar.SystemBarTint;
import com.sky.manhua.adapter.SearchFragmentAdapter;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.mulview.ColorLinerLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的神作（审核中、已通过、未通过）
 */
public class MyGodProductionActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.tbl_home)
    PagerSlidingTabStrip tblHome;
    @Bind(R.id.vp_home)
    ViewPager vpHome;
    @Bind(R.id.root_view)
    ViewGroup rootView;
    @Bind(R.id.my_title_tv)
    TextView my_title_tv;
    @Bind(R.id.my_back_btn)
    TextView my_back_btn;
    @Bind(R.id.my_message_btn_ll)
    ColorLinerLayout my_message_btn_ll;
    @Bind(R.id.tougao_tv_god)
    TextView tvTouGao;
    @Bind(R.id.my_bell_btn_god)
    TextView tvBell;
    @Bind(R.id.my_message_num_tv_god)
    TextView tvBellNum;

    /**
     * Kept in tab order: index i is page i of the pager and matches title i in titles.
     */
    private List<Fragment> fragments;
    private ArrayList<String> titles;
    private SearchFragmentAdapter pagerAdapter;
    private SystemBarTint systemBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that later orientation changes can set the status bar alpha.
        systemBarHelper = AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_my_god_production);
        // Must follow setContentView, since the binder finds the annotated views in the layout
        // that was just set.
        ButterKnife.bind(this);
        registerPushReceiver();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the status bar fully transparent and portrait makes it fully opaque.
        // Other orientations leave it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {             // 横屏显示
            systemBarHelper.setStatusBarAlpha(0.0f);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {       // 竖屏显示
            systemBarHelper.setStatusBarAlpha(1.0f);
        }
    }

    /**
     * 初始化各页面及标题
     */
    private void registerPushReceiver() {
        fragments = new ArrayList<>();
        // The string given to each fragment selects its filter. The order here matches the tab
        // titles added below.
        MyGodProductionFragment pendingFragment = MyGodProductionFragment.newInstance("pending");
        MyGodProductionFragment publishFragment = MyGodProductionFragment.newInstance("publish");
        MyGodProductionFragment privateFragment = MyGodProductionFragment.newInstance("private");

        fragments.add(pendingFragment);
        fragments.add(publishFragment);
        fragments.add(privateFragment);

        titles = new ArrayList<>();
        titles.add("审核中");
        titles.add("已通过");
        titles.add("未通过");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        my_title_tv.setText("我的神作");
        my_back_btn.setVisibility(View.VISIBLE);
        my_back_btn.setOnClickListener(this);

        my_message_btn_ll.setVisibility(View.VISIBLE);
        tvBell.setTypeface(ApplicationContext.mIconfont);
        tvBell.setOnClickListener(this);
        tvTouGao.setTypeface(ApplicationContext.mIconfont);
        tvTouGao.setOnClickListener(this);

        pagerAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpHome.setAdapter(pagerAdapter);
        if (AppUtils.isNightMode()) {
            tblHome.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
            tblHome.setTextColor(getResources().getColor(R.color.gray));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
        } else {
            tblHome.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
            tblHome.setTextColor(getResources().getColor(R.color.home_tab_color));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // Zero heights and colors hide the indicator, the underline and the dividers, so only the
        // text colors mark the selected tab.
        tblHome.setIndicatorColor(0);
        tblHome.setIndicatorHeight(0);
        tblHome.setUnderlineHeight(0);
        tblHome.setDividerColor(0);
        tblHome.setTabPaddingLeftRight(AppUtils.dip2px(this, 20.0f));
        tblHome.setShouldExpand(true);
        // The adapter must already be set on vpHome, since the strip builds its tabs from the
        // pager.
        tblHome.setViewPager(vpHome);
        vpHome.addOnPageChangeListener(this);

        // Reads the unread count from the extras. Non-digit characters are stripped, so "12条"
        // becomes "12", and "-1" is emptied first. When fromPush is true the raw extra is used
        // instead. A missing extra, or any value that will not parse, such as an empty string,
        // ends in the catch and leaves the bell as laid out.
        try {
            String bell_num = getIntent().getStringExtra("bell_num");
            Boolean fromPush = getIntent().getBooleanExtra("fromPush", false);
            if ("-1".equals(bell_num)) {
                bell_num = "";
            }
            char[] ch = bell_num.toCharArray();
            StringBuffer buffer = new StringBuffer();
            for (char c : ch) {
                if (StringUtils.isNumeric(String.valueOf(c))) {
                    buffer.append(c);
                }
            }
            bell_num = buffer.toString();
            if (fromPush) {
                bell_num = getIntent().getStringExtra("bell_num");
            }
            // A positive count shows the number and selects the bell icon. Zero only deselects it.
            if (Integer.valueOf(bell_num) > 0) {
                tvBellNum.setText(bell_num);
                tvBell.setSelected(true);
                tvBellNum.setVisibility(View.VISIBLE);
            } else {
                tvBell.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tougao_tv_god:
                Intent intent;
                // With no signed-in user, the submit button opens login instead of the submit
                // screen.
                if (ApplicationContext.user == null) {
                    intent = new Intent(MyGodProductionActivity.this, LoginActivity.class);
                } else {
                    Analytics.myPageEvent("我的页-我的神作-投稿");
                    intent = new Intent(MyGodProductionActivity.this, TouGaoActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.my_bell_btn_god:
                // Stores "-1" under "me-3" in that preferences file and clears the visible count
                // before opening the comments screen. commit writes synchronously.
                getSharedPreferences("push_sp_child", Context.MODE_PRIVATE).edit().putString("me-3", "-1").commit();
                tvBellNum.setText("");
                tvBell.setSelected(false);
                startActivity(new Intent(MyGodProductionActivity.this, NewCommentActivity.class));
                break;
            case R.id.my_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Fragments pause their own players before the activity pauses, and then all JCVideoPlayer
        // videos are released.
        pausePlayers();
        super.onPause();
        MobclickAgent.onPause(this);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void pausePlayers() {
        // An exception from a fragment ends the loop at that point and is swallowed, so onPause
        // still goes on.
        try {
            //暂停所有页面的视频播放
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof PausableFragment) {
                    PausableFragment fragment = (PausableFragment) (fragments.get(i));
                    fragment.onNeedPause();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //释放播放器
        JCVideoPlayer.releaseAllVideos();
        //暂停其他页面的视频播放，恢复当前页面
        for (int i = 0; i < fragments.size(); i++) {
            // Every other page is paused and marked unselected. Only the newly selected page
            // resumes and is marked selected.
            if (i != position) {
                if (fragments.get(i) instanceof PausableFragment) {
                    PausableFragment fragment = (PausableFragment) (fragments.get(i));
                    fragment.onNeedPause();
                    fragment.setIsSelect(false);
                }
            } else {
                if (fragments.get(i) instanceof PausableFragment) {
                    PausableFragment fragment = (PausableFragment) (fragments.get(i));
                    fragment.onNeedResume();
                    fragment.setIsSelect(true);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both hooks are base-class switches that this screen answers with fixed values.
     */
    @Override
    protected boolean isPushEnabled() {
        return true;
    }

    @Override
    protected boolean isTopTipsDisabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so that share flows started from this screen receive
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's state tied to this activity.
        UMShareAPI.get(this).release();
    }
}
