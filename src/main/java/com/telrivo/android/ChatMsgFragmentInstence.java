/*
 * Runs one chat room screen: it connects a socket listener on resume, shows sent and incoming
 * messages in a list capped at 500 entries, and lets the user type text or pick faces from a paged
 * grid. Sending builds a JSON "say" frame, pushes it through WorldChatUtils and adds a local copy
 * right away. updateMsgStatus later marks that copy by matching its timestamp. A posting ban is
 * kept in banCountDown (seconds), saved to AppUtils with the elapsed-time clock on pause and
 * reduced by the time away on resume. The bottom bar swaps between the text field and
 * actionButton, which shows a login prompt, the send label or ban time, or a reconnect prompt.
 */
package com.telrivo.android;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.helper.PreferenceUtil;
import com.telrivo.share.listener.ShareAttachListener;
import com.google.gson.Gson;
import com.sky.manhua.adapter.ChatMsgAdapter;
import com.sky.manhua.adapter.ChatFaceAdapter;
import com.sky.manhua.adapter.ChatMsgFacePagerAdapter;
import com.sky.manhua.entity.ChatJoinEntity;
import com.sky.manhua.entity.ChatMsg;
import com.sky.manhua.entity.ChatMsgFaceInfo;
import com.sky.manhua.entity.ChatMsgFaceList;
import com.sky.manhua.entity.MSGsend;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.util.WorldChatUtils;
import com.sky.manhua.util.WorldChatUtils.OpenStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own page-change, click and face-grid item listener, and as the MsgSender that
 * ChatFragmentActivity calls into.
 */
public class ChatMsgFragmentInstence extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, ChatFragmentActivity.MsgSender {

    /**
     * Static message code for the ban countdown tick; onResume posts it and onPause removes it.
     */
    static int countDownMsgWhat;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private BroadcastReceiver receiver;
    /**
     * Both hold SystemClock.elapsedRealtime() milliseconds cast to int, so the time away is
     * measured on the boot-based clock rather than wall time.
     */
    private int pauseTime, resumeTime;
    private View rootView;
    ShareAttachListener shareListener;
    ListView msgListView;
    ChatMsgAdapter msgAdapter;
    private ChatMsgFaceList faceList;
    public EditText m_edtMsg;
    private int faceWidth, faceHeight;
    private List<View> facePages;
    private List<ImageView> dotViews;
    View faceBar, dividerView;
    private ViewPager facePager;
    private LinearLayout dotBar;
    private LinearLayout inputLayout;
    private ImageView faceButton;
    private TextView sendButton;
    /**
     * Text of the last send; sendChatMsg compares the field against it to refuse sending the same
     * typed text twice in a row.
     */
    private String lastSentText;
    /**
     * Upper bound on list entries enforced by trimMsgHistory before each add.
     */
    private final int MAX_MESSAGE_COUNT = 500;
    private static final int MAX_RETRY_COUNT = 15;
    private final int countDownWhat = 1000;
    private final int sendTimeoutWhat = 1001;
    private final int replyWhat = 1002;
    private final int historyWhat = 1003;
    private final int loginWhat = 1004;
    private int currentPage = 0;
    private boolean isFaceBarShown = false;
    private WorldChatUtils.WorldChatListener chatCallback = new ChatSocketCallback(this);
    /**
     * Remaining ban time in seconds; any value above zero blocks sendChatMsg and changes the hint
     * and button label.
     */
    int banCountDown = 0;
    /**
     * Static, so the value is shared by every instance and reflects whichever one last paused or
     * resumed.
     */
    static boolean isPaused = false;
    Handler handler = new TimerHandler(this);
    Button actionButton;

    private Timer timer = null;
    private TimerTask timerTask = null;

    private TextWatcher textWatcher = new EditTextWatcher(this);
    private boolean isResumed = false;

