/*
 * Presents a paged review queue of articles, one per ViewPager page, and lets the user pass,
 * reject, report or skip each one. loadArticles fetches pages into the shared `articles` list, and
 * ArticlePagerAdapter renders each entry as a single picture, a GIF or a picture grid, with action
 * buttons beneath it. Every button goes through ButtonClickListener. Pass and reject post a signed
 * request and, on success, play a scale animation that ends in nextPage; report opens
 * ReportDialog, whose radio choice sets reportReason before reportArticle posts it. The fields
 * page, hasMore and loading coordinate paging. gifInfoHolder keeps GIF state per pager position,
 * and the single GestureListener is refilled on every touch so a tap opens the right full-screen
 * viewer.
 */
package com.telrivo.android;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.GifViewListInfo;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.ArticleCheckViewPager;
import com.sky.manhua.view.BasePagerAdapter;
import com.sky.manhua.view.CircleView;
import com.sky.manhua.view.MaterialProgressDrawable;
import com.sky.manhua.view.PicCollectionLayout;
import com.sky.manhua.view.PicItemView;
import com.sky.manhua.view.RadioGroup;
import com.sky.manhua.view.mulview.ColorRelativeLayout;
import com.sky.manhua.view.mulview.ColorTextView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Review screen; all inner classes are non-static except GifInfoHolder, so they read and change
 * this activity's fields directly.
 */
public class ArticleCheckActivity extends BaseActivity {
    ArticleCheckViewPager viewPager;
    ArticlePagerAdapter pagerAdapter;

    private TextView titleView;
    private TextView backButton;

    /**
     * 1-based page number sent with each request: set to 1 on a fresh load, incremented before a
     * load-more request and decremented again if that request fails.
     */
    int page = 0;

    /**
     * Number of articles asked for per request; with 8, the first load-more is triggered when
     * position 7 is selected.
     */
    private int pageSize = 8;
    /**
     * Cleared when a response brings no articles; blocks further load-more calls until a fresh
     * load sets it back to true, and lets instantiateItem recognise the end-marker article.
     */
    boolean hasMore = true;
    /**
     * Set just before the request is sent and cleared in both callbacks, so a second call made
     * while a request is in flight returns without sending anything.
     */
    boolean loading;
    /**
     * One detector and listener are shared by all pages; each page's touch handler rewrites the
     * listener's type, article and view before passing it the event.
     */
    GestureDetector gestureDetector;
    GestureListener gestureListener;
    FirstStartDialog startDialog;
    /**
     * Opaque near-white fill used for both the spinner's circle and its progress drawable, so the
     * two match.
     */
    private final int backgroundColor = 0xfffafafa;
    private RelativeLayout rootLayout;

    CircleView circleView;
    MaterialProgressDrawable progressDrawable;
    RelativeLayout loadFailLayout;
    ImageView loadFailImage;
    TextView loadFailText;
    Button loadFailButton;
    private LayoutInflater inflater;
    /**
     * Sent as the report reason; ReportDialog's radio group overwrites it, and the last choice
     * stays for later reports because it lives on the activity.
     */
    String reportReason = "垃圾广告";
    private ReportDialog reportDialog;

    /**
     * Type codes compared with Article.getPicType() in instantiateItem and stored in
     * GestureListener.type to choose which viewer a tap opens.
     */
    public static final int ARTICLE_PIC = 1;

    public static final int ARTICLE_GIF = 2;

    public static final int ARTICLE_PICGROUP = 3;

    /**
     * Per-position GIF state, created lazily in instantiateItem and read again by the touch and
     * play-button handlers of the same position.
     */
    GifInfoHolder gifInfoHolder = new GifInfoHolder();

    /**
     * Backing list for ArticlePagerAdapter: pages are appended by loadArticles and the list is
     * emptied only by resetAdapter or by an offline load with no data.
     */
    List<Article> articles = new ArrayList<>();

    /**
     * Answers false for this screen.
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Answers false for this screen.
     */
    protected boolean isSlideEnabled() {
        return false;
    }

