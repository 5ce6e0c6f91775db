/*
 * Shows a ranked list fetched page by page over HTTP, using one of three row layouts picked by the
 * "type" argument: "User", "Activity", or anything else. newInstance stores the type and code, and
 * onCreate reads them back. onCreateView builds the views once, then starts the first load.
 * Pull-to-refresh calls loadData(true), and LoadMoreScrollListener is handed this fragment for
 * loading more. The page counter, the loading flag and discoveryBaoEntity are shared by loadData,
 * the request callback and PopularAdapter. The adapter reads the entity for both its item count
 * and its row contents.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.DiscoveryBaoEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopularutyChartsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "PopularutyChartsFragment";
    private View rootView;
    /**
     * Picks both the URL category and the row layout. "Series" maps to common_series, "Activity"
     * to common_activities, and every other value to common_users.
     */
    private String type;
    /**
     * Passed unchanged as the last argument of every MUrl.getDiscoveryBaoUrl call.
     */
    private int code;
    Activity activity;
    SwipeRefreshLayout swipeRefresh;
    /**
     * One-based page number put into the request URL; a refresh resets it to 1 before the URL is
     * built.
     */
    int page = 1;
    private int pageSize = 50;
    PopularAdapter adapter;
    /**
     * While this is null, the adapter reports zero rows and loadData skips its end-of-list check.
     */
    DiscoveryBaoEntity discoveryBaoEntity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rank badges: indexes 0 to 2 go to the first three rows, and index 3 goes to every later row.
     */
    private List<Integer> drawableIds;

    /* 图片加载配置 */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565) //缓存策略
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的解码类型//
            .build();

    /**
     * The url parameter is stored under the key "type", not used as an address; onCreate reads it
     * back from that key.
     */
    public static PopularutyChartsFragment newInstance(String url , int code) {
        Bundle args = new Bundle();
        args.putString("type", url);
        args.putInt("code",code);
        PopularutyChartsFragment fragment = new PopularutyChartsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // A missing type defaults to "", which requests common_users but still gets the
        // BaoViewHolder layout, because only "User" selects the user row.
        type = getArguments().getString("type","");
        code = getArguments().getInt("code",0);
    }


    // 圆角图片
    private DisplayImageOptions roundedImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565) //缓存策略
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的解码类型//
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(6))
            .build();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance, so the first load and the receiver
        // registration also happen only once. This matches the single unregister in onDestroy.
        if (rootView == null){
            rootView = View.inflate(getActivity(), R.layout.activity_bao_original, null);
            initViews(rootView);
            initHotDrawables();
            loadData(true);
            registerThemeReceiver();
        }
        else{
            // A View may have only one parent, so the cached view is detached from its old
            // container before being returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initHotDrawables(){
        // The list order is the rank order, because onBindViewHolder indexes it by position.
        drawableIds = new ArrayList(Arrays.asList(
                R.drawable.discovery_hot_1,
                R.drawable.discovery_hot_2,
                R.drawable.discovery_hot_3,
                R.drawable.discovery_hot_4
        ));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
    private void initViews(View v) {
        v.findViewById(R.id.top_layout).setVisibility(View.GONE);
        recyclerView = (RecyclerView) v.findViewById(R.id.bao_original);

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        // The spinner colour is chosen from night mode once, when the views are created.
        if (AppUtils.isNightMode()) {
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        swipeRefresh.setOnRefreshListener(this);
        // Moves the spinner's end position 24dp down, converted to pixels for the current screen
        // density.
        swipeRefresh.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // scrollListener is a field initializer, so it already exists by the time onCreateView
        // calls initViews.
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter is built with the activity stored in onCreate, which runs before
        // onCreateView.
        adapter = new PopularAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }


    /**
     * While true, every call to loadData returns before sending anything, so scroll events during
     * a request add no duplicate request.
     */
    boolean loading = false;
    private EndlessRecyclerOnScrollListener scrollListener = new LoadMoreScrollListener(this);


    /**
     * Steps run in order: network check, in-flight guard, end-of-list check (load-more only), page
     * reset (refresh only), URL choice, then the asynchronous GET.
     */
    void loadData(final boolean refresh) {

        // This check comes before the refresh spinner is turned on here, but a pull-to-refresh has
        // already started it, so with no network a refresh turns it off.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showNoNetToast();
            if (refresh) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }

        // A refresh that arrives here while a request is running is dropped, and the spinner is
        // left as it is.
        if (loading) {
            return;
        }

        // Example: with getTotalPages() returning 3 and page at 3, a load-more shows the toast and
        // sends nothing. The "User" type skips this check and keeps requesting.
        if (!refresh && discoveryBaoEntity != null && !"User".equals(type) && page >= discoveryBaoEntity.meta.getTotalPages()) {
            AppUtils.showToastFromThreeBottom("没有更多");
            return;
        }

        if (refresh) {
            swipeRefresh.setRefreshing(true);
            page = 1;
        }

        // Page and pageSize (50) go into every URL, so each request asks for up to 50 rows.
        String url = "Series".equals(type) ? MUrl.getDiscoveryBaoUrl(page, pageSize, "common_series", code) :
                "Activity".equals(type) ? MUrl.getDiscoveryBaoUrl(page, pageSize, "common_activities", code) :
                        MUrl.getDiscoveryBaoUrl(page, pageSize, "common_users", code);


        // Set before the request leaves, so any load call made while the response is pending is
        // ignored by the guard above.
        loading = true;
        HttpUtils.doGet(url, new DataCallback(PopularutyChartsFragment.this, refresh));

    }

    /**
     * The list and the refresh layout get the same colour, chosen by the current night-mode flag.
     */
    final void updateBackground() {
        if (AppUtils.isNightMode()) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
            swipeRefresh.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
            swipeRefresh.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
        }
    }


    /**
     * The receiver is registered on the activity rather than the fragment, so it receives the
     * "action_theme_changed_next" broadcast wherever the activity is registered.
     */
    private void registerThemeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_theme_changed_next");
        activity.registerReceiver(themeReceiver, filter);
    }

    private void unregisterThemeReceiver() {
        activity.unregisterReceiver(themeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one registration made on the first onCreateView.
        unregisterThemeReceiver();
    }


    /**
     * The receiver is built with a reference to this fragment.
     */
    private BroadcastReceiver themeReceiver = new ThemeChangeReceiver(PopularutyChartsFragment.this);

    /**
     * An inner class, so it reads the fragment's type, discoveryBaoEntity, drawableIds and image
     * options directly.
     */
    public class PopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public PopularAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView only rebinds a holder to the
            // position it was made for. The layout is still chosen from type, not from viewType.
            return position;
        }

        @Override
        public int getItemCount() {
            return discoveryBaoEntity != null && discoveryBaoEntity.discoveryBaoList != null ? discoveryBaoEntity.discoveryBaoList.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;

            View v;
            if ("User".equals(type)) {
                v = inflater.inflate(R.layout.item_hot_auther, parent, false);
                holder = new UserViewHolder(v);
            } else if ("Activity".equals(type)) {
                v = inflater.inflate(R.layout.activity_discovery_recycler_item_zi_activities, parent, false);
                holder = new ActivityViewHolder(v);
            } else {
                v = inflater.inflate(R.layout.item_bao_original, parent, false);
                holder = new BaoViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // There is no null check here; this relies on getItemCount returning 0 while the
            // entity or its list is null.
            final DiscoveryBaoEntity.DiscoveryBaoItem item = discoveryBaoEntity.discoveryBaoList.get(position);
            if (holder instanceof UserViewHolder) {
                ((UserViewHolder) holder).nameView.setText(item.name);
                ((UserViewHolder) holder).subscribeView.setText("" + (position + 1));
                // Positions 0, 1 and 2 get badges 0, 1 and 2; position 3 and every later position
                // get badge 3.
                if(position < 3){
                    ((UserViewHolder) holder).subscribeView.setBackgroundDrawable(getResources().getDrawable(drawableIds.get(position)));
                }else{
                    ((UserViewHolder) holder).subscribeView.setBackground(getResources().getDrawable(drawableIds.get(3)));
                }

                ((UserViewHolder) holder).describeView.setText("神作" + item.article_count+" | 粉丝"+item.daily_update_article_count);
                // Both option sets skip the memory cache and keep the disk cache, decoding in
                // RGB_565.
                ImageLoader.getInstance().displayImage(item.icon, ((UserViewHolder) holder).photoView, imageOptions);
                ((UserViewHolder) holder).itemLayout.setOnClickListener(new UserItemClickListener(this,item));
            } else if (holder instanceof ActivityViewHolder) {
                ((ActivityViewHolder) holder).timeLayout.setVisibility(View.VISIBLE);
                // The placeholder is shown only when the view's tag differs from the item's icon
                // URL. Rebinding the same item therefore keeps the loaded image without flashing
                // the default.
                if (((ActivityViewHolder) holder).imageView.getTag() == null || !((ActivityViewHolder) holder).imageView.getTag().equals(item.icon)) {
                    ((ActivityViewHolder) holder).imageView.setImageResource(R.drawable.discovery_activity_default);
                }
                ((ActivityViewHolder) holder).imageView.setTag(item.icon);
                if (((ActivityViewHolder) holder).imageView.getTag() != null && ((ActivityViewHolder) holder).imageView.getTag().equals(item.icon)) {
                    ImageLoader.getInstance().displayImage(item.icon, ((ActivityViewHolder) holder).imageView, imageOptions);
                }

                ((ActivityViewHolder) holder).topView.setVisibility(View.VISIBLE);

                ((ActivityViewHolder) holder).nameView.setText(item.name);
                ((ActivityViewHolder) holder).joinCountView.setText(item.article_count + "");
                ((ActivityViewHolder) holder).timeView.setText(item.started_at.substring(5, 7) + "." + item.started_at.substring(8, 10) + "-" + item.end_at.substring(5, 7) + "." + item.end_at.substring(8, 10));
                // The state badge comes from the description field. Any value other than "DOING"
                // or "DONE" leaves the badge unchanged.
                if ("DOING".equals(item.description)) {
                    ((ActivityViewHolder) holder).stateView.setImageResource(R.drawable.discovery_activity_ongoing);
                } else if ("DONE".equals(item.description)) {
                    ((ActivityViewHolder) holder).stateView.setImageResource(R.drawable.discovery_activity_end);
                }

                ((ActivityViewHolder) holder).imageView.setOnClickListener(new ActivityItemClickListener(this,item));
            } else if (holder instanceof BaoViewHolder) {
                ((BaoViewHolder) holder).nameView.setText(item.name);
                ((BaoViewHolder) holder).describeView.setText(item.description);
                // Rounded corners of 6 come from roundedImageOptions; the other row types use the
                // square imageOptions.
                ImageLoader.getInstance().displayImage(item.icon, ((BaoViewHolder) holder).photoView, roundedImageOptions);
                // The follow button background shows the item's is_follower flag at bind time.
                if (item.is_follower) {
                    ((BaoViewHolder) holder).subscribeView.setBackgroundResource(R.drawable.guanzhu_btn_followed);
                } else {
                    ((BaoViewHolder) holder).subscribeView.setBackgroundResource(R.drawable.guanzhu_btn_follow);

                }

                ((BaoViewHolder) holder).subscribeView.setOnClickListener(new FollowClickListener(this,item,position));

                ((BaoViewHolder) holder).itemLayout.setOnClickListener(new BaoItemClickListener(this,position));
            }
        }


        /**
         * Holds the views of an activity row and sets the image height and outer margins once,
         * when the holder is created.
         */
        public class ActivityViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout activityLayout;
            RelativeLayout timeLayout;
            View topView;
            TextView nameView;
            TextView timeView;
            TextView joinCountView;
            ImageView imageView;
            ImageView stateView;

            public ActivityViewHolder(View v) {
                super(v);
                activityLayout = (RelativeLayout) v.findViewById(R.id.activity_rl);
                timeLayout = (RelativeLayout) v.findViewById(R.id.activity_time_rl);
                topView = v.findViewById(R.id.view_top);
                nameView = (TextView) v.findViewById(R.id.activity_instructions);
                timeView = (TextView) v.findViewById(R.id.activity_time);
                joinCountView = (TextView) v.findViewById(R.id.activity_join_count);
                imageView = (ImageView) v.findViewById(R.id.activity_image);
                stateView = (ImageView) v.findViewById(R.id.activity_image_state);

                // 调整高度
                double height = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(50))/4/0.68;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int)height;

                imageView.setLayoutParams(params);

                // 上面
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are 10dp on the left, top and right and 0 at the bottom. New
                // RelativeLayout params replace whatever the layout file set.
                mlp.setMargins( AppUtils.dip2px( 10 ), AppUtils.dip2px( 10 ),  AppUtils.dip2px( 10 ),0);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
                activityLayout.setLayoutParams(lp);

            }
        }

        /**
         * Holds the views of the default row: icon, name, description and follow button.
         */
        public class BaoViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            View bottomView;
            ImageView photoView;
            TextView subscribeView;
            TextView nameView;
            TextView describeView;

            public BaoViewHolder(View v) {
                super(v);
                itemLayout = (RelativeLayout) v.findViewById(R.id.item_linerlayout);
                bottomView = v.findViewById(R.id.view_bottom);
                photoView = (ImageView) v.findViewById(R.id.photo);
                subscribeView = (TextView) v.findViewById(R.id.channel_subscribe);
                nameView = (TextView) v.findViewById(R.id.name);
                describeView = (TextView) v.findViewById(R.id.describe);
            }
        }

        /**
         * Holds the views of a user row, where the channel_subscribe view shows the rank number
         * and badge.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {
            View bottomView;
            ImageView photoView;
            TextView subscribeView;
            TextView nameView;
            TextView describeView;
            RelativeLayout itemLayout;
            public UserViewHolder(View v) {
                super(v);
                bottomView = v.findViewById(R.id.view_bottom);
                photoView = (ImageView) v.findViewById(R.id.photo);
                subscribeView = (TextView) v.findViewById(R.id.channel_subscribe);
                nameView = (TextView) v.findViewById(R.id.name);
                describeView = (TextView) v.findViewById(R.id.describe);
                itemLayout = (RelativeLayout) v.findViewById(R.id.item_linerlayout);
            }
        }
    }
}
