/*
 * Runs the home screen: a tab strip over a ViewPager of content fragments, an image banner in a
 * collapsing app bar, and a floating three-item menu that fades out while content scrolls down.
 * onCreate applies the day or night theme, binds views and builds the menu, then requests the
 * banner and the tab list; offline, cached tabs apply at once. homeTabs and fragmentRefs share
 * positions, and tabIndexMap maps each tab id to its position. Fragments are held weakly and
 * rebuilt on demand by getOrCreateFragment. Page changes stop videos, toggle the floating button,
 * log an event and pause or resume article lists.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.android.cache.CacheUtils;
import com.telrivo.android.fragment.FollowTabFragment;
import com.telrivo.android.fragment.GameListFragment;
import com.telrivo.android.fragment.RecommendArticleFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.android.systembar.SystemBarTint;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Banner;
import com.sky.manhua.entity.HomeTabEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.HttpUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The click listener is attached only to the two search views in setupListeners.
 */
public class HomeContentTablayoutActivity extends FragmentActivity implements View.OnClickListener  {
    @Bind(R.id.tbl_home)
    PagerSlidingTabStrip tblHome;
    @Bind(R.id.vp_home)
    ViewPager vpHome;
    @Bind(R.id.root_view)
    ViewGroup rootView;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.search_ll)
    RelativeLayout search_ll;
    @Bind(R.id.home_search_im)
    ImageView home_search_im;
    @Bind(R.id.home_search_view)
    View  home_search_view;
    @Bind(R.id.home_search_tv)
    TextView  home_search_tv;

    /**
     * Stays null until buildTabFragments runs with at least one tab; onUpdate reads it and catches
     * the failure that occurs before then.
     */
    private TabPagerAdapter pagerAdapter;
    SystemBarTint  systemBarTint;
    private AppBarLayout appBarLayout;

    boolean initialized = true;
    //半包主菜单
    private FloatingActionMenu floatingMenu;
    View fabLayout;
    FloatingActionButton fab;
    /**
     * Holds the animator from the last hideView so that showFloatingActionButton can cancel a
     * fade-out that is still running.
     */
    private ViewPropertyAnimatorCompat fabHideAnimator;
    private LayoutInflater inflater;
    NetworkInfo networkInfo;
    /**
     * While true, hideFloatingActionButton returns at once and the button stays as it is.
     */
    boolean fabHideDisabled = false;
    /**
     * Alpha reapplied to the status bar when the device turns back to portrait; landscape always
     * forces 0.
     */
    float statusBarAlpha = 0;

    /**
     * Code name of the selected tab, written in onPageSelected; the scroll behavior reads it to
     * leave the button alone on the game tab. It is empty until the first page change.
     */
    private String currentCodeName = "";
    //顶部轮播图相关
    private ConvenientBanner convenientBanner;
    Banner  bannerData;
    /**
     * Banner images are cached on disk only, decoded as RGB_565 (two bytes per pixel, no alpha)
     * and not rescaled while decoding.
     */
    private DisplayImageOptions bannerImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    /**
     * Argument key under which each tab fragment receives its save-key string.
     */
    public static final String HomeSaveKey = "home_save_key";
    public static final String HOME_TAB_CHANGE_ACTION = "home_tab_change_action";

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Set to true when the matching request is sent.
     */
    boolean adLoading = false;
    boolean bannerLoading = false;
    Banner.BannerItem selectedBannerItem = null;

    /**
     * One weak reference per tab, in the same order as homeTabs, so a single position indexes both
     * lists; a cleared reference is rebuilt by getOrCreateFragment.
     */
    private List<WeakReference<Fragment>> fragmentRefs;
    private ArrayList<HomeTabEntity> homeTabs;
    /**
     * Maps a tab id to its pager position; filled whenever a fragment is built or rebuilt.
     */
    private HashMap<Integer, Integer> tabIndexMap;
    private static final int REQUEST_CODE_AD = 0x03E9;
    /**
     * A single callback instance, reused for every home menu request.
     */
    private HttpUtils.HttpCallback menuCallback = new MenuCallback(this);


    /**
     * Jumps to the tab with the given id. If no tab matches, the current tab stays.
     */
    private void selectTabById(int tabId) {
        try {
            if (homeTabs == null || homeTabs.size() == 0) {
                return;
            }
            // i ends at the matching index, or at homeTabs.size() when no id matches. For example,
            // with ids [3, 7, 9], tabId 7 gives i = 1, while tabId 5 gives i = 3 and the check
            // below skips the jump.
            int i = 0;
            for (HomeTabEntity tabEntity : homeTabs) {
                if (tabEntity.getId() == tabId) {
                    break;
                }
                ++i;
            }
            if (i < homeTabs.size()) {
                vpHome.setCurrentItem(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerNetworkReceiver() {
        // One receiver gets both connectivity changes and the theme-changed broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_theme_changed_next");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme runs before setContentView so that the inflated layout uses the day or night
        // theme. systemBarTint must exist before setupListeners sets its alpha, and initLists must
        // run before loadHomeMenu, whose offline path fills homeTabs synchronously.
        super.onCreate(savedInstanceState);
        if (AppUtils.isNightMode()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }
        setContentView(R.layout.activity_home_tablayout_layout);
        if(AppUtils.isNightMode()){
            systemBarTint= AppUtils.setSystemBarTint(this, R.color.night_tab_bg);
        }else {
            systemBarTint= AppUtils.setSystemBarTint(this, R.color.day_tab_bg);
        }
        // BannerHolder uses this inflater to build each banner page.
        inflater = LayoutInflater.from(this);
        ButterKnife.bind(this);
        initFloatingMenu();
        setupListeners();
        initLists();
        loadBanner();
        loadHomeMenu();
        registerNetworkReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Landscape hides the status bar tint entirely; portrait restores the stored
        // statusBarAlpha.
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            systemBarTint.setStatusBarAlpha(0);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            systemBarTint.setStatusBarAlpha(statusBarAlpha);
        }
    }


    private void setupListeners() {
        home_search_im.setOnClickListener(this);
        search_ll.setOnClickListener(this);
        // From KITKAT on, the toolbar gets a top margin equal to the status bar height, fetched at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar
                    .getLayoutParams();
            lp.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0); //顶部边距为状态栏高度，动态获取
            toolbar.setLayoutParams(lp);
        }

        vpHome.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        // The status bar starts fully transparent.
        systemBarTint.setStatusBarAlpha(0);
        // px is the threshold handed to the app bar listener: minus half of dWidth (the banner
        // height set in showBanner), made smaller in size by the status bar height from KITKAT on.
        // For dWidth 1080 and a 72-pixel status bar this is -(540 - 72) = -468; before KITKAT it
        // is -540.
        float px = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? -(ApplicationContext.dWidth / 2 - AppUtils.getStatusBarHeight(this)) : -(ApplicationContext.dWidth / 2);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, px));
    }


    private void initFloatingMenu() {
        // Attaches a custom scroll behavior to the button's container and builds a three-item menu
        // around it.
        fab = (FloatingActionButton) findViewById(R.id.fab_button);
        fabLayout = findViewById(R.id.fab_layout);
        CoordinatorLayout.LayoutParams fabLayoutLP = (CoordinatorLayout.LayoutParams) fabLayout.getLayoutParams();
        FloatingScrollBehavior behavior = new FloatingScrollBehavior();
        fabLayoutLP.setBehavior(behavior);


        // One builder is reused for all three items; each build call takes the content view set
        // just before it, so setContentView and build must stay in pairs.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);
        itemBuilder.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));

        ImageView makerView = new ImageView(this);
        ImageView articleCheckView = new ImageView(this);
        ImageView tougaoView = new ImageView(this);

        makerView.setImageDrawable(getResources().getDrawable(R.drawable.menu_maker_icon));
        articleCheckView.setImageDrawable(getResources().getDrawable(R.drawable.menu_article_check_icon));
        tougaoView.setImageDrawable(getResources().getDrawable(R.drawable.menu_tougao_icon));
        SubActionButton maker = itemBuilder.setContentView(makerView).build();
        SubActionButton articleCheck = itemBuilder.setContentView(articleCheckView).build();
        SubActionButton tougao = itemBuilder.setContentView(tougaoView).build();
        maker.setOnClickListener(new MakerClickListener(this));
        articleCheck.setOnClickListener(new ArticleCheckClickListener(this));
        tougao.setOnClickListener(new TougaoClickListener(this));
        FloatingActionMenu.Builder builder = new FloatingActionMenu.Builder(this)
                .addSubActionView(maker)
                .addSubActionView(articleCheck)
                .addSubActionView(tougao)
                .attachTo(fabLayout);
        floatingMenu = builder.build();

        floatingMenu.setStateChangeListener(new MenuStateListener(this));
    }


    public void hideFloatingActionButton() {
        try {
            // Returns early when hiding is disabled, the menu is mid-animation, or the button is
            // not visible. An open menu is closed first, and the fade-out runs only when close
            // returns true; otherwise the button stays. Exceptions are only logged.
            if (fabHideDisabled || floatingMenu.isAnimated() || fabLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            if (floatingMenu != null && floatingMenu.isOpen()) {
                if(floatingMenu.close()) {
                    hideView(fabLayout);
                }
            } else {
                hideView(fabLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFloatingActionButton() {
        try {
            // Stops a fade-out that is still running before fading back in.
            if (fabHideAnimator != null) {
                fabHideAnimator.cancel();
            }
            showView(fabLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void closeFloatingMenu() {
        if (floatingMenu != null && floatingMenu.isOpen()) {
            floatingMenu.close();
        }
    }

    private void showView(View v) {
        // setListener(null) removes the end listener that hideView set on this view's animator, so
        // it does not fire at the end of the fade-in.
        v.setVisibility(View.VISIBLE);
        v.setClickable(true);
        ViewCompat.animate(v)
                .alpha(1.0f)
                .setListener(null)
                .setDuration(300)
                .start();
    }

    private void hideView(View v) {
        // Clickability is turned off at once, so taps during the 300 ms fade do nothing;
        // FabHideListener runs when the fade ends.
        v.setClickable(false);
        fabHideAnimator = ViewCompat.animate(v);
        fabHideAnimator
                .alpha(0f)
                .setDuration(300)
                .setListener(new FabHideListener(this))
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The global flag is true only between onResume and onPause, and the analytics session
        // calls are paired in the same way.
        MakerState.homeTabActivityFlag = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MakerState.homeTabActivityFlag = false;
        MobclickAgent.onPause(this);
        // Any playing video is stopped whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first; the activity handles it only when backPress returns
        // false.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void initLists() {
        fragmentRefs = new ArrayList<>();
        homeTabs = new ArrayList<>();
        tabIndexMap = new HashMap<>();
        // Keeps up to 7 pages on each side of the current one alive, so a tab list of up to 15
        // tabs stays fully created.
        vpHome.setOffscreenPageLimit(7);
    }

    final void applyThemeColors() {
        // Recolors the status bar, tab strip and search bar for the current mode without
        // recreating the activity; nothing in this class calls it. Its indicator colors are not
        // the ones buildTabFragments sets.
        if (AppUtils.isNightMode()) {
            AppUtils.changeSystemBarColor(systemBarTint,R.color.night_tab_bg);
            tblHome.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
            tblHome.setTextColor(getResources().getColor(R.color.gray));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
            tblHome.setIndicatorColorResource(R.color.app_night_color);
            search_ll.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
            home_search_view.setBackgroundColor(getResources().getColor(R.color.night_tab_line));
            home_search_tv.setBackground(getResources().getDrawable(R.drawable.home_search_bg_night_shape));
            Drawable drawable= getResources().getDrawable(R.drawable.home_search_tv_night);
            home_search_tv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        } else {
            AppUtils.changeSystemBarColor(systemBarTint,R.color.day_tab_bg);
            tblHome.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
            tblHome.setTextColor(getResources().getColor(R.color.gray6));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.black));
            tblHome.setIndicatorColorResource(R.color.app_color);
            search_ll.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
            home_search_view.setBackgroundColor(getResources().getColor(R.color.day_tab_line));
            home_search_tv.setBackground(getResources().getDrawable(R.drawable.home_search_bg_day_shape));
            Drawable drawable= getResources().getDrawable(R.drawable.home_search_tv_day);
            home_search_tv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    //广告曝光
    public void adIMP(Banner.BannerItem bannerItem) {
        // Sends one GET for each impression URL on the item, then one statistics post. For
        // example, an item with two imp URLs produces two requests and one post. A null item does
        // nothing.
        if (bannerItem != null) {
            String[] imps = bannerItem.imp; //返回的是一个imp的数组
            for (int i = 0; i < imps.length; i++) {
                Logger.v("广告曝光banner imp url=", imps[i]);
                HttpUtils.doGet(imps[i], new AdImpCallback(this));
            }
            AdStatistics.doPostAD(getApplicationContext(), true, false);
        }
    }


    public void loadAD() {
        // Marks an ad request as started; AdCallback receives the response.
        adLoading = true;
        HttpUtils.doGet(MUrl.getADUrl(getApplicationContext(), "1001"), new AdCallback(this));
    }


    void loadBanner() {
        // Marks a banner request as started; BannerCallback receives the response.
        bannerLoading = true;
        HttpUtils.doGet(MUrl.getHomeBannerUrl(), new BannerCallback(this));
    }

    void showBanner(Banner banner) {

        // The banner is as tall as half of dWidth, for example 540 px for dWidth 1080, which is
        // the same quantity setupListeners uses for the app bar threshold. Four neighbouring pages
        // are kept alive, pages advance every 5000 ms, and the selected indicator dot follows
        // night mode.
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        CollapsingToolbarLayout.LayoutParams bannerLP = new CollapsingToolbarLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ApplicationContext.dWidth / 2);

        convenientBanner.setLayoutParams(bannerLP);
        convenientBanner.getViewPager().setOffscreenPageLimit(4);
        convenientBanner.setPages(
                new BannerPageFactory(this), banner.data)
                .setPageIndicator(new int[]{R.drawable.new_discovery_radio, (AppUtils.isNightMode() ? R.drawable.new_discovery_radio_check_night : R.drawable.new_discovery_radio_check)});

        convenientBanner.startTurning(5000);
        convenientBanner.setOnPageChangeListener(new BannerPageChangeListener(this));
    }


    void loadHomeMenu() {
        // Offline, tabs come from the cached JSON at once; online, the response goes to
        // menuCallback.
        if (!AppUtils.isNetworkAvailable(this)) {
            String json = CacheUtils.readHomeTabs("home_tabs_data");
            loadTabs(json);
        } else {
            HttpUtils.doGet(MUrl.getHomeMenuUrl(), menuCallback);
        }
    }

    void loadTabs(String json) {
        List<HomeTabEntity> entityList = DataParser.parseHomeTabEntity(json);
        // Acts only once: null or empty parse results are ignored, and once homeTabs holds
        // entries, any later JSON is dropped, for example a network reply after a cached list.
        if (entityList == null || entityList.size() == 0 || homeTabs.size() > 0) {
            return;
        }
        homeTabs.addAll(entityList);
        buildTabFragments();
    }

    private void buildTabFragments() {
        // Creates one fragment per tab, chosen by code name: guanzhu gets FollowTabFragment, game
        // gets GameListFragment and any other code gets RecommendArticleFragment.
        for (int i = 0; i < homeTabs.size(); ++i) {
            Fragment fragment;
            HomeTabEntity entity = homeTabs.get(i);
            tabIndexMap.put(homeTabs.get(i).getId(), i);
            if ("guanzhu".equals(homeTabs.get(i).getCodeName())) {
                fragment = new FollowTabFragment();
            } else if ("game".equals(homeTabs.get(i).getCodeName())) {
                fragment = new GameListFragment();
            } else {
                fragment = new RecommendArticleFragment();
            }
            Bundle arguments = new Bundle();
            arguments.putInt("id", entity.getId());
            arguments.putString("order", entity.getOrder());
            arguments.putString("code_name", entity.getCodeName());
            // The save key joins id and name with a fixed numeric suffix; id 5 named Hot gives
            // home_save_data_5_Hot_ followed by that suffix.
            String BindKey = "home_save_data_" + homeTabs.get(i).getId() + "_" + homeTabs.get(i).getName() + "_16843242";
            arguments.putString(HomeSaveKey, BindKey);
            fragment.setArguments(arguments);
            // Only weak references are kept, so unused fragments may be collected and later
            // rebuilt in getOrCreateFragment.
            fragmentRefs.add(new WeakReference<Fragment>(fragment));
        }

        // Pager and strip are set up only when at least one tab exists; setViewPager must follow
        // setAdapter, because the strip reads titles from the pager's adapter.
        if (fragmentRefs.size() != 0) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            vpHome.setAdapter(pagerAdapter);
            if (AppUtils.isNightMode()) {
                tblHome.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
                tblHome.setTextColor(getResources().getColor(R.color.gray));
                tblHome.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
                tblHome.setIndicatorColorResource(R.color.night_toplayout_right_color);
            } else {
                tblHome.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
                tblHome.setTextColor(getResources().getColor(R.color.gray6));
                tblHome.setSelectedTextColor(getResources().getColor(R.color.black));
                tblHome.setIndicatorColorResource(R.color.day_task_item_btn_color_normal);
            }
            tblHome.setTypeface(null, Typeface.NORMAL);
            tblHome.setSelectedTypeface(null, Typeface.BOLD);
            tblHome.setIndicatorHeight(AppUtils.dip2px(4));
            tblHome.setIndicatorRadius(AppUtils.dip2px(2), AppUtils.dip2px(2));
            tblHome.setUnderlineHeight(0);
            // One device brand gets 13 dp of side padding per tab instead of 10.
            if (Build.BRAND.equals("LeEco")) {
                tblHome.setTabPaddingLeftRight(AppUtils.dip2px(13));
            } else {
                tblHome.setTabPaddingLeftRight(AppUtils.dip2px(10));
            }
            tblHome.setIndicatorPadding(AppUtils.dip2px(16));
            tblHome.setShouldExpand(false);
            tblHome.setDividerColor(0);
            tblHome.setViewPager(vpHome);
            vpHome.setPageTransformer(false, new TabPageTransformer(this));
            // The listener's constructor sends the first tab's event right away, since
            // onPageSelected does not fire for the initial page.
            vpHome.addOnPageChangeListener(new TabPageChangeListener());
            // A stored tab id selects that tab once and is then reset to -1, so the jump applies
            // only to the first build after the id was written.
            int jumpPosition = CacheUtils.getSp(this).getInt("home_tab_id", -1);
            if(jumpPosition!=-1)
            selectTabById(jumpPosition);
            CacheUtils.getSp(this).edit().putInt("home_tab_id",-1).apply();

        }
    }

    @Override
    public void onClick(View view) {
        // Both search views open the same search screen with a preset query string.
        switch (view.getId()) {
            case R.id.home_search_im:
            case R.id.search_ll:
               //跳转 搜索
                Analytics.discoveryPageEvent("首页-搜索");
                SearchFragmentActivity.goToSearch("暴走大事件", this);
                break;

        }
    }


    public void onUpdate(boolean isTitle) {
        try {
            // Forwards an automatic refresh to the current page's fragment when it is an article
            // or follow list; other tab types ignore it. getItem rebuilds the fragment if its weak
            // reference was cleared.
            int currentItem = vpHome.getCurrentItem();
            Fragment f = pagerAdapter.getItem(currentItem);
            if (f != null) {
                if (f instanceof RecommendArticleFragment) {
                    ((RecommendArticleFragment) f).onUpdateAuto(isTitle);
                } else if (f instanceof FollowTabFragment) {
                    ((FollowTabFragment) f).onUpdateAuto(isTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportTabEvent(String codeName) {
        // Each known code name sends one analytics event; an unknown code sends nothing.
        if ("jingxuan".equals(codeName)) {
            Analytics.homePageEvent("首页-精选");
        } else if ("guanzhu".equals(codeName)) {
            Analytics.homePageEvent("首页-关注");
        } else if ("lormeza".equals(codeName)) {
            Analytics.homePageEvent("首页-暴漫");
        } else if ("qutu".equals(codeName)) {
            Analytics.homePageEvent("首页-趣图");
        } else if ("videos".equals(codeName)) {
            Analytics.homePageEvent("首页-视频");
        } else if ("text".equals(codeName)) {
            Analytics.homePageEvent("首页-文字");
        } else if ("game".equals(codeName)) {
            Analytics.homePageEvent("首页-游戏");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        public TabPageChangeListener() {
            // Reads homeTabs[0], so this listener must be created only after the tab list is
            // filled.
            String codeName = homeTabs.get(0).getCodeName();
            reportTabEvent(codeName);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every tab switch stops any playing video.
            JCVideoPlayer.releaseAllVideos();
            String codeName = homeTabs.get(position).getCodeName();
            currentCodeName = codeName;

            // The game tab hides the floating button, and every other tab shows it.
            if ("game".equals(codeName)) {
                hideFloatingActionButton();
            } else {
                showFloatingActionButton();
            }
            reportTabEvent(codeName);
            Fragment fragment = fragmentRefs.get(position).get();
            // Recreates the fragment and stores it at this position if its weak reference was
            // cleared.
            getOrCreateFragment(position, fragment, homeTabs, false);
            try {
                // Only article fragments are told about selection: the selected one is marked
                // selected and resumed, and every other live one is paused and marked unselected.
                if (fragment instanceof RecommendArticleFragment) {
                    ((RecommendArticleFragment) fragment).setIsSelect(true);
                    ((RecommendArticleFragment) fragment).onNeedResume();
                }

                for (int i = 0; i < fragmentRefs.size(); i++) {
                    Fragment needPauseFragment = fragmentRefs.get(i).get();
                    if (needPauseFragment != null && i != position) {
                        if (needPauseFragment instanceof RecommendArticleFragment) {
                            ((RecommendArticleFragment) needPauseFragment).onNeedPause();
                            ((RecommendArticleFragment) needPauseFragment).setIsSelect(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MakerState.hideMakerTips();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * 根据给出的位置和列表，如果需要就创建一个新的fragment来显示
     */
    private Fragment getOrCreateFragment(int position, Fragment fragment, List<HomeTabEntity> tabEntities, boolean isInit) {
        // Returns a non-null fragment unchanged. Otherwise builds one exactly as buildTabFragments
        // does and records it: with isInit true it appends a new reference, and with false it
        // replaces the reference at position, which must already exist.
        if (fragment == null) {
            HomeTabEntity entity = tabEntities.get(position);
            if ("guanzhu".equals(entity.getCodeName())) {
                fragment = new FollowTabFragment();
            } else if ("game".equals(entity.getCodeName())) {
                fragment = new GameListFragment();
            } else {
                fragment = new RecommendArticleFragment();
            }
            Bundle arguments = new Bundle();
            arguments.putInt("id", tabEntities.get(position).getId());
            arguments.putString("order", tabEntities.get(position).getOrder());
            arguments.putString("code_name", entity.getCodeName());
            String BindKey = "home_save_data_" + tabEntities.get(position).getId() + "_"
                    + tabEntities.get(position).getName() + "_16843242";
            arguments.putString(HomeSaveKey, BindKey);
            fragment.setArguments(arguments);
            tabIndexMap.put(tabEntities.get(position).getId(), position);
            if (isInit) {
                fragmentRefs.add(new WeakReference<Fragment>(fragment));
            } else {
                fragmentRefs.set(position, new WeakReference<Fragment>(fragment));
            }
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result goes to the share API; request codes 10104 and 11101 are also passed to
            // Tencent.onActivityResultData. Exceptions are only logged.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if(requestCode == 10104){
                Tencent.onActivityResultData(requestCode,resultCode,data,null);
            }
            if(requestCode == 11101) {
                Tencent.onActivityResultData(requestCode,resultCode,data,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API and removes the receiver registered in onCreate.
        UMShareAPI.get(this).release();
        unregisterNetworkReceiver();
    }

    /**
     * Shows and hides the floating button from nested scrolls inside the coordinator layout.
     */
    private class FloatingScrollBehavior extends CoordinatorLayout.Behavior {

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
            // 2 is the vertical scroll-axis flag, so every vertical nested scroll is claimed.
            return (nestedScrollAxes == 2) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            // On other tabs, more than 5 px consumed downward hides a visible button, and more
            // than 5 px upward, or any unconsumed upward scroll, shows a hidden one. For example,
            // dyConsumed 12 hides, while dyConsumed -3 with dyUnconsumed -8 shows.
            if (!"game".equals(currentCodeName)) {
                if (dyConsumed > 5 && child.getVisibility() == View.VISIBLE) {
                    hideFloatingActionButton();
                } else if (((dyConsumed < -5) || (dyUnconsumed < 0)) && child.getVisibility() != View.VISIBLE) {
                    showFloatingActionButton();
                }
            }
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
            super.onStopNestedScroll(coordinatorLayout, child, target);
            // The end of any nested scroll shows the button again, except on the game tab.
            if (!"game".equals(currentCodeName)) {
                showFloatingActionButton();
            }
        }
    }

    /**
     * Serves tab fragments from fragmentRefs and recreates collected ones through
     * getOrCreateFragment.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every data-set change drop and recreate all pages
            // instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentRefs.get(position).get();
            fragment = getOrCreateFragment(position, fragment, homeTabs, false);
            return fragment;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Restore, save and setPrimaryItem failures are logged instead of thrown; a failed
            // save returns an empty Bundle.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Parcelable saveState() {
            Parcelable parcelable;
            try {
                parcelable = super.saveState();
            } catch (Exception e) {
                e.printStackTrace();
                parcelable = new Bundle();
            }
            return parcelable;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                super.setPrimaryItem(container, position, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Returns 0 before initLists has run.
            return fragmentRefs == null ? 0 : fragmentRefs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String name;
            // A position with no tab gets a single-space title instead of an exception.
            try {
                name = homeTabs.get(position).getName();
            } catch (Exception e) {
                e.printStackTrace();
                name = " ";
            }
            return name;
        }
    }

    /**
     * One holder serves one banner page: createView inflates it, and UpdateUI binds an item to it.
     */
    class BannerHolder implements Holder<Banner.BannerItem> {
        private View itemView;
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the root's layout parameters from XML are not
            // applied.
            itemView = inflater.inflate(R.layout.common_header_view, null);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, final int position, Banner.BannerItem data) {
            ImageLoader.getInstance().displayImage(data.pic, imageView, bannerImageOptions);
            // Items whose clk is set are center-cropped; the others are stretched with FIT_XY.
            if (data.clk != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // The click listener receives this holder and the bound item.
            itemView.setOnClickListener(new BannerClickListener(this, data));
        }
    }
}
