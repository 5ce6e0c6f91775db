/*
 * Shows another user's profile page, with a pull-to-refresh list whose header rows carry the
 * avatar, scores, channel and serial sections, and whose adapter pages that user's articles.
 * onCreate reads the user id, builds the views, pads the top bars for a translucent status bar and
 * requests the profile; a successful profile response rebuilds the headers and adapter, then
 * starts the first article page. Later pages load when the list stops scrolling at its end. One
 * loading flag is shared by the profile and article requests, so their callbacks, onResume and
 * onRefreshDone take care over when it is cleared. A broadcast receiver updates the follow and
 * block state while the page is open.
 */
package com.telrivo.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.CircleImageView;
import com.telrivo.android.customview.OtherCenterPullReFreshLibrary;
import com.telrivo.android.customview.ViewGroupHeart;
import com.telrivo.android.systembar.ShieldingPopupManager;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.my.FriendsFunsActivity;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.NewArticles;
import com.sky.manhua.entity.NewPeopleCenter;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.mulview.ColorTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人个人中心
 */

public class OtherCenterActivity extends BaseActivity implements View.OnClickListener,ActivityContextProvider,OtherCenterPullReFreshLibrary.HeaderShowingListener,OtherCenterPullReFreshLibrary.RefreshListener {

    private TextView salaryIcon;
    private TextView creativeIcon;
    private TextView participateIcon;

    /**
     * Shared busy flag: set by both loadOtherDetail and loadArticles, and checked by both, so only
     * one of them starts a request at a time.
     */
    boolean loading;
    /**
     * Current article page, 1-based; reset to 1 on a fresh load and rolled back when a next-page
     * request cannot be made or fails.
     */
    int page;
    private int pageSize = 10;
    /**
     * Set from each article response and read by the scroll listener to decide whether reaching
     * the end loads another page.
     */
    boolean hasMore = false;
    /**
     * Profile owner's id from the intent extra "id"; -1 when the extra is missing, which makes the
     * activity finish.
     */
    int userId;

    /**
     * Last profile received; replaced only by a non-null response, and read by the click handlers
     * and by createSeriesView for its counts.
     */
    NewPeopleCenter peopleCenter;

    private RelativeLayout loadLayout;
    private View topLayoutWhite;
    private View topLayout;
    private View topShadow;
    private TextView  tvShieldingUserWhite;
    private TextView  tvShieldingUser;
    private TextView ivChat;
    private TextView ivChatWhite;
    private TextView tvZan;
    TextView tvFensi,tvSignature;
    TextView tvFriend;
    private TextView tvTitleWhite;
    private ImageView painterTag;
    LinearLayout medalLayout;
    private CircleImageView avatarView;
    private TextView tvSalary;
    private TextView tvCreative;
    private TextView tvParticipate;
    private TextView tvHisLorrono;
    TextView ivAddFriendsWhite;
    TextView tvAddFriends;

    CommonArticleAdapter articleAdapter;
    OtherCenterPullReFreshLibrary listView;
    List<SuperArticle> articles;
    /**
     * Index just past the last visible article row, written by onScroll and compared with the
     * adapter count in onScrollStateChanged.
     */
    private int scrollPosition;
    /**
     * True between onPause and onResume; loadArticles returns early while it is set, so scrolling
     * cannot start a page request in the background.
     */
    private boolean paused;

    private SystemBarTint systemBarTint;

    private ViewGroupHeart heartViewGroup;

    //用户详情加载任务
    UserApi.LoadTask detailTask;
    private UserApi.LoadTask articleTask;
    /**
     * Listens for three actions registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // After a friend was added or removed, onResume is run again to redo its resume steps,
            // such as clearing the busy state.
            if(intent.getAction().equals("com.telrivo.andorid.add_or_delete_friends_success")){
                Logger.i(TAG, "再次重启");
                onResume();
            }

            // Block and unblock broadcasts only flip the shielded flag and re-apply the follow and
            // chat button visibility.
            if (intent.getAction().equals("com.android.telrivo.shieldinguser")) {
                shielded = true;
                refreshFollowButtons();
            }

            if (intent.getAction().equals("com.android.telrivo.cancleshieldinguser")) {
                shielded = false;
                refreshFollowButtons();
            }
        }
    };
    /**
     * Images skip the memory cache but are cached on disk, and are decoded as RGB_565, which takes
     * two bytes per pixel instead of four.
     */
    DisplayImageOptions imageOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();

