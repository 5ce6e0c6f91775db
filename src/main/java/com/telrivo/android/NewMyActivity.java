/*
 * Builds the personal center screen: a scrolling header with avatar, counts and badges above a
 * column of entry rows, most of which open another screen only after a login check. On resume,
 * data arrives in two steps: a cached PersonalCenterEntity is read from preferences on an IO
 * thread, then a network load caches its result again, and both feed updateCounts and
 * bindEntityToHeader. A refreshed flag with a one-second timer throttles these loads, and a
 * loading flag keeps one request in flight. A broadcast receiver and an EventBus subscription,
 * registered in onCreate and released in onDestroy, react to login changes, download counts, tip
 * updates and scroll-to-top or refresh requests. Tip badges are cleared by writing into the
 * push_sp_child preferences.
 */
package com.telrivo.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.cache.CacheUtils;
import com.telrivo.android.customview.CircleImageView;
import com.telrivo.android.customview.HeaderPercentScrollView;
import com.telrivo.android.systembar.AppHelper;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.my.FansActivity;
import com.telrivo.android.my.FindFriendsActivity;
import com.telrivo.android.my.FriendsActivity;
import com.telrivo.android.my.LoadUsersSeriesActivity;
import com.telrivo.android.my.MyGodProductionActivity;
import com.telrivo.android.my.MySetActivity;
import com.telrivo.android.my.NewMyProduction;
import com.telrivo.android.my.OfflineDownloadActivity;
import com.telrivo.android.my.SmallNoteRecyclerViewActivity;
import com.telrivo.android.my.PersonalInfoActivity;
import com.telrivo.share.eventbus.EventMessage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.PersonalCenterEntity;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadStatus;
import com.sky.manhua.tool.JsonUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.mulview.ColorLinerLayout;
import com.sky.manhua.view.mulview.ColorRelativeLayout;
import com.sky.manhua.view.mulview.ColorTextView;
import com.sky.manhua.view.mulview.ColorView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewMyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the request code for every startActivityForResult here. onActivityResult rebinds the
     * header for any result carrying it, so returns from CollectionActivity and NewMyProduction
     * rebind it too, not only returns from login.
     */
    private static final int REQUEST_CODE_LOGIN = 4097;
    /**
     * This is the preferences key for the last PersonalCenterEntity stored as JSON. saveCenterData
     * writes it, readCachedCenter and loadCachedData read it, and clearCenterData overwrites it.
     */
    private static final String PERSONAL_ENTITY_KEY = "personal_entity";


    /**
     * These row containers are wrapped in SeriesContainerHolder objects by initSeriesViews, and a
     * field is not always wrapped by the holder its name suggests: llAttention backs channelSeries
     * and llZanProduct backs collectSeries.
     */
    @Bind(R.id.ll_small_note)
    View llSmallNote;
    @Bind(R.id.ll_shenzuo_msg)
    View llShenzuoMsg;
    @Bind(R.id.ll_task_center)
    View llTaskCenter;
    @Bind(R.id.ll_small_shop)
    View llSmallShop;
    @Bind(R.id.ll_publish_product)
    View llPublishProduct;
    @Bind(R.id.ll_attention)
    View llAttention;
    @Bind(R.id.ll_zan_product)
    View llZanProduct;
    @Bind(R.id.ll_subscribe)
    View ll_subscribe;
    @Bind(R.id.ll_series_created)
    View llSeriesCreated;
    @Bind(R.id.ll_download_video_books)
    View llDownloadVideoBooks;
    @Bind(R.id.ll_day_light_switcher)
    View llDayLightSwitcher;
    /**
     * Hosts the header inflated in initHeader and reports the scrolled fraction to its
     * HeaderListener. onEventMainThread reads its scroll position.
     */
    @Bind(R.id.scrollView)
    HeaderPercentScrollView scrollView;
    @Bind(R.id.tv_user_name_bottom)
    TextView tvTitleBottom;

    @Bind(R.id.v_top_shadow)
    View vShadow;
    @Bind(R.id.ll_find_friends)
    View llFindFriends;

    @Bind(R.id.tv_personal_setting_top)
    TextView tvPersonalSettingTop;

    @Bind(R.id.tv_personal_setting_bottom)
    TextView tvPersonalSettingBottom;

    @Bind(R.id.tv_back_bottom)
    ColorTextView tvBackBottom;
    @Bind(R.id.tv_back_top)
    ColorTextView tvBackTop;
    /**
     * Pull-to-refresh is enabled only for a logged-in user, as set in bindHeader. The scroll
     * listener also disables and hides it once the header is more than 80 percent scrolled away.
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * There are two copies of the settings tip badge, one in each title bar. Every call that reads
     * or clears the 'me-1' tip updates both.
     */
    @Bind(R.id.me_tv_personal_setting_top)
    TextView meTvPersonalSettingTop;

    @Bind(R.id.me_tv_personal_setting_btm)
    TextView meTvPersonalSettingBtm;

    /**
     * Created in initHeader from the inflated header view. It must exist before setClickListeners,
     * showSeriesTips, resetViews and bindEntityToHeader run.
     */
    HeaderViewHolder headerHolder;

    /**
     * One holder per entry row, each created in initSeriesViews. In onCreate that call must come
     * before initSeriesTexts, setClickListeners and showSeriesTips, which all dereference these
     * holders.
     */
    OtherCenterActivity.SeriesContainerHolder smallNoteSeries;
    OtherCenterActivity.SeriesContainerHolder godMessageSeries;
    OtherCenterActivity.SeriesContainerHolder shopSeries;
    OtherCenterActivity.SeriesContainerHolder taskSeries;
    OtherCenterActivity.SeriesContainerHolder channelSeries;
    OtherCenterActivity.SeriesContainerHolder myWorksSeries;
    OtherCenterActivity.SeriesContainerHolder subscribeSeries;
    OtherCenterActivity.SeriesContainerHolder serialSeries;
    OtherCenterActivity.SeriesContainerHolder downloadSeries;
    OtherCenterActivity.SeriesContainerHolder collectSeries;
    OtherCenterActivity.SeriesContainerHolder inviteSeries;

    /**
     * These are the top and bottom title bars. setupStatusBar grows both by the status bar height,
     * and the scroll listener hides rlImmTop past 80 percent.
     */
    @Bind(R.id.rl_imm_top)
    View rlImmTop;
    @Bind(R.id.rl_imm_bottom)
    View rlImmBottom;

    CheckBox nightModeCheckBox;

    /**
     * Tip-state preferences named push_sp_child, assigned near the end of onCreate. markTipsRead
     * writes through this field, so it can only be used once onCreate has reached that line.
     */
    private SharedPreferences pushSp;
    /**
     * One receiver handles every action listed in registerActions. Because it is registered
     * without a Handler, onReceive runs on the main thread and may touch views directly.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            if ("com.android.telrivo.login_success".equals(action)
                    || "com.android.telrivo.cancel_login".equals(action)) {
                // On login or cancelled login, clears all rows and the header and rebinds for the
                // current user. It then drops the throttle so loadUserDetail fetches at once,
                // skipping the cache step that refreshData would add.
                resetViews();
                refreshed = false;
                loadUserDetail(false);
            } else if ("action_theme_changed_next".equals(action)) {
                // After a theme change, force=true only recolors the spinner. The refresh listener
                // and spinner offsets set during onCreate stay as they are.
                setupRefresh(true);
            } else if ("com.telrivo.offline_download_finish".equals(action)) {
                downloadSeries.meSeriesIcon.setVisibility(View.VISIBLE);
                // Shows the finished-download count kept in DownloadStatus as the badge text on
                // the download row.
                downloadSeries.meSeriesIcon.setText(DownloadStatus.offlineDownloadFinishRemine + "");
            } else if ("com.telrivo.push.action_childe_view_clean".equals(action)) {
                // A push asking to clean child-view tips marks every tip key read and hides all
                // badges.
                clearTips();
            } else if ("com.telrivo.push.force_login_out".equals(action)) {
                finish();
            } else if ("com.telrivo.push.update.child.view.tips".equals(action)) {
                // A push with new tips re-applies only the two header social badges. The row
                // badges are not refreshed here.
                showSocialTips();
            } else if ("com.telrivo.push.action_download_success".equals(action)) {
                // A count of 0, which is also the value when the extra is missing, hides the
                // badge. Any other value shows it as text, e.g. 3 shows '3'.
                int downloadNum = i.getIntExtra("download_number", 0);
                Logger.i("dev----", "downloadNum=" + downloadNum);
                if (downloadNum == 0) {
                    downloadSeries.meSeriesIcon.setVisibility(View.GONE);
                } else {
                    downloadSeries.meSeriesIcon.setVisibility(View.VISIBLE);
                    downloadSeries.meSeriesIcon.setText(downloadNum + "");
                }
            }
        }
    };

    /**
     * Re-applies the 'me-2' and 'me-8' tips to the header's social badges. It only does so once an
     * entity has loaded and a user is logged in, because bindEntityToHeader is what makes those
     * badges visible.
     */
    final void showSocialTips() {
        if (personalEntity != null && ApplicationContext.user != null) {
            AppHelper.handTipsTvWithColor("me-2", headerHolder.meTvFensi, this, true, false);
            AppHelper.handTipsTvWithColor("me-8", headerHolder.meTvFriend, this, true, false);
        }
    }

    /**
     * The latest network request. It is cancelled before a new request starts and in onDestroy, so
     * a stale response does not outlive its replacement.
     */
    private UserApi.LoadTask userInfoTask;
    /**
     * Message 100 re-applies the loaded entity to the views. Before the first entity arrives,
     * personalEntity is null and the message does nothing.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (personalEntity != null) {
                        updateCounts(personalEntity);
                    }
                    break;
            }
        }
    };
    /**
     * Image options shared by the avatar and every badge icon that fillBadges loads.
     */
    DisplayImageOptions displayOptions = AppUtils.getNormalDisplayOptions(0);
    /**
     * One editor on the app-wide preferences, shared by the night-mode switch and the row click
     * handlers. Each handler's puts take effect at its own commit.
     */
    SharedPreferences.Editor prefsEditor = ApplicationContext.sharepre.edit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls matters. Views must be bound before initHeader uses scrollView,
        // and holders must exist before texts, listeners and tips use them. setClickListeners also
        // needs headerHolder from initHeader. Because one try covers every step, an exception
        // skips all later steps, including the receiver and EventBus registration.
        try {
            setContentView(R.layout.activity_new_my);
            ButterKnife.bind(this);
            initHeader();
            initSeriesViews();
            setClickListeners();
            initSeriesTexts();
            setupStatusBar();
            registerActions();
            setupRefresh(false);
            showSeriesTips();
            pushSp = getSharedPreferences("push_sp_child", Context.MODE_PRIVATE);
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes loadUserDetail show the spinner on its first network load even when the load was not
     * forced.
     */
    private boolean firstLoad = true;
    /**
     * Throttle flag. refreshData and a successful load set it; refreshHandler clears it 1000 ms
     * later, and a login broadcast clears it at once.
     */
    boolean refreshed = false;
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 延迟后允许再次刷新
            if (msg.what == 100) {
                refreshed = false;
            }
        }
    };

    /**
     * Loads cache and then network, unless a load ran within the last second. When throttled, it
     * only stops the spinner, so a pull gesture does not keep spinning. Example: a resume at t=0
     * loads and sets the flag; a pull at t=500 ms only stops the spinner; a pull at t=1200 ms
     * loads again.
     */
    private void refreshData(boolean pull2down) {
        try {
            if (!refreshed) {
                Logger.i("dev----", "isrefresh");
                // The cache read is asynchronous, so the network request below starts before
                // cached data appears. Whichever callback runs later leaves its entity in
                // personalEntity.
                loadCachedData();
                loadUserDetail(pull2down);
                refreshed = true;
                refreshHandler.sendEmptyMessageDelayed(100, 1000);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateSettingsVisibility(User user) {
        if (user == null) {
            tvPersonalSettingTop.setVisibility(View.GONE);
            tvPersonalSettingBottom.setVisibility(View.GONE);
        } else {
            tvPersonalSettingTop.setVisibility(View.VISIBLE);
            tvPersonalSettingBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every return to the screen tries a refresh, subject to the one-second throttle, and
     * re-evaluates the download badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        refreshData(false);
        refreshOfflineBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Paired with refreshOfflineBadge, which sets this flag back to true while the screen is
        // in front.
        DownloadStatus.offlineDownloadMyShow = false;
    }

    /**
     * Acts only on a nonzero finished count. While a download is still running the badge stays
     * invisible; otherwise it shows the count. A count of 0 leaves the badge as it was.
     */
    private void refreshOfflineBadge() {
        DownloadStatus.offlineDownloadMyShow = true;
        if (DownloadStatus.offlineDownloadFinishRemine != 0) {
            if (DownloadStatus.offlineDownloadIng) {
                downloadSeries.meSeriesIcon.setVisibility(View.INVISIBLE);
            } else {
                downloadSeries.meSeriesIcon.setVisibility(View.VISIBLE);
                downloadSeries.meSeriesIcon.setText(DownloadStatus.offlineDownloadFinishRemine + "");
            }
        }
    }

    /**
     * Must list every action that loginReceiver handles, because an action missing from this
     * filter never reaches the receiver. onDestroy unregisters the receiver.
     */
    private void registerActions() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.android.telrivo.login_success");
        loginFilter.addAction("com.android.telrivo.cancel_login");
        loginFilter.addAction("action_theme_changed_next");
        loginFilter.addAction("com.telrivo.offline_download_finish");
        loginFilter.addAction("com.telrivo.push.action_childe_view_clean");
        loginFilter.addAction("com.telrivo.push.force_login_out");
        loginFilter.addAction("com.telrivo.push.update.child.view.tips");
        loginFilter.addAction("com.telrivo.push.action_download_success");

        registerReceiver(loginReceiver, loginFilter);
    }


    /**
     * Serializes the entity with Gson and commits synchronously on the caller's thread. The next
     * readCachedCenter or loadCachedData call then sees this entity.
     */
    private void saveCenterData(PersonalCenterEntity entity, Context context) {
        SharedPreferences sp = CacheUtils.getSp(context);
        sp.edit().putString(PERSONAL_ENTITY_KEY, new Gson().toJson(entity)).commit();
    }

    /**
     * Public and static, so other code can drop the cached entity without an instance of this
     * activity. It overwrites the key rather than removing it.
     */
    public static void clearCenterData(Context context) {
        SharedPreferences sp = CacheUtils.getSp(context);
        sp.edit().putString(PERSONAL_ENTITY_KEY, "").commit();
    }

    PersonalCenterEntity personalEntity;
    boolean loading;

    /**
     * Fetches the personal center entity, and skips the call while a request is in flight. With no
     * user it only stops the spinner. Offline, it shows the cached entity and shows a toast only
     * when the load was forced. Otherwise it cancels any earlier task and starts a new one,
     * showing the spinner on the first load or when forced.
     */
    private void loadUserDetail(boolean force) {
        if (loading) return;
        if (ApplicationContext.user == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            mSwipeRefreshLayout.setRefreshing(false);
            // readCachedCenter runs synchronously here, and updateCounts ignores a null result.
            updateCounts(readCachedCenter(this));
            if (force) {
                AppUtils.showNoNetToast();
            }
            return;
        }
        if (firstLoad) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Cleared once a network load has been attempted, so later silent resumes load without
        // showing the spinner.
        firstLoad = false;
        if (userInfoTask != null) {
            userInfoTask.cancel(true);
        }
        if (force) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Set before the request and cleared in both callbacks. Every way out of the request
        // therefore releases the guard at the top of this method.
        loading = true;
        userInfoTask = UserApi.loadUserDetailInfoV3(MUrl.getUserDetailUrlV3(), new CallbackAdapter(PersonalCenterEntity.class) {
            @Override
            public void success(NetState<Object> state) {
                try {
                    // A null state shows an error toast and returns. The finally block below still
                    // stops the spinner and clears loading.
                    if (state == null) {
                        AppUtils.showToast(R.string.commom_error_notice);
                        return;
                    }
                    PersonalCenterEntity entity = (PersonalCenterEntity) state.data;
                    // Cached before display, so the next offline visit or cache read shows this
                    // entity.
                    saveCenterData(entity, NewMyActivity.this);
                    personalEntity = entity;
                    // Success also starts the one-second throttle; see the comment below.
                    updateCounts(personalEntity);
                    // Blocks further refreshData loads; message 100 clears it 1000 ms later.
                    refreshed = true;
                    refreshHandler.sendEmptyMessageDelayed(100, 1000);
                } catch (Exception e) {
                    AppUtils.showToast(R.string.commom_error_notice);
                    e.printStackTrace();
                } finally {
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = false;
                }

            }

            @Override
            public void error(String content, Throwable error) {
                // On failure the guard and spinner are released, so the next refresh can try
                // again.
                super.error(content, error);
                mSwipeRefreshLayout.setRefreshing(false);
                loading = false;
                AppUtils.showToast(R.string.commom_error_notice);
            }
        });
    }

    /**
     * Returns null when reading or parsing throws. It serves the synchronous offline path, while
     * loadCachedData does the same read off the main thread.
     */
    private PersonalCenterEntity readCachedCenter(Context context) {
        PersonalCenterEntity entity = null;
        try {
            SharedPreferences sp = CacheUtils.getSp(context);
            String str = sp.getString(PERSONAL_ENTITY_KEY, "");
            entity = JsonUtils.json2Bean(str, PersonalCenterEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Ignores a null entity. A zero count is written as an empty string, not '0', and the row
     * click handlers treat empty text as nothing to open. Example: articlesCount 0 shows nothing
     * and tapping the works row shows a toast, while 12 shows '12' and opens the list. The bottom
     * title gets the login name, with half the screen width passed to setTxtSub.
     */
    private void updateCounts(PersonalCenterEntity entity) {
        if (entity != null) {
            bindEntityToHeader(entity);
            myWorksSeries.tvSeriesCount.setText(entity.articlesCount == 0 ? "" : entity.articlesCount + "");
            collectSeries.tvSeriesCount.setText(entity.favoritesCount == 0 ? "" : entity.favoritesCount + "");
            serialSeries.tvSeriesCount.setText(entity.serial_articles_count == 0 ? "" : entity.serial_articles_count + "");
            channelSeries.tvSeriesCount.setText(entity.seriesCount == 0 ? "" : entity.seriesCount + "");
            AppUtils.setTxtSub(tvTitleBottom, AppUtils.getScreenWidth(this) / 2, entity.login);
        }
    }

    /**
     * Handle for the latest cache read. It is replaced on each loadCachedData call and released in
     * onDestroy.
     */
    Subscription subscription;

    /**
     * Reads the cached entity on an IO thread and applies it on the main thread. A new call
     * unsubscribes the previous one, so only the latest read is delivered. A null result leaves
     * the views untouched but still replaces personalEntity.
     */
    final void loadCachedData() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, PersonalCenterEntity>() {
                    @Override public PersonalCenterEntity call(String s) {
                        try {
                            SharedPreferences sp = CacheUtils.getSp(NewMyActivity.this);
                            String str = sp.getString(PERSONAL_ENTITY_KEY, "");
                            PersonalCenterEntity entity = JsonUtils.json2Bean(str, PersonalCenterEntity.class);
                            return entity;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PersonalCenterEntity>() {
                    @Override
                    public void call(PersonalCenterEntity entity) {
                        updateCounts(entity);
                        personalEntity = entity;
                    }
                });
    }

    @Override
    @OnClick({R.id.tv_personal_setting_top, R.id.tv_personal_setting_bottom, R.id.tv_back_bottom, R.id.tv_back_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_other_img:
            case R.id.tv_his_signs:
            case R.id.tv_his_lorrono:
                // The avatar, signature and login name open login for a logged-out user and the
                // personal info screen otherwise.
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Analytics.myPageEvent("我的页-个人信息");
                    startActivity(new Intent(this, PersonalInfoActivity.class));// 跳转至个人信息页面
                }
                break;
            case R.id.tv_back_bottom:
            case R.id.tv_back_top:
                finish();
                break;
            case R.id.tv_personal_setting_bottom:
            case R.id.tv_personal_setting_top:
                // Opening settings clears the 'me-1' tip on both copies of the settings badge, in
                // the top and bottom bars.
                markTipsRead("me-1", "me", meTvPersonalSettingBtm);
                markTipsRead("me-1", "me", meTvPersonalSettingTop);
                startActivity(new Intent(this, MySetActivity.class));
                break;
            default:
                break;
        }
    }

    private void initSeriesTexts() {
        // The back arrows are drawn as icon-font glyphs, so they need this typeface to render.
        tvBackBottom.setTypeface(ApplicationContext.mIconfont);
        tvBackTop.setTypeface(ApplicationContext.mIconfont);
        /**
         * 小纸条
         */
        smallNoteSeries.tvSeriesTitle.setText("小纸条");
        // Each row gets a title, an icon glyph and the icon font on both its icon and its trailing
        // arrow. The four rows filled by updateCounts, plus subscribe and download, keep their
        // count view visible. The others hide it, with INVISIBLE keeping its space and GONE on the
        // invite row removing it.
        smallNoteSeries.tvMySeriesIcon.setText(R.string.icons_userhome_note);
        smallNoteSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        smallNoteSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        //隐藏数字
        smallNoteSeries.tvSeriesCount.setVisibility(View.INVISIBLE);

        /**
         * 神作消息
         */
        godMessageSeries.tvSeriesTitle.setText("神作消息");
        // The top divider is hidden on the god-message, task, works, download and invite rows and
        // left visible on the others.
        godMessageSeries.vTitleLineTop.setVisibility(View.INVISIBLE);
        godMessageSeries.tvMySeriesIcon.setText(R.string.icons_userhome_god_message);
        godMessageSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        godMessageSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        //隐藏数字
        godMessageSeries.tvSeriesCount.setVisibility(View.INVISIBLE);
        /**
         * 任务中心
         */
        taskSeries.tvSeriesTitle.setText("任务奖励");
        taskSeries.vTitleLineTop.setVisibility(View.INVISIBLE);
        taskSeries.tvMySeriesIcon.setText(R.string.icons_userhome_gift);
        taskSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        taskSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        //隐藏数字
        taskSeries.tvSeriesCount.setVisibility(View.INVISIBLE);

        /**
         * 小店
         */
        shopSeries.tvSeriesTitle.setText("星河小店");
        shopSeries.tvMySeriesIcon.setText(R.string.icons_userhome_shop);
        shopSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        shopSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        //隐藏数字
        shopSeries.tvSeriesCount.setVisibility(View.INVISIBLE);
        /**
         * 我的神作
         */
        myWorksSeries.tvSeriesTitle.setText("我的神作");
        myWorksSeries.vTitleLineTop.setVisibility(View.INVISIBLE);
        myWorksSeries.tvMySeriesIcon.setText(R.string.icons_userhome_godworks);
        myWorksSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        myWorksSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        /**
         * 我的连载
         */
        serialSeries.tvSeriesTitle.setText("我的连载");
        serialSeries.tvMySeriesIcon.setText(R.string.icons_userhome_caricature);
        serialSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        serialSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        /**
         * 我的频道
         */
        channelSeries.tvSeriesTitle.setText("我的频道");
        channelSeries.tvMySeriesIcon.setText(R.string.icons_userhome_channel);
        channelSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        channelSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        /**
         * 我的订阅
         */
        subscribeSeries.tvSeriesTitle.setText("我的订阅");
        subscribeSeries.tvMySeriesIcon.setText(R.string.icons_subscribe);
        subscribeSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        subscribeSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);

        /**
         * 我的下载
         */
        downloadSeries.tvSeriesTitle.setText("我的下载");
        downloadSeries.vTitleLineTop.setVisibility(View.INVISIBLE);
        downloadSeries.tvMySeriesIcon.setText(R.string.icons_userhome_download);
        downloadSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        downloadSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        /**
         * 我的收藏
         */
        collectSeries.tvSeriesTitle.setText("我的收藏");
        collectSeries.tvMySeriesIcon.setText(R.string.icons_userhome_collect);
        collectSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        collectSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);

        /**
         * 邀请好友
         */
        inviteSeries.tvSeriesTitle.setText("邀请好友");
        inviteSeries.vTitleLineTop.setVisibility(View.INVISIBLE);
        inviteSeries.tvMySeriesIcon.setText(R.string.icons_userhome_find);
        inviteSeries.tvMySeriesIcon.setTypeface(ApplicationContext.mIconfont);
        inviteSeries.tvSeriesMore.setTypeface(ApplicationContext.mIconfont);
        //隐藏数字
        inviteSeries.tvSeriesCount.setVisibility(View.GONE);

        /**
         * 日夜间模式
         */
        ((TextView) llDayLightSwitcher.findViewById(R.id.tv_setting_title)).setText("夜间模式");
        ((TextView) llDayLightSwitcher.findViewById(R.id.tv_setting_icon)).setText(R.string.icons_userhome_dark);
        ((TextView) llDayLightSwitcher.findViewById(R.id.tv_setting_icon)).setTypeface(ApplicationContext.mIconfont);
    }

    /**
     * Wires the night-mode switch, every row and the header's tappable areas. Most row handlers
     * clear the row's tip with markTipsRead first, even for a logged-out user, then use canGo() or
     * an inline login check.
     */
    private void setClickListeners() {
        nightModeCheckBox = (CheckBox) llDayLightSwitcher.findViewById(R.id.cb_setting);
        // The stored mode is applied before the listener is attached, so this setChecked call does
        // not trigger a theme change.
        nightModeCheckBox.setChecked(AppUtils.isNightMode());
        nightModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Where AppUtils.canImm() holds, overlays a snapshot of the window before the
                // theme changes, so the old look fades out over 400 ms instead of switching at
                // once.
                if (AppUtils.canImm()) {
                    animateSnapshot(getWindow().getDecorView());
                }
                // Read before the new value is put, so onActivityDarkChanged receives the mode
                // that was in effect before the toggle.
                boolean currentSetting = AppUtils.isNightMode();
                prefsEditor.putBoolean("night_model", isChecked);
                ApplicationContext.sendActionThemeChangedBroadCast();
                setNightMode(isChecked);
                AppUtils.onActivityDarkChanged(currentSetting, NewMyActivity.this, true);
                // The preference is committed last, after the broadcast and the theme calls have
                // run.
                prefsEditor.commit();
            }
        });
        collectSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("me-5", "me", collectSeries.meSeriesIcon);
                if (canGo()) {
                    Intent intent = new Intent(NewMyActivity.this, CollectionActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }
        });
        downloadSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDownload();
            }
        });
        smallNoteSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("me-7", "me", smallNoteSeries.meSeriesIcon);
                if (canGo()) {
                    startActivity(new Intent(NewMyActivity.this, SmallNoteRecyclerViewActivity.class));
                    // Clears the small-note flag in app preferences only after the list opens.
                    // Nothing is cleared for a logged-out user, because canGo sends them to login
                    // instead.
                    prefsEditor.putBoolean(AppConfig.SHAREPERFERENCES_KEY_SMALL_NOTE_NEW, false);
                    prefsEditor.commit();
                }
            }
        });
        godMessageSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("me-3", "me", godMessageSeries.meSeriesIcon);
                if (canGo()) {
                    Intent intent = new Intent(NewMyActivity.this, NewMyProduction.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    // Same pattern for the god-message row: this screen is started for a result,
                    // so returning rebinds the header through onActivityResult.
                    prefsEditor.putBoolean(AppConfig.SHAREPERFERENCES_KEY_GOD_MSG_NEW, false);
                    prefsEditor.commit();
                }
            }
        });
        shopSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("task-1", "me", shopSeries.meSeriesIcon);
                if (canGo()) {
                    startActivity(new Intent(NewMyActivity.this, ShopActivity.class));
                }
            }
        });
        taskSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("task-2", "me", taskSeries.meSeriesIcon);
                if (canGo()) {
                    startActivity(new Intent(NewMyActivity.this, TaskInfoActivity.class));
                }
            }
        });
        myWorksSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gated on the text that updateCounts wrote: empty or '0' shows a toast instead of
                // opening the list. Before any entity arrives, the text is whatever
                // SeriesContainerHolder.reset or the layout leaves.
                if (myWorksSeries.tvSeriesCount.getText() == null
                        || myWorksSeries.tvSeriesCount.getText().toString().equals("")
                        || myWorksSeries.tvSeriesCount.getText().toString().equals("0")) {
                    AppUtils.showToast(R.string.no_my_born);
                    return;
                }
                if (canGo()) {
                    startActivity(new Intent(NewMyActivity.this, MyGodProductionActivity.class));
                }
            }
        });
        subscribeSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canGo()) {
                    Intent intent = new Intent(NewMyActivity.this, com.telrivo.android.my.PeopleSubscribeActivity.class);
                    startActivity(intent);
                }
            }
        });
        serialSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("me-109", "me", serialSeries.meSeriesIcon);
                // The login check comes before the count check, so a logged-out user, whose counts
                // are empty, is sent to login rather than shown the toast. canGo below then finds
                // a user.
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }

                if (serialSeries.tvSeriesCount.getText() == null
                        || serialSeries.tvSeriesCount.getText().toString().equals("")
                        || serialSeries.tvSeriesCount.getText().toString().equals("0")) {
                    AppUtils.showToast(R.string.no_my_serial);
                    return;
                }

                if (canGo()) {
                    LoadUsersSeriesActivity.goToCreate(NewMyActivity.this, 0, ApplicationContext.user.getUid());
                }
            }
        });
        channelSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("me-108", "me", channelSeries.meSeriesIcon);
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                if (channelSeries.tvSeriesCount.getText() == null
                        || channelSeries.tvSeriesCount.getText().toString().equals("")
                        || channelSeries.tvSeriesCount.getText().toString().equals("0")) {
                    AppUtils.showToast(R.string.no_my_channel);
                    return;
                }

                if (canGo()) {
                    Intent intent = new Intent(NewMyActivity.this, com.telrivo.android.my.PeopleChannelActivity.class);
                    // Opens the channel list for the current user's uid with type 'my'.
                    intent.putExtra("user_id", ApplicationContext.user.getUid());
                    intent.putExtra("type", "my");
                    startActivity(intent);
                }
            }
        });
        inviteSeries.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markTipsRead("me-6", "me", inviteSeries.meSeriesIcon);
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                // Unlike most rows, the invite row does not use canGo; its own inline check above
                // handles the logged-out case.
                startActivity(new Intent(NewMyActivity.this, FindFriendsActivity.class));
            }
        });

        headerHolder.tvMyActLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until onActivityResult handles REQUEST_CODE_LOGIN, so a double tap
                // cannot open two login screens.
                headerHolder.tvMyActLogin.setClickable(false);
                Intent intent = new Intent(NewMyActivity.this, LoginActivity.class);
                intent.putExtra("entrance_action", "personalcenter");
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
            }
        });
        headerHolder.rl_fensi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                Analytics.otherPageEvent("我的页-粉");
                markTipsRead("me-2", "me", headerHolder.meTvFensi);
                // The fans and friends areas clear their header tip only for a logged-in user,
                // because the login check returns before markTipsRead.
                Intent intent = new Intent(NewMyActivity.this, FansActivity.class);// 进入粉丝页面
                intent.putExtra("user_id", ApplicationContext.user.getUid());
                startActivity(intent);
            }
        });
        headerHolder.rl_friend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                Analytics.otherPageEvent("我的页-轻影友");
                markTipsRead("me-8", "me", headerHolder.meTvFriend);
                Intent intent = new Intent(NewMyActivity.this, FriendsActivity.class);// 进入好友页面
                intent.putExtra("user_id", ApplicationContext.user.getUid());
                startActivity(intent);
            }
        });

        //赞
        headerHolder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                // Opens InterestedActivity for the current user's uid passed as toId.
                Intent intent = new Intent(NewMyActivity.this, InterestedActivity.class);
                intent.putExtra("toId", ApplicationContext.user.getUid());
                startActivity(intent);
            }
        });

        headerHolder.ni_ma_bi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                // Opens a web page whose URL is the host path plus the user's uid, with an empty
                // title. The two value rows below do the same with their own paths.
                Intent intent = new Intent(NewMyActivity.this, SimpleWebActivity.class).putExtra("url", AppUtils.getHost("/levels?userId=") + ApplicationContext.user.getUid()).putExtra("title", "");
                startActivity(intent);
            }
        });
        //创意值
        headerHolder.chuang_yi_zhi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(NewMyActivity.this, SimpleWebActivity.class).putExtra("url", AppUtils.getHost("/creativeScores?userId=") + ApplicationContext.user.getUid()).putExtra("title", "");
                startActivity(intent);
            }
        });
        //参与值
        headerHolder.can_yu_zhi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationContext.user == null) {// 如果未登录 则跳转登录
                    startActivity(new Intent(NewMyActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(NewMyActivity.this, SimpleWebActivity.class).putExtra("url", AppUtils.getHost("/participateScores?userId=") + ApplicationContext.user.getUid()).putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Captures the root view into a bitmap and lays a full-size View showing it over the content.
     * It fades that overlay to transparent over 400 ms, then recycles the bitmap and removes the
     * overlay. Nothing happens unless the root is a ViewGroup, since the overlay is added as its
     * child.
     */
    private void animateSnapshot(final View rootView) {
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        final Bitmap bmpSnapshot = Bitmap.createBitmap(rootView
                .getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        if (bmpSnapshot != null && rootView instanceof ViewGroup) {
            final View viewSnapshot = new View(getApplicationContext());
            viewSnapshot.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), bmpSnapshot));
            ViewGroup.LayoutParams lpSnapshot = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView).addView(viewSnapshot, lpSnapshot);
            viewSnapshot
                    .animate()
                    .alpha(0F)
                    .setDuration(400)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(
                                        Animator animation) {
                                    // The bitmap is recycled only once the fade has finished,
                                    // because the overlay draws it until then.
                                    if (!bmpSnapshot.isRecycled()) {
                                        bmpSnapshot.recycle();
                                    }
                                    ((ViewGroup) rootView).removeView(viewSnapshot);
                                }
                            }).start();
        }
    }

    /**
     * Stores '-1' under the tip key in push_sp_child, committing synchronously, and hides the
     * given badge view.
     */
    final void markTipsRead(String tipsType, String simpleVer, TextView tv) {
        pushSp.getString(tipsType, "-1");
        pushSp.edit().putString(tipsType, "-1").commit();
        tv.setVisibility(View.GONE);
    }

    /**
     * Where canImm holds, makes the status bar translucent so content draws under it and tints it.
     * It then adds the status bar height to both title bars and pushes the title, settings and
     * back views down by that height. Example: with a 72 px status bar and a 150 px rlImmTop, the
     * bar becomes 222 px and the back button's top margin 72 px. The icon font on the settings
     * views is set in every case.
     */
    private void setupStatusBar() {
        if (AppUtils.canImm()) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            SystemBarTint systemBar = new SystemBarTint(this);
            systemBar.setStatusBarTintDrawable(getResources().getDrawable(R.drawable.top_bg_dra_tra));
            systemBar.setStatusBarTintEnabled(true);
            // 获取状态栏高度
            int statusBarHeight = systemBar.getConfig().getStatusBarHeight();
            {
                //header
                ViewGroup.LayoutParams lp = rlImmTop.getLayoutParams();
                // Adds to the height that came from the layout, so this must run once per
                // inflation.
                lp.height += statusBarHeight;
                rlImmTop.setLayoutParams(lp);
            }
            {
                //header
                ViewGroup.LayoutParams lp = rlImmBottom.getLayoutParams();
                lp.height += statusBarHeight;
                rlImmBottom.setLayoutParams(lp);
                // In Android, passing null still marks the view clickable, so the bottom bar
                // absorbs taps instead of passing them to views beneath it.
                rlImmBottom.setOnClickListener(null);
            }
            {
                View tvUserNameTitle = findViewById(R.id.tv_user_name_bottom);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvUserNameTitle.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                tvUserNameTitle.setLayoutParams(layoutParams);
            }
            {
                //我的设置
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvPersonalSettingBottom.getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParamsTop = (ViewGroup.MarginLayoutParams) tvPersonalSettingTop.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                layoutParamsTop.topMargin = statusBarHeight;
                tvPersonalSettingBottom.setLayoutParams(layoutParams);
                tvPersonalSettingTop.setLayoutParams(layoutParamsTop);
            }
            {
                //返回按钮
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBackBottom.getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParamsTop = (ViewGroup.MarginLayoutParams) tvBackTop.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                layoutParamsTop.topMargin = statusBarHeight;
                tvBackBottom.setLayoutParams(layoutParams);
                tvBackTop.setLayoutParams(layoutParamsTop);
            }
        }
        tvPersonalSettingBottom.setTypeface(ApplicationContext.mIconfont);
        tvPersonalSettingTop.setTypeface(ApplicationContext.mIconfont);
    }


    /**
     * True for a logged-in user; otherwise opens the login screen and returns false.
     */
    private boolean canGo() {
        if (ApplicationContext.user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Opens the offline downloads (videos first).
     */
    private void toDownload() {
        OfflineDownloadActivity.goToOfflineActivity(OfflineDownloadActivity.OFFLINE_VIDEO, this);
    }

    /**
     * Gives this screen the theme of the chosen mode.
     */
    private void setNightMode(boolean night) {
        setTheme(night ? R.style.NightTheme : R.style.DayTheme);
    }

    @Override
    protected boolean shouldUseImmersive() {
        // Returns false; this screen configures its status bar itself in setupStatusBar.
        return false;
    }

    /**
     * Inflates the header into scrollView, binds its holder and installs the scroll listener. It
     * routes three header views to onClick, then shows the empty header for the current login
     * state.
     */
    private void initHeader() {
        View view = View.inflate(this, R.layout.new_other_center_header_view, null);
        scrollView.addHeader(view);
        headerHolder = new HeaderViewHolder(view);
        scrollView.setHeaderListener(new HeaderPercentScrollView.HeaderListener() {
            @Override
            public void onScroll(float persent) {
                // Above 80 percent scrolled, the shadow fades linearly. persent 0.9 gives alpha 1
                // - 0.1/0.2 = 0.5, and 1.0 gives 0. Just past 0.8 the alpha is near 1, and at or
                // below 0.8 it is 0.
                if (persent > 0.8) {
                    AppUtils.setViewAlpha(vShadow, 1 - ((persent - 0.8f) / 0.2f));
                    if (AppUtils.canImm()) {
                        vShadow.setVisibility(View.VISIBLE);
                        rlImmTop.setVisibility(View.GONE);
                        // Refresh is disabled and hidden while the header is mostly off-screen,
                        // and a running spinner is stopped. The check keeps this from repeating on
                        // every scroll event.
                        if (mSwipeRefreshLayout.isEnabled() && mSwipeRefreshLayout.getVisibility() != View.INVISIBLE) {
                            mSwipeRefreshLayout.setEnabled(false);
                            mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
                            if (mSwipeRefreshLayout.isRefreshing())
                                mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } else {
                    AppUtils.setViewAlpha(vShadow, 0);
                    if (AppUtils.canImm()) {
                        vShadow.setVisibility(View.GONE);
                        rlImmTop.setVisibility(View.VISIBLE);
                        // Refresh is re-enabled only for a logged-in user and only when it is
                        // currently hidden or disabled. This matches bindHeader, which keeps
                        // refresh off when logged out.
                        if (ApplicationContext.user != null && (mSwipeRefreshLayout.getVisibility() != View.VISIBLE || (!mSwipeRefreshLayout.isEnabled() && mSwipeRefreshLayout.getVisibility() == View.VISIBLE))) {
                            mSwipeRefreshLayout.setEnabled(true);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        headerHolder.tvHisLorrono.setOnClickListener(this);
        headerHolder.tvHisSigns.setOnClickListener(this);
        headerHolder.cvOtherImg.setOnClickListener(this);

        // Clearing first leaves no stale texts or badges from a previous user before the header is
        // rebound.
        clearHeader(headerHolder);
        bindHeader(ApplicationContext.user, headerHolder);
    }

    /**
     * Switches the header between logged-out and logged-in layouts, and ignores a null holder.
     * Logged out hides the user info, shows the login button, centers the avatar and disables
     * pull-to-refresh. Logged in does the reverse and gives the avatar a zero margin.
     */
    private void bindHeader(final User user, final HeaderViewHolder holder) {
        if (holder != null) {
            if (user == null) {
                holder.rlInfoContainer.setVisibility(View.GONE);
                holder.tvMyActLogin.setVisibility(View.VISIBLE);
                int height = AppUtils.getStatusBarHeight(NewMyActivity.this);
                int i = AppUtils.dip2px(40);
                final int total = AppUtils.dip2px(210) + (height + i);
                // Worked example, assuming dip2px gives 3 px per dp and the status bar is 72 px:
                // total = 630 + 72 + 120 = 822, and topMargin = 411 - 105 - 72 - 120 = 114.
                int topMargin = total / 2 - AppUtils.dip2px(35) - height - i;
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(this, 70), AppUtils.dip2px(this, 70));
                layoutParams.setMargins(0, topMargin, 0, 0);
                holder.cvOtherImgRl.setLayoutParams(layoutParams);
                // Runs once the login button has been measured, because its height is needed.
                // Example: a 120 px button lifts the avatar to 114 - 60 = 54, and the header is
                // set to total. The listener removes itself after one pass, so the lift is not
                // reapplied on later layouts.
                holder.tvMyActLogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LinearLayout.LayoutParams raisedParams = new LinearLayout.LayoutParams(
                                (LinearLayout.LayoutParams) holder.cvOtherImgRl.getLayoutParams());
                        raisedParams.topMargin = raisedParams.topMargin - holder.tvMyActLogin.getHeight() / 2;
                        holder.cvOtherImgRl.setLayoutParams(raisedParams);
                        holder.testHeader.getLayoutParams().height = total;
                        // Also re-applies the 'me-6' tip to the invite row's badge.
                        AppHelper.handTipsTv("me-6", inviteSeries.meSeriesIcon, NewMyActivity.this, false);
                        holder.tvMyActLogin.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                mSwipeRefreshLayout.setEnabled(false);
                tvTitleBottom.setText("星河绘本");
            } else {
                mSwipeRefreshLayout.setEnabled(true);
                holder.rlInfoContainer.setVisibility(View.VISIBLE);
                holder.tvMyActLogin.setVisibility(View.GONE);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(this, 70), AppUtils.dip2px(this, 70));
                layoutParams.setMargins(0, 0, 0, 0);
                holder.cvOtherImgRl.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Every row holder, walked by resetViews. A new row must be added here to be reset on login
     * changes.
     */
    private List<OtherCenterActivity.SeriesContainerHolder> seriesList = new ArrayList<>();

    private void initSeriesViews() {
        smallNoteSeries = new OtherCenterActivity.SeriesContainerHolder(llSmallNote, this);
        godMessageSeries = new OtherCenterActivity.SeriesContainerHolder(llShenzuoMsg, this);
        shopSeries = new OtherCenterActivity.SeriesContainerHolder(llSmallShop, this);
        taskSeries = new OtherCenterActivity.SeriesContainerHolder(llTaskCenter, this);
        myWorksSeries = new OtherCenterActivity.SeriesContainerHolder(llPublishProduct, this);
        subscribeSeries = new OtherCenterActivity.SeriesContainerHolder(ll_subscribe, this);
        serialSeries = new OtherCenterActivity.SeriesContainerHolder(llSeriesCreated, this);
        channelSeries = new OtherCenterActivity.SeriesContainerHolder(llAttention, this);
        downloadSeries = new OtherCenterActivity.SeriesContainerHolder(llDownloadVideoBooks, this);
        collectSeries = new OtherCenterActivity.SeriesContainerHolder(llZanProduct, this);
        inviteSeries = new OtherCenterActivity.SeriesContainerHolder(llFindFriends, this);

        seriesList.add(myWorksSeries);//我的神作
        seriesList.add(subscribeSeries);//我的订阅
        seriesList.add(serialSeries);//我的连载
        seriesList.add(channelSeries);//我的频道
        seriesList.add(collectSeries);//我的收藏
        seriesList.add(inviteSeries);//邀请好友
        seriesList.add(downloadSeries);//我的下载
        seriesList.add(smallNoteSeries);//小纸条
        seriesList.add(godMessageSeries);//神作消息
        seriesList.add(shopSeries);//小店
        seriesList.add(taskSeries);//任务中心
    }

    /**
     * 清除所有内容
     */
    final void resetViews() {
        // Resets each row, empties the header, rebinds it for the current user and marks all tips
        // read. It runs on a login success or cancel broadcast.
        for (int i = 0; i < seriesList.size(); i++) {
            OtherCenterActivity.SeriesContainerHolder holder = seriesList.get(i);
            holder.reset();
        }
        clearHeader(headerHolder);
        bindHeader(ApplicationContext.user, headerHolder);
        clearTips();
    }

    /**
     * 清除头部
     */
    private void clearHeader(HeaderViewHolder holder) {
        // Leaves the header blank with the default avatar and hidden dividers and badges.
        // bindEntityToHeader restores them.
        holder.tvFensi.setText("");
        holder.tvFriend.setText("");
        holder.tvZan.setText("");
        holder.tvHisSigns.setText("");
        holder.tvHisLorrono.setText("");
        holder.verticalLineLeft.setVisibility(View.INVISIBLE);
        holder.verticalLineRight.setVisibility(View.INVISIBLE);
        holder.llMedal.removeAllViews();
        //清除icon
        holder.cvOtherImg.setImageResource(R.drawable.default_face);
        //header角标
        holder.meTvFensi.setVisibility(View.INVISIBLE);
        holder.meTvFriend.setVisibility(View.INVISIBLE);
    }


    /**
     * 设置刷新
     */
    final void setupRefresh(boolean force) {
        // 夜间模式：
        if (AppUtils.isNightMode()) {
            // The spinner color follows the current day or night mode. setupRefresh is called
            // again after a theme change to update it.
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // The offsets and refresh listener are installed only on the first call from onCreate. A
        // forced call from the theme broadcast only recolors.
        if (!force) {
            // Both the start and end positions of the spinner are set to 45 dp, so the spinner
            // appears 45 dp down.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(this, 45));
            mSwipeRefreshLayout.setProgressViewEndTarget(false, AppUtils.dip2px(this, 45));
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything onCreate started: the pending cache read, the network task, the
        // receiver and the EventBus registration, all before the superclass teardown.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (userInfoTask != null) {
            userInfoTask.cancel(true);
        }
        unregisterReceiver(loginReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarLight() {
        // Returns false, so this screen does not ask for a light status bar.
        return false;
    }

    /**
     * Text widths passed to setTxtSub are fractions of the screen width: 25% for the three counts,
     * 80% for the signature and 60% for the login and the three values. Values of 10000 or more go
     * through AppUtils.formatInt instead of plain digits: 9999 shows as '9999', while 12000 is
     * formatted.
     */
    private void bindEntityToHeader(@NonNull final PersonalCenterEntity entity) {
        AppUtils.setTxtSub(headerHolder.tvFensi, (int) (AppUtils.getScreenWidth(this) * 0.25f), entity.followersCount + "");
        AppUtils.setTxtSub(headerHolder.tvFriend, (int) (AppUtils.getScreenWidth(this) * 0.25f), entity.friendsCount + "");
        AppUtils.setTxtSub(headerHolder.tvZan, (int) (AppUtils.getScreenWidth(this) * 0.25f), entity.articlePosCount + "");
        AppUtils.setTxtSub(headerHolder.tvHisSigns, (int) (AppUtils.getScreenWidth(this) * 0.8f), entity.signature + "");
        AppUtils.setTxtSub(headerHolder.tvHisLorrono, (int) (AppUtils.getScreenWidth(this) * 0.6f), entity.login + "");
        if(entity.salary<10000){
            AppUtils.setTxtSub(headerHolder.nimabi_tv, (int) (AppUtils.getScreenWidth(this) * 0.6f), entity.salary + "");
        }else {
            AppUtils.setTxtSub(headerHolder.nimabi_tv, (int) (AppUtils.getScreenWidth(this) * 0.6f), AppUtils.formatInt(entity.salary));
        }
        if(entity.creativeScore<10000){
            AppUtils.setTxtSub(headerHolder.chuangyizhi_tv, (int) (AppUtils.getScreenWidth(this) * 0.6f), entity.creativeScore + "");
        }else{
            AppUtils.setTxtSub(headerHolder.chuangyizhi_tv, (int) (AppUtils.getScreenWidth(this) * 0.6f), AppUtils.formatInt(entity.creativeScore));
        }
        if(entity.participateScore<10000){
            AppUtils.setTxtSub(headerHolder.canyuzhi_tv, (int) (AppUtils.getScreenWidth(this) * 0.6f), entity.participateScore + "");
        }else{
            AppUtils.setTxtSub(headerHolder.canyuzhi_tv, (int) (AppUtils.getScreenWidth(this) * 0.6f), AppUtils.formatInt(entity.participateScore));
        }
        headerHolder.nimabi_icon.setTypeface(ApplicationContext.mIconfont);
        headerHolder.chuangyizhi_icon.setTypeface(ApplicationContext.mIconfont);
        headerHolder.canyuzhi_icon.setTypeface(ApplicationContext.mIconfont);
        headerHolder.verticalLineLeft.setVisibility(View.VISIBLE);
        headerHolder.verticalLineRight.setVisibility(View.VISIBLE);
        headerHolder.meTvFensi.setVisibility(View.VISIBLE);
        headerHolder.meTvFriend.setVisibility(View.VISIBLE);
        // Posted so that the header has been laid out before fillBadges reads the sibling's right
        // edge and the parent's height.
        headerHolder.tvHisLorrono.post(new Runnable() {
            @Override
            public void run() {
                fillBadges(headerHolder.llMedal, entity.badges, NewMyActivity.this, displayOptions);
            }
        });
        // The avatar loads asynchronously with the shared display options and replaces the default
        // face set by clearHeader.
        ImageLoader.getInstance().displayImage(entity.avatar, headerHolder.cvOtherImg, displayOptions);
        if (entity.isPainter) {
            headerHolder.painterTagImg.setVisibility(View.VISIBLE);
        } else {
            headerHolder.painterTagImg.setVisibility(View.GONE);
        }
        headerHolder.fensiId.requestLayout();
        // The social badges are made visible above, then these calls apply the stored 'me-2' and
        // 'me-8' tips to them.
        AppHelper.handTipsTvWithColor("me-2", headerHolder.meTvFensi, this, true, false);
        AppHelper.handTipsTvWithColor("me-8", headerHolder.meTvFriend, this, true, false);
    }

    /**
     * Adds badge icons left to right until the free width runs out. Each badge takes the parent's
     * full height from the budget but is drawn at 0.7 of that height wide, with a 5 dp left
     * margin. Example: 1080 px screen, first child ending at 300 px, 5 dp = 10 px, so the budget
     * is 760; with a 100 px parent it drops 660, 560 … 60, seven badges fit and the eighth stops
     * the loop. A null list or container does nothing.
     */
    final void fillBadges(LinearLayout llMedal, List<PersonalCenterEntity.BadgesEntity> badgesList, Context context, DisplayImageOptions options) {
        try {
            if (badgesList != null && llMedal != null) {
                llMedal.removeAllViews();
                ViewGroup parent = ((ViewGroup) llMedal.getParent());
                // 可用宽度：屏幕宽度减去左侧内容和两段 5dp 间距
                int width = context.getResources().getDisplayMetrics().widthPixels - parent.getChildAt(0).getRight() - AppUtils.dip2px(context, 5) - AppUtils.dip2px(context, 5);
                int height = parent.getHeight();
                for (int i = 0; i < badgesList.size(); i++) {
                    // The comparison is strict, so a budget exactly equal to the height adds no
                    // more badges.
                    if (width > height) {
                        width -= height;
                        PersonalCenterEntity.BadgesEntity badgesEntity = badgesList.get(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (height * 0.7f), height * 1);
                        params.leftMargin = AppUtils.dip2px(context, 5);
                        // The top margin is a tenth of the parent height, so each badge sits
                        // slightly below the top of the row.
                        params.topMargin = (int) (height * 0.1f);
                        ImageView view = new ImageView(context);
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Object tag = view.getTag(R.string.image_url);
                        if (tag == null || !tag.equals(badgesEntity.icon)) {
                            ImageLoader.getInstance().displayImage(badgesEntity.icon, view, options);
                        }
                        llMedal.addView(view, params);
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the header's views; its constructor binds them through ButterKnife from the header's
     * ids. A static nested class keeps no reference to the activity.
     */
    static class HeaderViewHolder {
        @Bind(R.id.ll_user_detail_container)
        View detailContail;

        @Bind(R.id.can_yu_zhi_rl)
        RelativeLayout can_yu_zhi_rl;

        @Bind(R.id.chuang_yi_zhi_rl)
        RelativeLayout chuang_yi_zhi_rl;

        @Bind(R.id.ni_ma_bi_rl)
        RelativeLayout ni_ma_bi_rl;

        @Bind(R.id.ni_ma_bi_tv)
        ColorTextView nimabi_tv;

        @Bind(R.id.ni_ma_bi_icon)
        ColorTextView nimabi_icon;

        @Bind(R.id.chuang_yi_zhi_tv)
        ColorTextView chuangyizhi_tv;

        @Bind(R.id.chuang_yi_zhi_icon)
        ColorTextView chuangyizhi_icon;

        @Bind(R.id.can_yu_zhi_tv)
        ColorTextView canyuzhi_tv;

        @Bind(R.id.can_yu_zhi_icon)
        ColorTextView canyuzhi_icon;

        @Bind(R.id.rl_fensi_tv)
        RelativeLayout rl_fensi_tv;

        @Bind(R.id.tv_fensi)
        ColorTextView tvFensi;


        @Bind(R.id.vertical_line_left)
        ColorView verticalLineLeft;

        @Bind(R.id.rl_friend_tv)
        RelativeLayout rl_friend_tv;

        @Bind(R.id.tv_friend)
        ColorTextView tvFriend;

        @Bind(R.id.vertical_line_right)
        ColorView verticalLineRight;

        @Bind(R.id.tv_zan)
        ColorTextView tvZan;

        @Bind(R.id.fensi_id)
        LinearLayout fensiId;

        @Bind(R.id.tv_his_signs)
        ColorTextView tvHisSigns;

        @Bind(R.id.tv_his_lorrono)
        ColorTextView tvHisLorrono;

        @Bind(R.id.ll_medal)
        ColorLinerLayout llMedal;

        @Bind(R.id.rl_name)
        ColorRelativeLayout rlName;

        @Bind(R.id.cv_other_img)
        CircleImageView cvOtherImg;

        @Bind(R.id.cv_other_img_rl)
        RelativeLayout cvOtherImgRl;

        @Bind(R.id.painter_tag)
        ImageView painterTagImg;

        @Bind(R.id.testHeader)
        ColorRelativeLayout testHeader;

        @Bind(R.id.rl_user_info_container)
        RelativeLayout rlInfoContainer;

        @Bind(R.id.tv_my_act_login)
        TextView tvMyActLogin;

        @Bind(R.id.me_tv_friend)
        TextView meTvFriend;

        @Bind(R.id.me_tv_fensi)
        TextView meTvFensi;

        HeaderViewHolder(View view) {
            // Binds against the given header view only, so every id must be present inside that
            // header.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Any result with REQUEST_CODE_LOGIN, whatever its resultCode, rebinds the header for the
     * current user. It also re-enables the login button that its click handler disabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                bindHeader(ApplicationContext.user, headerHolder);
                headerHolder.tvMyActLogin.setClickable(true);
                break;
        }
    }


    /**
     * Applies the 'me-1' tip to both settings badges. The top badge also passes a color flag
     * through handTipsTvWithColor.
     */
    final void showSettingTips() {
        AppHelper.handTipsTvWithColor("me-1", meTvPersonalSettingTop, this, true, true);
        AppHelper.handTipsTv("me-1", meTvPersonalSettingBtm, this, true);
    }

    /**
     * Applies stored tip state to every badge during onCreate; it runs after initSeriesViews and
     * initHeader so that the holders exist. The header badges only get markView here. The invite
     * badge is then pinned to the row's right edge with a 25 dp margin.
     */
    private void showSeriesTips() {
        AppHelper.handTipsTv("me-3", godMessageSeries.meSeriesIcon, this, true);
        AppHelper.handTipsTv("me-7", smallNoteSeries.meSeriesIcon, this, true);
        AppHelper.handTipsTv("task-1", shopSeries.meSeriesIcon, this, true);
        AppHelper.handTipsTv("task-2", taskSeries.meSeriesIcon, this, true);
        AppHelper.handTipsTv("me-5", collectSeries.meSeriesIcon, this, true);
        AppHelper.handTipsTv("me-6", inviteSeries.meSeriesIcon, this, true);
        showSettingTips();
        //header角标
        AppHelper.markView("me-2", headerHolder.meTvFensi);
        AppHelper.markView("me-8", headerHolder.meTvFriend);
        AppHelper.handTipsTv("me-108", channelSeries.meSeriesIcon, this, true);
        AppHelper.handTipsTv("me-109", serialSeries.meSeriesIcon, this, true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inviteSeries.meSeriesIcon.getLayoutParams();
        layoutParams.rightMargin = AppUtils.dip2px(this, 25);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inviteSeries.meSeriesIcon.setLayoutParams(layoutParams);
    }

    /**
     * Marks every tip key read and hides its badge. It covers settings twice (top and bottom), the
     * series rows, the two header badges and the channel and serial rows. It runs on the
     * clean-tips broadcast and from resetViews.
     */
    final void clearTips() {
        /**
         * setting
         */
        markTipsRead("me-1", "me", meTvPersonalSettingBtm);
        markTipsRead("me-1", "me", meTvPersonalSettingTop);
        /**
         * series
         */
        markTipsRead("me-3", "me", godMessageSeries.meSeriesIcon);
        markTipsRead("me-7", "me", smallNoteSeries.meSeriesIcon);
        markTipsRead("task-1", "me", shopSeries.meSeriesIcon);
        markTipsRead("task-2", "me", taskSeries.meSeriesIcon);
        markTipsRead("me-5", "me", collectSeries.meSeriesIcon);
        markTipsRead("me-6", "me", inviteSeries.meSeriesIcon);
        /**
         * 社交角标
         */
        markTipsRead("me-2", "me", headerHolder.meTvFensi);
        markTipsRead("me-8", "me", headerHolder.meTvFriend);
        /**
         * 我的频道
         */
        markTipsRead("me-108", "me", channelSeries.meSeriesIcon);
        /**
         * 我的连载
         */
        markTipsRead("me-109", "me", serialSeries.meSeriesIcon);
    }

    /**
     * EventBus calls this on the main thread for each posted EventMessage, through the
     * registration made in onCreate. A refresh request while the page is scrolled only scrolls to
     * the top. Only a request that arrives at the top forces a refresh, so from a scrolled
     * position two requests are needed.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.isRefreshNewMyActivity()) {
            int zScrollY = scrollView.getZScrollY();
            if (zScrollY > 0) {
                scrollView.smoothScrollTo(0, 0);
            } else if (zScrollY <= 0) {
                refreshData(true);
            }
        }
    }
}
