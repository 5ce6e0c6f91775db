/*
 * Shows a titled, pull-to-refresh vertical list of articles. The id, code and title extras decide
 * which list is requested. onCreate must call initDiscoveryIcons before initViews, because the
 * adapter receives the icon list, and initViews before loadData, because loadData touches the
 * refresh layout. loadData builds a paged URL and hands the response to DiscoveryDataCallback,
 * which gets this activity. A theme-change receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoveryHotActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ActivityContextProvider {

    /**
     * Number of articles asked for in each request; passed unchanged to MUrl.getDiscoveryBaoUrl
     * together with pageNo.
     */
    private int pageSize = 50;

    private TextView backButton;
    private TextView titleView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    private String title;
    private int activityId;
    /**
     * One-based page index sent with each request; loadData(true) resets it to 1.
     */
    int pageNo = 1;
    int code;
    ArticleAdapter adapter;
    public List<SuperArticle> mInfos;

    /**
     * Created with this activity and listens for the "action_theme_changed_next" broadcast from
     * registerThemeReceiver; it must be unregistered in onDestroy to match.
     */
    private BroadcastReceiver themeReceiver = new ThemeChangeReceiver(this);
    private SystemBarTint statusBarTinter;

    private List<Integer> discoveryIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinter is kept so onConfigurationChanged can change the status bar alpha later.
        statusBarTinter = AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_bao_original);
        // When AppUtils.canImm() is true, the root view is padded by the status bar height so the
        // title bar is not drawn under the status bar.
        if(AppUtils.canImm()){
            View rootLayout = findViewById(R.id.root_view);
            rootLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        // A missing extra leaves 0, which loadData reads as "not given" when it picks the URL.
        activityId = getIntent().getIntExtra("id", 0);
        code = getIntent().getIntExtra("code", 0);
        title = getIntent().getStringExtra("title");
        initDiscoveryIcons();
        initViews();
        loadData(true);
        registerThemeReceiver();
    }

    private void initDiscoveryIcons() {
        discoveryIcons =  new ArrayList<Integer>(Arrays.asList(R.drawable.discovery_hot_1,
                R.drawable.discovery_hot_2,R.drawable.discovery_hot_3,R.drawable.discovery_hot_4));
    }

    private void initViews() {
        backButton = (TextView) this.findViewById(R.id.my_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setTypeface(ApplicationContext.mIconfont);
        backButton.setOnClickListener(new DiscoveryHotBackClickListener(this));

        titleView = (TextView) this.findViewById(R.id.my_title_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        recyclerView = (RecyclerView) findViewById(R.id.bao_original);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // The spinner colour follows the night-mode setting at creation time only; a later theme
        // change does not recolour it here.
        if(AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        }else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(this);
        // The spinner scales in and ends 24dp below the top, converted to pixels for the screen;
        // at density 2.0 that is 48 px.
        refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over mInfos and gets this activity as its ActivityContextProvider.
        mInfos = new ArrayList<>();
        adapter = new ArticleAdapter(recyclerView, mInfos, this);
        adapter.setIsDiscovery(discoveryIcons);
        recyclerView.setAdapter(adapter);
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
        // Releasing every player on pause stops video playback while the screen is not visible.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true, the player has taken the back press and the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the status bar tint alpha to 0 and portrait sets it back to 1; any other
        // orientation leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            statusBarTinter.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            statusBarTinter.setStatusBarAlpha(1);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * isInit resets pageNo to 1; otherwise the current pageNo is requested again. With no network,
     * a toast is shown and the refresh indicator is cleared.
     */
    private void loadData(final boolean isInit) {
        if (AppUtils.isNetworkAvailable(this)) {
            if(isInit) {
                pageNo = 1;
            }
            String url = "";
            // A non-zero code takes precedence and selects "common_articles"; only when code is 0
            // is activityId used with "activities".
            if(code != 0) {
                url = MUrl.getDiscoveryBaoUrl(pageNo, pageSize, "common_articles", code);
            } else if(activityId != 0) {
                url = MUrl.getDiscoveryBaoUrl(pageNo, pageSize, "activities", activityId);
            }
            HttpUtils.doGet(url, new DiscoveryDataCallback(this));
            // The refresh indicator is cleared right after doGet is called rather than by the
            // callback.
            refreshLayout.setRefreshing(false);
        } else {
            AppUtils.showNoNetToast();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    private void registerThemeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_theme_changed_next");
        registerReceiver(themeReceiver, filter);
    }

    private void unregisterThemeReceiver() {
        unregisterReceiver(themeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity and removes the theme receiver, pairing
        // with the registration in onCreate.
        UMShareAPI.get(this).release();
        unregisterThemeReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can finish share or login flows started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