    /**
     * 状态栏动画
     */
    private void animateHeartView(int shanghuaAnimation) {
        //浮动爱心
        heartViewGroup = (ViewGroupHeart) findViewById(R.id.heart_view_group_id);
        // Any non-zero extra triggers the animation; the window background is made transparent and
        // the heart group slides up from a quarter of the screen height to its resting place in
        // 300 ms, e.g. from 480 px lower when dHeight is 1920.
        if (shanghuaAnimation != 0) {
            // 点赏了，要动画
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            ObjectAnimator animator = ObjectAnimator.ofFloat(heartViewGroup, "translationY", ApplicationContext.dHeight / 4, 0);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view setup, because initViews compares it with the signed-in user's id
        // to hide the follow, chat and block buttons on one's own page.
        userId = getIntent().getIntExtra("id", -1);
        Logger.i(TAG, "他人主页用户id == " + userId);
        setContentView(R.layout.activity_other_center);
        ButterKnife.bind(this);
        initViews();
        setupStatusBar();
        loadOtherDetail();
        peopleCenter = new NewPeopleCenter();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
        filter.addAction("com.android.telrivo.shieldinguser");
        filter.addAction("com.android.telrivo.cancleshieldinguser");
        // The receiver is registered before the id check below, so onDestroy's unregister still
        // matches when the activity finishes at once.
        registerReceiver(receiver, filter);
        int shanghuaAnimation = getIntent().getIntExtra("shanghuaAnimation", 0);
        animateHeartView(shanghuaAnimation);
        // loadOtherDetail already called finish for a missing id; this second check follows the
        // receiver and heart-animation setup.
        if (userId == -1)
            finish();
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    private void setupStatusBar() {
        // Only when the platform allows a translucent status bar; otherwise systemBarTint stays
        // null, which onConfigurationChanged tests for.
        if (AppUtils.canImm()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarTint = new SystemBarTint(this);
            systemBarTint.setStatusBarTintDrawable(getResources().getDrawable(R.drawable.top_bg_dra_tra));
            systemBarTint.setStatusBarTintEnabled(true);
            int statusBarHeight = systemBarTint.getConfig().getStatusBarHeight();
            View topLayout = findViewById(R.id.top_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            // Both top bars grow by the status bar height and take it as top padding, so their
            // content sits below the translucent bar: a 144 px bar with a 72 px status bar becomes
            // 216 px tall with 72 px padding.
            layoutParams.height += statusBarHeight;
            topLayout.setLayoutParams(layoutParams);
            topLayout.setPadding(0, statusBarHeight, 0, 0);

            View topLayoutWhite = findViewById(R.id.top_layout_white);
            RelativeLayout.LayoutParams layoutParamsWhite = (RelativeLayout.LayoutParams) topLayoutWhite.getLayoutParams();
            layoutParamsWhite.height += statusBarHeight;
            topLayoutWhite.setLayoutParams(layoutParamsWhite);
            topLayoutWhite.setPadding(0, statusBarHeight, 0, 0);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 未开启沉浸式状态栏时没有着色
        if (systemBarTint == null) {
            return;
        }
        // Landscape hides the tint with alpha 0 and portrait restores it with alpha 1; any other
        // orientation leaves the alpha unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            systemBarTint.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            systemBarTint.setStatusBarAlpha(1);
        }
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        // Pending requests are cancelled here so their callbacks do not touch views of a destroyed
        // activity.
        unregisterReceiver(receiver);
        if (articleAdapter != null) {
            articleAdapter.onDestroy();
        }
        super.onDestroy();

        if (detailTask!=null) {
            detailTask.cancel(true);
        }
        if (articleTask != null) {
            articleTask.cancel(true);
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        loadLayout = (RelativeLayout) findViewById(R.id.load_layout);

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.header_view_height);
        RelativeLayout.LayoutParams loadLayoutParams = new RelativeLayout.LayoutParams(-1, -1);

        // The loading background starts 90 dp above the bottom of the header, e.g. a 300 px header
        // at density 3 gives a 30 px top margin.
        loadLayoutParams.topMargin = headerHeight - AppUtils.dip2px(this, 90);
        findViewById(R.id.load_bg).setLayoutParams(loadLayoutParams);

        listView=(OtherCenterPullReFreshLibrary)findViewById(R.id.my_listView);
        listView.setOnScrollListener(new ScrollListener());
        listView.setHeaderShowingListener(this);
        listView.setOnRefreshListener(this);

        tvTitleWhite = (TextView) findViewById(R.id.tv_title_white);
        topLayoutWhite = findViewById(R.id.top_layout_white);

        // Profile views are found through the list, since they live in its header rows.
        avatarView = (CircleImageView) listView.findViewById(R.id.cv_other_img);
        painterTag= (ImageView) listView.findViewById(R.id.painter_tag);
        tvHisLorrono= (TextView) listView.findViewById(R.id.tv_his_lorrono);


        tvFensi= (TextView) listView.findViewById(R.id.tv_fensi);
        listView.findViewById(R.id.rl_fensi_tv).setOnClickListener(this);
        tvZan = (TextView) listView.findViewById(R.id.tv_zan);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.back_btn_white).setOnClickListener(this);
        findViewById(R.id.iv_chat_white).setOnClickListener(this);
        findViewById(R.id.iv_chat).setOnClickListener(this);
        findViewById(R.id.tv_shielding_user).setOnClickListener(this);
        findViewById(R.id.tv_shielding_user_white).setOnClickListener(this);

        tvSalary = (ColorTextView) listView.findViewById(R.id.ni_ma_bi_tv);
        tvCreative = (ColorTextView) listView.findViewById(R.id.chuang_yi_zhi_tv);
        tvParticipate = (ColorTextView) listView.findViewById(R.id.can_yu_zhi_tv);
        //设置字体图标
        salaryIcon = (ColorTextView) listView.findViewById(R.id.ni_ma_bi_icon);
        creativeIcon= (ColorTextView) listView.findViewById(R.id.chuang_yi_zhi_icon);
        participateIcon= (ColorTextView) listView.findViewById(R.id.can_yu_zhi_icon);

        ((TextView)findViewById(R.id.back_btn)).setTypeface(ApplicationContext.mIconfont);
        ((TextView)findViewById(R.id.back_btn_white)).setTypeface(ApplicationContext.mIconfont);
        ((TextView)findViewById(R.id.iv_chat)).setTypeface(ApplicationContext.mIconfont);
        ((TextView)findViewById(R.id.tv_shielding_user_white)).setTypeface(ApplicationContext.mIconfont);
        tvShieldingUser = (TextView) findViewById(R.id.tv_shielding_user);
        tvShieldingUser.setOnClickListener(this);
        tvShieldingUser.setTypeface(ApplicationContext.mIconfont);
        tvShieldingUserWhite = (TextView) findViewById(R.id.tv_shielding_user_white);
        tvShieldingUserWhite.setOnClickListener(this);
        tvShieldingUserWhite.setTypeface(ApplicationContext.mIconfont);
        ivChatWhite = (TextView) findViewById(R.id.iv_chat_white);
        ivChatWhite.setOnClickListener(this);
        ivChatWhite.setTypeface(ApplicationContext.mIconfont);
        ivAddFriendsWhite = (TextView) findViewById(R.id.iv_add_friends_white);
        ivAddFriendsWhite.setOnClickListener(this);
        ivAddFriendsWhite.setTypeface(ApplicationContext.mIconfont);
        tvAddFriends = (TextView) findViewById(R.id.tv_add_friends);
        tvAddFriends.setOnClickListener(this);
        tvAddFriends.setTypeface(ApplicationContext.mIconfont);

        ivChat = (TextView) findViewById(R.id.iv_chat);
        // Only applied when someone is signed in; with no user the buttons keep their layout
        // visibility. The block buttons become INVISIBLE rather than GONE on one's own page, so
        // they keep their space in the bar.
        if(ApplicationContext.user!=null){
            tvAddFriends.setVisibility(ApplicationContext.user.getUid() == userId ?  View.GONE : View.VISIBLE);
            ivAddFriendsWhite.setVisibility(ApplicationContext.user.getUid() == userId ? View.GONE : View.VISIBLE);
            tvShieldingUser.setVisibility(ApplicationContext.user.getUid() == userId ? View.INVISIBLE : View.VISIBLE);
            tvShieldingUserWhite.setVisibility(ApplicationContext.user.getUid() == userId ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.iv_chat).setVisibility(ApplicationContext.user.getUid() == userId ? View.GONE : View.VISIBLE);
            findViewById(R.id.iv_chat_white).setVisibility(ApplicationContext.user.getUid() == userId ? View.GONE : View.VISIBLE);
        }

        topLayout=findViewById(R.id.top_layout);
        topShadow = findViewById(R.id.top_shadow);
        medalLayout =(LinearLayout)listView.findViewById(R.id.ll_medal);

        // Runs at the end of view setup, once the views it may update are found.
        loadUserInfo();
    }

    /**
     * 屏蔽状态变化时，刷新界面
     */
    final void refreshFollowButtons(){
        // Blocking hides follow and chat; when unblocked, buttons are shown again only for a
        // signed-in user viewing someone else, and otherwise left as they are.
        if (shielded){
            tvAddFriends.setVisibility(View.GONE);
            ivAddFriendsWhite.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
            ivChatWhite.setVisibility(View.GONE);
        } else if(ApplicationContext.user == null || ApplicationContext.user.getUid() == userId) {
            return;
        } else {
            tvAddFriends.setVisibility(View.VISIBLE);
            ivAddFriendsWhite.setVisibility(View.VISIBLE);
            ivChat.setVisibility(View.VISIBLE);
            ivChatWhite.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Skipped when nobody is signed in; UserInfoTask is only started when the network is up.
        if (ApplicationContext.user != null) {
            if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                AppUtils.showNoNetToast();
            } else {
                new UserInfoTask(this).execute(new Void[0]);
            }
        }
    }

    /**
     * 加载他人详情
     */
    private void loadOtherDetail() {
        // A missing id ends the activity before any request is made.
        if (userId == -1) {
            finish();
            return;
        }
        if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            AppUtils.showToast("你的网络正在开小差儿");
            // A pull that started this refresh is ended, so the list takes touches again.
            listView.onRefreshComplete();
        } else {
            // Returns while an article request holds the shared flag, so a pull-to-refresh during
            // paging does not start a second profile request.
            if (loading) return;
            loading = true;

            // Any earlier profile request is cancelled before the new one replaces it.
            if (detailTask != null) detailTask.cancel(true);
            detailTask = new UserApi().loadNewOther(MUrl.getOtherDetailUrlV3(userId), new UserApi.BaseLoadListener<NewPeopleCenter>() {
                @Override
                public void onSuccess(UserApi.HttpLoader loader, NewPeopleCenter data, boolean fromCache) {
                    // Clears the shared flag before showPeopleCenter runs, because
                    // showPeopleCenter calls loadArticles(true), which would return at its loading
                    // check if the flag were still set.
                    onRefreshDone();
                    if (data != null) {
                        // A null response keeps the previous profile, and showPeopleCenter then
                        // returns at once, leaving the page as it was.
                        peopleCenter = data;
                    }
                    showPeopleCenter(data);
                }

                @Override
                public void onError(UserApi.HttpLoader loader, String error, boolean fromCache) {
                    onRefreshDone();
                }

                @Override
                public void onFinally(UserApi.HttpLoader loader, boolean fromCache) {
                    // onRefreshDone may run twice per request; it is skipped here while an article
                    // request started by showPeopleCenter still holds the shared flag.
                    if (articleTask == null) onRefreshDone();
                    detailTask = null;
                }
            });


        }
    }


    /**
     * 展示信息界面
     */
    protected void showPeopleCenter(NewPeopleCenter peopleCenter1) {
        // Rebuilds the header rows and the adapter from the given profile each time it is called,
        // then starts the first article page.
        if (peopleCenter1 == null) return;
        // The avatar URL is stored as a view tag so the image is only requested again when the URL
        // changes between refreshes.
        if (avatarView.getTag(R.string.image_url) == null || !avatarView.getTag(R.string.image_url).equals(peopleCenter1.avatar)) {
            ImageLoader.getInstance().displayImage(peopleCenter1.avatar, avatarView, imageOptions);
            avatarView.setTag(R.string.image_url, peopleCenter1.avatar);
        }
        if (peopleCenter1.isPainter) {
            painterTag.setVisibility(View.VISIBLE);
        }else {
            painterTag.setVisibility(View.GONE);
        }

        // The title bar name gets half the screen width as its limit, the same limit the header
        // nickname receives below.
        AppUtils.setTxtSub(tvTitleWhite, (int) (AppUtils.getScreenWidth(this) * 0.5f), peopleCenter1.login);

        if (peopleCenter1.following) {
            ivAddFriendsWhite.setText(R.string.icons_is_friend);//已加关注
            tvAddFriends.setText(R.string.icons_is_friend);//已加关注
        } else {
            ivAddFriendsWhite.setText(R.string.icons_not_friend);//未加关注
            tvAddFriends.setText(R.string.icons_not_friend);//未加关注
        }

        List<NewPeopleCenter.SeriesEntity> series = peopleCenter1.series;

        int headerViewsCount = listView.getHeaderViewsCount();
        List<View> views = new ArrayList<>();
        ListAdapter headerAdapter = listView.getAdapter();
        // Header rows are collected through the adapter, which returns the header views for
        // positions below the header count; the loop is skipped while no adapter is set.
        for (int j = 0; j < headerViewsCount && headerAdapter != null; j++) {
            views.add(headerAdapter.getView(j, null, listView));
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // Every header except the first is removed, so the series and count headers added on a
            // previous refresh are not stacked twice.
            if (i != 0) {
                listView.removeHeaderView(view);
            }
        }
        views.clear();
        addSeriesHeader(series, listView,peopleCenter1.seriesCount);

        View shenZuo = View.inflate(this, R.layout.other_center_shenzuo_count, null);
        addDividerHeader(shenZuo);
        shenZuo.setVisibility(View.GONE);
        shenZuo.setTag("shenZuoView");
        listView.addHeaderView(shenZuo);

        // A new adapter is created and set on every rebuild, which also restarts its article list.
        articleAdapter = new CommonArticleAdapter(listView, this);
        articleAdapter.setFootType(false);
        // Without the translucent status bar the adapter is told the status bar height; with it,
        // the offset is 0.
        articleAdapter.setTopHeight(!AppUtils.canImm() ? AppUtils.getStatusBarHeight(this) : 0);
        articleAdapter.setClass_From("用户主页");
        articleAdapter.setClass_From_Detail("用户主页");
        articleAdapter.setOtherCenterAnonymous(true); /* 设置otherCenterAdapter为true */
        listView.setAdapter(articleAdapter);

        /**数据初始化**/
        tvFriend = ((TextView) listView.findViewById(R.id.tv_friend));
        listView.findViewById(R.id.rl_friend_tv).setOnClickListener(this);
        tvSignature= (TextView) listView.findViewById(R.id.tv_his_signs);
        AppUtils.setTxtSub(tvSignature, (int) (AppUtils.getScreenWidth(this) * 0.8f), peopleCenter1.signature);
        AppUtils.setTxtSub(tvFriend, (int) (AppUtils.getScreenWidth(this) * 0.28f), peopleCenter1.friendsCount);
        AppUtils.setTxtSub(tvHisLorrono, (int) (AppUtils.getScreenWidth(this) * 0.5f), peopleCenter1.login);
        AppUtils.setTxtSub(tvZan, (int) (AppUtils.getScreenWidth(this) * 0.28f), peopleCenter1.articlePosCount);
        AppUtils.setTxtSub(tvFensi, (int) (AppUtils.getScreenWidth(this) * 0.28f), peopleCenter1.followersCount);
        /**数值达到一万时格式化显示**/
        if(peopleCenter1.salary<10000){
            AppUtils.setTxtSub(tvSalary, (int) (AppUtils.getScreenWidth(this) * 0.6f), peopleCenter1.salary + "");
        }else {
            AppUtils.setTxtSub(tvSalary, (int) (AppUtils.getScreenWidth(this) * 0.6f), AppUtils.formatInt(peopleCenter1.salary));
        }
        if(peopleCenter1.creativeScore<10000){
            AppUtils.setTxtSub(tvCreative, (int) (AppUtils.getScreenWidth(this) * 0.6f), peopleCenter1.creativeScore + "");
        }else {
            AppUtils.setTxtSub(tvCreative, (int) (AppUtils.getScreenWidth(this) * 0.6f), AppUtils.formatInt(peopleCenter1.creativeScore));
        }
        if(peopleCenter1.participateScore<10000){
            AppUtils.setTxtSub(tvParticipate, (int) (AppUtils.getScreenWidth(this) * 0.6f), peopleCenter1.participateScore + "");
        }else {
            AppUtils.setTxtSub(tvParticipate, (int) (AppUtils.getScreenWidth(this) * 0.6f), AppUtils.formatInt(peopleCenter1.participateScore));
        }
        /**设置字体图标**/
        salaryIcon.setTypeface(ApplicationContext.mIconfont);
        creativeIcon.setTypeface(ApplicationContext.mIconfont);
        participateIcon.setTypeface(ApplicationContext.mIconfont);
        // Starts page 1 for this user once the headers exist, then refreshes the signed-in user's
        // info.
        loadArticles(true);
        loadUserInfo();
        // Posted so the measurement runs after the nickname has been laid out with its new text.
        tvHisLorrono.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tvHisLorrono.getLayout();

                // 计算昵称文字宽度
                int left;
                // Before layout there is no Layout object, so the text is measured with the view's
                // own paint and rounded to the nearest pixel.
                if (layout == null) {
                    left = (int) (tvHisLorrono.getPaint().measureText(tvHisLorrono.getText().toString()) + 0.5f);
                } else {
                    left = (int) layout.getPaint().measureText(tvHisLorrono.getText().toString());
                }

                // A nickname at least half the screen wide pushes the signature down to a 45 dp
                // top margin, e.g. 540 px or more on a 1080 px screen.
                if (left >= (int) (AppUtils.getScreenWidth(OtherCenterActivity.this) * 0.5f)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSignature.getLayoutParams();
                    layoutParams.topMargin = AppUtils.dip2px(OtherCenterActivity.this, 45);
                    tvSignature.setLayoutParams(layoutParams);
                }

            }
        });
    }

    /**
     * 添加 header: TA的频道，TA的连载
     */
    private void addSeriesHeader(List<NewPeopleCenter.SeriesEntity> data, OtherCenterPullReFreshLibrary listView,int seriesCount) {
        listView.addHeaderView(createSeriesView(data, seriesCount));
    }

    /**
     * Counts come from the peopleCenter field rather than parameters; loadOtherDetail stores the
     * response in that field before showPeopleCenter runs, so both describe the same profile.
     */
    private View createSeriesView(List<NewPeopleCenter.SeriesEntity> data, int seriesCount) {

        View view = View.inflate(this, R.layout.header_other_center, null);

        View itemView = view.findViewById(R.id.other_center_subscribe);

        View itemViewHead = view.findViewById(R.id.other_center_channel);

        final SeriesContainerHolder holder = new SeriesContainerHolder(itemViewHead, this, data.size());
        // One divider goes on top of the whole header when either section has content.
        if (peopleCenter.serial_articles_count > 0 || peopleCenter.seriesCount > 0) {
            addDividerHeader(view);
        }
        holder.tvSeriesTitle.setText("TA的频道");
        holder.vTitleLineTop.setVisibility(View.INVISIBLE);
        holder.tvMySeriesIcon.setText(R.string.icons_userhome_channel);
        holder.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        holder.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        // The channel row shows the seriesCount argument; the serial row hides its count view
        // although its text is still set.
        holder.tvSeriesCount.setText("" + seriesCount);

        itemViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final SeriesContainerHolder headHolder = new SeriesContainerHolder(itemView, this, data.size());
        headHolder.tvSeriesTitle.setText("TA的连载");
        headHolder.tvMySeriesIcon.setText(R.string.icons_userhome_caricature);
        headHolder.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        headHolder.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        headHolder.tvSeriesCount.setVisibility(View.GONE);
        headHolder.tvSeriesCount.setText("" + peopleCenter.serial_articles_count);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Each section row is hidden on its own when its count is below 1, so a user with neither
        // gets an empty header.
        if (peopleCenter.serial_articles_count < 1) {
            itemView.setVisibility(View.GONE);
        }
        if (peopleCenter.seriesCount < 1) {
            itemViewHead.setVisibility(View.GONE);
            headHolder.vTitleLineTop.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 按可用宽度在容器中依次填充徽章图标
     */
    final void fillBadges(LinearLayout container, List<NewPeopleCenter.BadgesEntity> badges, Context context, DisplayImageOptions options) {

        // Returns without touching the container when either argument is null.
        if (badges == null || container == null) {
            return;
        }
        container.removeAllViews();
        ViewGroup parent = (ViewGroup) container.getParent();
        // Available width is the screen width less the right edge of the parent's first child and
        // two 5 dp gaps; e.g. 1080 − 200 − 30 = 850 px at density 3.
        int parentWidht = context.getResources().getDisplayMetrics().widthPixels - parent.getChildAt(0).getRight() - AppUtils.dip2px(context, 5) - AppUtils.dip2px(context, 5);
        int parentHeight = parent.getHeight();
        int i = 0;
        int leftMargin = AppUtils.dip2px(context, 5);
        // Each badge takes one parent height from the budget while the budget stays above that
        // height; with 850 px and a 100 px parent the loop adds 8 badges (850 down to 150) and
        // stops at 50, even when more badges remain.
        while (i < badges.size() && parentWidht > parentHeight) {
            NewPeopleCenter.BadgesEntity badgesEntity = badges.get(i);
            // Each icon is 70% of the parent height wide and the full height tall, shifted down by
            // 10% with a 5 dp left gap.
            LinearLayout.LayoutParams iconImageParams = new LinearLayout.LayoutParams((int) (parentHeight * 0.7f), (int) (parentHeight * 1f));
            iconImageParams.leftMargin = leftMargin;
            iconImageParams.topMargin = (int) (parentHeight * 0.1f);
            ImageView iconImage = new ImageView(context);
            iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(badgesEntity.icon, iconImage, options);
            container.addView(iconImage, iconImageParams);
            i++;
            parentWidht -= parentHeight;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                loadOtherDetail();
                break;
            case R.id.back_btn:
            case R.id.back_btn_white:
                // The static flag makes the back button return result code 12 once any back press
                // on this screen has set it.
                if (isRefreshFriends)
                    setResult(12);
                finish();
                break;
            case R.id.iv_add_friends_white:
            case R.id.tv_add_friends:
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast("你的网络正在开小差儿");
                    return;
                }
                // Follow and chat need a signed-in user; the call returns null when there is none,
                // and the click is ignored.
                if(ApplicationContext.getUser(true, this) == null)return;
                if(peopleCenter == null)return;
                // Unfollowing asks for confirmation in a custom dialog, while following is sent at
                // once.
                if (peopleCenter.following) {
                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    // The dialog is only shown while the activity is not finishing.
                    if (!isFinishing())
                        dialog.show();
                    Window window = dialog.getWindow();

                    window.setBackgroundDrawableResource(R.drawable.transparent_bg);
                    window.setContentView(R.layout.othercenter_alert_dialog);
                    ((TextView) window.findViewById(R.id.title)).setText("删除好友?");
                    ((TextView) window.findViewById(R.id.description)).setText("确认后会将  " + peopleCenter.login + "  从好友列表中删除，之后他的神作将不会在你的首页显示");

                    ((TextView) window.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    ((TextView) window.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followUser(false);
                            dialog.dismiss();
                        }
                    });
                } else {
                    followUser(true);
                }
                break;
            case R.id.iv_chat:
            case R.id.iv_chat_white:
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast("你的网络正在开小差儿");
                    return;
                }
                if(ApplicationContext.getUser(true, this) == null)return;
                // Chat is not opened for a profile id of 0 or -1.
                if ("".equals(peopleCenter.id) || peopleCenter.id == 0 || peopleCenter.id == -1) {
                    return;
                }
                Intent intent = new Intent(this, PaperChatActivity.class);
                intent.putExtra("type", "msgByUser");
                intent.putExtra("msgAvatar", peopleCenter.avatar);
                intent.putExtra("msgUserName", peopleCenter.login + "");
                intent.putExtra("msgUserId", peopleCenter.id);
                intent.putExtra("from_key", 2);
                startActivity(intent);
                break;
            case R.id.rl_fensi_tv:
                if (!"".equals(peopleCenter.id)) {
                    Intent fansIntent = new Intent(this, FriendsFunsActivity.class);
                    fansIntent.putExtra("type", 1);
                    fansIntent.putExtra("userId", peopleCenter.id);
                    fansIntent.putExtra("where",1);
                    fansIntent.putExtra("from",0);
                    startActivity(fansIntent);
                }
                break;
            case R.id.rl_friend_tv:
                if (!"".equals(peopleCenter.id)) {
                    Intent friendsIntent = new Intent(this, FriendsFunsActivity.class);
                    friendsIntent.putExtra("type", 0);
                    friendsIntent.putExtra("showAddFriendBtn",false);//在他人主页不显示关注按钮
                    friendsIntent.putExtra("userId", peopleCenter.id);
                    friendsIntent.putExtra("from",0);
                    startActivity(friendsIntent);
                }
                break;
            case R.id.tv_shielding_user:
            case R.id.tv_shielding_user_white:
                // The popup receives the current block state, so it can offer block or unblock;
                // the result returns through the receiver's broadcasts.
                ShieldingPopupManager.getInstance().showPopupDialog(getActivityContext(), peopleCenter.id, shielded);
                break;
        }
    }

    /**
     * 关注或取消关注
     * @param following 是否关注
     */
    private void followUser(boolean following) {
        // Sends the follow or unfollow for the shown profile; the result is handled by
        // FollowUserCallback.
        ArticleActions.doFollowUser(this, peopleCenter.id, following, new FollowUserCallback(this));
    }

    private void addDividerHeader(View dividerHeader) {
        // On SDK 11 and above, an 11 dp divider coloured from the theme attribute is inserted as
        // the first child of the given view group.
        if (Build.VERSION.SDK_INT >= 11) {
            TypedValue value = new TypedValue();
            getActivityContext().getTheme().resolveAttribute(R.attr.common_adapter_line_bg_color, value, true);

            View divider = new View(OtherCenterActivity.this);
            divider.setBackgroundResource(value.resourceId);
            divider.setOnClickListener(null);
            if (dividerHeader instanceof ViewGroup) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(OtherCenterActivity.this, 11));
                ((ViewGroup) dividerHeader).addView(divider, 0, params);
            }
        }
    }

    /**
     * isBegin loads page 1 and shows the loading overlay; otherwise it requests the next page.
     */
    private void loadArticles(boolean isBegin) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoNetToast();
            return;
        }
        if (loading){
            Logger.i(OtherCenterActivity.class.getSimpleName(),"isLoading");
            return ;
        }
        // A paused activity returns here without changing the page number.
        if (paused) return;

        if (isBegin) {
            page = 1;
            loadLayout.setVisibility(View.VISIBLE);
        } else {
            page = page + 1;
        }
        // When the network is down at this point, a next-page call undoes its increment, so the
        // same page is asked for next time.
        if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            AppUtils.showToast("你的网络正在开小差儿");
            if (!isBegin) page = page - 1;
        } else {
            loading = true;

            // Any previous article request is cancelled before a new one is stored.
            if (articleTask != null) articleTask.cancel(true);

            articleTask = new UserApi().loadArticle(MUrl.getOtherArticleUrl(page, pageSize, userId), new UserApi.BaseLoadListener<NewArticles>() {
                @Override
                public void onSuccess(UserApi.HttpLoader loader, NewArticles data, boolean fromCache) {
                    List<SuperArticle> articles = data.list;// 加载的文章
                    hasMore = data.getHasMore();
                    // The loaded articles are handed to the adapter together with this activity.
                    articleAdapter.down(OtherCenterActivity.this, articles, true);
                }

                @Override
                public void onError(UserApi.HttpLoader loader, String error, boolean fromCache) {
                    // A failed page above 1 is rolled back, e.g. a failed page 3 leaves page at 2
                    // so the next scroll asks for page 3 again.
                    if (page > 1) page = page - 1;
                }

                @Override
                public void onFinally(UserApi.HttpLoader loader, boolean fromCache) {

                    // Runs after success or error: frees the shared flag, ends the pull animation,
                    // hides the overlay and clears the task so onResume and onFinally see no
                    // article request.
                    loading = false;
                    onRefreshDone();
                    articleTask=null;
                }

            });
        }
    }

    /**
     * 刷新结束
     */
    protected void onRefreshDone() {
        // Guarded because it can be called before the list is found.
        if (listView != null) {
            listView.onRefreshComplete();
        }
        loading = false;
        loadLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(OtherCenterActivity.this);
        // Clears the shared loading flag on resume, unless an article request still holds it.
        if (articleTask == null) onRefreshDone();
        if(articleAdapter!=null){
            articleAdapter.onResume();
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(OtherCenterActivity.this);
        JCVideoPlayer.releaseAllVideos();
        if (articleAdapter != null) {
            articleAdapter.onPause();
        }
        // Set after the adapter is paused so no new article page starts while the screen is
        // hidden.
        paused = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share library so its share and login callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("NewApi")
    public void hasShowingPercent(float percent) {
        /**
         * 根据滑动百分比切换顶部栏的显示
         */
        percent = percent / 100;
        Logger.i(TAG, percent + "");

        // At 0 the white bar with shadow replaces the coloured one, but only when the white one is
        // not already shown.
        if (percent <= 0f) {
            if (!topLayoutWhite.isShown()) {
                topLayout.setVisibility(View.INVISIBLE);
                topLayoutWhite.setVisibility(View.VISIBLE);
                topShadow.setVisibility(View.VISIBLE);
            }
        } else {
            topLayout.setVisibility(View.VISIBLE);
            topLayoutWhite.setVisibility(View.INVISIBLE);

            // Below 0.02, i.e. a reported value under 2, the white bar stays; from 0.02 up the
            // coloured bar fades in with that alpha and the shadow is hidden.
            if (percent < 0.02f) {
                topLayout.setVisibility(View.INVISIBLE);
                topLayoutWhite.setVisibility(View.VISIBLE);
                topShadow.setVisibility(View.VISIBLE);
            } else {
                if (topLayout.getVisibility() == View.VISIBLE) {
                    topLayout.setAlpha(percent);
                    if (topShadow.isShown())
                        topShadow.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads the profile, which rebuilds the headers and reloads page 1, and the
        // adapter's records are cleared.
        loadOtherDetail();
        if (articleAdapter != null)
            articleAdapter.cleanAllRecord();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    /**
     * 是否已屏蔽该用户
     */
    boolean shielded = false;

    /**
     * Holds the views of one section row, a channel or a serial row, in the profile header.
     */
    public static class SeriesContainerHolder {

        @Bind(R.id.tv_series_title)
        ColorTextView tvSeriesTitle;
        @Bind(R.id.tv_series_more)
        ColorTextView tvSeriesMore;
        @Bind(R.id.tv_my_series_icon)
        ColorTextView tvMySeriesIcon;
        @Bind(R.id.me_series_icon)
        ColorTextView meSeriesIcon;
        @Nullable
        @Bind(R.id.ll_series_container)
        LinearLayout llSeriesContainer;
        @Bind(R.id.tv_series_count)
        TextView tvSeriesCount;
        @Bind(R.id.v_title_line_bottom)
        View vTitleLineBottom;
        @Bind(R.id.v_item_title_line_top)
        View vTitleLineTop;

        View rootView;

        /**
         * Both constructors bind the fields to the given row and keep it as rootView; neither uses
         * the context or size arguments, and the bottom title line ends up GONE either way.
         */
        SeriesContainerHolder(View itemView, Context context) {
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            if (llSeriesContainer == null) {
                vTitleLineBottom.setVisibility(View.GONE);
            } else {
                vTitleLineBottom.setVisibility(View.GONE);
            }
        }

        SeriesContainerHolder(View itemView, Context context, int size) {
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            if (llSeriesContainer == null) {
                vTitleLineBottom.setVisibility(View.GONE);
            } else {
                vTitleLineBottom.setVisibility(View.GONE);
            }
        }

        /**
         * Puts the count back to "0" and empties the container, each only when that view exists.
         */
        public void reset() {
            if (tvSeriesCount != null)
                tvSeriesCount.setText("0");
            if (llSeriesContainer != null)
                llSeriesContainer.removeAllViews();
        }

    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Index just past the last visible article row, e.g. first 5, 6 visible and 2 headers
            // give 9.
            scrollPosition = firstVisibleItem + visibleItemCount
                    - listView.getHeaderViewsCount();
            // The list is told about every scroll through doPost.
            listView.doPost();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (articleAdapter != null) {
                // Acts only when the visible rows reach the end of the adapter and the finger has
                // left the list, i.e. when idle or flinging.
                if (scrollPosition >= articleAdapter.getCount()) {
                    if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                        View footView = listView.findViewWithTag("footview");
                        footView.setVisibility(View.VISIBLE);
                        // With more pages the footer progress bar shows and the next page is
                        // requested; otherwise the footer bar is hidden.
                        if (hasMore) {
                            footView.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
                            loadArticles(false);
                        } else {
                            footView.findViewById(R.id.footer_bar).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A back press is first offered to the video player; only when it does not consume it does
        // the screen close with result 12.
        if (!JCVideoPlayer.backPress()) {
            isRefreshFriends = true;
            setResult(12);
            super.onBackPressed();
        }
    }

    /**
     * Static, so once set it stays true for later instances of this screen in the same process.
     */
    public static boolean isRefreshFriends = false;

}