    /**
     * Options for normal-size pictures: disk cache only, RGB_565 at 2 bytes per pixel instead of
     * 4, and no downscaling, so the bitmap keeps its full size.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE).build();

    /**
     * Same as displayOptions, but IN_SAMPLE_INT decodes at an integer subsampling factor;
     * instantiateItem picks it when either image side is 4096 or more.
     */
    private DisplayImageOptions displayOptionsInSample = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    /**
     * Order matters: the content view must exist before initViews looks up views, and initViews
     * must create pagerAdapter, circleView and the failure layout before loadArticles uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        inflater = LayoutInflater.from(ArticleCheckActivity.this);
        setContentView(R.layout.activity_article_check);
        // When AppUtils.canImm() is true, the root view is padded by the status bar height so the
        // content starts below the bar.
        if (AppUtils.canImm()) {
            this.findViewById(R.id.root_view).setPadding(0,
                    AppUtils.getStatusBarHeight(ArticleCheckActivity.this), 0,
                    0);
        }
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(gestureListener);
        initViews();
        // Registered here and unregistered in onDestroy; the receiver's onReceive is empty, so the
        // broadcast changes nothing on this screen.
        IntentFilter filter = new IntentFilter("action_theme_changed_next");
        registerReceiver(themeReceiver, filter);
        loadArticles(true);
        showFirstStartTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to the analytics agent so it can time the session for this
        // screen.
        MobclickAgent.onResume(ArticleCheckActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(ArticleCheckActivity.this);
    }

    BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Must pair with registerReceiver in onCreate; unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    /**
     * Full refresh: empties the pager and reloads from page 1.
     */
    public void onUpdate() {
        resetAdapter();
        loadArticles(true);
    }

