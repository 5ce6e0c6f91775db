/*
 * Builds the recommendation home page: a banner carousel, a row of the user's subscribed series
 * and a vertical list of content modules inside a scroll view with pull-to-refresh. initData sets
 * up the views and starts a refresh at once. The refresh listener calls loadRecommend, and
 * RecommendObserver passes the response back through setBanners, setSubscribes and
 * setFlexibleModules. These refill the lists the adapters already hold and notify them. The
 * toolbar fades in as the page scrolls over the banner area.
 */
package com.telrivo.android.module.recommend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragment;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.BannerBean;
import com.telrivo.android.data.bean.FlexibleModule;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.module.recommend.adapter.FlexibleModuleAdapter;
import com.telrivo.android.module.user.adapter.SubscriptionAdapter;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.BZScrollView;
import com.telrivo.android.widget.NoScrollRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页Fragment
 */

public class RecommendFragment extends BaseFragment {

    /**
     * The subscription adapter wraps this list and the module adapter wraps flexibleModules, so
     * both lists are refilled in place and never replaced.
     */
    List<SerialBean> serials = new ArrayList<>();
    List<FlexibleModule> flexibleModules = new ArrayList<>();

    SubscriptionAdapter subscriptionAdapter;
    FlexibleModuleAdapter flexibleAdapter;