    /**
     * Builds a notice row for an administrator joining; any exception while filling the fields
     * makes the method return null.
     */
    ChatMsg buildAdminJoinMsg(ChatJoinEntity joinEntity) {
        ChatMsg joinMsg = null;
        try {
            joinMsg = new ChatMsg();
            joinMsg.setUserIsManager(true);
            // Status 2 is the same value updateMsgStatus assigns when the server reports success.
            joinMsg.setStatus(2);
            joinMsg.setIsTipsNotice(true);
            joinMsg.setUserAvatar(joinEntity.avatar);
            joinMsg.setUserName(joinEntity.login);
            joinMsg.setChatContent("管理员" + joinEntity.login + "进入聊天室");
            joinMsg.setId(joinEntity.id);
            joinMsg.setTimestamp("" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            joinMsg = null;
        }
        return joinMsg;
    }

    @Override
    public void sendMsg(String str) {
        sendChatMsg(str);
    }

    /**
     * Renders the ban time left. For 3725 s: hour 1, minute (3725-3600)/60 = 2, second 5, giving
     * hours and minutes only. For 120 s it gives "2分钟". For 45 s the minute is 0, so it gives
     * "0分钟45秒". Zero or a negative value gives an empty string.
     */
    String formatBanTime(int bt) {
        if (bt > 0) {
            int hour = bt / 3600;
            int minute = (bt - hour * 3600) / 60;
            int second = bt % 60;
            if (hour > 0) {
                return "被禁言中,剩余时间：" + hour + "小时" + minute + "分钟";
            } else {
                if (minute > 0) {
                    return "被禁言中,剩余时间：" + minute + "分钟";
                } else if (minute == 0 && second != 0) {
                    return "被禁言中,剩余时间：0分钟" + second + "秒";
                }
            }
        }
        return "";
    }

    /**
     * The text field is enabled only when no ban is active, so its enabled flag stands in for the
     * ban check.
     */
    public boolean isNotBanned() {
        return m_edtMsg.isEnabled();
    }

    /**
     * Runs PollTask at once and then every 5000 ms on a background Timer thread. Each call creates
     * a new Timer, and onDestroy cancels only the last one stored.
     */
    void startPolling() {
        timer = new Timer();
        timerTask = new PollTask(this);
        timer.schedule(timerTask, 0, 5000);
    }

    public ChatMsgFragmentInstence() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void registerLoginReceiver() {
        // 注册广播接收者
        receiver = new LoginReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.android.telrivo.formchatsendnote");
        filter.addAction("com.android.telrivo.formchatreply");
        filter.addAction("com.android.telrivo.login_success");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated view is kept across view recreations, so the list, face pages and history
        // survive. On reuse it is detached from its old parent first, because a view can have only
        // one parent.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.frament_chat_msg, null);
            initView();
            initFaceData();
            initFacePages();
            // Page 0 is a blank padding page, so item 1 is the first real face grid.
            facePager.setCurrentItem(1);
        } else {
            AppUtils.removeFromParent(rootView);
        }

        // The receiver is registered once per instance and cleared in onDestroy, which keeps
        // repeated onCreateView calls from registering it again.
        if (receiver == null) {
            registerLoginReceiver();
        }
        initShareListener();

        return rootView;
    }

    private void initView() {
        msgListView = (ListView) rootView.findViewById(R.id.chat_lvMsg);
        msgAdapter = new ChatMsgAdapter(getActivity(), this, this, msgListView);
        msgListView.setAdapter(msgAdapter);

        LogUtil.v("initView", "+++" + AppUtils.getLoginCount());
        // The welcome row is added only when AppUtils.getLoginCount() is even, and
        // setLoginCount(true) is called afterwards.
        if (AppUtils.getLoginCount() % 2 == 0) {
            trimMsgHistory();
            msgAdapter.getChatMsgs().add(createWelcomeMsg());
            AppUtils.setLoginCount(true);
            LogUtil.v("initView", "---" + AppUtils.getLoginCount());
        }
        // facebar
        faceButton = (ImageView) rootView.findViewById(R.id.chat_face_btn);
        faceBar = rootView.findViewById(R.id.chat_facebar);
        facePager = (ViewPager) rootView.findViewById(R.id.chat_vpFace);
        dotBar = (LinearLayout) rootView.findViewById(R.id.chat_dotbar);
        inputLayout = (LinearLayout) rootView.findViewById(R.id.input_layout);

        m_edtMsg = (EditText) rootView.findViewById(R.id.chat_input_et);
        sendButton = (TextView) rootView.findViewById(R.id.chat_send_btn);

        m_edtMsg.setOnEditorActionListener(new EditorActionListener(this));
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        dividerView = rootView.findViewById(R.id.line);
        actionButton = (Button) rootView.findViewById(R.id.btn_check_login);
        m_edtMsg.addTextChangedListener(textWatcher);
        actionButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Scrolls after 200 ms so the list has laid out the rows first.
        msgListView.postDelayed(new ScrollToBottomTask(this), 200);
        m_edtMsg.setOnClickListener(this);
    }

