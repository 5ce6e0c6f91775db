/*
 * Hosts a chat conversation screen. onCreate reads the title, target id and conversation type from
 * the launching Uri. For chat rooms it takes the sticky ChatRoomEntity from EventBus and registers
 * the current user with the IM SDK, adding a name suffix when the user is among the room's
 * managers. After a short delay it hands the ConversationFragment a conversation Uri.
 * dispatchTouchEvent records every touch position so showReportPopupWindow can open the message
 * menu at the last touch. Listeners that receive this activity call showReportMenu,
 * insertAtMention, copyToClipboard and startPaperChatActivity.
 */
package com.telrivo.android;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrivo.android.systembar.ActivityAssist;
import com.sky.manhua.entity.ChatRoomEntity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

public class ConversationActivity extends FragmentActivity implements
    View.OnClickListener{

  /**
   * Taken from the "targetId" query parameter and placed unchanged into the fragment Uri; it stays
   * null when the parameter is absent.
   */
  String targetId;
  /**
   * 会话类型
   */
  Conversation.ConversationType conversationType;
  /**
   * Set from the sticky event in onCreate and replaced by onEventMainThread whenever a newer
   * ChatRoomEntity is posted.
   */
  private ChatRoomEntity chatRoom;
  private TextView titleView;
  private TextView backButton;
  private TextView manageButton;
  private Handler handler = new Handler();
  private String title;
  private PopupWindow reportPopup;
  /**
   * Raw screen x and y of the most recent touch, written by dispatchTouchEvent.
   * showReportPopupWindow reads both elements, so at least one touch must have been dispatched
   * first.
   */
  private int[] touchPosition;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setSystemBarAppColor(this);
    // The theme is chosen before setContentView so the layout inflates with the day or night
    // attributes.
    if (AppUtils.isNightMode()){
      setTheme(R.style.NightTheme);
    } else {
      setTheme(R.style.DayTheme);
    }
    setContentView(R.layout.activity_conversation);
    if (AppUtils.canImm()){
      findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
    }
    ActivityAssist.assistActivity(this, 0);
    Intent intent = getIntent();

    // Without a data Uri the activity returns here. The title bar, fragment Uri, behavior listener
    // and EventBus registration are then all skipped.
    if(intent == null || intent.getData() == null){
      return;
    }
    title = intent.getData().getQueryParameter("title");
    targetId = intent.getData().getQueryParameter("targetId");

    // The last path segment, uppercased, must equal an enum constant name; for example
    // ".../conversation/chatroom" gives CHATROOM. Any other segment makes valueOf throw
    // IllegalArgumentException.
    conversationType = Conversation.ConversationType.valueOf(intent.getData()
        .getLastPathSegment().toUpperCase(Locale.getDefault()));
    if (conversationType == Conversation.ConversationType.CHATROOM) {
      chatRoom = EventBus.getDefault().getStickyEvent(ChatRoomEntity.class);
      String managerSuffix = "";
      if (chatRoom != null){
        List<ChatRoomEntity.ChatRoomManager> chatRoomManagers = chatRoom.managers;
        // Compares the numeric uid with each manager's user_id and stops at the first match. A
        // null list or no match leaves the suffix empty.
        for (int i = 0; chatRoomManagers != null && i < chatRoomManagers.size(); i++) {
          if (ApplicationContext.user.getUid() == chatRoomManagers.get(i).user_id){
            managerSuffix = "[管理员]";
            break;
          }
        }
      }

      // The uid is turned into a string and the suffix is appended to the username, so messages
      // the user sends in this room carry the decorated name.
      RongIM.getInstance().setCurrentUserInfo(
          new UserInfo(ApplicationContext.user.getUid()+"", ApplicationContext.user.getUsername()+managerSuffix,
              Uri.parse(ApplicationContext.user.getFaceUrl())));
    }
    initTitleBar();
    // Points the conversation fragment at this conversation once the layout is ready
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
            .appendPath("conversation")
            .appendPath(conversationType.getName().toLowerCase(Locale.US))
            .appendQueryParameter("targetId", targetId)
            .appendQueryParameter("android._move_to_background","true")
            .build();

        fragment.setUri(uri);
      }
    }, 300);
    RongIM.setConversationBehaviorListener(new ChatBehaviorListener(this));
    // registerSticky also delivers the current sticky ChatRoomEntity to onEventMainThread right
    // away, not only future posts.
    EventBus.getDefault().registerSticky(this);

  }


  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onEventMainThread(ChatRoomEntity event){
    this.chatRoom = event;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  public void startPaperChatActivity(Message message){
    Intent intent   =  new Intent(this, PaperChatActivity.class);
    intent.putExtra("type","msgByUser");
    intent.putExtra("msgAvatar",  message.getContent().getUserInfo().getPortraitUri());
    intent.putExtra("msgUserName", message.getContent().getUserInfo().getName());
    // The sender's user id is parsed as an int, so a non-numeric id throws NumberFormatException
    // before the activity starts.
    intent.putExtra("msgUserId",  Integer.valueOf(message.getContent().getUserInfo().getUserId()));

    intent.putExtra("from", "ChatFragmentActivity");
    intent.putExtra("from_key", 2);

    this.startActivity(intent);
  }
  
  final void insertAtMention(String mentionedName) {
    final EditText editor = (EditText)findViewById(R.id.rc_edit_text);
    // Appends to the end of the current text, not at the cursor; for example "hi" with "bob"
    // becomes "hi@bob ", and the cursor then moves to the end.
    editor.setText(editor.getText()+"@"+mentionedName+" ");
    editor.setSelection(editor.length());
  }

  private void initTitleBar(){
    titleView = (TextView)findViewById(R.id.my_title_tv);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(title);
    backButton = (TextView) findViewById(R.id.my_back_btn);
    backButton.setVisibility(View.VISIBLE);
    backButton.setTypeface(ApplicationContext.mIconfont);
    backButton.setOnClickListener(this);

    manageButton = (TextView) findViewById(R.id.my_manage_tv);
    manageButton.setText("退出");
    manageButton.setVisibility(View.VISIBLE);
    manageButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Both the back button and the manage button, labelled as exit, simply finish the activity.
    switch (v.getId()){
      case R.id.my_back_btn:
      case R.id.my_manage_tv:
        finish();
        break;
    }
  }


  final void showReportMenu(final Message message,final View view) {
    View contentView = LayoutInflater.from(this).inflate(
        R.layout.chat_report, null);

    TextView reply = (TextView) contentView.findViewById(R.id.chat_reply);
    TextView addFriend = (TextView) contentView
        .findViewById(R.id.chat_add_buddy);
    TextView sendNote = (TextView) contentView
        .findViewById(R.id.chat_send_note);
    TextView bad = (TextView) contentView.findViewById(R.id.chat_report);
    TextView copy = (TextView) contentView.findViewById(R.id.chat_copy);
    TextView delete = (TextView) contentView.findViewById(R.id.chat_delete);

    // Copy is offered only for text messages; other content types hide it.
    if (message.getContent() instanceof TextMessage) {
      copy.setVisibility(View.VISIBLE);

    } else {
      copy.setVisibility(View.GONE);
    }

    boolean isMyself;
    // Sender and current uid are compared as strings. For the user's own message, reply, add
    // friend, note and report are hidden and isMyself is set to false.
    if (message.getSenderUserId().equals(ApplicationContext.user.getUid()+"")) {
      reply.setVisibility(View.GONE);
      addFriend.setVisibility(View.GONE);
      isMyself = false;

      sendNote.setVisibility(View.GONE);
      bad.setVisibility(View.GONE);
    } else {
      reply.setVisibility(View.VISIBLE);
      addFriend.setVisibility(View.VISIBLE);
      isMyself = true;
      sendNote.setVisibility(View.VISIBLE);
      bad.setVisibility(View.VISIBLE);
    }

    reply.setOnClickListener(new ReplyClickListener(this, message));
    addFriend.setOnClickListener(new AddBuddyClickListener(this, message));
    sendNote.setOnClickListener(new SendNoteClickListener(this, message));
    bad.setOnClickListener(new ReportClickListener(this, message));
    copy.setOnClickListener(new CopyClickListener(this, message));
    delete.setOnClickListener(new DeleteClickListener(this, message));
    showReportPopupWindow(contentView,view,isMyself);

  }

  public void showReportPopupWindow(View view, View parent,boolean isMyself) {
    // One PopupWindow is reused across calls; later calls only swap its content view.
    if (reportPopup == null) {
      reportPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      reportPopup.setContentView(view);
    }

    reportPopup.setBackgroundDrawable(new ColorDrawable(getResources()
        .getColor(android.R.color.transparent)));

    int[] mTouchXY = touchPosition;
    // The transparent background, outside touchability and focus are set on every call, whether
    // the window is new or reused.
    reportPopup.setOutsideTouchable(true);
    reportPopup.setFocusable(true);


    PropertyValuesHolder  transAlphaPvh     = PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f);
    // Over 200 ms the menu fades from alpha 0 to 1. It slides from offsets equal to the negative
    // touch y on both axes back to 0.
    PropertyValuesHolder  translationXAnim  = PropertyValuesHolder.ofFloat("TranslationX",-mTouchXY[1],0.0f);
    PropertyValuesHolder  translationYAnim  = PropertyValuesHolder.ofFloat("TranslationY",-mTouchXY[1],0.0f);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, transAlphaPvh, translationXAnim, translationYAnim);
    objectAnimator.setDuration(200);
    objectAnimator.start();

    // When isMyself is true and the touch lies below the input box top minus 200dp, the popup is
    // raised to that limit. For example, with the box at y 1600 and 200dp equal to 600px, a touch
    // at y 1200 shows the menu at y 1000.
    if (mTouchXY[1] > (getEdtLocation() - AppUtils.dip2px(200.0F)) && isMyself) {
      reportPopup.showAtLocation(parent , Gravity.TOP|Gravity.LEFT ,mTouchXY[0] , getEdtLocation() - AppUtils.dip2px(200.0F));
    } else {
      reportPopup.showAtLocation(parent , Gravity.TOP|Gravity.LEFT ,mTouchXY[0] , mTouchXY[1]);
    }
    

  }


  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // Stores the raw coordinates before normal dispatch, so every touch, consumed or not, updates
    // the popup anchor.
    touchPosition = new int[]{(int) ev.getRawX(),(int) ev.getRawY()};
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Returns the input box's y in window coordinates, or 0 when the view is not found.
   */
  public  int getEdtLocation(){

    int[] position = new int[2];
    View v = findViewById(R.id.rc_edit_text);
    if (v != null){
      v.getLocationInWindow(position);
    }
    return position[1];
  }

  public void dismissReportPopupWindow() {
    // Dismisses only a popup that exists and is showing, so calling it at other times does
    // nothing.
    if (reportPopup != null && reportPopup.isShowing()) {
      reportPopup.dismiss();
    }
  }


  final void copyToClipboard(String mContent) {
    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip carries the label "text" and the given string as plain text.
    ClipData cd = ClipData.newPlainText("text", mContent);
    cm.setPrimaryClip(cd);
  }
}
