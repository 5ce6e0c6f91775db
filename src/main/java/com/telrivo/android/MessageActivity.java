/*
 * Shows a message hub with five entries: task center, store, works messages, small notes and chat
 * room. Each entry has a badge backed by a shared-preference key, where "-1" means nothing is
 * pending. onResume reloads the hint texts and chat room visibility from online config and redraws
 * the badges. A click opens the entry's screen (login first for some entries), clears the "task"
 * tab item if a push was pending, resets the key to "-1" and hides the badge. setClickByPush maps
 * a push action code to an entry and posts a delayed DelayedClickRunnable. A push and theme
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.helper.PreferenceUtil;
import com.telrivo.android.my.SmallNoteRecyclerViewActivity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.AnalyticsUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class MessageActivity extends BaseActivity implements OnClickListener {

    protected TextView titleTv;
    protected TextView taskCenterTv, lorronoStoreTv, shenzuoMsgTv, smallNoteTv, chatRoomTv;
    protected TextView taskCenterHint, lorronoStoreHint, chatRoomHint;
    /**
     * Badge state store: each key ("task-1", "task-2", "task-3", "me-3", "me-7") holds "-1" when
     * nothing is pending (also the default) and any other value when a push is pending.
     */
    SharedPreferences prefs;
    /**
     * Entry view id chosen by setClickByPush; -1 means no entry.
     */
    int clickId = -1;
    /**
     * Root view, searched by updatePushBadges with findViewWithTag.
     */
    View v;
    /***
     * 任务中心
     */
    private String taskCenterTip = "";
    private String lorronoStoreTip = "尼玛币免费换零食";
    private String chatRoomTip = "和暴友一起聊嗨嗨！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_message_double);

        // When AppUtils.canImm() holds, the root view is padded at the top by the status bar
        // height.
        if (AppUtils.canImm()) {
            findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        // prefs and the view fields must be set before onResume, because refreshTips,
        // updatePushBadges and onClick all read them.
        prefs = PreferenceUtil.getSp(this);
        bindViews();
        // Listens for push-tip updates, the child-view clean action and theme changes;
        // pushReceiver is already non-null because field initializers run at construction.
        IntentFilter filter = new IntentFilter("com.telrivo.push.update.child.view.tips");
        filter.addAction("com.telrivo.push.action_childe_view_clean");
        filter.addAction("action_theme_changed_next");
        registerReceiver(pushReceiver, filter);

        // On the first start of a day, "task-2" is set to "0". updatePushBadges then hides the
        // "task-2-0" tagged view, and a task center click treats the entry as pending.
        if (AppUtils.isTodayFirstStart(this)) {
            SharedPreferences sp = PreferenceUtil.getSp(this);
            String code = sp.getString("task-2", "-1");
            sp.edit().putString("task-2", "0").commit();
        }
    }

    protected boolean isStatusBarOverlay() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTips();
        updatePushBadges();
        updateChatRoomVisibility();
    }

    /**更新三个引导语 **/
    private void refreshTips() {
        // For each of the three hints, a non-empty online config value replaces the stored text
        // before it is shown; an empty value keeps the previous text.
        String tip = OnlineConfigAgent.getInstance().getConfigParams(this, "task_center_tip");
        if (!TextUtils.isEmpty(tip)) {
            taskCenterTip = tip;
        }
        taskCenterHint.setText(taskCenterTip);
        tip = OnlineConfigAgent.getInstance().getConfigParams(this, "lorrono_store_tip");
        if (!TextUtils.isEmpty(tip)) {
            lorronoStoreTip = tip;
        }
        lorronoStoreHint.setText(lorronoStoreTip);
        tip = OnlineConfigAgent.getInstance().getConfigParams(this, "chat_room_tip");
        if (!TextUtils.isEmpty(tip)) {
            chatRoomTip = tip;
        }
        chatRoomHint.setText(chatRoomTip);
    }

    /** 更新聊天室是否可见**/
    private void updateChatRoomVisibility() {
        // The chat room is shown when the config value is empty, the literal string "null" or
        // "true"; any other value, such as "false", hides the entry, its icon, divider and hint.
        if (TextUtils.isEmpty(OnlineConfigAgent.getInstance().getConfigParams(this, "chat_show_hide"))
                || "null".equals(OnlineConfigAgent.getInstance().getConfigParams(this, "chat_show_hide"))
                || "true".equals(OnlineConfigAgent.getInstance().getConfigParams(this, "chat_show_hide"))) {
            chatRoomTv.setVisibility(View.VISIBLE);
            findViewById(R.id.chat_room_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.line_f).setVisibility(View.VISIBLE);
        } else {
            chatRoomTv.setVisibility(View.GONE);
            chatRoomHint.setVisibility(View.GONE);
            findViewById(R.id.chat_room_icon).setVisibility(View.GONE);
            findViewById(R.id.line_f).setVisibility(View.GONE);
        }
    }

    protected boolean isSwipeBackDisabled() {
        return false;
    }

    /**
     * 初始化
     **/
    private void bindViews() {
        titleTv = (TextView) findViewById(R.id.my_title_tv);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("消息");
        taskCenterTv = (TextView) findViewById(R.id.task_center_tv);
        lorronoStoreTv = (TextView) findViewById(R.id.lorrono_store_tv);
        shenzuoMsgTv = (TextView) findViewById(R.id.shenzuo_msg_tv);
        smallNoteTv = (TextView) findViewById(R.id.small_note_tv);
        chatRoomTv = (TextView) findViewById(R.id.chat_room_tv);
        (((TextView) findViewById(R.id.task_center_tv_more))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.lorrono_store_tv_more))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.shenzuo_msg_tv_more))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.small_note_tv_more))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.chat_room_tv_more))).setTypeface(ApplicationContext.mIconfont);
        taskCenterHint = (TextView) findViewById(R.id.message_task_center);
        lorronoStoreHint = (TextView) findViewById(R.id.introduce_lorrono_store);
        chatRoomHint = (TextView) findViewById(R.id.introduce_chat_room);

        (((TextView) findViewById(R.id.task_center_icon))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.lorrono_store_icon))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.shenzuo_msg_icon))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.small_note_icon))).setTypeface(ApplicationContext.mIconfont);
        (((TextView) findViewById(R.id.chat_room_icon))).setTypeface(ApplicationContext.mIconfont);
        taskCenterTv.setOnClickListener(this);
        lorronoStoreTv.setOnClickListener(this);
        shenzuoMsgTv.setOnClickListener(this);
        smallNoteTv.setOnClickListener(this);
        chatRoomTv.setOnClickListener(this);
        v = findViewById(R.id.root_view);
    }

    /**
     * 更新Badge
     **/
    final void updatePushBadges() {
        // handTipsTv draws each key's badge into its TextView. The tagged "task-N-0" views are
        // then shown only while their key is "-1"; for example, "task-1" = "3" hides "task-1-0".
        PreferenceUtil.handTipsTv("task-2", (TextView) findViewById(R.id.tv_push_task), this);
        PreferenceUtil.handTipsTv("task-1", (TextView) findViewById(R.id.tv_push_store), this);
        PreferenceUtil.handTipsTv("task-3", (TextView) findViewById(R.id.tv_push_chat), this);
        PreferenceUtil.handTipsTv("me-3", (TextView) findViewById(R.id.tv_push_production), this);
        PreferenceUtil.handTipsTv("me-7", (TextView) findViewById(R.id.tv_push_small_note), this);
        if (!"-1".equals(prefs.getString("task-2", "-1"))) {
            v.findViewWithTag("task-2-0").setVisibility(View.GONE);
        } else {
            v.findViewWithTag("task-2-0").setVisibility(View.VISIBLE);
        }
        if (!"-1".equals(prefs.getString("task-1", "-1"))) {
            v.findViewWithTag("task-1-0").setVisibility(View.GONE);
        } else {
            v.findViewWithTag("task-1-0").setVisibility(View.VISIBLE);
        }
        if (!"-1".equals(prefs.getString("task-3", "-1"))) {
            v.findViewWithTag("task-3-0").setVisibility(View.GONE);
        } else {
            v.findViewWithTag("task-3-0").setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        String key;
        // Each case reads its key before resetting it. clearTabItem("task") and updatePushNumber
        // run only when a push was pending, and the key is then committed as "-1" and its badge
        // hidden, so a second click does not clear again.
        switch (v.getId()) {
            case R.id.task_center_tv:
                key = "task-2";
                String taskPush = prefs.getString(key, "-1");
                Intent taskIntent = new Intent(this, TaskInfoActivity.class);
                startActivity(taskIntent);
                if (!"-1".equals(taskPush)) {
                    PreferenceUtil.clearTabItem("task", this);
                    updatePushNumber();
                }
                prefs.edit().putString(key, "-1").commit();
                findViewById(R.id.tv_push_task).setVisibility(View.GONE);
                taskCenterHint.setVisibility(View.VISIBLE);
                break;
            case R.id.lorrono_store_tv:
                key = "task-1";
                String storePush = prefs.getString(key, "-1");
                Intent storeIntent = null;
                // The store, works messages and small notes entries open LoginActivity when no
                // user is logged in; the key is still reset and the badge hidden.
                if (ApplicationContext.user == null) {
                    storeIntent = new Intent(this, LoginActivity.class);
                } else {
                    storeIntent = new Intent(this, ShopActivity.class);
                }
                startActivity(storeIntent);
                if (!"-1".equals(storePush)) {
                    PreferenceUtil.clearTabItem("task", this);
                    updatePushNumber();
                }
                prefs.edit().putString(key, "-1").commit();
                findViewById(R.id.tv_push_store).setVisibility(View.GONE);
                lorronoStoreHint.setVisibility(View.VISIBLE);
                break;
            case R.id.shenzuo_msg_tv:
                key = "me-3";
                String wxPush = prefs.getString(key, "-1");
                Intent msgIntent = null;
                if (ApplicationContext.user == null) {
                    msgIntent = new Intent(this, LoginActivity.class);
                } else {
                    msgIntent = new Intent(this, NewCommentActivity.class);
                }
                startActivity(msgIntent);
                if (!"-1".equals(wxPush)) {
                    PreferenceUtil.clearTabItem("task", this);
                    updatePushNumber();
                }
                prefs.edit().putString(key, "-1").commit();
                findViewById(R.id.tv_push_production).setVisibility(View.GONE);
                AnalyticsUtil.onNewComments(true, false, false, false);
                break;
            case R.id.small_note_tv:
                Intent intent = null;
                if (ApplicationContext.user == null) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    intent = new Intent(this, SmallNoteRecyclerViewActivity.class);
                }
                startActivity(intent);
                if (!"-1".equals(prefs.getString("me-7", "-1"))) {
                    PreferenceUtil.clearTabItem("task", this);
                    updatePushNumber();
                }
                prefs.edit().putString("me-7", "-1").commit();
                findViewById(R.id.tv_push_small_note).setVisibility(View.GONE);
                AnalyticsUtil.onChatMessage(null, "进入小纸条列表页面", null, null, null, null, null, null);
                break;
            case R.id.chat_room_tv:
                // The pending check runs before the chat screen opens. This entry has no login
                // check, and it starts ChatFragmentActivity with empty clientId and clientName
                // extras.
                if (!"-1".equals(prefs.getString("task-3", "-1"))) {
                    PreferenceUtil.clearTabItem("task", this);
                    updatePushNumber();
                }
                Intent intentOne = new Intent(this, ChatFragmentActivity.class);
                intentOne.putExtra("clientId", "");
                intentOne.putExtra("clientName", "");
                startActivity(intentOne);
                prefs.edit().putString("task-3", "-1").commit();
                findViewById(R.id.tv_push_chat).setVisibility(View.GONE);
                chatRoomHint.setVisibility(View.VISIBLE);
                AnalyticsUtil.onChatRoom("进入", null, null, null);
                break;
        }
    }

    /**
     * Maps push action "24" to the task center, "25" to the store and "44" to small notes. Any
     * other code leaves clickId at -1 and posts nothing. A null action throws NullPointerException
     * in the String switch.
     */
    public void setClickByPush(String action) {
        clickId = -1;
        switch (action) {
            case "24":
                clickId = R.id.task_center_tv;
                break;
            case "25":
                clickId = R.id.lorrono_store_tv;
                break;
            case "44":
                clickId = R.id.small_note_tv;
                break;
            default:
                break;
        }
        if (clickId != -1) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; the runnable runs 500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new DelayedClickRunnable(this), 500);
        }
    }

    BroadcastReceiver pushReceiver = new TipsReceiver(this);

    @Override
    protected void onDestroy() {
        // Unregistering here matches the single registerReceiver call in onCreate; it happens
        // before super.onDestroy().
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }
}