    /**
     * The text greets the signed-in user by name, or uses a generic greeting when
     * ApplicationContext.user is null.
     */
    final ChatMsg createWelcomeMsg() {
        ChatMsg welcomeMsg = new ChatMsg();
        welcomeMsg.setUserIsManager(false);
        welcomeMsg.setStatus(2);
        welcomeMsg.setIsTipsNotice(true);
        if (ApplicationContext.user == null) {
            welcomeMsg.setChatContent("欢迎进入聊天室");
        } else {
            welcomeMsg.setChatContent("欢迎" + ApplicationContext.user.getUsername() + "进入聊天室");
        }
        welcomeMsg.setTimestamp("" + System.currentTimeMillis());

        return welcomeMsg;
    }

    /**
     * Appends text to what is already typed, reveals the field over actionButton, and caps the
     * result at 72 characters. For example, 70 typed characters plus a 5-character insert are cut
     * to 72. The cursor is placed at the end and the keyboard is raised.
     */
    public void setEditText(String text) {
        String temp = text;
        if (m_edtMsg.getText() != null) {
            temp = m_edtMsg.getText() + text;
        }

        m_edtMsg.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
        m_edtMsg.requestFocus();
        if (temp.length() > 72) {
            temp = temp.substring(0, 72);
        }

        m_edtMsg.setText(temp);
        m_edtMsg.setSelection(temp.length());
        showKeyboard();
    }

    private void initFaceData() {
        faceWidth = (int) getResources().getDimension(R.dimen.cxFace);
        faceHeight = (int) getResources().getDimension(R.dimen.cyFace);
        faceList = ApplicationContext.faceList;
    }

    /**
     * Builds the pager as a blank page, one seven-column GridView per face page, then a trailing
     * blank page. onPageSelected bounces off the two blank ends, which gives a rubber-band edge at
     * both sides.
     */
    private void initFacePages() {
        facePages = new ArrayList<View>();

        View eFacePage = new View(getActivity());
        eFacePage.setBackgroundColor(0);
        facePages.add(eFacePage);

        for (int i = 0; i < faceList.getPageCount(); i++) {
            GridView gridView = new GridView(getActivity());
            List<ChatMsgFaceInfo> curPageFaceInfos = faceList.getFacePage(i);
            ChatFaceAdapter adapter = new ChatFaceAdapter(getActivity(),
                    curPageFaceInfos);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(0);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);

            facePages.add(gridView);
        }

        View bFacePage = new View(getActivity());
        bFacePage.setBackgroundColor(0);
        facePages.add(bFacePage);

        ChatMsgFacePagerAdapter adapter = new ChatMsgFacePagerAdapter(facePages);
        facePager.setAdapter(adapter);
        facePager.setOnPageChangeListener(this);

