/*
 * Lets a signed-in user write a short text to one other user, whose id and display name arrive as
 * the "tid" and "tname" intent extras. Tapping send runs SendMsgTask in the background behind a
 * loading dialog, and the task reports back through onSendResult, which closes the screen only
 * when the reply is JSON with a "message" key. Each resume schedules the soft keyboard to open
 * after 400 ms, and each pause cancels that schedule.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import tracking.ga.GaTracker;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends Activity implements View.OnClickListener {
    private Button backButton;
    /**
     * Recipient id from the "tid" extra; it stays -1 when the extra is absent.
     */
    int targetId;
    private String targetName;
    EditText messageInput;
    private Button sendButton;
    private Dialog loadingDialog;
    private TextView dialogMessageView;
    private TextView titleView;
    private Timer timer;
    /**
     * Category and action labels passed to GaTracker when the send button is tapped.
     */
    public static final String GACategory = "SendMsgActivity";
	public static final String GAAction = "小纸条";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLight(this.getWindow());
        setContentView(R.layout.send_msg);
        Intent intent = getIntent();
        this.targetName = intent.getStringExtra("tname");
        // No check is made here, so a missing id travels on to the send task as -1.
        this.targetId = intent.getIntExtra("tid", -1);
        Logger.i("test", "发送小纸条  SendMsgActivity userId = " + this.targetId);
        bindViews();
    }

    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.title);
        this.backButton = (Button) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this);
        this.sendButton = (Button) findViewById(R.id.send_btn);
        this.sendButton.setOnClickListener(this);
        this.messageInput = (EditText) findViewById(R.id.msg_et);
        this.titleView.setText("发送给：" + this.targetName);
        // The dialog's message view is looked up inside the dialog, not the activity, because it
        // belongs to the dialog's own layout.
        this.loadingDialog = AppUtils.getDialog(this, R.string.loadtip);
        this.dialogMessageView = (TextView) this.loadingDialog.findViewById(R.id.dialog_msg);
    }

    private void sendMessage() {
        // Passing true lets getUser handle the not-logged-in case itself; a null result means
        // nothing is sent.
        User user = ApplicationContext.getUser(true, this);
        // Blank text is ignored without feedback, and the dialog is not shown.
        if (user != null && !TextUtils.isEmpty(this.messageInput.getText().toString())) {
            this.dialogMessageView.setText("正在提交...");
            this.loadingDialog.show();
            new SendMsgTask(this, user).execute(new Void[0]);
        }
    }

    /**
     * Called with the raw reply from SendMsgTask; the loading dialog is dismissed first so every
     * outcome leaves it closed.
     */
    final void onSendResult(String result) {
        Logger.v("pull", "result = " + result);
        this.loadingDialog.dismiss();
        // An empty or null reply shows no toast and keeps the screen open, so the user can try
        // again.
        if (!TextUtils.isEmpty(result)) {
            try {
                // Only the presence of the "message" key counts as success; any other valid JSON
                // falls through to the failure toast.
                if (new JSONObject(result).has("message")) {
                    AppUtils.showToast("发送成功");
                    finish();
                    return;
                }
                AppUtils.showToast("发送失败");
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast("发送失败");
            }
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new Timer is made on each resume because onPause cancels the old one, and a cancelled
        // Timer cannot take new tasks.
        timer = new Timer();
        TimerTask task = new ShowSoftInputTask(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        timer.schedule(task, 400);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancelling here drops a keyboard task that has not fired yet, for example when the user
        // leaves within the 400 ms delay.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                return;
            case R.id.send_btn:
                sendMessage();
                // The event is recorded on every tap, even when sendMessage skipped the send.
                GaTracker.GATrack(GACategory, GAAction, "发送小纸条");
                return;
            default:
                return;
        }
    }
    public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}
	
	public void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
}