    /**
     * The old adapter is told the list is empty before it is replaced, so the ViewPager drops its
     * pages; the fresh adapter then builds pages from the now-empty list.
     */
    private void resetAdapter() {
        articles.clear();
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter = new ArticlePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Binds the title bar, the failure panel and the pager. The back, submit and retry buttons
     * share ButtonClickListener's no-id constructor because they need no article id.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.my_title_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("审查");
        backButton = (TextView) findViewById(R.id.my_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setTypeface(ApplicationContext.mIconfont);
        backButton.setOnClickListener(new ButtonClickListener());

        ColorTextView tougaoView = (ColorTextView) findViewById(R.id.tougao_tv);
        tougaoView.setVisibility(View.VISIBLE);
        tougaoView.setTypeface(ApplicationContext.mIconfont);
        tougaoView.setOnClickListener(new ButtonClickListener());
        initRefreshView();
        loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
        loadFailText = (TextView) findViewById(R.id.load_fail_text);
        loadFailImage = (ImageView) findViewById(R.id.load_fail_image);
        loadFailButton = (Button) findViewById(R.id.load_fail_btn);
        loadFailButton.setOnClickListener(new ButtonClickListener());
        viewPager = (ArticleCheckViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ArticlePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                    float positionOffset, int positionOffsetPixels) {
            }

            // Position 0 only shows a toast. Selecting the last loaded item while hasMore is true
            // requests the next page; for example, with 8 items, selecting position 7 calls
            // loadArticles(false) for page 2.
            @Override
            public void onPageSelected(int position) {
                Logger.i("Check", "scroll to " + position);
                try {
                    if (position == 0) {
                        AppUtils.showToast("已经是第一条");
                    } else if (position == articles.size() - 1 && hasMore == true) {
                        AppUtils.showToast("最后一条，坐等更新");
                        loadArticles(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds a circular progress spinner centred in the root view; it is added as the last child,
     * so it draws above the existing content. loadArticles shows and hides it.
     */
    private void initRefreshView() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.root_view);
        circleView = new CircleView(ArticleCheckActivity.this, backgroundColor, 20.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressDrawable = new MaterialProgressDrawable(ArticleCheckActivity.this,
                circleView);
        progressDrawable.setBackgroundColor(backgroundColor);
        progressDrawable.showArrow(true);
        progressDrawable.updateSizes(1);
        // Set the initial progress rotation
        progressDrawable.setProgressRotation(1);
        progressDrawable.setStartEndTrim(0, .8f);
        progressDrawable.setArrowScale(1);
        progressDrawable.setAlpha(255);
        // Spinner colour follows the day or night theme at creation time only.
        if (AppUtils.isNightMode()) {
            progressDrawable.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            progressDrawable.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }

        circleView.setImageDrawable(progressDrawable);
        rootLayout.addView(circleView, lp);
    }

    /**
     * Offline with nothing loaded, shows the full-page failure panel with a retry button; offline
     * with articles already shown, only a toast appears, and the page counter and flags stay
     * unchanged.
     */
    private void loadArticles(boolean isNewData) {
        if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            if (articles == null || articles.size() == 0) {
                articles.clear();
                pagerAdapter.notifyDataSetChanged();
                circleView.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
                loadFailButton.setVisibility(View.VISIBLE);
                loadFailImage.setImageResource(R.drawable.data_tip_2);
                loadFailText.setText("未连接到网络");
                loadFailButton.setText("刷新重试");
            } else {
                AppUtils.showToast("未连接到网络，请检查网络重试");
            }
        } else {
            // A fresh load resets hasMore before the guards, so a refresh gets past the hasMore
            // check; only an in-flight request can still block it.
            if (isNewData) {
                hasMore = true;
            }
            if (loading) {
                Logger.i(TAG, "isLoading ..... ");
                return;
            }
            if (!hasMore) {
                Logger.i(TAG, "!hasMore ..... ");
                return;
            }
            // Example: a fresh load requests page 1; two later load-more calls request pages 2 and
            // 3.
            if (isNewData) {
                page = 1;
            } else {
                page++;
            }
            loading = true;
            circleView.setVisibility(View.VISIBLE);
            progressDrawable.start();
            // Asynchronous GET; the spinner stays visible until either callback hides it.
            HttpUtils.doGet(
                    MUrl.getArticleCheckUrl(page, pageSize),
                    new HttpUtils.HttpCallBack() {
                        @Override
                        public void success(String result) {
                            // loading is cleared first, so a failure while parsing does not leave
                            // later loads blocked.
                            loading = false;
                            circleView.setVisibility(View.GONE);
                            progressDrawable.stop();
                            Gson gson = new Gson();
                            List<Article> data = null;
                            try {
                                // Reads the "data" member of the top-level JSON object as a list
                                // of Article. Malformed JSON or a non-object response throws, is
                                // caught, and leaves data null, so nothing is appended.
                                JsonElement dataJson = new JsonParser().parse(result).getAsJsonObject().get("data");
                                data = gson.fromJson(dataJson,
                                        new TypeToken<List<Article>>() {
                                        }.getType());
                                // Example: page 3 returns an empty list, so hasMore becomes false
                                // and one article with id -1 is appended; instantiateItem renders
                                // it as the end page, and selecting it triggers no further load.
                                if (data == null || data.size() == 0) {
                                    // A placeholder article with id -1 marks the end of the list
                                    hasMore = false;
                                    data = new ArrayList<Article>();
                                    Article article = new Article();
                                    article.setId(-1);
                                    data.add(article);
                                    // The "no content" toast appears only when the very first page
                                    // is empty.
                                    if (page == 1) {
                                        AppUtils.showToast("暂时没有内容");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                articles.addAll(data);
                                pagerAdapter.notifyDataSetChanged();
                                if (articles.size() == 0) {
                                    AppUtils.showToast("暂时没有内容");
                                }
                            }
                        }

                        @Override
                        public void fail(int code) {
                            loading = false;
                            if (!isNewData) {
                                page--;
                            }
                            circleView.setVisibility(View.GONE);
                            progressDrawable.stop();
                        }
                    });
        }
    }

    /**
     * Moves to the following page; on the last page ViewPager clamps the index, so the current
     * page stays put.
     */
    final void nextPage() {
        int index = viewPager.getCurrentItem();
        viewPager.setCurrentItem(index + 1);
    }

    /**
     * Sends a pass vote. With no user it calls ApplicationContext.getUser and sends nothing; when
     * offline it shows a toast and returns.
     */
    private void likeArticle(int articleId, final View likeView) {
        if (ApplicationContext.user == null) {
            ApplicationContext.getUser(true, this);
            return;
        } else if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            AppUtils.showToast("你的网络正在开小差儿");
            return;
        }

        String access_token = ApplicationContext.user.getToken();
        int user_id = ApplicationContext.user.getUid();
        // Timestamp in whole seconds as a string, for example 1234567890123 ms becomes
        // "1234567890".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("client_id", Constant.CLIENT_ID + "");// 客户端名称
        paramsMap.put("user_id", user_id + "");
        paramsMap.put("article_id",articleId + "");
        paramsMap.put("access_token", access_token);
        paramsMap.put("timestamp", timestamp);

        // Names the five parameters that AppUtils.getMD5Sign covers; "sign" is added to the map
        // only after it is computed, so it is not part of its own input.
        List<String> signKeys = new ArrayList<String>();
        signKeys.add("client_id");
        signKeys.add("user_id");
        signKeys.add("access_token");
        signKeys.add("timestamp");

        // 特殊的参数
        signKeys.add("article_id");

        String sign = AppUtils.getMD5Sign(paramsMap, signKeys);
        paramsMap.put("sign", sign);

        HttpUtils.doPost(
                MUrl.getArticleCheckLikeUrl(articleId),
                paramsMap,
                new HttpUtils.HttpCallBack() {

                    @Override
                    public void success(String result) {
                        Logger.i("code", result);
                        // Only a successful vote animates the button and then, when the animation
                        // ends, moves to the next article; a failure shows a toast and stays on
                        // the page.
                        playLikeAnimation(likeView);
                    }

                    @Override
                    public void fail(int errorCode) {
                        AppUtils.showToast("通过失败");
                    }
                });
    }

    /**
     * Reject vote: the same login and network checks and the same signed parameters as
     * likeArticle, posted to the unlike URL.
     */
    private void dislikeArticle(int articleId, final View dislikeView) {

        if (ApplicationContext.user == null) {
            ApplicationContext.getUser(true, this);
            return;
        } else if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            AppUtils.showToast("你的网络正在开小差儿");
            return;
        }

        String access_token = ApplicationContext.user.getToken();
        int user_id = ApplicationContext.user.getUid();
        String timestamp = System.currentTimeMillis() / 1000 + "";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("client_id", Constant.CLIENT_ID + "");// 客户端名称
        paramsMap.put("user_id", user_id + "");
        paramsMap.put("article_id",articleId + "");
        paramsMap.put("access_token", access_token);
        paramsMap.put("timestamp", timestamp);

        List<String> signKeys = new ArrayList<String>();
        signKeys.add("client_id");
        signKeys.add("user_id");
        signKeys.add("access_token");
        signKeys.add("timestamp");

        // 特殊的参数
        signKeys.add("article_id");

        String sign = AppUtils.getMD5Sign(paramsMap, signKeys);
        paramsMap.put("sign", sign);

        HttpUtils.doPost(
                MUrl.getArticleCheckUnlikeUrl(articleId),
                paramsMap,
                new HttpUtils.HttpCallBack() {

                    @Override
                    public void success(String result) {
                        Logger.i("code", result);
                        // Uses the same animation as a pass, so a successful reject also advances
                        // to the next page once it finishes.
                        playLikeAnimation(dislikeView);
                    }

                    @Override
                    public void fail(int errorCode) {
                        AppUtils.showToast("不通过失败");
                    }
                });
    }

    /**
     * Grows the view to 1.2 times its size on both axes over 300 ms and holds it there. nextPage
     * runs only from onAnimationEnd, so pages advance after the animation finishes.
     */
    private void playLikeAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f, 1.2f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f, 1.2f);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                nextPage();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Posts a report with the current reportReason. The reason is sent as a parameter but is not
     * among the signed keys. When isGoneNextPage is true, the pager advances after either a
     * success or a failure.
     */
    private void reportArticle(int articleId, final boolean isGoneNextPage) {
        if (ApplicationContext.user == null) {
            ApplicationContext.getUser(true, this);
            return;
        } else if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            AppUtils.showToast("你的网络正在开小差儿");
            return;
        }
        if ("".equals(reportReason)) {
            AppUtils.showToast("请先选择举报类型");
        }

        String access_token = ApplicationContext.user.getToken();
        int user_id = ApplicationContext.user.getUid();
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String reason = reportReason.toString();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("client_id", Constant.CLIENT_ID + "");// 客户端名称
        paramsMap.put("user_id", user_id + "");
        paramsMap.put("article_id",articleId + "");
        paramsMap.put("access_token", access_token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("reason", reason);
        List<String> signKeys = new ArrayList<String>();
        signKeys.add("client_id");
        signKeys.add("user_id");
        signKeys.add("access_token");
        signKeys.add("timestamp");

        // 特殊的参数
        signKeys.add("article_id");

        String sign = AppUtils.getMD5Sign(paramsMap, signKeys);
        paramsMap.put("sign", sign);
        // Logs the reason that will be sent.
        Logger.v("pull", "report text = " + reportReason);
        HttpUtils.doPost(
                MUrl.getArticleCheckReportUrl(), paramsMap,
                new HttpUtils.HttpCallBack() {

                    @Override
                    public void success(String result) {
                        if (isGoneNextPage) {
                            nextPage();
                        }
                    }

                    @Override
                    public void fail(int code) {
                        if (isGoneNextPage) {
                            nextPage();
                        }
                    }
                });
    }

    /**
     * Dispatches on the clicked view's id. articleId stays 0 when the no-argument constructor is
     * used, which happens only for buttons whose cases never read it.
     */
    private class ButtonClickListener implements View.OnClickListener {

        private int articleId;

        public ButtonClickListener() {
        }

        public ButtonClickListener(int articleId) {
            this.articleId = articleId;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_back_btn:
                    finish();
                    return;
                case R.id.tougao_tv:
                    Analytics.homePageEvent("首页-审查-投稿");
                    Intent intent = null;
                    if (ApplicationContext.user == null) {
                        intent = new Intent(ArticleCheckActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(ArticleCheckActivity.this, TouGaoActivity.class);
                    }
                    startActivity(intent);
                    return;
                // Retry: the pager is emptied and the panel hidden before reloading; if the device
                // is still offline, loadArticles shows the panel again.
                case R.id.load_fail_btn:
                    resetAdapter();
                    loadFailLayout.setVisibility(View.GONE);
                    loadArticles(true);
                    return;
                // A new dialog is built for each report and carries this page's article id; its
                // confirm button receives a listener with that id.
                case R.id.report:
                    Analytics.homePageEvent("首页-审查-举报");
                    reportDialog = new ReportDialog(ArticleCheckActivity.this,
                            R.style.shareDialog,
                            articleId);
                    reportDialog.show();
                    return;
                case R.id.cancel_btn:
                    if (reportDialog != null && reportDialog.isShowing()) {
                        reportDialog.dismiss();
                    }
                    return;
                // The report request is sent and the dialog is closed at once, without waiting for
                // the response; the request's own callback advances the page.
                case R.id.confirm_btn:
                    reportArticle(articleId, true);
                    if (reportDialog != null && reportDialog.isShowing()) {
                        reportDialog.dismiss();
                    }
                    return;

                // Skips the article without sending anything to the server.
                case R.id.ignore:
                    nextPage();
                    return;
                // likeArticle and dislikeArticle receive the clicked button itself as the view to
                // animate.
                case R.id.have_fun:
                    Analytics.homePageEvent("首页-审查-通过");
                    likeArticle(articleId, v);
                    break;
                case R.id.not_fun:
                    Analytics.homePageEvent("首页-审查-不通过");
                    dislikeArticle(articleId, v);
                    break;
            }
        }
    }

    /**
     * Tap handler shared by all pages. Each page's touch listener stores its type, article and
     * view here before forwarding the event, so a confirmed tap acts on the page touched last. The
     * view is held weakly, so a removed page is not kept alive.
     */
    public class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        private WeakReference<View> viewRef;
        GifViewListInfo gifInfo;

        public void setType(int type) {
            this.type = type;
        }

        private int type = -1;

        public void setView(View view) {
            this.viewRef = new WeakReference<View>(view);
        }

        private Article article;

        public Article getInfo() {
            return article;
        }

        public void setInfo(Article article) {
            this.article = article;
        }

        public void setGifInfo(GifViewListInfo info) {
            this.gifInfo = info;
        }

        /**
         * Consuming double taps means onSingleTapConfirmed fires only for taps that are not
         * followed by a second tap.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        /**
         * type starts at -1 and falls to the default branch until a page touch sets it.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            switch (type) {
                case ARTICLE_PIC: {
                    if (viewRef != null) {
                        View v = viewRef.get();
                        if (v != null) {
                            Intent intent = new Intent(
                                    ArticleCheckActivity.this,
                                    ZoomGalleryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Builds a one-image collection at row 1, index 1, plus the tapped
                            // view's screen position and size, for the zoom viewer.
                            List<LormezaPicCollectionBean> infos = new ArrayList<>();
                            LormezaPicCollectionBean info = new LormezaPicCollectionBean();
                            info.setUrl(article.getPicUrl());
                            info.setRow(1);
                            info.setIndex(1);
                            infos.add(info);

                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            List<PicCollectionLayout.ElementPosition> positions = new ArrayList<PicCollectionLayout.ElementPosition>();
                            PicCollectionLayout.ElementPosition position = new PicCollectionLayout.ElementPosition();
                            position.setWidth(v.getWidth());
                            position.setHeight(v.getHeight());
                            position.setX(location[0]);
                            position.setY(location[1]);
                            positions.add(position);

                            // The casts hold because both lists were created as ArrayList just
                            // above.
                            intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) infos);
                            intent.putParcelableArrayListExtra("position", (ArrayList<? extends Parcelable>) positions);
                            intent.putExtra("x", location[0]);
                            intent.putExtra("y", location[1]);
                            intent.putExtra("width", (float) v.getWidth());
                            intent.putExtra("height", (float) v.getHeight());
                            intent.putExtra("article", article);
                            intent.putExtra("hideQZone", true);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case ARTICLE_GIF: {
                    if (viewRef != null) {
                        View v = viewRef.get();
                        // Opens the GIF viewer only once the cover has finished loading:
                        // instantiateItem clears image_load_state on the cover view, and
                        // ImageLoadListener.onLoadingComplete sets it to true.
                        if (v != null
                                && v.getTag(R.string.image_load_state) != null
                                && (Boolean) v
                                .getTag(R.string.image_load_state) == true) {
                            Intent intent = new Intent(
                                    ArticleCheckActivity.this,
                                    GifViewActivity.class);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            intent.putExtra("x", location[0]);
                            intent.putExtra("y", location[1]);
                            intent.putExtra("width", (float) v.getWidth());
                            intent.putExtra("height", (float) v.getHeight());

                            intent.putExtra("imageLink",
                                    article.getGifImageLink());
                            intent.putExtra("url", article.getPicUrl());
                            intent.putExtra("id", article.getId());
                            intent.putExtra("article", article);
                            intent.putExtra("hideQZone", true);
                            // A local GIF path is passed only when gifInfoHolder had an entry for
                            // the touched position at touch time.
                            if (gifInfo != null) {
                                intent.putExtra("path", gifInfo.getGifPath());
                            }
                            Logger.i(TAG, "imageLink:" + article.getGifImageLink() + ";url:"
                                    + article.getPicUrl() + ";id:" + article.getId());
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Pages are inflated fresh on every call and never recycled. getItemPosition returns
     * POSITION_NONE, so each notifyDataSetChanged rebuilds every page from `articles`.
     */
    class ArticlePagerAdapter extends BasePagerAdapter {

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Article item = articles.get(position);
            View view = inflater.inflate(R.layout.item_article_check, null, false);

            // The end-marker article (id -1, added when a response is empty) shows the "no more"
            // panel in place of content and buttons.
            if (!hasMore && item.getId() == -1) {
                view.findViewById(R.id.content_layout).setVisibility(View.GONE);
                view.findViewById(R.id.load_fail).setVisibility(View.VISIBLE);
                container.addView(view);
                return view;
            }

            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(item.getContent());
            ColorRelativeLayout channelLayout = (ColorRelativeLayout) view.findViewById(R.id.channel_layout);
            ColorTextView channelView = (ColorTextView) view.findViewById(R.id.channel_tv);
            // The channel tag is hidden for channel id 0 or an empty name; otherwise its colour
            // cycles by position, for example position 4 gives 4 % 3 = 1, which is pink.
            if (item.getChannelId() == 0 || "".equals(item.getChannelName())) {
                channelLayout.setVisibility(View.GONE);
            } else {
                if (position % 3 == 0) {
                    channelLayout.setBackgroundResource(R.drawable.home_tag_red);
                } else if (position % 3 == 1) {
                    channelLayout.setBackgroundResource(R.drawable.home_tag_pink);
                } else if (position % 3 == 2) {
                    channelLayout.setBackgroundResource(R.drawable.home_tag_yellow);
                }
                channelLayout.setVisibility(View.VISIBLE);
                channelView.setText(item.getChannelName());
            }

            RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
            RelativeLayout gifLayout = (RelativeLayout) view.findViewById(R.id.gif_layout);
            ImageView gifBg = (ImageView) view.findViewById(R.id.gif_view_bg);
            PicCollectionLayout picsView = (PicCollectionLayout) view.findViewById(R.id.pics_view);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            GifView gifView = (GifView) view.findViewById(R.id.gif_view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.gif_view_progressBar);
            final View playBtn = view.findViewById(R.id.gif_view_play_button);
            switch (item.getPicType()) {
                case ARTICLE_PIC:
                    imageLayout.setVisibility(View.VISIBLE);
                    try {
                        // The image is sized to the screen width, keeping its aspect ratio: a
                        // 600x900 image on a 1080-pixel-wide screen gets 900 / 600 * 1080 = 1620
                        // pixels of height.
                        int imageWidth = item.getImageWidth();
                        int imageHeight = item.getImageHeight();
                        float height = (float) imageHeight / imageWidth * ApplicationContext.dWidth;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ApplicationContext.dWidth, (int) height);
                        image.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Subsampling is used only when a side reaches 4096; a 1080x5000 image uses
                    // displayOptionsInSample, while a 2000x3000 image decodes at full size.
                    if (item.getImageWidth() < 4096 && item.getImageHeight() < 4096) {
                        ImageLoader.getInstance().displayImage(
                                item.getPicUrl(), image, displayOptions,
                                new ImageLoadListener(item, ARTICLE_PIC));
                    } else {
                        ImageLoader.getInstance().displayImage(
                                item.getPicUrl(), image,
                                displayOptionsInSample,
                                new ImageLoadListener(item, ARTICLE_PIC));
                    }
                    // Returning true keeps the whole touch sequence on this view, so the detector
                    // sees both down and up and can confirm a single tap.
                    image.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gestureListener.setType(ARTICLE_PIC);
                            gestureListener.setInfo(item);
                            gestureListener.setView(image);
                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                    });

                    break;
                // The cover's load state is cleared, so taps do nothing until the new cover
                // arrives.
                case ARTICLE_GIF:
                    gifLayout.setVisibility(View.VISIBLE);
                    gifView.setTag(item.getPicUrl());
                    gifBg.setTag(R.string.image_load_state, null);
                    gifLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gestureListener.setType(ARTICLE_GIF);
                            gestureListener.setInfo(item);
                            gestureListener.setView(gifBg);
                            // The GIF entry is looked up at touch time, so one created after this
                            // listener was set is still found; it may be null.
                            gestureListener.setGifInfo(gifInfoHolder.gifInfos.get(position));
                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                    });
                    if (item.getGifImageLink() != null) {
                        // The previous cover is released before the view is reused.
                        AppUtils.recyclyImageView(gifBg);
                        if (AppUtils.isNightMode()) {
                            gifBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.loading_bg_night));
                        } else {
                            gifBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.loading_bg));
                        }
                        // Provisional layout size from the article's stated dimensions;
                        // ImageLoadListener replaces it with a size derived from the decoded
                        // bitmap once the cover loads.
                        float height = (float) item.getImageHeight()
                                / item.getImageWidth()
                                * ApplicationContext.dWidth;
                        try {
                            ViewGroup.LayoutParams params = gifLayout.getLayoutParams();
                            params.width = ApplicationContext.dWidth;
                            params.height = (int) height;
                            gifLayout.setLayoutParams(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoadListener listener = new ImageLoadListener(item, ARTICLE_GIF);
                        listener.setGifLayout(gifLayout);
                        try {
                            // Any bitmap still held by the cover view is recycled before the new
                            // load replaces it.
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) gifBg.getDrawable();
                            if (bitmapDrawable != null) {
                                AppUtils.recyclyBm(bitmapDrawable.getBitmap());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoader.getInstance().displayImage(item.getGifImageLink(), gifBg, displayOptions, listener);
                        // The entry is created once per position and reused when that page is
                        // rebuilt, so download state survives a page being destroyed and
                        // re-created.
                        GifViewListInfo info = gifInfoHolder.gifInfos.get(position);
                        if (info == null) {
                            info = new GifViewListInfo();
                            gifInfoHolder.gifInfos.put(position, info);
                        }
                        LoadStateChangeCallback callback = new LoadStateChangeCallback(this, position, progressBar, gifView, item, playBtn);
                        // Playback starts by itself on Wi-Fi or when the "preLoad" preference is
                        // true; otherwise the play button waits for a tap and starts the same
                        // entry.
                        if (AppUtils.isWifi() || ApplicationContext.sharepre.getBoolean("preLoad", false)) {
                            info.start(item.getPicUrl(), callback);
                        } else {
                            playBtn.setVisibility(View.VISIBLE);
                            playBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playBtn.setVisibility(View.GONE);
                                    GifViewListInfo gifInfo = gifInfoHolder.gifInfos.get(position);
                                    if (gifInfo != null) {
                                        gifInfo.start(item.getPicUrl(), callback);
                                    }
                                    AppUtils.showToast("开始播放");
                                }
                            });
                        }
                        // When the page is rebuilt mid-download, the progress bar is shown again;
                        // when the download has already finished, the play button is hidden and
                        // playback restarts from the finished entry.
                        switch (info.getDownloaderState()) {
                            case LOADING:
                                progressBar.setVisibility(View.VISIBLE);
                                break;
                            case COMPLETE:
                                playBtn.setVisibility(View.GONE);
                                info.start(item.getPicUrl(), callback);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // Picture-grid layout. Double-clicking any image in the grid sends a pass vote
                // using the grid as the animated view, so a successful vote also advances the
                // page.
                case 7:
                    picsView.setVisibility(View.VISIBLE);
                    try {
                        picsView.setPics(item.getPicGroupBean(), 1);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    picsView.setArticle(item);
                    int itemCount = picsView.getChildCount();
                    for (int i = 0; i < itemCount; i++) {
                        PicItemView itemView = (PicItemView) picsView.getChildAt(i);
                        itemView.setHideQZone(true);
                        itemView.setOnImageDoubleClickListner(new PicItemView.ImageDoubleClickListner() {

                            @Override
                            public void DoubleClick() {
                                likeArticle(item.getId(), picsView);
                            }
                        });
                    }
                    break;
            }
            // The report, reject and pass buttons carry this article's id; the ignore button needs
            // none.
            TextView reportView = (TextView) view.findViewById(R.id.report);
            TextView ignoreView = (TextView) view.findViewById(R.id.ignore);
            TextView notFunView = (TextView) view.findViewById(R.id.not_fun);
            TextView haveFunView = (TextView) view.findViewById(R.id.have_fun);

            reportView.setOnClickListener(new ButtonClickListener(item.getId()));
            ignoreView.setOnClickListener(new ButtonClickListener());
            notFunView.setOnClickListener(new ButtonClickListener(item.getId()));
            haveFunView.setOnClickListener(new ButtonClickListener(item.getId()));
            container.addView(view);
            return view;
        }

        /**
         * Removes the page view added by instantiateItem; since pages are inflated fresh each
         * time, nothing is kept for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Bottom sheet for choosing a report reason. Cancel and confirm are handled by the activity's
     * ButtonClickListener, which closes the dialog through the reportDialog field.
     */
    class ReportDialog extends Dialog {
        private int articleId;

        public ReportDialog(Context context, int theme) {
            super(context, theme);
        }

        public ReportDialog(Context context, int theme, int articleId) {
            super(context, theme);
            this.articleId = articleId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.activity_check_report_dialog, null);
            // The content spans the full display width, and its height wraps its content.
            setContentView(view, new LinearLayout.LayoutParams(getWindow()
                    .getWindowManager().getDefaultDisplay().getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow()
                    .setWindowAnimations(R.style.share_dialog_style_bottom_in);
            view.findViewById(R.id.cancel_btn).setOnClickListener(
                    new ButtonClickListener());
            view.findViewById(R.id.confirm_btn).setOnClickListener(
                    new ButtonClickListener(articleId));
            RadioGroup group = (RadioGroup) view
                    .findViewById(R.id.report_radio_group);
            // Each change copies the checked option's label into the activity's reportReason,
            // which is what reportArticle sends.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // The checked option's label is the report reason
                    View checkedView = radioGroup.findViewById(checkedId);
                    if (checkedView instanceof TextView) {
                        reportReason = ((TextView) checkedView).getText().toString();
                    }
                }
            });
            // Touching outside the sheet dismisses it without reporting.
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Sizes a picture or GIF cover to the screen width once it has loaded, and marks the view as
     * loaded so taps may open the viewer.
     */
    private class ImageLoadListener implements ImageLoadingListener {

        private int articleId;

        int picType;

        public ImageLoadListener(Article article, int type) {
            articleId = article.getId();
            picType = type;
        }

        private Reference<View> gifLayoutRef;

        public void setGifLayout(View view) {
            this.gifLayoutRef = new WeakReference<View>(view);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // Scale is the screen width over the bitmap width. Example: a 400x300 GIF cover on a
            // 1080-pixel screen gives a scale of 2.7, and the GIF layout becomes 1080x810.
            int bmpw = 0;
            int bmph = 0;
            Bitmap bm = null;
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                try {
                    // Any drawing cache on the target view is recycled before the new bitmap is
                    // used.
                    AppUtils.recyclyBm(imageView.getDrawingCache());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bm = loadedImage;
                bmpw = bm.getWidth();
                bmph = bm.getHeight();

                if (picType == ARTICLE_GIF) {
                    try {
                        Matrix matrix = new Matrix();
                        float scale = ((float) ApplicationContext.dWidth) / bmpw;
                        matrix.postScale(scale, scale);
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        imageView.setImageMatrix(matrix);
                        // The GIF layout is held weakly; if it has already been collected, only
                        // the matrix is applied.
                        View layout = gifLayoutRef.get();
                        if (layout != null) {
                            ViewGroup.LayoutParams params = layout
                                    .getLayoutParams();
                            params.width = (int) (bm.getWidth() * scale);
                            params.height = (int) (bm.getHeight() * scale);
                            layout.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For pictures only the image matrix is set; the scale type stays as the
                    // layout defines it.
                    Matrix matrix = new Matrix();
                    float scale = ((float) ApplicationContext.dWidth) / bmpw;
                    matrix.postScale(scale, scale);
                    imageView.setImageMatrix(matrix);
                }
            }
            // The view is marked loaded even when no bitmap arrived, so the GIF viewer can still
            // open from a blank cover.
            view.setTag(R.string.image_load_state, true);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    /**
     * Map from pager position to GIF download and playback state, shared by instantiateItem and
     * the touch and play handlers.
     */
    static class GifInfoHolder {
        HashMap<Integer, GifViewListInfo> gifInfos = new HashMap<>();
    }

    /**
     * One-time guide shown over the review screen. Tapping the tip closes it and stores
     * "first_start_check_tip" as false, so it is not shown again.
     */
    class FirstStartDialog extends Dialog {

        private RelativeLayout tipLayout;
        LinearLayout contentLayout;
        ImageView tipImage;

        /**
         * Create a dialog with a custom theme.
         */
        public FirstStartDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_frist_start_tip);
            // Outside taps are ignored, but Dialog is cancelable by default, so the back key still
            // closes it without writing the flag, and the guide then returns on the next launch.
            setCanceledOnTouchOutside(false);

            tipLayout = (RelativeLayout) findViewById(R.id.first_start_tip_check);
            contentLayout = (LinearLayout) findViewById(R.id.first_start_tip1);
            tipImage = (ImageView) findViewById(R.id.first_start_tip2);
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                    dismiss();
                    ApplicationContext.sharepre.edit().putBoolean("first_start_check_tip", false).commit();
                }
            });
        }
    }

    /**
     * The flag defaults to true when absent, so the guide appears until it is tapped away. The
     * dialog is created once per activity and shown again on later calls.
     */
    private void showFirstStartTip() {
        if (ApplicationContext.sharepre.getBoolean("first_start_check_tip", true)) {
            if (startDialog == null) {
                startDialog = new FirstStartDialog(this, R.style.dialog);
            }
            startDialog.show();
        }
    }


}
