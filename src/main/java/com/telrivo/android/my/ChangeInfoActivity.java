/*
 * Lets the signed-in user change their account name. onCreate reads the "type" extra and
 * setupViews wires the name form for type 1, where each edit runs NameTextWatcher to refresh the
 * inline hint through refreshTips and to switch the commit button through setCommitEnabled. A
 * commit click checks the network, disables the button, hides the keyboard and calls submitName,
 * which cancels any earlier update task before starting a new one through UserApi with a
 * NameUpdateCallback. showResultDialog builds the result dialog and hands this activity to its
 * dismiss and confirm listeners. onDestroy removes both of the handler's message codes so none are
 * left queued after teardown.
 */
package com.telrivo.android.my;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

/**
 * Edits one profile field chosen by the "type" extra. 1 edits the lorrono name; 2 or any other
 * value leaves the form unconfigured.
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView backBtn, titleView, commitBtn, disTipView;
    /**
     * Latest name update request. It is kept so that a second submit can cancel the earlier one
     * before starting its own.
     */
    private UserApi.LoadTask updateTask;
    /**
     * Assigned only in the type-1 branch and stays null otherwise, so refreshTips and the type-1
     * path of onClick depend on type being 1.
     */
    EditText nameEdit;
    /**
     * Read from the "type" extra and 0 when the extra is absent; 0 matches no case in setupViews
     * or onClick.
     */
    int type;
    private TextView tipsView;

    /**
     * Handler bound to this activity. Its MSG_CHECK_NAME and MSG_RETRY messages are removed in
     * onDestroy.
     */
    Handler handler = new UpdateHandler(this);
    private static final int MSG_CHECK_NAME = 10;
    private static final int MSG_RETRY = 20;
    public static final String CHANGE_LORRONO_NAME_SUCCESS = "com.android.telrivo.changename";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.change_info_layout);
        type = getIntent().getIntExtra("type", 0);
        setupViews(type);
    }

    private void setupViews(int type) {
        backBtn = (TextView) findViewById(R.id.my_back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        titleView.setVisibility(View.VISIBLE);
        disTipView = (TextView) findViewById(R.id.change_info_dis_tv);
        commitBtn = (TextView) findViewById(R.id.commit_tv);
        commitBtn.setOnClickListener(this);
        switch (type) {
        case 1:
            titleView.setText("暴走名");
            findViewById(R.id.change_LL_a).setVisibility(View.VISIBLE);
            disTipView.setText("3～16个字符，且不能包含特殊字符\n修改暴走名需要花费500尼玛币");
            commitBtn.setText("保存修改");
            tipsView = (TextView) findViewById(R.id.tv_lorrono_name_tips);
            nameEdit = (EditText) findViewById(R.id.lorrono_name_et);
            // The watcher is attached before the prefill below, so setText already runs
            // afterTextChanged. The prefilled text equals the stored username, so the commit
            // button starts disabled.
            nameEdit.addTextChangedListener(new NameTextWatcher());
            // Both user and its username are checked before the prefill. With no user the field
            // starts empty.
            if (ApplicationContext.user != null && ApplicationContext.user.getUsername() != null) {
                nameEdit.setText(ApplicationContext.user.getUsername());
                nameEdit.setSelection(ApplicationContext.user.getUsername().length());
            }
            // Touches on the content area go to ChangeInfoHideKeyboardTouchListener, which is
            // given this activity.
            findViewById(R.id.content_layout).setOnTouchListener(new ChangeInfoHideKeyboardTouchListener(this));
            break;
        case 2:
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

    /**
     * Maps the current text to the hint. Empty text hides it, a valid name shorter than 3
     * characters shows the length message, and a disallowed character shows the format message.
     * Example: "ab" passes isValidName but has length 2, so the length hint appears; "ab!" fails
     * the pattern and gets the format hint. INVISIBLE keeps the hint's layout space, so the form
     * does not shift.
     */
    private void refreshTips() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            tipsView.setVisibility(View.INVISIBLE);
        } else if (isValidName(nameEdit.getText().toString())) {
            if (nameEdit.getText().toString().length() >= 3) {
                tipsView.setVisibility(View.INVISIBLE);
            } else {
                tipsView.setText("长度不足");
                tipsView.setVisibility(View.VISIBLE);
            }
        } else {
            tipsView.setText("格式错误");
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isValidName(String name) {
        // Accepts one or more ASCII letters, digits or CJK unified ideographs (U+4E00 to U+9FA5);
        // spaces, punctuation and other symbols fail. Callers check the length separately.
        return !TextUtils.isEmpty(name) && name.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    }

    private class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Commit is enabled only for a valid name of at least 3 characters that differs from
            // the stored username, so resubmitting the current name is blocked. Any exception,
            // such as one from a null ApplicationContext.user, is caught and logged before
            // setCommitEnabled runs, which leaves the button as it was.
            try {
                refreshTips();
                if (isValidName(nameEdit.getText().toString())
                        && nameEdit.getText().toString().length() >= 3
                        && !(ApplicationContext.user.getUsername()).equals(nameEdit.getText()
                                .toString())) {
                    setCommitEnabled(true);
                } else {
                    setCommitEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows the enabled or disabled state through both clickability and background, using the
     * night drawables in night mode. Only the night-mode branches set a text color.
     */
    private void setCommitEnabled(boolean enabled) {
        Drawable drawable;
        if (enabled) {
            if (AppUtils.isNightMode()) {
                drawable = getResources().getDrawable(R.drawable.pwd_find_test_night_selector);
                commitBtn.setTextColor(Color.parseColor("#80000000"));
            } else {
                drawable = getResources().getDrawable(R.drawable.pwd_find_text_selector);
            }
            commitBtn.setClickable(true);
        } else {
            if (AppUtils.isNightMode()) {
                drawable = getResources().getDrawable(R.drawable.pwd_find_no_night_test);
                commitBtn.setTextColor(Color.parseColor("#808080"));
            } else {
                drawable = getResources().getDrawable(R.drawable.pwd_find_no_text);
            }
            commitBtn.setClickable(false);
        }
        commitBtn.setBackgroundDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_back_btn:
            finish();
            break;
        case R.id.commit_tv:
            // The network check comes first. With no connection the button stays clickable and
            // nothing is sent.
            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showNoNetToast();
                return;
            }
            switch (type) {
            case 1:
                // Made unclickable before the request so that repeated taps cannot start more
                // submits. The background is left unchanged.
                commitBtn.setClickable(false);
                hideKeyboard(nameEdit);
                submitName(nameEdit.getText().toString() + "");
                break;
            case 2:
                break;
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_CHECK_NAME);
        handler.removeMessages(MSG_RETRY);
    }

    /**
     * Cancels any in-flight update first, so updateTask always refers to the newest request. The
     * callback receives this activity and the submitted name.
     */
    private void submitName(String name) {
        NameUpdateCallback myCallback = new NameUpdateCallback(this, name);
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        UserApi ui = new UserApi();
        updateTask = ui.updateUserLorronoName(name, MUrl.getUserChangeLorronoName(), myCallback);
    }

    /**
     * The dialog is shown only when the activity is not finishing, but its window is configured
     * either way. The content view is set after show() because AlertDialog installs its own layout
     * when it is first shown.
     */
    final void showResultDialog(String tip, String button) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        if (!this.isFinishing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.change_info_alert_dialog_layout);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        window.setBackgroundDrawableResource(R.drawable.transparent_bg);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Offsets the top-anchored dialog by a quarter of the stored screen height. For example, a
        // dHeight of 1920 gives y = 480.
        layoutParams.y = ApplicationContext.dHeight / 4;
        window.setAttributes(layoutParams);
        TextView desTv = (TextView) window.findViewById(R.id.description);
        desTv.setText(tip);

        TextView ensureTv = (TextView) window.findViewById(R.id.sure);
        ensureTv.setText(button);
        // The confirm listener receives both the activity and the dialog.
        ensureTv.setOnClickListener(new DialogSureClickListener(this, dialog));
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // hide
    }
}
