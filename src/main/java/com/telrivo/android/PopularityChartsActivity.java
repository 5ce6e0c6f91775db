/*
 * Shows a two-page ranking screen. The launching Intent carries comma-joined codes and names;
 * initPages turns them into two PopularutyChartsFragment pages with titles, and initViews wires
 * those pages into a ViewPager under a PagerSlidingTabStrip. Page changes and onPause tell any
 * PausableFragment page to pause or resume, and they stop all JCVideoPlayer videos. The header
 * also shows a bell-count badge taken from the Intent. Lifecycle calls are forwarded to
 * MobclickAgent, and activity results and release are forwarded to UMShareAPI.
 */
package com.telrivo.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.fragment.PopularutyChartsFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.sky.manhua.adapter.SearchFragmentAdapter;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PopularityChartsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Pages in pager order. The index matches the ViewPager position used in onPageSelected and
     * the titles in pageTitles.
     */
    private List<Fragment> fragments;

    @Bind(R.id.root_view)
    ViewGroup rootView;
    @Bind(R.id.tbl_home)
    PagerSlidingTabStrip tblHome;
    @Bind(R.id.vp_home)
    ViewPager vpHome;
    private SearchFragmentAdapter pagerAdapter;



    @Bind(R.id.my_title_tv)
    TextView my_title_tv;
    @Bind(R.id.my_back_btn)
    TextView my_back_btn;



    @Bind(R.id.my_message_num_tv_god)
    TextView tvBellNum;

    private ArrayList<String> pageTitles;
    private SystemBarTint systemBarHelper;
    /**
     * Raw 'code' and 'code_name' extras. Each must hold two values joined by a comma, because
     * initPages splits them at the last comma.
     */
    private String codeExtra,codeNameExtra;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemBarHelper = AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_popularity_charts);

        // These are read before initPages, which parses them; a null extra makes that parsing
        // throw inside onCreate.
        codeExtra = getIntent().getStringExtra("code");
        codeNameExtra = getIntent().getStringExtra("code_name");

        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initPages();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 横屏时状态栏透明，竖屏时不透明
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape or portrait leaves the alpha unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            systemBarHelper.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            systemBarHelper.setStatusBarAlpha(1);
        }
    }

    private void initPages() {

        fragments = new ArrayList<>();
        // Splits at the last comma: code "12,34" gives 12 for the first page and 34 for the
        // second. Without a comma, substring(0, -1) throws, and a non-numeric part makes
        // Integer.valueOf throw.
        PopularutyChartsFragment pcf1 = PopularutyChartsFragment.newInstance("User", Integer.valueOf(codeExtra.substring(0, codeExtra.lastIndexOf(","))));
        PopularutyChartsFragment pcf2 = PopularutyChartsFragment.newInstance("User", Integer.valueOf(codeExtra.substring(codeExtra.lastIndexOf(",") + 1, codeExtra.length())));



        fragments.add(pcf1);
        fragments.add(pcf2);

        pageTitles = new ArrayList<>();
        // Titles use the same split, so code_name "A,B" labels the pages A and B in fragment
        // order.
        pageTitles.add(codeNameExtra.substring(0, codeNameExtra.lastIndexOf(",")));
        pageTitles.add(codeNameExtra.substring(codeNameExtra.lastIndexOf(",")+1, codeNameExtra.length()));
    }

    private void initViews() {
        my_title_tv.setText("排行榜");
        my_back_btn.setVisibility(View.VISIBLE);
        my_back_btn.setOnClickListener(this);

        pagerAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), fragments, pageTitles);
        vpHome.setAdapter(pagerAdapter);
        if (AppUtils.isNightMode()) {
            tblHome.setTextColor(getResources().getColor(R.color.gray));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
        } else {
            tblHome.setTextColor(getResources().getColor(R.color.home_tab_color));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.white));
        }


        // The indicator, underline and divider are hidden. onPageSelected marks the current tab by
        // swapping the strip background instead.
        tblHome.setIndicatorColor(Color.TRANSPARENT);
        tblHome.setIndicatorHeight(0);
        tblHome.setUnderlineHeight(0);
        tblHome.setDividerColor(Color.TRANSPARENT);
        tblHome.setTabPaddingLeftRight(AppUtils.dip2px(this, 20));
        tblHome.setShouldExpand(true);
        // This is called after the pager has its adapter, since the strip builds its tabs from
        // that adapter.
        tblHome.setViewPager(vpHome);
        vpHome.addOnPageChangeListener(this);


        // Any failure here, such as a missing bell_num or an empty or non-numeric count, is caught
        // and leaves the badge with its initial visibility.
        try {
            String bell_num = getIntent().getStringExtra("bell_num");
            Boolean fromPush = getIntent().getBooleanExtra("fromPush", false);

            // "-1" becomes empty, so Integer.valueOf below throws and the badge is not shown.
            if ("-1".equals(bell_num)) {
                bell_num = "";

            }
            // Keeps digits only: "12+" becomes "12".
            char[] cs = bell_num.toCharArray();
            StringBuffer sb= new StringBuffer();
            for (char c : cs) {
                String y = String.valueOf(c);
                if (StringUtils.isNumeric(y)) {
                    sb.append(y);
                }
            }
            bell_num = sb.toString();
            // When the screen is opened from a push, the raw extra is used unfiltered, so a
            // non-digit character in it ends in the catch.
            if (fromPush) {
                bell_num = getIntent().getStringExtra("bell_num");
            }
            // A count of zero or below leaves the badge as it was.
            if (Integer.valueOf(bell_num) > 0) {
                tvBellNum.setText(bell_num);
                tvBellNum.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_back_btn:
                finish();

                break;
        }

    }

    @Override
    protected void onPause() {

        // Each PausableFragment page is told to pause, and every JCVideoPlayer video is released,
        // whenever the activity leaves the foreground.
        pauseFragments();
        super.onPause();
        MobclickAgent.onPause(this);
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    public void onBackPressed() {
        // When the video player reports it handled the press, the activity is not closed.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void pauseFragments() {
        // Exceptions from a page's onNeedPause are swallowed, so onPause still reaches
        // super.onPause.
        try {

            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof PausableFragment) {
                    ((PausableFragment) fragments.get(i)).onNeedPause();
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
        // Videos stop on every page switch, before the pages are updated.
        JCVideoPlayer.releaseAllVideos();

        // Only the page at position is resumed and marked selected; every other PausableFragment
        // page is paused and unselected.
        for (int i = 0; i < fragments.size(); i++) {

            if (i != position) {
                if (fragments.get(i) instanceof PausableFragment) {
                    PausableFragment p = (PausableFragment) fragments.get(i);
                    p.onNeedPause();
                    p.setIsSelect(false);
                }
            } else {
                if (fragments.get(i) instanceof PausableFragment) {
                    PausableFragment p = (PausableFragment) fragments.get(i);
                    p.onNeedResume();
                    p.setIsSelect(true);
                }
            }
        }

        if (position == 0) {
            // Position 0 gets the _left tab background and every other position gets the _right
            // one.
            tblHome.setBackground(getResources().getDrawable(R.drawable.popularity_charts_tab_bg_left));
        } else {
            tblHome.setBackground(getResources().getDrawable(R.drawable.popularity_charts_tab_bg_right));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
