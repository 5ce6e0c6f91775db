/*
 * Shows a contact screen with four tap targets. Back closes the screen, one row opens
 * ChannelDetailsActivity for a fixed channel id, and one row opens the FeedbackAPI feedback
 * screen. The fourth row copies a number to the clipboard, shows an overlay view and posts a
 * delayed message to DelayedHandler. The activity also reports resume and pause to MobclickAgent.
 */
package com.telrivo.android.my;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.telrivo.android.ChannelDetailsActivity;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class WantToLorrono extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.want_to_lorrono_activity);
		initViews();
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.my_back_btn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.my_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("想对王尼玛说...");

		findViewById(R.id.app_talk_rl).setOnClickListener(this);
		findViewById(R.id.copy_qq_number).setOnClickListener(this);
		findViewById(R.id.app_msg_rl).setOnClickListener(this);
	}
	
	/**
	 * Built in a field initializer with a reference to this activity. It receives the message
	 * posted after a copy.
	 */
	Handler handler = new DelayedHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.app_talk_rl:
			Intent intent = new Intent(this, ChannelDetailsActivity.class);
			intent.putExtra("channel_id", 6951);
			startActivity(intent);
			break;
		case R.id.copy_qq_number:
			 // Uses the clipboard service's text API to replace the current clip.
			 ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			 cmb.setText("123456789");
			 AppUtils.showWhiteToast(this, "QQ号已复制到粘贴板");
			findViewById(R.id.transportat_view).setVisibility(View.VISIBLE);
			// Message what 1 is delivered 2000 ms after the overlay view is made visible.
			handler.sendEmptyMessageDelayed(1, 2000);
			break;

		case R.id.app_msg_rl:
			// This is a static SDK call and is not given this activity.
			FeedbackAPI.openFeedbackActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
