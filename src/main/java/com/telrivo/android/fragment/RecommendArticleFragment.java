/*
 * Shows one channel's article list in a RecyclerView, pages it from the server and splices in an
 * ad entry when one arrives. loadRank is the only method that requests pages: swipe-to-refresh,
 * the retry button, tryLoadNewData, setIsSelect, onUpdateAuto, the animation listener and the
 * endless-scroll listener all reach it. Its callback writes into the articles list that
 * ArticleAdapter shares. Each page request also starts requestTouTiaoAd. That ad is inserted near
 * the list's end at once or, while loadAD is in flight, parked in pendingArticle until the next
 * page lands. The isLoading, hasMore, isRequestingAd and isAdLoading flags keep overlapping
 * requests apart.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.cache.CacheUtils;
import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.listener.PausableFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.StringCallback;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RecommendArticleFragment extends Fragment implements View.OnClickListener, ActivityContextProvider, PausableFragment {

    private static final String logTag = RecommendArticleFragment.class.getSimpleName();

    private View rootView;

    RecyclerView recyclerView;
    /**
     * True while a page request is in flight. loadRank starts no new page while it is set, and it
     * is cleared by both task callbacks and by onDestroy.
     */
    boolean isLoading;
    /**
     * The page task last started. It is cancelled before the next one starts and in onDestroy.
     */
    UserApi.LoadTask rankTask;
    ArticleAdapter adapter;

    String codeName;

    View updateView;

    /**
     * Key under which onDestroy stores the current articles through CacheUtils.storeHistory.
     */
    private String homeSaveKey;

    RelativeLayout loadFailLayout;

    ImageView loadFailImage;

    TextView loadFailText;

    Button loadFailButton;

    private SwipeRefreshLayout refreshLayout;

    public ArticleAdapter getAdapter() {
        return adapter;
    }

    /**
     * Starts at 0. A refresh sets it to 1 and each scroll load increments it before the request,
     * so pages go 1, 2, 3 and so on.
     */
    int pageNum = 0;
    private int pageSize = 10;
    String order = "";

    /**
     * Cleared when a page comes back short or empty, or when the request fails. Only a refresh
     * (isClearAndAdd) sets it back to true.
     */
    boolean hasMore = true;

    /**
     * The same list object is handed to ArticleAdapter, so every add, insert or clear here must be
     * followed by notifyDataSetChanged.
     */
    public List<SuperArticle> articles = new ArrayList<SuperArticle>();

    int channelId = -1;

    /**
     * Other actions are registered in registerReceivers, but only the theme change does anything
     * here: it recolours the refresh spinner for night or day mode.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("action_theme_changed_next".equals(action)) {
                if (refreshLayout != null) {
                    if (AppUtils.isNightMode()) {
                        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
                    } else {
                        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
                    }
                }
            }

        }
    };

    /**
     * Set through setIsSelect; onResume resumes the adapter only for the selected fragment.
     */
    private boolean isSelected = false;


    /**
     * Fires when the list nears its end. It shows the footer spinner and requests the next page,
     * but only while hasMore is true.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadMore(int currentPage) {
            if (hasMore) {
                adapter.showFooterView();
                loadRank(false, false);
            }
        }
    };


    boolean allowAddAd = true;//当前集合里是否允许插入广告的标志
    Article adArticle = null;//存储新请求到的广告

    boolean isAdLoading = false;//标记是否正在请求广告
    Article pendingArticle = null;//正在请求广告，旧的请求数据到了，需要先临时存放起来

    boolean isRequestingAd = false;//是否正在请求头条广告

    /**
     * getArguments must be non-null here. The receiver is registered in this method and
     * unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channelId = getArguments().getInt(
                "id"); // 频道ID
        order = getArguments().getString("order");

        codeName = getArguments().getString("code_name");

        homeSaveKey = getArguments().getString("home_save_key");

        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so binding, animator setup, adapter
        // setup and the first load run only once. The order matters: the animator needs updateView
        // and the adapter needs recyclerView, both set by bindViews, and the first load needs the
        // adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank_list_layout, container,
                    false);

            bindViews(rootView);

            initAnimator();

            initAdapter();

            tryLoadNewData();

        } else {
            // Detaches the cached view from its previous parent so it can be returned and attached
            // again.
            AppUtils.removeFromParent(rootView);
        }

        return rootView;
    }

    private void initAdapter() {
        adapter = new ArticleAdapter(recyclerView, articles, this);
        // The top inset is 0 when AppUtils.canImm() is true; otherwise it is the status bar
        // height.
        adapter.setTopHeight(AppUtils.canImm() ? 0 : AppUtils.getStatusBarHeight(getActivity()));
        adapter.useFooterView(true);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // The spinner rests 30dp above the top and pulls down to 45dp.
        refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30), AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setProgressViewEndTarget(false, AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the list and reloads page 1 with the spinner shown and the list
                // scrolled back to the top.
                loadRank(true, true);
            }
        });
    }

    private void bindViews(View rootView) {

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pullDownView);
        initRefreshLayout();

        loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
        loadFailText = (TextView) rootView.findViewById(R.id.load_fail_text);
        loadFailImage = (ImageView) rootView.findViewById(R.id.load_fail_image);
        loadFailButton = (Button) rootView.findViewById(R.id.load_fail_btn);
        // loadRank may re-set this same listener when it turns the button into a login prompt.
        loadFailButton.setOnClickListener(RecommendArticleFragment.this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_rank_list);
        recyclerView.addOnScrollListener(scrollListener);
        // Without a layout manager the RecyclerView lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

        updateView = rootView.findViewById(R.id.update_v);

    }

    /**
     * The offset is set again before the spinner is shown, so it appears at the same 45dp target
     * as a user pull.
     */
    private void showRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30), AppUtils.dip2px(getActivity(), 45));
            refreshLayout.setRefreshing(true);
        }
    }

    final void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unselected fragments stay paused even when the host resumes.
        if (adapter != null && isSelected)
            adapter.onResume();
    }

    @Override
    public void onPause() {
        if (adapter != null)
            adapter.onPause();
        super.onPause();
    }

    /**
     * Sets allowAddAd to false if any entry is an ad, and to true for a null or ad-free list.
     * Every entry is cast to Article.
     */
    public void isAllowAddAD(List<SuperArticle> articles) {
        if (null != articles) {
            for (int i = 0; i < articles.size(); i++) {
                if (((Article) (articles.get(i))).isAd()) {
                    allowAddAd = false;
                    return;
                }
            }
            allowAddAd = true;
        } else {
            allowAddAd = true;
        }
    }

    /**
     * Fires a GET to each impression URL of the ad and ignores the responses, then posts an ad
     * statistic. A null ad does nothing.
     */
    public void adIMP(Article ad) {
        if (null != ad) {
            String[] impArr = ad.getImp();
            for (int k = 0; k < impArr.length; k++) {
                LogUtil.v("广告曝光article imp url=", impArr[k]);
                HttpUtils.doGet(impArr[k], new StringCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailure(String ex) {

                    }
                });
            }
            AdStatistics.doPostAD(getActivityContext(), false, false);
        }
    }

    /**
     * 加载广告
     */
    public void loadAD() {
        // While this flag is set, a newly received ad is parked in pendingArticle instead of being
        // inserted (see requestTouTiaoAd).
        isAdLoading = true;
        HttpUtils.doGet(MUrl.getADUrl(getActivityContext(), "1000"), new StringCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.v("广告aa", "request_success=====" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    String ret = json.getString("ret");
                    // A "403" ret reports impressions for the parked ad and drops it, so loadRank
                    // will not insert it later. Any other ret, a parse error or a failure reports
                    // impressions for adArticle instead.
                    if (!TextUtils.isEmpty(ret) && "403".equals(ret)) {
                        adIMP(pendingArticle);
                        pendingArticle = null;
                    } else {
                        adIMP(adArticle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adIMP(adArticle);
                }

                isAdLoading = false;
            }

            @Override
            public void onFailure(String ex) {
                adIMP(adArticle);
                isAdLoading = false;
                LogUtil.v("广告aa", "request_failure=====" + ex);
            }
        });

    }

    /**
     * 请求今日头条广告
     */
    private void requestTouTiaoAd() {
        // Builds a JSON body asking for one ad in one slot with a 640x360 accepted size and posts
        // it as a form entry. From the reply it takes the first ad, and if its slot id matches,
        // turns its first "video" image into an Article marked as an ad. Exceptions while building
        // are only logged.
        try {
            Map<String, String> formMap = new HashMap<String, String>();
            JSONStringer js = new JSONStringer();
            js.object();
            js.key("request_id").value(UUID.randomUUID().toString().replace("-", ""));
            js.key("api_version").value("1.6");
            js.key("source_type").value("app");
            js.key("ua").value(AppUtils.getUserAgent());
            js.key("ip").value(AppUtils.getIP());
            js.key("uid").value("");
            js.key("app");
            {
                js.object();
                js.key("appid").value(Constant.toutiao_ad_appid_01);
                js.key("name").value("示例应用");
                js.key("package_name").value("com.telrivo.android");
                js.key("version").value(AppUtils.getVersionName(ApplicationContext.mContext));
                js.key("is_paid_app").value(false);
                js.key("model").value(android.os.Build.MODEL);
                js.key("os_version").value(android.os.Build.VERSION.RELEASE);
                js.endObject();
            }
            js.key("device");
            {
                js.object();
                js.key("did").value("");//设备号  预留字段
                js.key("imei").value(AppUtils.getAndroidIEMI(ApplicationContext.mContext));
                js.key("android_id").value(AppUtils.getAndroidID(ApplicationContext.mContext));
                js.key("type").value(1L);
                js.key("os").value(1L);
                js.key("screen_width").value(ApplicationContext.dWidth);
                js.key("screen_height").value(ApplicationContext.dHeight);
                js.endObject();
            }
            js.key("adslots");
            {
                js.array();
                {
                    js.object();
                    js.key("id").value(Constant.toutiao_ad_slot_id_01);
                    js.key("adtype").value(5L);
                    js.key("pos").value(3L);
                    js.key("ad_count").value(1L);
                    js.key("accepted_size");
                    {
                        js.array();
                        {
                            js.object();
                            js.key("width").value(640L);
                            js.key("height").value(360L);
                            js.endObject();
                        }
                        js.endArray();
                    }

                    js.endObject();
                }
                js.endArray();
            }
            js.endObject();

            formMap.put("", js.toString());

            LogUtil.v("http", "请求今日头条广告 params = " + js.toString());

            // Set just before posting. loadRank skips new ad requests while it is true, and
            // success, parse errors and failure all clear it.
            isRequestingAd = true;
            HttpUtils.doPost(MUrl.getTouTiaoAdUrl(), formMap, new StringCallback() {
                @Override
                public void onSuccess(String data) {
                    LogUtil.d(logTag, "请求今日头条广告  onSuccess = " + data);

                    isRequestingAd = false;
                    try {
                        JSONObject ob = new JSONObject(data);
                        JSONArray ads = ob.getJSONArray("ads");
                        // Only the first ad is examined; any further ads in the reply are ignored.
                        if (null != ads && ads.length() > 0) {
                            JSONObject adObj = ads.getJSONObject(0);
                            String adslot_id = adObj.getString("adslot_id");
                            if (Constant.toutiao_ad_slot_id_01.equals(adslot_id)) {
                                if (adObj.has("imgs")) {
                                    JSONArray imgArr = adObj.getJSONArray("imgs");
                                    for (int i = 0; i < imgArr.length(); i++) {
                                        JSONObject imgItem = imgArr.getJSONObject(i);
                                        // The loop returns at the first video entry, so later
                                        // images are never read.
                                        if ("video".equals(imgItem.getString("type"))) {
                                            Article article = new Article("推广");
                                            article.isAd = true;
                                            article.setType(3);
                                            article.setWeight(0);
                                            article.setSrcUrl(imgItem.getString("src"));
                                            article.setTitle(adObj.getString("title"));
                                            article.imp = new String[1];
                                            article.imp[0] = adObj.getJSONObject("event_notification_url").getString("impression");
                                            article.click = adObj.getJSONObject("event_notification_url").getString("click");
                                            article.setAdType("toutiao");
                                            // The newest ad is kept in adArticle even when it is
                                            // not inserted, so loadAD can still report its
                                            // impressions.
                                            adArticle = null;
                                            adArticle = article;
                                            // An ad is already in the list, so this one is kept
                                            // but not inserted.
                                            if (!allowAddAd) {
                                                return;
                                            }

                                            // loadAD is running, so the ad waits in pendingArticle
                                            // until the next page callback inserts it.
                                            if (isAdLoading) {
                                                pendingArticle = article;
                                                return;
                                            }

                                            // Picks a random position in the last few entries and
                                            // inserts the ad before it, unless that entry is
                                            // already an ad.
                                            boolean isAdded = false;
                                            int times = 0;
                                            if (articles != null && articles.size() > 0) {
                                                while (!isAdded) {
                                                    // The range runs from size-4 to size-1. With 10
                                                    // entries that is 6 to 9; with 2 entries it is -2 to
                                                    // 1, and the check below rejects the negative picks.
                                                    int pos = AppUtils.getRandom(articles.size() - 4, articles.size() - 1);
                                                    if (pos >= 0 && pos < articles.size()) {
                                                        if (!((Article) articles.get(pos)).isAd()) {
                                                            articles.add(pos, adArticle);
                                                            adapter.notifyDataSetChanged();
                                                            AdStatistics.doPostAD(getActivityContext(), true, false);
                                                            AdStatistics.doPostAD(getActivityContext(), false, true);
                                                            isAdded = true;
                                                        }
                                                    }
                                                    if (!isAdded) {
                                                        times++;
                                                        // The loop gives up after 11 misses, so a tail made
                                                        // up only of ads cannot spin forever.
                                                        if (times > 10) {
                                                            isAdded = true;
                                                        }
                                                    }
                                                }
                                            } else {
                                                // With no entries to place it among, the ad is not
                                                // shown, but its impressions are still reported.
                                                adIMP(adArticle);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isRequestingAd = false;
                    }
                }

                @Override
                public void onFailure(String ex) {
                    LogUtil.d(logTag, "请求今日头条广告  onFailure = " + ex);
                    isRequestingAd = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isClearAndAdd restarts from page 1 and replaces the list; false appends the next page.
     * isAutoPositon shows the spinner and scrolls to the top once data arrives. Guards run in
     * order: no activity, no network, then the "follow" order without a logged-in user. Each guard
     * hides the spinner and footer instead of loading.
     */
    public void loadRank(final boolean isClearAndAdd, final boolean isAutoPositon) {

        if (getActivity() == null) {
            hideRefreshing();
            adapter.hideFooterView();
            return;
        } else if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            hideRefreshing();
            adapter.hideFooterView();

            // An empty list gets the full-screen no-network message with no button; a list that
            // already has data gets only a toast.
            if (articles == null || articles.size() == 0) {
                loadFailLayout.setVisibility(View.VISIBLE);
                loadFailButton.setVisibility(View.GONE);
                loadFailImage.setImageResource(R.drawable.data_tip_2);
                loadFailText.setText("未连接到网络，请检查网络重试");
            } else {
                AppUtils.showToast("未连接到网络，请检查网络重试");
            }

        } else if ((ApplicationContext.user == null) && "follow".equals(order)) {
            hideRefreshing();
            adapter.hideFooterView();

            if (channelId == 1) {
                loadFailText.setText("您还没有登录哦~登录后查阅订阅更新");
            } else if (channelId == 0) {
                loadFailText.setText("您还没有登录哦~登录后查阅关注大神神作~");
            }
            loadFailLayout.setVisibility(View.VISIBLE);
            loadFailButton.setVisibility(View.VISIBLE);
            loadFailImage.setImageResource(R.drawable.data_tip_2);
            loadFailButton.setText("登录");
            loadFailButton.setOnClickListener(RecommendArticleFragment.this);
        } else {


            if (isAutoPositon) {
                showRefreshing();
                LogUtil.i(logTag, "loadRank + onUpdate");
            }

            // A refresh turns paging back on even after an earlier short page or failure.
            if (isClearAndAdd)
                hasMore = true;

            // Duplicate calls are dropped while a page is loading or after the last page. Refresh
            // still shows the spinner above, and the task callbacks hide it.
            if (!isLoading && hasMore) {

                if (isClearAndAdd)
                    pageNum = 1;
                else
                    pageNum++;

                // Cancelling the previous task keeps a late reply from an older page from mixing
                // into the list.
                if (rankTask != null) {
                    rankTask.cancel(true);
                }

                if ((codeName.equals("jingxuan") || codeName.equals("lormeza") || codeName.equals("qutu")) && isAdLoading) {
                    // 此处不加载广告
                }

                // The "game" and "guanzhu" code names get no ads, and only one ad request runs at
                // a time.
                if (!"game".equals(codeName) && !"guanzhu".equals(codeName)) {
                    if (!isRequestingAd) {
                        requestTouTiaoAd();
                    }
                }

                // Example: a refresh with order "news" builds the choice-and-newest URL for page 1
                // with size 10.
                String url = buildRankUrl(channelId, order, pageNum, pageSize);
                LogUtil.i(logTag, "pageNum = " + pageNum);
                isLoading = true;
                UserApi.LoadTask.TaskCallback callback = new UserApi.LoadTask.TaskCallback() {

                    @Override
                    public void taskSuccess(List<?> result, String msg) {
                        hideRefreshing();

                        isLoading = false;

                        adapter.hideFooterView();

                        // The task returns a raw List, which is cast unchecked to the article
                        // type.
                        List<SuperArticle> articlesNew = (List<SuperArticle>) result;
                        // The old list is cleared only when the reply arrives, so it stays visible
                        // during the refresh.
                        if (isClearAndAdd) {
                            loadFailLayout.setVisibility(View.GONE);
                            articles.clear();
                        }
                        // An empty page ends paging. If the list is also empty, the network is
                        // checked again: offline shows a retry button, online shows a tip chosen
                        // by getEmptyDataTips.
                        if (articlesNew == null || articlesNew.size() == 0) {
                            LogUtil.i(logTag, "articlesNew == null && articlesNew.size() ==0");

                            hasMore = false;
                            if (articles == null || articles.size() == 0) {
                                if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                                    loadFailLayout.setVisibility(View.VISIBLE);
                                    loadFailButton.setVisibility(View.VISIBLE);
                                    loadFailImage.setImageResource(R.drawable.data_tip_2);
                                    loadFailButton.setText("刷新重试");
                                    loadFailText.setText("未连接到网络，请检查网络重试");
                                } else {
                                    loadFailLayout.setVisibility(View.VISIBLE);
                                    loadFailButton.setVisibility(View.GONE);
                                    loadFailImage.setImageResource(R.drawable.data_tip_1);
                                    loadFailText.setText(getEmptyDataTips(channelId, order));
                                }
                            }

                        } else {

                            // The new page is appended, and then the ad gate is re-checked below.
                            articles.addAll(articlesNew);
                            // If an ad was blocking insertion, insertion is allowed again only
                            // when the new page ends with an ad.
                            if (!allowAddAd) {
                                allowAddAd = ((Article) articlesNew.get(articlesNew.size() - 1)).isAd();
                            }

                            // A page shorter than pageSize is the last one, so the adapter shows
                            // its end state.
                            if (articlesNew.size() < pageSize) {
                                hasMore = false;
                                adapter.showPending();
                            }
                            // Marks the data as loaded, so tryLoadNewData will not trigger another
                            // load until setIsSelect clears this flag.
                            isFirstLoad = true;
                            // Paging continues only while the new page is a full page. For
                            // example, 10 new items keep it on and 3 turn it off.
                            hasMore = articlesNew.size() >= pageSize;
                            LogUtil.i(logTag, "codeName = " + codeName + "hasMore = " + hasMore + "," + articles.size() + "," + articlesNew.size() + "     pageNum = " + pageNum);
                            adapter.notifyDataSetChanged();
                            // Scrolls only for refresh-style loads; appended pages keep the
                            // current position.
                            if (isAutoPositon) {
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            }

                            // An ad parked during loadAD is inserted now, using the same gate,
                            // random position and 11-try limit as in requestTouTiaoAd.
                            if (!"game".equals(codeName) && !"guanzhu".equals(codeName)) {
                                if (null != pendingArticle) {
                                    adArticle = null;
                                    adArticle = pendingArticle;
                                    pendingArticle = null;
                                    if (!allowAddAd) {
                                        return;
                                    }

                                    boolean isAdded = false;
                                    int times = 0;
                                    if (articles != null && articles.size() > 0) {
                                        while (!isAdded) {
                                            int pos = AppUtils.getRandom(articles.size() - 4, articles.size() - 1);
                                            if (pos >= 0 && pos < articles.size()) {
                                                if (!((Article) articles.get(pos)).isAd()) {
                                                    articles.add(pos, adArticle);
                                                    adapter.notifyDataSetChanged();
                                                    AdStatistics.doPostAD(getActivityContext(), true, false);
                                                    AdStatistics.doPostAD(getActivityContext(), false, true);
                                                    isAdded = true;
                                                }
                                            }
                                            if (!isAdded) {
                                                times++;
                                                if (times > 10) {
                                                    isAdded = true;
                                                }
                                            }
                                        }
                                    } else {
                                        adIMP(adArticle);
                                    }
                                    return;
                                }
                            }
                        }

                    }

                    // Picks the empty-list tip from the order; channelId only matters for
                    // "follow". Any other order keeps the default tip.
                    private String getEmptyDataTips(int channelId, String order) {
                        String tips = "暂无内容~~";
                        if ("new".equals(order))
                            tips = "暂无最新内容~";
                        else if ("best".equals(order))
                            tips = "暂无内容~~";
                        else if ("follow".equals(order)) {
                            if (channelId == 1) {
                                tips = "暂无最新更新~";
                            } else if (channelId == 0) {
                                tips = "暂无最新更新~";
                            }
                        }
                        return tips;
                    }

                    // A failed page stops scroll paging until a refresh sets hasMore back to true.
                    // pageNum keeps the value it was raised to.
                    @Override
                    public void taskFail(String result) {
                        hideRefreshing();

                        isLoading = false;

                        hasMore = false;
                        adapter.showPending();
                    }
                };

                rankTask = new UserApi().loadRankingData(url,
                        callback);

            } else {
                LogUtil.i(logTag, "isLoading ..... + !hasMore");
            }
        }

    }

    /**
     * Only "selected" and "news" use the choice-and-newest URL; every other order, including "new"
     * and "best", uses the follow URL. index is the 1-based page number.
     */
    private String buildRankUrl(int channelId, String order, int index, int size) {

        if ("selected".equals(order) || "news".equals(order)) {
            return MUrl.getHomeChoiceAndNewestUrl(channelId, order, index, size);
        } else {
            return MUrl.getHomeFollowUrl(channelId, index, size);
        }

    }

    /**
     * The retry button serves two roles, told apart by its label. The login label starts login,
     * and the retry label set for the offline empty state reloads page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_btn:
                if ("登录".equals(loadFailButton.getText().toString())) {
                    ApplicationContext.getUser(true, getActivity());
                } else if ("刷新重试".equals(loadFailButton.getText().toString())) {
                    loadRank(true, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    /**
     * Saves the current articles to the cache before tearing down, then cancels any page task,
     * releases the adapter and unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheUtils.storeHistory(getActivity(), articles, homeSaveKey);

        if (rankTask != null) {
            rankTask.cancel(true);
            isLoading = false;
        }

        if (adapter != null) {
            adapter.onDestroy();
        }

        System.gc();

        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Shared with slideAnimator through initAnimator; setUpdate decides whether the next animation
     * frame triggers a reload.
     */
    private AnimationUpdateListener updateListener = new AnimationUpdateListener();

    /**
     * Only a manual update (isAuto false) acts: it clears the adapter's records, jumps to the top
     * and refreshes. Exceptions are logged and swallowed.
     */
    public void onUpdateAuto(boolean isAuto) {
        if (!isAuto) {
            try {
                if (adapter != null) {
                    adapter.cleanAllRecord();
                }
                recyclerView.getLayoutManager().scrollToPosition(0);
                loadRank(true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once the animation has played 100 ms, its full duration, it scrolls to the top. If an update
     * was requested, it also reloads page 1 once.
     */
    private class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean needUpdate = false;

        public void setUpdate(boolean needUpdate) {
            this.needUpdate = needUpdate;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (null != animation && recyclerView != null) {
                if (animation.getCurrentPlayTime() >= 100) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    if (needUpdate) {
                        LogUtil.i(logTag, "onAnimationUpdate + onUpdate");
                        loadRank(true, true);
                        // Cleared right after the reload, so later frames of the same run do not
                        // reload again.
                        needUpdate = false;
                        if (adapter != null) {
                            adapter.cleanAllRecord();
                        }
                    }
                }
            }
        }
    }

    private ObjectAnimator slideAnimator;

    private void initAnimator() {
        // updateView slides from its height-minus-45dp offset above down to its resting place. For
        // example, with a 1920px screen and 45dp equal to 135px, it starts at -1785.
        slideAnimator = ObjectAnimator.ofFloat(updateView, "translationY", -(ApplicationContext.dHeight - AppUtils.dip2px(getActivity(), 45)), 0);
        slideAnimator.setDuration(100);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.addListener(animatorListener);
        slideAnimator.addUpdateListener(updateListener);
    }

    /**
     * Refreshes the adapter whether the slide ends normally or is cancelled.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {
            if (null != adapter)
                adapter.notifyDataSetChanged();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != adapter)
                adapter.notifyDataSetChanged();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };

    private void registerReceivers() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
            filter.addAction("com.android.telrivo.cancel_login");
            filter.addAction("action_theme_changed_next");
            filter.addAction("com.android.telrivo.login_success");
            // Registration goes through the hosting activity, so it needs one attached at
            // onCreate. Any exception here is only logged.
            getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * The host calls this when the page is hidden without a lifecycle pause; it pauses the
     * adapter.
     */
    @Override
    public void onNeedPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onNeedResume() {
        if (adapter != null)
            adapter.onResume();
    }

    /**
     * Records the selection. When a selected tab is online and CacheUtils reports its data stale,
     * it reloads through tryLoadNewData.
     */
    @Override
    public void setIsSelect(boolean isSelected) {
        this.isSelected = isSelected;

        if (isSelected && getActivity() != null && AppUtils.isNetworkAvailable(getActivity())) {
            // The key joins channel id and order, for example 3 and "new" give "3new".
            String key = channelId + order;
            if (CacheUtils.checkShouldFresh(key)) {
                LogUtil.i(logTag, "  refresh   ----->");
                // A stale list counts as not loaded yet, so tryLoadNewData loads it again.
                isFirstLoad = false;
                tryLoadNewData();
            }
        }
    }

    /**
     * Set by tryLoadNewData and by every non-empty page callback; only setIsSelect clears it.
     */
    private boolean isFirstLoad = false;

    /**
     * Loads only while isFirstLoad is false and then sets it, so only the first call triggers a
     * refresh until setIsSelect finds the list stale.
     */
    public void tryLoadNewData() {
        if (!isFirstLoad) {
            loadRank(true, true);
            if (adapter != null)
                adapter.cleanAllRecord();
        }

        isFirstLoad = true;
    }

}