    @BindView(R.id.toolbar)
    View mToolBar;
    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;
    @BindView(R.id.sc_root)
    BZScrollView scRoot;
    @BindView(R.id.top_banner)
    XBanner topBanner;
    @BindView(R.id.tv_subs)
    TextView tvSubs;
    @BindView(R.id.rl_subs)
    RelativeLayout rlSubs;
    private List<BannerBean> banners = new ArrayList<>();
    @BindView(R.id.rcv_subscribes)
    RecyclerView rcvSubscribes;
    @BindView(R.id.rcv_flexible)
    NoScrollRecyclerView rcvFlexible;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only pull-to-refresh is on; the page has no paging.
        mRefreshContainer.setEnableRefresh(true);
        mRefreshContainer.setEnableLoadMore(false);
        mRefreshContainer.setHeaderInsetStart(75.0F);
        mRefreshContainer.setFooterInsetStart(12f);
        // setupRefresh starts a request whose response goes to the subscription and module
        // adapters, so setupSubscribes and setupFlexibleList must create them before any response
        // arrives.
        setRefreshTouchSlop();
        setupBanner();
        setupRefresh();
        setupSubscribes();
        setupFlexibleList();
        setupToolbar();
    }


    private void setupToolbar() {
        mToolBar.setAlpha(0);
        mToolBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getToolbarHeight(getActivity())));
        // Alpha rises linearly over the first 4/7 of the screen width. For example, a width of
        // 1080 gives a topHeight of about 617, so a scrollY of 308 gives an alpha of about 0.5,
        // and any scroll past 617 keeps it at 1.
        float topHeight = ScreenUtils.getScreenWidth() * 4 / 7f;
        scRoot.setOnScrollListener(scrollY -> {
            Logger.logInfoObject("scrollY === " + scrollY + "topHeight= " + topHeight);
            if (scrollY <= topHeight) {
                mToolBar.setAlpha(1 - (topHeight - scrollY) / topHeight);
            } else {
                mToolBar.setAlpha(1f);
            }
        });
    }

    private void setupFlexibleList() {
        flexibleAdapter = new FlexibleModuleAdapter(getActivity(), flexibleModules);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvFlexible.setLayoutManager(layoutManager);
        rcvFlexible.setAdapter(flexibleAdapter);
        rcvFlexible.setHasFixedSize(true);
        // Nested scrolling is off, so the outer scroll view does all of the scrolling.
        rcvFlexible.setNestedScrollingEnabled(false);
        View footer = new View(getActivity());
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(15.0F)));
        footer.setBackgroundColor(getResources().getColor(R.color.white_ff));
        flexibleAdapter.setFooterView(footer);
    }

    private void setupSubscribes() {
        // The subscription row is shown only while an access token is stored; setSubscribes
        // repeats this check after each load, so the row follows the login state.
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
            rlSubs.setVisibility(View.GONE);
        } else {
            rlSubs.setVisibility(View.VISIBLE);
        }
        subscriptionAdapter = new SubscriptionAdapter(getActivity(), serials, true);
        subscriptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            Navigator.openSeriesDetail(getActivity(), adapter.getItemId(position));
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvSubscribes.setLayoutManager(layoutManager);
        rcvSubscribes.setAdapter(subscriptionAdapter);

    }

    private void setRefreshTouchSlop() {
        try {
            // Raises the refresh layout's private touch slop to 100dp by reflection, so a drag
            // must travel further before it counts as a pull. If the field cannot be found or set,
            // the exception is dropped and the default remains.
            Field mTouchSlop = SmartRefreshLayout.class.getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            mTouchSlop.set(mRefreshContainer, ScreenUtils.dp2px(100.0F));
        } catch (Exception ignored) {
        }
    }

    /***********************
     * banner
     ***********************/
    private void setupBanner() {
        // The banner height is 9/16 of the screen width; for example, a width of 1080 gives 607
        // after the int cast.
        topBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenWidth() * 9 / 16f)));
        topBanner.setOnItemClickListener((banner, model, view, position) -> {
            BannerBean bannerBean = (BannerBean) model;
            // For article, series and user, android_object must hold a decimal id, because
            // parseLong throws otherwise. For url it is passed as the address, with the banner
            // title. Any other type does nothing.
            switch (bannerBean.android_type) {
                case "article":
                    Navigator.openArticle(getActivity(), Long.parseLong(bannerBean.android_object));
                    break;
                case "series":
                    Navigator.openSeriesDetail(getActivity(), Long.parseLong(bannerBean.android_object));
                    break;
                case "user":
                    Navigator.openUserProfile(getActivity(), Long.parseLong(bannerBean.android_object));
                    break;
                case "url":
                    Navigator.openWebView(getActivity(), bannerBean.title, bannerBean.android_object);
                    break;
            }
        });
    }

    /***********************
     * refresh
     ***********************/
    private void setupRefresh() {
        mRefreshContainer.setOnRefreshLoadMoreListener(new RecommendRefreshListener(this));
        // Triggers onRefresh with no delay, so the first load starts as soon as the page is set
        // up.
        mRefreshContainer.autoRefresh(0);
    }

    /***********************
     * data
     ***********************/
    public void loadRecommend() {
        // The response goes to a RecommendObserver that holds this fragment; that observer either
        // refills the page or ends the refresh as failed.
        ApiClient.getInstance().getRecommend(className, new RecommendObserver(this));
    }

    void setFlexibleModules(ArrayList<FlexibleModule> results) {
        flexibleModules.clear();
        flexibleModules.addAll(results);
        flexibleAdapter.notifyDataSetChanged();
        mRefreshContainer.setNoMoreData(true);
    }

    final void setBanners(ArrayList<BannerBean> results) {
        banners.clear();
        banners.addAll(results);
        topBanner.setBannerData(banners);
        // The loader indexes banners rather than using the model argument, so it relies on banners
        // holding the same items just passed to setBannerData.
        topBanner.loadImage((banner, model, view, position)
                -> ImageLoadUtils.loadImage(getActivity(), banners.get(position).cover, (ImageView) view));
    }

    final void setSubscribes(ArrayList<SerialBean> results) {
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
            rlSubs.setVisibility(View.GONE);
        } else {
            rlSubs.setVisibility(View.VISIBLE);
        }
        serials.clear();
        // At most five subscriptions are kept; for example, eight results leave only the first
        // five.
        if (results.size() > 5)
            serials.addAll(results.subList(0, 5));
        else serials.addAll(results);
        subscriptionAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.rl_subs)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_subs:
                // Without a stored token, tapping the subscription header opens the login screen;
                // otherwise it opens the full subscription list for the stored user id.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
                    Navigator.openLoginScreen(getActivity());
                } else {
                    Navigator.openAllSubscriptions(getActivity(), PreferenceUtils.getInstance().getUserId());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both may be null here, so each is checked before the header inset is applied again and
        // the subscription row is redrawn.
        if (mRefreshContainer != null) {
            mRefreshContainer.setHeaderInsetStart(75.0F);
        }
        if (subscriptionAdapter != null) {
            subscriptionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
