/*
 * Shows a paged list of channels and banner items in a swipe-to-refresh list. Data comes from the
 * network through HttpUtils with DiscoveryChannelLoadCallback, or, when offline, from JSON cached
 * in shared preferences. onCreateView inflates the layout, binds the views and adapter, and
 * registers a broadcast receiver that onDestroy unregisters; onViewCreated then starts the first
 * load. The retry button, onUpdateAuto and the scroll listener all call loadChannels, which shares
 * page, pageSize and channelEntity across calls. The refresh, item-click, receiver and
 * load-callback helpers are each built with this fragment.
 */
package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import com.lorrono.library.view.TouchInterctSwipeRefreshLayout;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.adapter.ChannelAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperChannelEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ChannelParser;
import com.sky.manhua.tool.HttpUtils;

public class DiscoveryChannelFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "DiscoveryChannelFragment";
    public static final String DISCOVERY_JSON = "discovery_json";
    ListView listView;
    RelativeLayout loadLayout;
    private RelativeLayout noNetworkLayout;
    RelativeLayout loadFailLayout;
    private Button loadFailButton;
    private View rootView;
    private TouchInterctSwipeRefreshLayout swipeRefreshLayout;
    SuperChannelEntity channelEntity;
    ChannelAdapter adapter;
    private RelativeLayout noChannelLayout;
    /**
     * Next page number to request; within this class it is only ever reset to 1, by a refresh.
     */
    int page = 1;
    /**
     * Items per request: 50 at the start and again after each refresh.
     */
    private int pageSize = 50;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //展现发现页面
        loadChannels(true);
    }


    /**
     * Built at field init with this fragment; registered on the activity in onCreateView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new DiscoveryChannelReceiver(this);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated with a null parent, so layout params from the container are not applied to the
         // root view.
         rootView = View.inflate(getActivity(),R.layout.fragment_discovery, null);
        bindViews(rootView);
        // Must follow bindViews, because it reads swipeRefreshLayout.
        updateRefreshColor();
        registerActionReceiver();
        return rootView;
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.channel_listview);
        loadLayout = (RelativeLayout) rootView.findViewById(R.id.load_layout);
        noNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.no_network_rl);
        noChannelLayout = (RelativeLayout) rootView.findViewById(R.id.no_channel);
        loadFailLayout =  (RelativeLayout) rootView.findViewById(R.id.load_fail);
        loadFailButton = (Button) rootView.findViewById(R.id.load_fail_btn);
        loadFailButton.setOnClickListener(this);
        swipeRefreshLayout = (TouchInterctSwipeRefreshLayout) rootView.findViewById(R.id.pullDownView_channel);
        // Moves the spinner's end position down by 100dp, converted to pixels by AppUtils.dip2px;
        // false turns off the scale animation.
        swipeRefreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(getContext(), 100.0F));
        swipeRefreshLayout.setOnRefreshListener(new DiscoveryChannelRefreshListener(this));

        // The adapter receives the list and this fragment, and setSwipeRefreshLayout below also
        // hands it the refresh layout.
        adapter = new ChannelAdapter(getActivity(), listView,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new ChannelScrollListener());
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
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

    private void updateRefreshColor() {
        // The spinner colour follows night or day mode as it stands when the view is created.
        if (AppUtils.isNightMode()) {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        }else {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
    }


    /**
     * 加载频道
     *
     * @param refresh 是否清理
     */
    private void loadChannels(final boolean refresh) {


        // Offline: show the last cached response if there is one, otherwise the failure layout; an
        // empty string means nothing was cached.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            String originJson = ApplicationContext.sharepre.getString(DISCOVERY_JSON,"");
            if (!originJson.equals("")) {
                channelEntity = ChannelParser.parseSuperChannelData(originJson);
                // Replaces the adapter data with the cached channel items and banner items.
                adapter.setChannelData(channelEntity.getChannelEntity().channelItemList,channelEntity.getChannelBannerEntity().channelBannerItemsList);

                // noChannelTip reads adapter.getCount, so it must run after setChannelData.
                noChannelTip();
                loadLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.GONE);
            }else {
                showLoadFailLayout();
            }

            // The first load also passes true from onViewCreated, so going offline then shows the
            // toast too.
            if(refresh) {
                AppUtils.showNoNetToast();
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // A refresh shows the spinner and restarts from page 1 with 50 items.
            if (refresh) {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                pageSize = 50;
            }

            // channelEntity is null until a response is parsed, so the first load always sends a
            // request, and so does a refresh. Otherwise, once page passes the reported total pages,
            // no request is sent and the footer is hidden.
            if (!refresh && channelEntity != null && page > channelEntity.getMeta().getTotalPages()) {
                // Example: totalPages 3, page 4 and refresh false hide the footer and send no
                // request.
                listView.findViewWithTag("footview").setVisibility(View.GONE);
            } else {
                HttpUtils.doGet(MUrl.getChannelListUrl(page, pageSize) , new DiscoveryChannelLoadCallback(this));
                // This runs as soon as doGet returns, without waiting for the callback.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }



    /**
     * Stores the JSON under DISCOVERY_JSON, where the offline branch of loadChannels reads it
     * back; commit writes synchronously and its result is ignored.
     */
    public void setNewDiscoveryJsonToSp (String json) {
        SharedPreferences.Editor edit = ApplicationContext.sharepre.edit();
        edit.putString(DISCOVERY_JSON, json);
        edit.commit();
    }

    /**
     * Scrolls to the top and reloads as a refresh. Any exception is printed and swallowed, for
     * example a NullPointerException when this is called before bindViews has set listView.
     */
    public void onUpdateAuto(boolean action) {
        try {
            listView.setSelection(0);
            loadChannels(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有频道时显示无频道提示
     */
    public void noChannelTip() {
        if (adapter.getCount() == 0) {
            noChannelLayout.setVisibility(View.VISIBLE);
        } else {
            noChannelLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadFailLayout() {
        loadFailLayout.setVisibility(View.VISIBLE);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner pager turns only while the fragment is resumed: it starts here and stops in
        // onPause. The null checks cover calls made before the adapter or banner exist.
        if (adapter != null && adapter.getConvenientBannerViewPager() != null) {
            adapter.getConvenientBannerViewPager().startTurning(5000);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.getConvenientBannerViewPager() != null) {
            adapter.getConvenientBannerViewPager().stopTurning();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        unregisterActionReceiver();
    }

    class ChannelScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads more when the stored index equals the adapter count and the list is not being
            // touch-dragged. Example: first 40 and 12 visible give 40+12-2 = 50; with 50 adapter
            // items the footer takes the theme colour, becomes visible, and loadChannels(false)
            // runs.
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
                loadChannels(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisibleIndex =  firstVisibleItem +  visibleItemCount -2;
        }
    }

    /**
     * Written by onScroll and read by onScrollStateChanged, both called on the UI thread.
     */
    private  int lastVisibleIndex = 0;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry: offline it only shows a toast; online it reloads as a refresh from page 1.
            case R.id.load_fail_btn://失败重新加载
                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppUtils.showNoNetToast();
                    return;
                }
                loadChannels(true);
                break;
        }
    }


    /**
     * Created at field init with this fragment and attached to the list in bindViews.
     */
    private AdapterView.OnItemClickListener itemClickListener  = new DiscoveryChannelItemClickListener(this);
}
