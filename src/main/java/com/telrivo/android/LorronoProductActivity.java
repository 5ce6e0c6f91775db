/*
 * Shows a two-page video screen: a pager holding VideoRecentUpdateFragment and
 * VideoProductListFragment, a row of two text tabs above it and a sliding pointer under the tabs.
 * onCreate binds the views and reads the start page from the page_current extra. It then builds
 * the fragments and tabs in registerPushReceiver and wires the pager in initViewPager, which needs
 * both lists to exist. onPageSelected moves the pointer and recolors the tabs, using pointerX and
 * lastSelected kept from the previous call. Videos started through JCVideoPlayer are released on
 * page change and on pause, and back presses go to the player first.
 */
package com.telrivo.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.customview.OfflineViewPager;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.fragment.VideoProductListFragment;
import com.telrivo.android.fragment.VideoRecentUpdateFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.adapter.BaseFragmentAdapter;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.mulview.ColorLinerLayout;
import com.sky.manhua.view.mulview.ColorTextView;
import com.sky.manhua.view.mulview.ColorTypeFaceTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 暴走视频
 */
public class LorronoProductActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Field types must match the views in activity_lorrono_product, because the generated binder
     * casts each one.
     */
    @Bind(R.id.ranking_viewpager)
    OfflineViewPager rankingViewpager;
    @Bind(R.id.my_top_text)
    LinearLayout myTopText;
    @Bind(R.id.ll_pointer_container)
    LinearLayout llPointerContainer;
    @Bind(R.id.ll_line_container_top)
    LinearLayout llLineContainerTop;
    @Bind(R.id.my_top_content)
    RelativeLayout myTopContent;
    @Bind(R.id.my_back_btn)
    ColorTypeFaceTextView myBackBtn;
    @Bind(R.id.my_title_tv)
    ColorTextView myTitleTv;
    @Bind(R.id.my_title_mul_tv)
    ColorTextView myTitleMulTv;
    @Bind(R.id.my_title_mul_second_tv)
    ColorTextView myTitleMulSecondTv;
    @Bind(R.id.load_layout)
    ColorLinerLayout loadLayout;

    BaseFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;

    private List<TextView> tabViews;
    private int currentPage;
    /**
     * Index of the tab last shown as selected; it starts at 0, so the first onPageSelected resets
     * tab 0 before coloring the new one.
     */
    private int lastSelected;
    private int initialPage;
    /**
     * The pointer's current translationX in pixels, used as the start value of the next animation.
     */
    private int pointerX;
    private SystemBarTint statusBarTint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarTint = AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_lorrono_product);
        ButterKnife.bind(this);
        // Start page from the intent, defaulting to 0; the pager clamps values outside 0..1 when
        // the item is set.
        initialPage = getIntent().getIntExtra("page_current", 0);
        // Must run before initViewPager, which hands the fragments list to the adapter and whose
        // onPageSelected indexes tabViews.
        registerPushReceiver();
        initViewPager();
    }


    private void registerPushReceiver() {
        myBackBtn.setVisibility(View.VISIBLE);
        myTitleTv.setText("暴走视频");
        myTitleTv.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        myTopText.setVisibility(View.VISIBLE);
        llLineContainerTop.setVisibility(View.VISIBLE);

        fragments = new ArrayList<>();
        fragments.add(new VideoRecentUpdateFragment());
        fragments.add(new VideoProductListFragment());

        tabViews = new ArrayList<>();
        // One tab per fragment, each with equal weight in myTopText; each tab keeps its index as a
        // tag under R.string.image_index.
        for (int i = 0; i < fragments.size(); i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            tv.setLayoutParams(layoutParams);
            if (i == 0) {
                tv.setText("最新更新");
            } else {
                tv.setText("全部视频");
            }
            if (AppUtils.isNightMode()) {
                tv.setBackgroundColor(Color.parseColor("#FAFAFA"));
            } else {
                tv.setBackgroundColor(Color.parseColor("#FAFAFA"));
            }
            tv.setTag(R.string.image_index, i);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setOnClickListener(new TabClickListener(this));
            // These colors give the unselected look; onPageSelected later gives the current tab
            // its selected color.
            int color = getResources().getColor(R.color.offlinedownload_text_color);
            int recommend_item_color = getResources().getColor(R.color.recommend_item);
            if (AppUtils.isNightMode()) {
                color = getResources().getColor(R.color.night_item_title_color);
                recommend_item_color = getResources().getColor(R.color.night_top_second_bg_color);
            }
            tv.setTextColor(color);
            tv.setBackgroundColor(recommend_item_color);
            myTopText.addView(tv);
            tabViews.add(tv);
        }
        LinearLayout.LayoutParams pointerLp = (LinearLayout.LayoutParams) llPointerContainer.getLayoutParams();
        // The pointer spans one tab, e.g. a 1080-pixel screen with two tabs gives 540.
        pointerLp.width = ApplicationContext.dWidth / tabViews.size();
        llPointerContainer.setLayoutParams(pointerLp);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        rankingViewpager.addOnPageChangeListener(this);
        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        rankingViewpager.setAdapter(pagerAdapter);
        rankingViewpager.setCurrentItem(initialPage);
        // Selecting page 0 while the pager is already on page 0 reports no selection, so
        // onPageSelected is called here to color the first tab and place the pointer.
        if (rankingViewpager.getCurrentItem() == 0) {
            onPageSelected(0);
        }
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
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar tint is hidden in landscape and shown in portrait; any other orientation
        // value leaves it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            statusBarTint.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            statusBarTint.setStatusBarAlpha(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        JCVideoPlayer.releaseAllVideos();
        currentPage = position;
        // The target offset grows with the page, e.g. dWidth 1080 and a 24dp margin of 72 px at
        // density 3 give (1008 * 1) / 2 = 504 for page 1 and 0 for page 0.
        int pointX = ((ApplicationContext.dWidth - AppUtils.dip2px(this, 24)) * position) / tabViews.size();
        // Animates from the previous pointerX over 300 ms, slowing down towards the end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llPointerContainer, "translationX", pointerX, pointX);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
        // The old tab is reset before the new one is colored, so when position equals lastSelected
        // the selected color wins.
        if (AppUtils.isNightMode()) {
            tabViews.get(lastSelected).setTextColor(getResources().getColor(R.color.night_item_title_color));
            tabViews.get(position).setTextColor(getResources().getColor(R.color.night_rank_maker_tips_color));
        } else {
            tabViews.get(lastSelected).setTextColor(getResources().getColor(R.color.offlinedownload_text_color));
            tabViews.get(position).setTextColor(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // Both values are kept for the next call.
        lastSelected = position;
        pointerX = pointX;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Only the back button's id is handled, and it closes the screen.
     */
    @OnClick(R.id.my_back_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Normal back handling runs only when JCVideoPlayer.backPress() returns false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that sharing started from this screen receives
        // them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
