/*
 * Shows the user's subscribed channels in a paged swipe-to-refresh list, loaded through HttpUtils
 * with DiscoverySubscribeLoadCallback. When there is no logged-in user, or no network, it shows a
 * login or no-network prompt in the failure layout instead. onCreate registers a broadcast
 * receiver that onDestroy unregisters; onCreateView binds the views and adapter, and onViewCreated
 * resets paging and starts the first load. The retry button, onUpdateAuto and the scroll listener
 * call loadSubscribes, which shares page, pageSize, subscribeEntity and the loading flag across
 * calls.
 */
package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.library.view.TouchInterctSwipeRefreshLayout;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.adapter.SubscribeAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SubscribeChannelEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

public class DiscoverySubscribeFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "DiscoverySubscribeFragment";
    ListView listView;

    RelativeLayout loadLayout;
    RelativeLayout noNetworkLayout;
    RelativeLayout loadFailLayout;
    private Button loadFailButton;
    private View rootView;
    TouchInterctSwipeRefreshLayout swipeRefreshLayout;
    SubscribeChannelEntity subscribeEntity;
    SubscribeAdapter adapter;
    /**
     * Next page to request; reset to 1 by a refresh and in onViewCreated.
     */
    int page = 1;
    /**
     * 20 for the first page; loadSubscribes switches it to 10 once page passes 1.
     */
    private int pageSize = 20;
    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity before any view exists; onDestroy unregisters it.
        registerActionReceiver();

    }

    private void registerActionReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("action_theme_changed_next");
        intent.addAction("action_subscribe_channel");
        intent.addAction("com.android.telrivo.login_success");
        intent.addAction("确定");
        getActivity().registerReceiver(receiver, intent);
    }

    private void unregisterActionReceiver() {
        getActivity().unregisterReceiver(receiver);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the channel list; the failure layout's tip text and button are
        // relabelled by showLoginOrNetworkTip.
        rootView = View.inflate(getActivity(), R.layout.fragment_discovery, null);
        bindViews(rootView);
        updateRefreshColor();
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //展现发现页面
        page = 1;
        pageSize = 20;
        subscribeEntity = null;
        loadSubscribes(false);
    }
    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.channel_listview);
        loadLayout = (RelativeLayout) rootView.findViewById(R.id.load_layout);
        noNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.no_network_rl);

        loadFailLayout =  (RelativeLayout) rootView.findViewById(R.id.load_fail);
        tipText = (TextView) rootView.findViewById(R.id.find_friend_tip);
        loadFailButton = (Button) rootView.findViewById(R.id.load_fail_btn);
        loadFailButton.setOnClickListener(this);
        // The failure layout also sends its clicks to onClick, but its id matches no case there,
        // so only the button acts.
        loadFailLayout.setOnClickListener(this);
        swipeRefreshLayout = (TouchInterctSwipeRefreshLayout) rootView.findViewById(R.id.pullDownView_channel);
        swipeRefreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(getContext(), 100.0F));
        swipeRefreshLayout.setOnRefreshListener(new DiscoverySubscribeRefreshListener(this));
        adapter = new SubscribeAdapter(getActivity(),listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new SubscribeScrollListener());

    }

    private BroadcastReceiver receiver = new DiscoverySubscribeReceiver(this);
    /**
     * Scrolls to the top and reloads as a refresh; any exception, for example one thrown before
     * bindViews has run, is printed and swallowed.
     */
    public void onUpdateAuto(boolean action) {
        try {
            listView.setSelection(0);
            loadSubscribes(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateRefreshColor() {
        if (AppUtils.isNightMode()) {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        }else {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
    }

    /**
     * Stops overlapping requests: while it is true, loadSubscribes returns without requesting.
     * This class only ever sets it to true, just before each request.
     */
    boolean loading = false;
    /**
     * 加载频道
     *
     * @param isReFresh 是否清理
     */
    private void loadSubscribes(final boolean isReFresh) {

        if (AppUtils.isNetworkAvailable(getContext())) {
            // Online but with no user: show the login prompt instead of loading.
            if (ApplicationContext.user == null) {

                showLoginOrNetworkTip(true);
            } else {
                if (isReFresh) {
                    swipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    pageSize = 20;
                }
                // Example: page 1 requests 20 items. When page reaches 2 it is bumped to 3, and
                // every page after 1 requests 10, so if page advances by one the requests go page
                // 1 (20), page 3 (10), page 4 (10).
                if (page > 1) {
                    if (page == 2) {
                        page++;
                    }
                    pageSize = 10;
                }
                // A refresh skips the total-pages check so it always reaches the request.
                // Before page 3 loads, the totals come from the 20-item request, where it is page 2.
                int checkPage = page == 3 ? 2 : page;
                // Example: totalPages 2 and page 3 give checkPage 2, which is not past the end, so
                // page 3 is requested; page 4 gives checkPage 4, which hides the footer.
                if (!isReFresh && subscribeEntity != null && checkPage > subscribeEntity.getMeta().getTotalPages()) {
                    listView.findViewWithTag("footview").setVisibility(View.GONE);
                    return;
                } else {
                    if (loading) return;
                    loading = true;
                    HttpUtils.doGet(MUrl.getSubscribeListUrl(page, pageSize), new DiscoverySubscribeLoadCallback(this));
                    return;
                }
            }
        } else {
            showLoginOrNetworkTip(false);
        }

        // Reached when offline or when not logged in. A queued request stops the spinner when it
        // finishes; the end-of-pages and already-loading returns skip it.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * @param justShowLogin true 检测到未登录，false 网络不可以用
     */
    private void showLoginOrNetworkTip(boolean justShowLogin) {
        // Both prompts reuse the failure layout and change only the text. onClick then checks
        // whether there is a user to decide between logging in and reloading.
        loadFailLayout.setVisibility(View.VISIBLE);
        if (justShowLogin) {
            tipText.setText("还未登录？快去登录吧~");

            loadFailButton.setText("登录");
        } else {
            tipText.setText("未链接到网络");

            loadFailButton.setText("刷新重试");
        }

        // Hides the no-network layout so only the failure layout's prompt is visible.
        if (noNetworkLayout.getVisibility() == View.VISIBLE) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActionReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_btn://失败重新加载


                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppUtils.showNoNetToast();
                    return;
                }
                // With a user, reload as a refresh; without one, call ApplicationContext.getUser
                // with the activity instead of loading.
                if(ApplicationContext.user != null) {
                    loadSubscribes(true);
                } else {
                    ApplicationContext.getUser(true,getActivity());

                }

                break;
        }
    }
    class SubscribeScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Same trigger as the channel list, but the index is first + visible - 1. Example:
            // first 10 and 11 visible give 20; with 20 adapter items the footer is shown and the
            // next page loads.
            if(lastVisibleIndex == adapter.getCount() && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                View footView = listView.findViewWithTag("footview");
                if (AppUtils.isNightMode()) {
                    footView.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
                    view.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
                }else {
                    footView.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
                    view.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
                }
                footView.setVisibility(View.VISIBLE);
                loadSubscribes(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisibleIndex =  firstVisibleItem +  visibleItemCount -1;
        }
    }
    /**
     * Written by onScroll and read by onScrollStateChanged.
     */
    private int lastVisibleIndex = 0;

    /**
     * Created at field init with this fragment and attached to the list in bindViews.
     */
    private AdapterView.OnItemClickListener itemClickListener  = new DiscoverySubscribeItemClickListener(this);

}
