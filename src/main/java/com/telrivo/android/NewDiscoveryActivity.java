/*
 * Shows a pull-to-refresh list of discovery sections, each built from a DiscoveryClassifyEntity in
 * the shared classifies list. loadDiscovery fills that list from the network, or from JSON cached
 * in shared preferences when offline, then calls notifyDataSetChanged on ListAdapter2.
 * ListAdapter2 gives "Rednose" sections a TopHolder and all other sections a ChannelHolder.
 * setupClassifyList puts a nested list inside each channel row: an ArticleAdapter for "Article"
 * sections and a ClassifyAdapter for the rest. Every adapter here reads the classifies field on
 * each call, so replacing the field and notifying is enough to refresh all rows.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import butterknife.Bind;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.DiscoveryItemAnimator;
import com.telrivo.android.module.series.detail.SeriesDetailActivity;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.entity.DiscoveryClassifyDetailsEntity;
import com.sky.manhua.entity.DiscoveryClassifyEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Acts as the refresh listener for the swipe layout and the click listener for the search box. It
 * also serves as the ActivityContextProvider that the inner adapters and holders use to start
 * screens and to measure the screen.
 */
public class NewDiscoveryActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ActivityContextProvider {
    private LinearLayoutManager layoutManager;
    /**
     * Shared-preferences key under which the last successful discovery response is stored
     * unparsed, to be read back when the device is offline.
     */
    public static final String DISCOVERY_JSON = "discovery_json";
    RelativeLayout loadLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView classifyRecycler;
    /**
     * Current sections. Each load replaces the whole list rather than editing it in place, and
     * every adapter below looks up its section in it by index.
     */
    List<DiscoveryClassifyEntity> classifies;
    ListAdapter2 listAdapter;
    /**
     * Set by setupClassifyList when an Article section is bound and null until then, which is why
     * the lifecycle methods check it before use.
     */
    ArticleAdapter articleAdapter;
    @Bind(R.id.activity_new_discovery)
    ViewGroup rootView;
    private TextView searchView;
    private SystemBarTint systemBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the tint helper in a field because onConfigurationChanged changes its status-bar
        // alpha later.
        systemBar = AppUtils.setSystemBarAppColor(this);
        // The theme is chosen before setContentView so that the inflated layout resolves its
        // attributes against the day or night style.
        if (AppUtils.isNightMode()) {
            this.setTheme(R.style.NightTheme);
        } else {
            this.setTheme(R.style.DayTheme);
        }
        setContentView(R.layout.activity_new_discovery);
        // When AppUtils.canImm() holds, the root view is pushed down by the status-bar height so
        // its content does not sit under the bar.
        if (AppUtils.canImm()) {
            findViewById(R.id.activity_new_discovery).setPadding(0,
                    AppUtils.getStatusBarHeight(this), 0, 0);
        }
        // Order matters here. The badge icon lists must exist before any row binds, and initViews
        // must create loadLayout, refreshLayout and listAdapter before loadDiscovery uses them.
        initIcons();
        registerThemeReceiver();
        initViews();
        loadDiscovery();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume on to the article list so it can restart its own work, but only once an
        // Article section has been bound.
        if (articleAdapter != null) {
            articleAdapter.onResume();
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (articleAdapter != null) {
            articleAdapter.onPause();
        }
        MobclickAgent.onPause(this);
        // Stops every video player whenever the page leaves the foreground, so no playback
        // continues in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A true result from backPress() means the video player consumed the press, so the
        // activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the status-bar tint alpha to 0 and portrait sets it to 1. Any other
        // orientation value leaves the tint unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横向
            systemBar.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 纵向
            systemBar.setStatusBarAlpha(1);
        }
    }
    /**
     * Answers false to the base class. This activity pads its own root view in onCreate when
     * AppUtils.canImm() holds.
     */
    @Override
    protected boolean isImmersiveStatusBar() {
        return false;
    }
    /**
     * Shared by every adapter in this file. Images are cached on disk only, decoded as RGB_565 (2
     * bytes per pixel rather than 4 for ARGB_8888), and downsampled by a whole-number factor
     * toward the size of the target view.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * When a theme change is broadcast at runtime, only the refresh spinner's colour is updated.
     * Views that are already inflated keep the theme they were created with.
     */
    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNightMode()) {
                refreshLayout
                        .setColorSchemeColors(getResources().getColor(
                                R.color.night_task_item_btn_color_normal));
            } else {
                refreshLayout
                        .setColorSchemeColors(getResources().getColor(
                                R.color.day_task_item_btn_color_normal));
            }
        }
    };

    /**
     * Registered once in onCreate and removed in onDestroy. The pair must stay balanced, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private void registerThemeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_theme_changed_next");
        registerReceiver(themeReceiver, intentFilter);
    }

    private void unregisterThemeReceiver() {
        unregisterReceiver(themeReceiver);
    }

    private void initViews() {
        searchView = (TextView) findViewById(R.id.search_tv);
        searchView.setTypeface(ApplicationContext.mIconfont);
        searchView.setOnClickListener(this);
        loadLayout = (RelativeLayout) findViewById(R.id.load_layout);
        classifyRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal_1);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(
                    R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(
                    R.color.day_task_item_btn_color_normal));
        }
        // Pulling down calls onRefresh. The spinner's end offset, set just below, is 24dp
        // converted to pixels, for example 72px at density 3.
        refreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈的位置
        refreshLayout.setProgressViewOffset(true, 0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The outer list's size does not depend on its items, so item changes can skip a full
        // relayout of the RecyclerView itself.
        classifyRecycler.setHasFixedSize(true);
        // Starts as an empty list so that getItemCount returns 0 until the first load finishes.
        classifies = new ArrayList<DiscoveryClassifyEntity>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classifyRecycler.setLayoutManager(layoutManager);
        // The adapter does not copy classifies. It reads the field on each call, so later
        // reassignments of the field are picked up.
        listAdapter = new ListAdapter2(NewDiscoveryActivity.this);
        classifyRecycler.setAdapter(listAdapter);
        classifyRecycler.setItemAnimator(new DiscoveryItemAnimator());
    }

    private void initIcons() {
        // Four author-rank badge backgrounds. Ranks 0 to 2 use the first three, and every later
        // rank reuses the fourth (see the AuthorHolder binding).
        authorIcons = new ArrayList<Integer>(Arrays.asList(
                R.drawable.discovery_auther_1, R.drawable.discovery_auther_2,
                R.drawable.discovery_auther_3, R.drawable.discovery_auther_4));
        // Four icons handed to each ArticleAdapter through setIsDiscovery in setupClassifyList.
        hotIcons = new ArrayList<Integer>(Arrays.asList(
                R.drawable.discovery_hot_1, R.drawable.discovery_hot_2,
                R.drawable.discovery_hot_3, R.drawable.discovery_hot_4));
    }
    boolean loaded = true;

    /**
     * Runs from onCreate and on every pull. Every path hides the loading layout and stops the
     * spinner, and the list changes only when a response or a cached response is parsed.
     */
    private void loadDiscovery() {
        // Offline path: shows the last cached response, if any, and always shows the no-network
        // toast.
        if (!AppUtils.isNetworkAvailable(this)) {
            String jsonCache = ApplicationContext.sharepre.getString(
                    DISCOVERY_JSON, "");
            // When nothing has been cached, the list keeps its current contents.
            if (!jsonCache.equals("")) {
                // Reassigning the field is enough here, because ListAdapter2 reads classifies on
                // every call.
                classifies = DataParser.parseDiscoveryListData(jsonCache);
                listAdapter.notifyDataSetChanged();
            }
            AppUtils.showNoNetToast();
            loadLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } else {
            // Online path: fetches the list, and the UI changes happen in the response callbacks.
            HttpUtils.doGet(MUrl.getDiscoveryListUrl(),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                            // On failure the current list, and any cache, stay as they were; only
                            // the loading state is cleared.
                            loadLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            loaded = true;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            // The parsed list replaces the old one before notifyDataSetChanged so
                            // that the rebind sees the new sections.
                            classifies = DataParser.parseDiscoveryListData(response);
                            loadLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            listAdapter.notifyDataSetChanged();
                            // The raw response is cached only after it parsed without throwing, so
                            // a later offline load reads this same data.
                            setNewDiscoveryJsonToSp(response);
                            loaded = true;
                        }
                    });
        }
    }

    /**
     * commit() writes synchronously, and its boolean result is ignored.
     */
    public void setNewDiscoveryJsonToSp(String discoveryJson) {
        SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
        editor.putString(DISCOVERY_JSON, discoveryJson);
        editor.commit();
    }
    @Override
    public void onRefresh() {
        // A pull simply runs the same load path, and both of its branches stop the spinner.
        loadDiscovery();
    }

    @Override
    public void onClick(View v) {
        // Only the search box registers this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.search_tv:
                // Logs an analytics event, then opens search with a preset keyword string.
                Analytics.discoveryPageEvent("\u53d1\u73b0\u9875-\u641c\u7d22");
                SearchFragmentActivity.goToSearch("\u66b4\u8d70\u5927\u4e8b\u4ef6",this);
                break;
        }
    }

    @Override
    public Activity getActivityContext() {
        // Used by the adapters and holders below wherever a Context or Activity is needed.
        return NewDiscoveryActivity.this;
    }

    /**
     * Outer list adapter, one row per section in classifies. Its position parameter always indexes
     * that field.
     */
    public class ListAdapter2 extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public ListAdapter2(Context context) {
            // The inflater is created once and reused for every row this adapter inflates.
            inflater = LayoutInflater.from(context);
        }

        /**
         * The view type follows the section type: 1 for "Rednose" rows and 0 for all others, so a
         * reused row holder always matches the layout of its section.
         */
        @Override
        public int getItemViewType(final int position) {
            return "Rednose".equals(classifies.get(position).getType()) ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // Follows the current classifies field. For example, a response with five sections
            // yields five rows.
            return classifies.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            // viewType is 1 for "Rednose" rows (see getItemViewType).
            if (viewType == 1) {
                View view = inflater
                        .inflate(
                                R.layout.activity_discovery_recycler_item_zi_activities,
                                parent, false);
                holder = new TopHolder(view);
            } else {
                View view = inflater.inflate(
                        R.layout.activity_discovery_recycler_item_fu, parent,
                        false);
                holder = new ChannelHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     final int position) {
            // Kept final so that the click listeners created below capture this row's section.
            final DiscoveryClassifyEntity tempEntity = classifies.get(position);

            if (holder instanceof ChannelHolder) {

                ((ChannelHolder) holder).itemType.setText(tempEntity
                        .getTitle());
                ((ChannelHolder) holder).updateType.setText(tempEntity
                        .getTag());
                // An empty logo URL skips loading, so the icon view keeps whatever it showed last.
                if (!tempEntity.getLogo_url().isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            tempEntity.getLogo_url(),
                            ((ChannelHolder) holder).topIcon, imageOptions);
                }
                // The first row hides its top spacer, and every other row shows it. Both cases are
                // set because holders are reused across positions.
                if (position == 0) {
                    ((ChannelHolder) holder).viewTop.setVisibility(View.GONE);
                } else {
                    ((ChannelHolder) holder).viewTop
                            .setVisibility(View.VISIBLE);
                }
                // Only Article sections show the "more" button. Its listener is set again on each
                // bind so that a reused holder opens the section it now shows.
                if ("Article".equals(tempEntity.getType())) {
                    ((ChannelHolder) holder).goMoreButton
                            .setVisibility(View.VISIBLE);
                    ((ChannelHolder) holder).goMoreButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openClassify(tempEntity, new Intent(
                                            getActivityContext(),
                                            ArticleMoreActivity.class));
                                }
                            });
                } else {
                    ((ChannelHolder) holder).goMoreButton
                            .setVisibility(View.GONE);
                }
                ((ChannelHolder) holder).topIconMore
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Picks the "more" screen by section type. Series, User and
                                // Activity each open their own screen, and any other type does
                                // nothing on tap.
                                if ("Series".equals(tempEntity.getType())) {
                                    openClassify(tempEntity, new Intent(
                                            getActivityContext(),
                                            SeriesMoreActivity.class));
                                } else if ("User".equals(tempEntity.getType())) {
                                    openClassify(tempEntity, new Intent(
                                            getActivityContext(),
                                            UserMoreActivity.class));
                                } else if ("Activity".equals(tempEntity
                                        .getType())) {
                                    openClassify(tempEntity, new Intent(
                                            getActivityContext(),
                                            ActivityMoreActivity.class));
                                }
                            }
                        });

                // Rebuilds the nested list for this position on every bind, with a new layout
                // manager and a new adapter.
                setupClassifyList(
                        ((ChannelHolder) holder).recycler, position);
            } else if (holder instanceof TopHolder) {

                // A top row shows its header layout but hides the description, the "more" icon and
                // the tag. The tag text is still set, though it stays hidden.
                if (position == 0) {
                    ((TopHolder) holder).viewTop.setVisibility(View.GONE);
                } else {
                    ((TopHolder) holder).viewTop
                            .setVisibility(View.VISIBLE);
                }
                ((TopHolder) holder).topLayout.setVisibility(View.VISIBLE);
                ((TopHolder) holder).description.setVisibility(View.GONE);
                ((TopHolder) holder).topIconMore
                        .setVisibility(View.GONE);
                ((TopHolder) holder).updateType.setVisibility(View.GONE);
                ((TopHolder) holder).itemType.setText(tempEntity
                        .getTitle());
                ((TopHolder) holder).updateType.setText(tempEntity
                        .getTag());
                if (!tempEntity.getLogo_url().isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            tempEntity.getLogo_url(),
                            ((TopHolder) holder).topIcon, imageOptions);
                }

                // The placeholder is shown only when the reused view last held a different cover
                // URL. Rebinding the same URL therefore keeps the loaded image instead of flashing
                // the default.
                if (((TopHolder) holder).cover.getTag() == null
                        || !((TopHolder) holder).cover.getTag().equals(
                        tempEntity.getCover_img())) {
                    ((TopHolder) holder).cover
                            .setImageResource(R.drawable.default_face);
                }
                ((TopHolder) holder).cover.setTag(tempEntity.getCover_img());
                // Just after setTag this check holds whenever the cover URL is non-null, so
                // loading is skipped only for a null URL.
                if (((TopHolder) holder).cover.getTag() != null
                        && ((TopHolder) holder).cover.getTag().equals(
                        tempEntity.getCover_img())) {

                    ImageLoader.getInstance().displayImage(
                            tempEntity.getCover_img(),
                            ((TopHolder) holder).cover, imageOptions);
                }

                // "DOING" shows the ongoing icon and "DONE" shows the ended icon. Any other
                // status, including null, shows the preparing icon.
                if ("DOING".equals(tempEntity.getStatus())) {
                    ((TopHolder) holder).stateIcon
                            .setImageResource(R.drawable.discovery_activity_ongoing);
                } else if ("DONE".equals(tempEntity.getStatus())) {
                    ((TopHolder) holder).stateIcon
                            .setImageResource(R.drawable.discovery_activity_end);
                } else {
                    ((TopHolder) holder).stateIcon
                            .setImageResource(R.drawable.discovery_activity_prepare);
                }
                ((TopHolder) holder).cover.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the activity screen with this section's title as its only extra.
                        Intent intent = new Intent(getActivityContext(),
                                ActivityActivity.class);
                        Analytics.discoveryPageEvent(Analytics.DISCOVERY_ACTIVITY);
                        intent.putExtra("title", tempEntity.getTitle());
                        getActivityContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * Row holder for non-Rednose sections. It looks up each child view once so that binds
         * avoid repeated findViewById calls.
         */
        public class ChannelHolder extends RecyclerView.ViewHolder {
            RecyclerView recycler;
            View viewTop;
            ImageView topIcon, topIconMore;
            TextView itemType, updateType;
            ImageView goMoreButton;

            public ChannelHolder(View arg0) {
                super(arg0);

                recycler = (RecyclerView) arg0
                        .findViewById(R.id.id_recyclerview_horizontal_fu);
                viewTop = arg0.findViewById(R.id.view_top);
                topIcon = (ImageView) arg0.findViewById(R.id.top_icon);
                topIconMore = (ImageView) arg0
                        .findViewById(R.id.top_icon_more);
                updateType = (TextView) arg0.findViewById(R.id.update_type);
                itemType = (TextView) arg0.findViewById(R.id.item_type);
                goMoreButton = (ImageView) arg0
                        .findViewById(R.id.go_more_btn);
            }
        }

        /**
         * Row holder for Rednose sections. Its constructor also sizes the cover and the bottom bar
         * from the screen width.
         */
        public class TopHolder extends RecyclerView.ViewHolder {
            TextView description;
            ImageView cover;
            RecyclerView recycler;
            ImageView stateIcon;
            TextView joinCount;
            ImageView topIcon, topIconMore;
            TextView itemType, updateType;
            RelativeLayout topLayout, bottomLayout;
            View viewTop;
            ImageView goMoreButton;

            public TopHolder(View arg0) {
                super(arg0);
                topLayout = (RelativeLayout) arg0.findViewById(R.id.top_rl);
                bottomLayout = (RelativeLayout) arg0
                        .findViewById(R.id.activity_bottom_rl);
                description = (TextView) arg0
                        .findViewById(R.id.activity_instructions);
                joinCount = (TextView) arg0
                        .findViewById(R.id.activity_join_count);
                cover = (ImageView) arg0.findViewById(R.id.activity_image);
                stateIcon = (ImageView) arg0
                        .findViewById(R.id.activity_image_state);
                recycler = (RecyclerView) arg0
                        .findViewById(R.id.id_recyclerview_horizontal_fu);
                viewTop = arg0.findViewById(R.id.view_top);
                topIcon = (ImageView) arg0.findViewById(R.id.top_icon);
                topIconMore = (ImageView) arg0
                        .findViewById(R.id.top_icon_more);
                updateType = (TextView) arg0.findViewById(R.id.update_type);
                itemType = (TextView) arg0.findViewById(R.id.item_type);
                goMoreButton = (ImageView) arg0
                        .findViewById(R.id.go_more_btn);

                // Four columns across the screen less 50dp. The ints divide before the result is
                // widened, so with 1080px and dip2px(50) returning 150 the width is 930/4 = 232,
                // and the cover height is 232/0.68, about 341px.
                double imageWidth = (AppUtils
                        .getScreenWidth(getActivityContext()) - AppUtils
                        .dip2px(50)) / 4;
                double imageHeight = imageWidth / 0.68;
                ViewGroup.LayoutParams layoutParams = cover
                        .getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) imageHeight;
                cover.setLayoutParams(layoutParams);

                // Building RelativeLayout params from the existing ones keeps only their width and
                // height, then 5dp margins are added on the left and right.
                RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
                        bottomLayout.getLayoutParams());
                parames.setMargins(AppUtils.dip2px(5), 0,
                        AppUtils.dip2px(5), 0);
                bottomLayout.setLayoutParams(parames);

            }
        }

    }

    /**
     * Passes the section's title, type and code to a "more" screen and starts it from this
     * activity.
     */
    private void openClassify(DiscoveryClassifyEntity tempEntity, Intent intent) {
        intent.putExtra("title", tempEntity.getTitle());
        intent.putExtra("type", tempEntity.getType());
        intent.putExtra("code", tempEntity.getCode());
        getActivityContext().startActivity(intent);
    }

    /**
     * Called on each ChannelHolder bind with that row's position. Article sections get a vertical
     * ArticleAdapter over their articles, and every other type gets a horizontal ClassifyAdapter.
     */
    private void setupClassifyList(RecyclerView hRecycler, int position) {
        hRecycler.setItemAnimator(new DiscoveryItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                NewDiscoveryActivity.this);
        if ("Article".equals(classifies.get(position).getType())) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            hRecycler.setLayoutManager(linearLayoutManager);
            // articleAdapter keeps the adapter made by the latest Article bind, and that adapter
            // receives onResume, onPause and onDestroy.
            articleAdapter = new ArticleAdapter(hRecycler,
                    classifies.get(position).articles,
                    NewDiscoveryActivity.this);
            articleAdapter.setIsDiscovery(hotIcons);
            hRecycler.setAdapter(articleAdapter);
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hRecycler.setLayoutManager(linearLayoutManager);
            // The adapter keeps the section's index rather than its details list, and reads
            // classifies.get(position) on every call.
            ClassifyAdapter classifyAdapter = new ClassifyAdapter(
                    NewDiscoveryActivity.this, position);
            hRecycler.setAdapter(classifyAdapter);
        }
    }

    /**
     * Filled by initIcons with four author badge backgrounds, indexed by rank in the AuthorHolder
     * binding.
     */
    private List<Integer> authorIcons;
    /**
     * Filled by initIcons with four icons passed to each ArticleAdapter.
     */
    private List<Integer> hotIcons;
    private Map<Integer, Integer> positionMap;

    /**
     * Nested horizontal list for one section. All of its items share the section's type, so the
     * holder kind is chosen from that type and no view types are used.
     */
    public class ClassifyAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        /**
         * Index of this adapter's section in classifies.
         */
        int position;

        public ClassifyAdapter(Context context, int position) {
            inflater = LayoutInflater.from(context);
            this.position = position;
        }

        /**
         * Only Activity, User and Series sections produce items, which keeps the null holder from
         * onCreateViewHolder out of use.
         */
        @Override
        public int getItemCount() {
            // A section with null details, or of a type without a holder, shows no items.
            String type = classifies.get(position).getType();
            if (!"Activity".equals(type) && !"User".equals(type) && !"Series".equals(type)) {
                return 0;
            }
            return classifies.get(position).classifyDetails != null ? classifies
                    .get(position).classifyDetails.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Type dispatch: Activity, User and Series each get their own layout and holder. Any
            // other type would return null, but getItemCount gives such sections zero items.
            if ("Activity".equals(classifies.get(position).getType())) {
                View view = inflater
                        .inflate(
                                R.layout.activity_discovery_recycler_item_zi_activities,
                                parent, false);
                holder = new ActivityHolder(view);
            } else if ("User".equals(classifies.get(position).getType())) {
                View view = inflater
                        .inflate(
                                R.layout.activity_discovery_recycler_item_zi_auther,
                                parent, false);
                holder = new AuthorHolder(view);
            } else if ("Series".equals(classifies.get(position).getType())) {
                View view = inflater
                        .inflate(
                                R.layout.activity_discovery_recycler_item_zi,
                                parent, false);
                holder = new SeriesHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int index) {

            // Indexing is safe here because getItemCount returns 0 when classifyDetails is null,
            // so no bind happens in that case.
            final DiscoveryClassifyDetailsEntity classifyDetailsEntity = classifies
                    .get(position).classifyDetails.get(index);
            if (holder instanceof ActivityHolder) {

                // Same tag check as for the top row's cover: the default image is set only when
                // the reused view last showed a different icon URL.
                if (((ActivityHolder) holder).image.getTag() == null
                        || !((ActivityHolder) holder).image.getTag().equals(
                        classifyDetailsEntity.getIcon())) {
                    ((ActivityHolder) holder).image
                            .setImageResource(R.drawable.discovery_activity_default);
                }
                ((ActivityHolder) holder).image.setTag(classifyDetailsEntity
                        .getIcon());
                // True right after setTag unless the icon URL is null, in which case nothing is
                // loaded.
                if (((ActivityHolder) holder).image.getTag() != null
                        && ((ActivityHolder) holder).image.getTag().equals(
                        classifyDetailsEntity.getIcon())) {
                    ImageLoader.getInstance().displayImage(
                            classifyDetailsEntity.getIcon(),
                            ((ActivityHolder) holder).image, imageOptions);
                }
                ((ActivityHolder) holder).description
                        .setText(classifyDetailsEntity.getName());
                ((ActivityHolder) holder).joinCount.setText(classifyDetailsEntity
                        .getHits() + "");

                // Same status mapping as the top row: DOING is ongoing, DONE is ended, and
                // anything else is preparing.
                if ("DOING".equals(classifyDetailsEntity.getStatus())) {
                    ((ActivityHolder) holder).stateIcon
                            .setImageResource(R.drawable.discovery_activity_ongoing);
                } else if ("DONE".equals(classifyDetailsEntity.getStatus())) {
                    ((ActivityHolder) holder).stateIcon
                            .setImageResource(R.drawable.discovery_activity_end);
                } else {
                    ((ActivityHolder) holder).stateIcon
                            .setImageResource(R.drawable.discovery_activity_prepare);
                }
                ((ActivityHolder) holder).image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Logs the activity event and opens the activity screen with the item's
                        // name as its title.
                        Analytics.discoveryPageEvent(Analytics.DISCOVERY_ACTIVITY);
                        Intent intent = new Intent(getActivityContext(),
                                ActivityActivity.class);
                        intent.putExtra("title", classifyDetailsEntity.getName());
                        getActivityContext().startActivity(intent);
                    }
                });

            } else if (holder instanceof AuthorHolder) {

                // Avatar placeholder logic as above, using default_face as the default image.
                if (((AuthorHolder) holder).icon.getTag() == null
                        || !((AuthorHolder) holder).icon.getTag().equals(
                        classifyDetailsEntity.getIcon())) {
                    ((AuthorHolder) holder).icon
                            .setImageResource(R.drawable.default_face);
                }
                ((AuthorHolder) holder).icon.setTag(classifyDetailsEntity
                        .getIcon());
                if (((AuthorHolder) holder).icon.getTag() != null
                        && ((AuthorHolder) holder).icon.getTag().equals(
                        classifyDetailsEntity.getIcon())) {
                    ImageLoader.getInstance().displayImage(
                            classifyDetailsEntity.getIcon(),
                            ((AuthorHolder) holder).icon, imageOptions);
                }
                // Rank badges: index 0, 1 and 2 get authorIcons 0, 1 and 2, and index 3 or higher
                // gets authorIcons 3. The badge text is index + 1, so the sixth author reads "6"
                // on the fourth background.
                if (index < 3) {
                    ((AuthorHolder) holder).badge.setBackground(getResources().getDrawable(
                            authorIcons.get(index)));
                }else {
                    ((AuthorHolder) holder).badge.setBackground(getResources().getDrawable(
                            authorIcons.get(3)));
                }
                ((AuthorHolder) holder).title.setText(classifyDetailsEntity
                        .getName());
                ((AuthorHolder) holder).badge
                        .setText((index + 1) + "");
                ((AuthorHolder) holder).icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the user page with the author's name and ref_id as user_id.
                        Analytics.discoveryPageEvent(Analytics.DISCOVERY_USER);
                        Intent intent = new Intent(getActivityContext(),
                                UserPageActivity.class);
                        intent.putExtra("title", classifyDetailsEntity.getName());
                        intent.putExtra("user_id",
                                classifyDetailsEntity.getRef_id());
                        getActivityContext().startActivity(intent);
                    }
                });

            } else if (holder instanceof SeriesHolder) {

                // Series cover placeholder logic as above, with discovery_channel_default as the
                // default image.
                if (((SeriesHolder) holder).image.getTag() == null
                        || !((SeriesHolder) holder).image.getTag().equals(
                        classifyDetailsEntity.getIcon())) {
                    ((SeriesHolder) holder).image
                            .setImageResource(R.drawable.discovery_channel_default);
                }
                ((SeriesHolder) holder).image
                        .setTag(classifyDetailsEntity.getIcon());
                if (((SeriesHolder) holder).image.getTag() != null
                        && ((SeriesHolder) holder).image.getTag().equals(
                        classifyDetailsEntity.getIcon())) {
                    ImageLoader.getInstance().displayImage(
                            classifyDetailsEntity.getIcon(),
                            ((SeriesHolder) holder).image, imageOptions);
                }

                ((SeriesHolder) holder).text.setText(classifyDetailsEntity
                        .getName());
                ((SeriesHolder) holder).image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Logs the series event, then hands the whole details entity and its name
                        // to SeriesDetailActivity.goToSeries.
                        Analytics.discoveryPageEvent(Analytics.DISCOVERY_SERIES);
                        SeriesDetailActivity.goToSeries(classifyDetailsEntity,classifyDetailsEntity.getName(),getActivityContext());
                    }
                });
            }
        }

        /**
         * Holder for Activity items. The image fills the item's width, and its height is set from
         * a quarter of the usable screen width.
         */
        public class ActivityHolder extends RecyclerView.ViewHolder {
            TextView description;
            TextView joinCount;
            ImageView image;
            ImageView stateIcon;

            public ActivityHolder(View arg0) {
                super(arg0);
                description = (TextView) arg0
                        .findViewById(R.id.activity_instructions);
                joinCount = (TextView) arg0
                        .findViewById(R.id.activity_join_count);
                image = (ImageView) arg0.findViewById(R.id.activity_image);
                stateIcon = (ImageView) arg0
                        .findViewById(R.id.activity_image_state);
                // Same sizing as TopHolder: with a 1080px screen and 150px for 50dp, the width is
                // 232 and the image height is about 341px.
                double itemWidth = (AppUtils
                        .getScreenWidth(getActivityContext()) - AppUtils
                        .dip2px(50)) / 4;
                double itemHeight = itemWidth / 0.68;
                ViewGroup.LayoutParams layoutParams = image
                        .getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) itemHeight;
                image.setLayoutParams(layoutParams);
            }
        }

        /**
         * Holder for User items: a square avatar, a rank badge, a name and a small count bar.
         */
        public class AuthorHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView badge;
            TextView title;
            TextView count;

            public AuthorHolder(View arg0) {
                super(arg0);
                icon = (ImageView) arg0
                        .findViewById(R.id.id_index_gallery_item_image);
                badge = (TextView) arg0
                        .findViewById(R.id.id_index_gallery_item_image_bg_text);
                title = (TextView) arg0
                        .findViewById(R.id.id_index_gallery_item_text);
                count = (TextView) arg0
                        .findViewById(R.id.tv_ca);

                // The avatar is a square one quarter of the screen less 50dp wide, for example
                // 232px by 232px for a 1080px screen.
                int itemWidth = (AppUtils.getScreenWidth(getActivityContext()) - AppUtils
                        .dip2px(50)) / 4;
                ViewGroup.LayoutParams layoutParams = icon
                        .getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                icon.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams barLayout = count
                        .getLayoutParams();
                // The count view is a quarter of the avatar's width, so 232px gives 58px.
                barLayout.width = itemWidth / 4;
                count.setLayoutParams(barLayout);
            }
        }

        /**
         * Holder for Series items. The image has a fixed width and a height of width / 0.68.
         */
        public class SeriesHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView text;
            public SeriesHolder(View arg0) {
                super(arg0);
                image = (ImageView) arg0
                        .findViewById(R.id.id_index_gallery_item_image);
                text = (TextView) arg0
                        .findViewById(R.id.id_index_gallery_item_text);

                // The integer expression divides before it is widened to double, so 930/4 gives
                // 232.0 and not 232.5.
                double itemWidth = (AppUtils.getScreenWidth(getActivityContext()) - AppUtils.dip2px(50)) / 4;
                ViewGroup.LayoutParams layoutParams = image
                        .getLayoutParams();
                layoutParams.width = (int) itemWidth;
                // Truncated to int, so a width of 232 gives a height of 341px.
                layoutParams.height = (int) (itemWidth / 0.68);
                image.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the last-bound article list release its resources, if an Article section was ever
        // bound.
        if (articleAdapter != null) {
            articleAdapter.onDestroy();
        }
        // Releases the share API's hold on this activity.
        UMShareAPI.get(this).release();
        // Balances the registration made in onCreate.
        unregisterThemeReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share API so that share flows started from this
        // screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