        initDots();
    }

    private void initDots() {

        dotViews = new ArrayList<ImageView>();

        // Dots are built only when there are at least two face grids (more than three pages in
        // total), with one dot per grid and none for the two blank pages.
        if (facePages.size() > 3) {
            for (int i = 0; i < facePages.size() - 2; i++) {
                ImageView iv = new ImageView(getActivity());
                iv.setBackgroundResource(R.drawable.common_indicator_nor);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                params.leftMargin = (int) getResources().getDimension(R.dimen.dotLeftMargin);
                params.rightMargin = (int) getResources().getDimension(R.dimen.dotRightMargin);

                dotBar.addView(iv, params);
                dotViews.add(iv);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on every resume. connectChatRoom passes chatCallback, which carries the
        // socket events back into this fragment.
        connectChatRoom();
        hideSoftInput();
        isResumed = true;
        isPaused = false;

        // Resets two stored task entries to "-1" and broadcasts so the tab badge count can be
        // refreshed.
        PreferenceUtil.getSp(ApplicationContext.mContext).edit().putString("task-0", "-1")
                .commit();
        PreferenceUtil.getSp(ApplicationContext.mContext).edit().putString("task-3", "-1")
                .commit();
        ApplicationContext.mContext.sendBroadcast(new Intent("com.telrivo.push.notify_tab_number"));

        // 重启之后判断是否应继续倒计时
        resumeTime = (int) SystemClock.elapsedRealtime();
        pauseTime = AppUtils.getExitTime();
        LogUtil.v("sendMsgCountDown", "resumeTime---" + resumeTime + "pauseTime---" + pauseTime);
        // A non-zero stored exit time means a ban was running at pause. The seconds away are
        // subtracted: 300 s left, paused at 1,000,000 ms and resumed at 1,060,000 ms gives 300 -
        // 60 = 240. Both stored values are then cleared so they are not applied twice.
        if (pauseTime != 0) {
            banCountDown = AppUtils.getCountDown() - (resumeTime - pauseTime) / 1000;
            AppUtils.setCountDown(0);
            AppUtils.setExitTime(0);
        }
        LogUtil.v("sendMsgCountDown", "sendMsgCountDown---" + banCountDown);
        // A ban still running shows its time left as the hint and restarts the countdown tick.
        // Otherwise the field is re-enabled with the normal hint.
        if (banCountDown > 0) {
            m_edtMsg.setHint(formatBanTime(banCountDown));
            LogUtil.v("sendMsgCountDown", "NotifyChatMsgTimeDelay2=" + countDownMsgWhat);
            handler.sendEmptyMessage(countDownMsgWhat);
            LogUtil.v("sendMsgCountDown", "sendMsgCountDown===" + banCountDown);
        } else {
            banCountDown = 0;
            m_edtMsg.setHint("发消息");
            m_edtMsg.setGravity(Gravity.CENTER_VERTICAL);
            m_edtMsg.setEnabled(true);
            m_edtMsg.setFocusable(true);
            m_edtMsg.setFocusableInTouchMode(true);
        }
        refreshSendButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        isResumed = false;
        isPaused = true;
        LogUtil.v("sendMsgCountDown", "NotifyChatMsgTimeDelay3=" + countDownMsgWhat);
        // Stops the countdown while not visible. The remaining seconds and the pause time are
        // stored only if a ban is running, and onResume uses them to subtract the time away.
        handler.removeMessages(countDownMsgWhat);
        pauseTime = (int) SystemClock.elapsedRealtime();
        if (banCountDown > 0) {
            AppUtils.setCountDown(banCountDown);// 设置退出时禁言的时间
            AppUtils.setExitTime(pauseTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Everything is wrapped so that one failing step, such as unregisterReceiver throwing for
        // a receiver that is not registered, does not skip super.onDestroy.
        try {
            if (shareListener != null) {
                shareListener.disAttachListener();
            }
            if (timerTask != null)
                timerTask.cancel();
            if (timer != null)
                timer.cancel();
            timer = null;
            timerTask = null;

            handler.removeMessages(countDownWhat);
            this.getActivity().unregisterReceiver(receiver);
            receiver = null;
            m_edtMsg.removeTextChangedListener(textWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The room id comes from the "chatId" fragment argument and is appended as a query parameter.
     * Without arguments the base chat URL is used.
     */
    void connectChatRoom() {
        String url = MUrl.getChatUrl();
        if (getArguments() != null) url += "&room_id=" + getArguments().getString("chatId");
        WorldChatUtils.getInstance().connecte(url, chatCallback);
        LogUtil.v("WebSocket", "连接聊天室 url = " + url);
    }

    final void reserved() {
    }

    /**
     * An empty text argument means "send what is typed". The field is then trimmed, checked
     * against lastSentText and cleared. A non-empty argument is sent as given and does not touch
     * the field. Nothing happens during a ban, and no frame goes out when no user is signed in.
     */
    public void sendChatMsg(String text) {
        try {
            if (banCountDown <= 0) {
                LogUtil.i("chat", "send msg " + getActivity());
                if (!TextUtils.isEmpty(text)
                        || (!"".equals(m_edtMsg.getText().toString().trim()))) {

                    if (lastSentText != null
                            && lastSentText.equals(m_edtMsg.getText().toString().trim())
                            && TextUtils.isEmpty(text)) {
                        AppUtils.showToast("该消息已发送～");
                        m_edtMsg.setText("");
                        return;
                    }

                    if (TextUtils.isEmpty(text)) {
                        lastSentText = m_edtMsg.getText().toString().trim();
                        m_edtMsg.setText("");
                    } else {
                        lastSentText = text;
                    }
                    faceBar.setVisibility(View.GONE);

                    if (ApplicationContext.user != null) {

                        // The local copy is parsed back from the same JSON, so it carries the
                        // exact timestamp that updateMsgStatus later matches against the server's
                        // reply.
                        String sendJson = buildSendJson(lastSentText);
                        LogUtil.v("WebSocket", "发送消息 text = " + sendJson);
                        WorldChatUtils.getInstance().sendMsg(sendJson);

                        ChatMsg chatMsg = parseSentMsg(sendJson);
                        chatMsg.setIsTipsNotice(false);
                        if (chatMsg != null) {
                            trimMsgHistory();
                            msgAdapter.getChatMsgs().add(chatMsg);
                            msgAdapter.notifyDataSetChangedToEnd();
                        }

                        AnalyticsUtil.onChatRoom(null, null, "发送消息", null);
                    }
                } else {
                    AppUtils.showToast("输入内容不能为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int page) {
        currentPage = page;
        if (page == 0) {
            facePager.setCurrentItem(page + 1);
        } else if (page == facePages.size() - 1) {
            facePager.setCurrentItem(page - 1);
        } else {
            updateDotIndicator(currentPage - 1);
        }
    }

    @Override
    public void onPageScrolled(int page, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateDotIndicator(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            if (position == i) {
                dotViews.get(i).setBackgroundResource(R.drawable.common_indicator_checked);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.common_indicator_nor);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

        GridView gv = (GridView) arg0;
        ChatMsgFaceInfo info = (ChatMsgFaceInfo) gv.getItemAtPosition(position);

        // The delete icon is turned into a KEYCODE_DEL key press on the field, so it removes one
        // character or span just as the soft keyboard would. Other faces are inserted as image
        // spans at the cursor.
        if (info.m_nResId == R.drawable.f_static_delete) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            m_edtMsg.onKeyDown(KeyEvent.KEYCODE_DEL, event);

        } else {
            m_edtMsg.requestFocus();
            int start = m_edtMsg.getSelectionStart();

            SpannableString spanFace = AppUtils.getSysFace(info, faceWidth, faceHeight);
            // AppUtils.getSysFace can return null, in which case nothing is inserted.
            if (spanFace != null) {
                m_edtMsg.getText().insert(start, spanFace);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chat_face_btn:
                // The face button works only while the hint is "发消息", null or empty. With any
                // other hint (a ban's time left) the click is ignored.
                if ("发消息".equals(m_edtMsg.getHint()) || m_edtMsg.getHint() == null
                        || m_edtMsg.getHint().equals("")) {
                    // Toggles between the face bar and the keyboard. Showing the bar is delayed
                    // 500 ms while the soft input hides, and the button icon flips to show which
                    // one a tap will bring back.
                    if (isFaceBarShown) {
                        isFaceBarShown = false;
                        faceButton.setImageResource(R.drawable.chat_face_btn_selector);
                        faceBar.setVisibility(View.INVISIBLE);
                        m_edtMsg.requestFocus();
                        showKeyboard();
                    } else {

                        isFaceBarShown = true;
                        faceButton.setImageResource(R.drawable.chat_keyboard_btn_selector);
                        faceBar.postDelayed(new FaceBarShowTask(this), 500);
                        hideSoftInput();
                    }
                } else {
                    return;
                }

                break;
            case R.id.chat_send_btn:
                // 发送消息
                sendChatMsg("");

                break;
            case R.id.chat_input_et:
                if (banCountDown >= 0) {
                }
                break;
        }
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(m_edtMsg, 0);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_edtMsg.getWindowToken(), 0);
    }

    /**
     * Matches the server's reply to a sent message by timestamp, scanning from the newest row
     * backwards and stopping at the first match. The row becomes status 2 on success or 3 on
     * failure. With no match, nothing changes but the list still redraws.
     */
    void updateMsgStatus(JSONObject jsonObject) {
        try {
            if (LogUtil.isDebug()) {
                AppUtils.showToast("" + jsonObject);
            }
            boolean success = jsonObject.getBoolean("success");
            String timestamp = jsonObject.getString("timestamp");

            ListIterator li = msgAdapter.getChatMsgs().listIterator(msgAdapter.getChatMsgs().size());

            while (li.hasPrevious()) {
                ChatMsg msg = (ChatMsg) li.previous();
                if (timestamp.equals(msg.getTimestamp())) {
                    msg.setStatus(success ? 2 : 3);
                    break;
                }
            }
            msgAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the oldest rows so at most 500 remain. With 503 rows, subList(0, 3) is cleared,
     * removing the first three. It runs before each add, so the list can reach 501 just after an
     * add.
     */
    final void trimMsgHistory() {
        ArrayList<ChatMsg> history = msgAdapter.getChatMsgs();
        if (history != null && history.size() > MAX_MESSAGE_COUNT) {
            history.subList(0, history.size() - MAX_MESSAGE_COUNT).clear();
        }
    }

    /**
     * Adds a message from the socket only if it has content and either no one is signed in or its
     * user id differs from the signed-in uid. The sender's own messages are skipped because
     * sendChatMsg already added a local copy, and a message with a null user id is skipped
     * whenever someone is signed in.
     */
    boolean addIncomingMsg(ChatMsg msg) {
        boolean changed = false;
        if (msg != null && msgAdapter != null && msg.getChatContent() != null) {
            if (ApplicationContext.user == null
                    || (msg.getUserId() != null && !msg.getUserId().equals(
                            "" + ApplicationContext.user.getUid()))) {

                try {
                    // Compares against the id at index getCount()-1. When that index is 0 or less,
                    // the comparison is against 0, so an equal id counts as a repeat and is not
                    // added.
                    int count = msgAdapter.getCount() - 1;
                    int lastMsgID = count > 0 ? msgAdapter.getChatMsgs().get(count).getId() : 0;
                    if (msg.getId() == lastMsgID)
                        return false;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                trimMsgHistory();
                msgAdapter.getChatMsgs().add(msg);
                msgAdapter.notifyDataSetChanged();
                changed = true;
            }
        }
        return changed;
    }

    private void initShareListener() {
        ShareListener mlistener = new ShareListener(this);
        shareListener = new ShareAttachListener(getActivity(), mlistener);
    }

    /**
     * Rebuilds a ChatMsg from the outgoing JSON and fills in the signed-in user's avatar, name,
     * uid and manager flag. A parse failure or a null user gives null.
     */
    private ChatMsg parseSentMsg(String jsonString) {
        ChatMsg msg = null;

        try {
            MSGsend msgEntity = new Gson().fromJson(jsonString, MSGsend.class);
            String content = msgEntity.args.content;
            msg = new ChatMsg();
            msg.setChatContent(content);
            msg.setTimestamp(msgEntity.args.timestamp);
            msg.setUserAvatar(ApplicationContext.user.getFaceUrl());
            msg.setUserName(ApplicationContext.user.getUsername());
            msg.setUserId("" + ApplicationContext.user.getUid());
            msg.setUserIsManager(ApplicationContext.user.isChatManager());
            msg.setStatus(2);
        } catch (Exception e) {
            msg = null;
        }

        return msg;
    }

    /**
     * The content is read from lastSentText, which sendChatMsg sets just before calling. The
     * timestamp is the current time in milliseconds and also serves as the message's identity for
     * updateMsgStatus. On failure the empty string is returned.
     */
    private String buildSendJson(String sendMsg) {
        String json = "";
        try {
            Gson g = new Gson();
            MSGsend msg = new MSGsend();
            msg.action = "say";
            msg.args.content = lastSentText;
            msg.args.timestamp = System.currentTimeMillis() + "";
            msg.args.uid = ApplicationContext.user.getUid();
            json = g.toJson(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void requestHistory(String curMinID, String limit) {
        String his = "{" + "\"action\": \"history\"," + "\"args\": {" + "\"before\": " + curMinID
                + "," + "\"limit\": " + limit + " " + "}";
    }

    /**
     * true hides the input and turns actionButton into a reconnect prompt whose colors follow
     * night mode. false goes back through refreshSendButton.
     */
    void showConnectionState(boolean disconnect) {
        try {
            hideSoftInput();
            if (disconnect) {
                m_edtMsg.setVisibility(View.INVISIBLE);
                actionButton.setText("你已与聊天室断开了连接，请重新进入");

                if (AppUtils.isNightMode()) {
                    actionButton.setTextColor(Color.parseColor("#1F1F1F"));
                    actionButton.setBackgroundDrawable(this.getActivity().getResources()
                            .getDrawable(R.drawable.paper_chat_edit_bg_night));
                } else {
                    actionButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                    actionButton.setBackgroundDrawable(this.getActivity().getResources()
                            .getDrawable(R.drawable.login_send_button_bg_selector));
                }

                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new ReconnectClickListener(this));
            } else {
                refreshSendButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When signed out, the button opens login. When signed in, it shows "发消息" or the ban time and
     * sends on tap, and its night colors apply only when neither a live nor a stored countdown is
     * set. It ends by checking the socket state, and anything other than OPEN switches to the
     * disconnected prompt.
     */
    final void refreshSendButton() {
        actionButton.setVisibility(View.VISIBLE);
        if (ApplicationContext.user == null) {
            actionButton.setText("登录参与聊天");

            if (AppUtils.isNightMode()) {
                actionButton.setTextColor(Color.parseColor("#1F1F1F"));
                actionButton.setBackgroundDrawable(ApplicationContext.mContext.getResources()
                        .getDrawable(R.drawable.paper_chat_edit_bg_night));
            } else {
                actionButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                actionButton.setBackgroundDrawable(ApplicationContext.mContext.getResources()
                        .getDrawable(R.drawable.login_send_button_bg_selector));
            }

            actionButton.setOnClickListener(new LoginClickListener(this));
        } else {
            if (banCountDown > 0) {
                actionButton.setText(formatBanTime(banCountDown));
            } else {
                actionButton.setText("发消息");
            }

            if (AppUtils.isNightMode() && banCountDown == 0
                    && AppUtils.getCountDown() == 0) {
                actionButton.setBackgroundDrawable(ApplicationContext.mContext.getResources()
                        .getDrawable(R.drawable.paper_chat_edit_bg_night));
                actionButton.setTextColor(Color.parseColor("#1F1F1F"));
            } else {
                actionButton.setBackgroundDrawable(ApplicationContext.mContext.getResources()
                        .getDrawable(R.drawable.paper_chat_edit_bg));
                actionButton.setTextColor(Color.parseColor("#FFE0E0E0"));
            }
            actionButton.setOnClickListener(new ChatSendClickListener(this));
        }

        if (actionButton.getVisibility() == View.VISIBLE) {
            m_edtMsg.setVisibility(View.INVISIBLE);
        } else {
            m_edtMsg.setVisibility(View.VISIBLE);
        }

        OpenStatus state = WorldChatUtils.getInstance().getCheckState();
        if (state != OpenStatus.OPEN) {
            if (state == OpenStatus.CLOSE) {
                showConnectionState(true);
            } else {
                showConnectionState(true);
            }
        }
    }

    /**
     * Treats the keyboard as open when the field's top edge sits higher than 100 dp above the
     * bottom of the display, since the keyboard pushes the input up.
     */
    public boolean isKeybordShow() {
        // 输入框离屏幕底部不足100dp
        return getEdtLocation() < (getActivity().getWindowManager().getDefaultDisplay().getHeight()
                - AppUtils.dip2px(getActivity(), 100.0F));
    }

    /**
     * Returns the field's top y in window coordinates, the second element filled by
     * getLocationInWindow.
     */
    public int getEdtLocation() {
        int local[] = new int[2];
        m_edtMsg.getLocationInWindow(local);
        return local[1];
    }

    /**
     * Same measure for the whole input row rather than the text field alone.
     */
    public int getInputLocation() {
        int local[] = new int[2];
        inputLayout.getLocationInWindow(local);
        return local[1];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
