/*
 * Hosts two tabs, a chat view and a notes view, that take turns in one container. onCreate reads
 * the clientId and clientName extras, applies the system-bar colour and padding, binds views and
 * opens the chat tab. selectTab creates each fragment lazily, keeps it, and swaps it in with a
 * replace transaction; the chat fragment gets the client extras as arguments once. onClick routes
 * the tab, back and exit buttons, and dispatchTouchEvent hides the chat keyboard when the user
 * touches above the input.
 */
package com.telrivo.android;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.telrivo.android.my.SmallNoteFragment;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.WorldChatUtils;

public class ChatFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	public interface MsgSender {
		public void sendMsg(String msg);
	}

	private String clientId;
	private String clientName;

	private TextView leftTab;
	private TextView rightTab;

	private FrameLayout container;

	/**
	 * Created on first use and kept, so switching tabs reuses the same instances and their state.
	 */
	private ChatMsgFragmentInstence chatFragment;
	private SmallNoteFragment noteFragment;
	private TextView titleView;

	/**
	 * Returns the title view bound in initViews, or null before initViews runs.
	 */
	public TextView getMTitle() {
		return titleView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientId = getIntent().getStringExtra("clientId");
		clientName = getIntent().getStringExtra("clientName");
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_chat_fragmeng_msg);
		initAssist();
		// When canImm is true, the root is padded by the status-bar height so content starts below
		// the bar.
		if (AppUtils.canImm()) {
			findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		initViews();
		// Opening on the chat tab also creates chatFragment, which the notes branch and
		// dispatchTouchEvent use.
		selectTab(0);
	}

	private void initAssist() {
		ActivityAssist.assistActivity(ChatFragmentActivity.this, 0);
	}

	private void initViews() {
		leftTab = (TextView) findViewById(R.id.tv_left_word);
		rightTab = (TextView) findViewById(R.id.tv_right_friend);
		container = (FrameLayout) findViewById(R.id.fl_container);
		leftTab.setOnClickListener(ChatFragmentActivity.this);
		rightTab.setOnClickListener(ChatFragmentActivity.this);
		titleView = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.tv_exit).setOnClickListener(ChatFragmentActivity.this);
		TextView textView = (TextView) findViewById(R.id.my_back_btn);
		textView.setTypeface(ApplicationContext.mIconfont);
		textView.setOnClickListener(ChatFragmentActivity.this);
	}

	private void selectTab(int index) {
		if (index == 0) {
			leftTab.setSelected(true);
			rightTab.setSelected(false);
			if (chatFragment == null) {
				chatFragment = new ChatMsgFragmentInstence();
			}
			// Arguments are set once, only when a clientId extra arrived; otherwise the chat fragment
			// gets none.
			if (!TextUtils.isEmpty(clientId) && chatFragment.getArguments() == null) {
				Bundle bundle = new Bundle();
				bundle.putString("chatId", clientId);
				bundle.putString("chater", clientName);
				chatFragment.setArguments(bundle);
			}
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			// replace removes whatever fragment the container holds; the tag names the new one for
			// later lookup.
			fragmentTransaction.replace(R.id.fl_container, chatFragment, "ChatMsgFragment").commit();
		} else if (index == 1) {
			leftTab.setSelected(false);
			rightTab.setSelected(true);
			if (noteFragment == null) {
				noteFragment = new SmallNoteFragment();
			}
			// Hides the keyboard through the chat fragment's input before the notes fragment takes
			// the container.
			AppUtils.hideSoftInput(chatFragment.m_edtMsg, this);
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fl_container, noteFragment, "SmallNoteFragment").commit();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left_word:
			selectTab(0);
			break;

		case R.id.tv_right_friend:
			selectTab(1);
			break;
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.tv_exit:
			// Unlike the back button, exit also calls realse(true) on the shared WorldChatUtils
			// instance before finishing.
			WorldChatUtils.getInstance().realse(true);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw Y grows downward, so with the input at y 1500 a touch at y 600 hides the
			// keyboard; the event is still dispatched normally afterwards.
			if (chatFragment.getInputLocation() > event.getRawY()) {
				chatFragment.hideSoftInput();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
