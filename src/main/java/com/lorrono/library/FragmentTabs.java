/*
 * Main activity: a FragmentTabHost with four tabs, where the tab at index 3 (account) carries a
 * badge. onResume runs several background syncs. Each one is gated by a "last run" time kept in
 * preferences, so it runs at most once per its interval. handleIntent stores a requested tab in
 * preferences, and onResume switches to it once. A broadcast receiver, live only between onResume
 * and onPause, refreshes the account badge. Back must be pressed twice to finish.
 */
package com.lorrono.library;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.library.service.MyPushIntentService;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.LoginState;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.FragmentTabHost;
import com.telrivo.share.entity.BaoDianUser;
import com.telrivo.share.eventbus.LoginPromptEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public class FragmentTabs extends BaseTabFragmentActivity implements
        TabHost.OnTabChangeListener {

    /**
     * The only action updateReceiver acts on; it is registered through receiverFilter.
     */
    public static final String UPDATE_NEW_REPLY_TAG_ACTION = "android.intent.action.UPDATE_NEW_REPLY_TAG";

    public static final int REQUEST_CODE_SIGN_UP = 10;
    public static final int REQUEST_CODE_SIGN_IN = 11;
    public static final int REQUEST_CODE_SIGN_OUT = 12;
    public static final int REQUEST_CODE_UPDATE_PROFILE = 13;
    public static final int REQUEST_CODE_UPDATE_TOPIC = 21;
    public static final int REQUEST_CODE_AFTER_SUBMIT_TOPIC = 22;

    private FeedbackAgent feedbackAgent;

    private IntentFilter receiverFilter;

    private TextView newMyHintView;

    /**
     * Set by the first back press, so a second press finishes; onTabChanged clears it.
     */
    public boolean isExit = false;

    /**
     * Makes onTabChanged skip tracking on its first call.
     */
    public boolean firstIn = true;

    /**
     * On the reply-update broadcast, and only if LoginState reports a signed-in user, sets the
     * account badge to "1" and then queries the new-favorite count.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UPDATE_NEW_REPLY_TAG_ACTION.equals(action)) {
                boolean signed = LoginState.parseResponse(getApplicationContext());
                if (signed) {
                    // Index 3 is the account tab, the fourth one added in onCreate. The badge is
                    // cleared before it is set.
                    clearTabBadge(3);
                    setTabBadge(3, "1");
                    queryNewFavoriteCount();
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        setNightMode(findViewById(R.id.container));
        // Registered for onEvent here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ApiRequests.start();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(UPDATE_NEW_REPLY_TAG_ACTION);
        // Runs early, so a tab index from the launching intent is stored before onResume reads it.
        handleIntent(getIntent());
        newMyHintView = (TextView) findViewById(R.id.new_my_hint);
        int newMyHint = PreferenceUtil.getInt(this, "new_my_hint_key", 0);
        // The new_my_hint view stays visible until "new_my_hint_key" is above 0; onTabChanged sets
        // it when the account tab is opened.
        newMyHintView.setVisibility(newMyHint > 0 ? View.GONE : View.VISIBLE);
        pushAgent = PushAgent.getInstance(getApplicationContext());
        // The push service class is set before onAppStart and enable.
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.onAppStart();
        pushAgent.enable();

        // The raw screen size is stored in preferences.
        PreferenceUtil.putInt(this, "absolute_display_width_key", metrics.widthPixels);
        PreferenceUtil.putInt(this, "absolute_display_height_key", metrics.heightPixels);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab call, because addTab uses tabHost.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.setOnTabChangedListener(this);

        isProgressViewsBound();

        // The order of adding fixes the tab indices: 0 main, 1 day, 2 search, 3 account. The badge
        // code uses index 3.
        Class<?> fragmentClass = InfoFragment.class;
        LayoutInflater inflater = getLayoutInflater();
        addTab(fragmentClass, "main", "首页", R.drawable.tab_indicator_main,
                inflater);

        fragmentClass = DayFragment.class;
        addTab(fragmentClass, "day", "日常",
                R.drawable.tab_indicator_day, inflater);

        fragmentClass = SearchPageFragment.class;
        addTab(fragmentClass, "search", "找漫画",
                R.drawable.tab_indicator_search, inflater);

        fragmentClass = AccountFragment.class;
        addTab(fragmentClass, "account", "我的",
                R.drawable.tab_indicator_user_info, inflater);

        queryHandler = new BadgeQueryHandler(getContentResolver());

        AppUtils.clearAllInternal(getApplicationContext());
    }

    /**
     * Syncs feedback only when more than million milliseconds have passed since the stored time.
     * The new time is stored before syncing, so repeat calls inside the window do nothing.
     */
    public void updateFeedback(Context context, long million) {
        long last = PreferenceUtil.getLong(context, "feedback_internal_key");
        long now = System.currentTimeMillis();
        // For example, with million = 180000 (3 minutes) and a last run 200000ms ago, 200000 >
        // 180000, so a sync runs.
        if (now - last > million) {
            PreferenceUtil.putLong(getApplicationContext(), "feedback_internal_key", now);
            feedbackAgent = new FeedbackAgent(getApplicationContext());
            feedbackAgent.sync();
        }
    }

    /**
     * The same throttle pattern, under its own preference key, for the unread-message request.
     */
    public void updateUnreadMessageCount(Context context, long million, int userId, String resignationLetter) {
        long lastResignationLetter = PreferenceUtil.getLong(context, "unread_count_internal_key");
        long nowResignationLetter = System.currentTimeMillis();
        if (nowResignationLetter - lastResignationLetter > million) {
            PreferenceUtil.putLong(getApplicationContext(), "unread_count_internal_key", nowResignationLetter);
            requestUnreadCount(userId, resignationLetter);
        }
    }


    /**
     * The same throttle pattern for fetching favorites.
     */
    public void updateFavorites(Context context, long million, int userId, String device, String resignationLetter) {
        long lastResignationLetter = PreferenceUtil.getLong(context, "favorites_internal_key");
        long nowResignationLetter = System.currentTimeMillis();
        if (nowResignationLetter - lastResignationLetter > million) {
            PreferenceUtil.putLong(getApplicationContext(), "favorites_internal_key", nowResignationLetter);
            // A signed-in user is fetched by id and token with an empty device. Otherwise the
            // request uses id 0, the device id and an empty token.
            if (userId != 0) {
                fetchMyFavorites(userId, "", resignationLetter);
            } else {
                fetchMyFavorites(0, device, "");
            }
        }
    }

    /**
     * The same throttle pattern for posting device info, with the object flag passed on.
     */
    public void updateDevice(Context context, long million, int userId, boolean object) {
        long lastResignationLetter = PreferenceUtil.getLong(context, "device_internal_key");
        long nowResignationLetter = System.currentTimeMillis();
        if (nowResignationLetter - lastResignationLetter > million) {
            PreferenceUtil.putLong(getApplicationContext(), "device_internal_key", nowResignationLetter);
            postDeviceInfo(object, userId);
        }
    }

    /**
     * The badge shows count + 1 when signed in, or count when not, and is left cleared when not
     * signed in and count is 0. For example, signed in with count 2 shows "3".
     */
    public void refreshUpdateTag(int count) {
        boolean signed = LoginState.parseResponse(getApplicationContext());
        clearTabBadge(3);
        if (signed || count > 0) {
            setTabBadge(3, String.valueOf(signed ? count + 1 : count));
        }
        queryNewFavoriteCount();
    }

    private void requestUnreadCount(int userId, String resignationLetter) {
        // The app context goes to both listeners along with this activity.
        ApiRequests.fetchUnreadMessagesV2(getApplicationContext(), userId, resignationLetter,
                new UnreadMessagesResponseListener(this), new UnreadMessagesErrorListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity can also request a tab; onResume applies it.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // -1 marks an absent extra; only present values are stored.
            int tabIndex = intent.getIntExtra("tab_index_internal_key", -1);
            int userTabIndex = intent.getIntExtra("user_tab_index_internal_key", -1);
            if (tabIndex != -1) {
                PreferenceUtil.putInt(getApplicationContext(), "tab_index_internal_key", tabIndex);
            }
            if (userTabIndex != -1) {
                PreferenceUtil.putInt(getApplicationContext(), "user_tab_index_internal_key", userTabIndex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApiRequests.cancelAll();
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(null);
            tabHost.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered on every resume and unregistered in onPause, so broadcasts are handled only
        // while in front.
        registerReceiver(updateReceiver, receiverFilter);
        int tabIndex = PreferenceUtil.getInt(getApplicationContext(), "tab_index_internal_key");
        // -1 means no pending tab. The key is reset before the switch, so a stored tab is applied
        // once.
        if (tabIndex != -1) {
            PreferenceUtil.putInt(getApplicationContext(), "tab_index_internal_key", -1);
            tabHost.setCurrentTab(tabIndex);
        }
        queryNewFavoriteCount();
        // Intervals in ms: feedback 180000 (3 min), device 3600000 (1 h), favorites 180000, unread
        // 60000 (1 min).
        updateFeedback(getApplicationContext(), 180000L);
        int userId = 0;
        String resignationLetter = "";
        BaoDianUser user = UserUtils.getSignInUser(getApplicationContext());
        if (user != null) {
            userId = user.getId();
            resignationLetter = user.getToken();
        }
        String device = UserUtils.getDeviceId(getApplicationContext());
        // object is true only with no device id and no signed-in user; in that case favorites are
        // not fetched.
        boolean object = (TextUtils.isEmpty(device) && userId == 0);
        updateDevice(getApplicationContext(), 3600000L, userId, object);
        if (!object) {
            updateFavorites(getApplicationContext(), 180000L, userId, device, resignationLetter);
        }
        // The unread count is requested only for a signed-in user.
        if (userId != 0) {
            updateUnreadMessageCount(getApplicationContext(), 60000L, userId, resignationLetter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFavoritesSaved() {
        super.onFavoritesSaved();
        // Saved favorites refresh the favorite count.
        queryNewFavoriteCount();
    }

    public void gotoSearch() {
        if (tabHost != null) {
            // "search" is the tag given to that tab in addTab.
            tabHost.setCurrentTabByTag("search");
        }
    }

    /** A screen found nobody signed in (favourite, topic): the sign-in screen opens. */
    public void onEvent(LoginPromptEvent event) {
        LoginNavigator.gotoSignIn(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to exit(), and super.onKeyDown is not called for it; done stays false.
                exit();
                break;
            default:
                done = super.onKeyDown(keyCode, event);
                break;
        }

        return done;
    }

    public void exit() {
        if (!isExit) {
            isExit = true;
            showToast(R.string.quit);

            // Message 10 goes to messageHandler 2000ms after the first press.
            messageHandler.sendEmptyMessageDelayed(10, 2000);
        } else {
            // The second back press while isExit is still true closes the activity.
            finish();
        }

    }

    private void addTab(Class<?> fragmentClass, String tag, String name,
                        int resId, LayoutInflater inflater) {
        Bundle args = new Bundle();
        // Each tab fragment gets its tag under key "t".
        args.putString("t", tag);
        // The indicator is inflated with no parent, so it can be handed to the tab spec.
        View tabIndicator = inflater.inflate(R.layout.custom_tab_indicator,
                null, false);
        ((TextView) tabIndicator.findViewById(R.id.tab_name)).setText(name);
        ((ImageView) tabIndicator.findViewById(R.id.tab_icon))
                .setImageResource(resId);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tabIndicator),
                fragmentClass, args);
    }

    @Override
    public void onTabChanged(String newTab) {
        int newMyHint = PreferenceUtil.getInt(this, "new_my_hint_key", 0);
        // Once the key is set, the hint stays hidden on every tab.
        if (newMyHint > 0) {
            newMyHintView.setVisibility(View.GONE);
        } else if ("account".equals(newTab)) {
            // Opening the account tab stores 1, so the hint never returns.
            PreferenceUtil.putInt(this, "new_my_hint_key", 1);
            if (newMyHintView != null) {
                newMyHintView.setVisibility(View.GONE);
            }
        } else if (newMyHintView != null) {
            newMyHintView.setVisibility(newMyHint > 0 ? View.GONE : View.VISIBLE);
        }
        // Changing tabs resets the back-press state, so the next back press starts the two-press
        // exit again.
        isExit = false;
        if (firstIn) {
            firstIn = false;
        } else {
            // Runs for every tab change except the first call.
            SearchTracker.tabChangedOnMain(getApplicationContext(), newTab);
        }

    }

    // Hides the dividers between the tab indicators.
    @TargetApi(11)
    private void isProgressViewsBound() {
        // setShowDividers exists only from API 11, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabHost.getTabWidget().setShowDividers(0);
        }
    }

}
