/*
 * Changes the account password, or for a passive account sets a first standalone password without
 * asking for the current one. Three flags, nowPwdVerified, newPwdValid and confirmPwdValid, are
 * updated by the text watchers and by the server check result. updateCommitButton enables commit
 * only when all three are true. When the current-password field loses focus, verifyNowPwd starts a
 * server check with a PwdCheckCallback, and onNowPwdVerified records its result. A commit click
 * disables the button, hides the keyboard and calls submitPassword, which cancels any pending
 * update before sending the old and new passwords through UserApi.
 */
package com.telrivo.android.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Shared title-bar views. initViews shows only back, title and divider and hides the rest.
     */
    private View backBtn, setBtn, addNotesBtn, divider;
    private TextView titleView, finishView, manageView;
    private RelativeLayout messageBtn;

    /**
     * Hidden for passive accounts, where its text is never submitted.
     */
    EditText nowPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView nowPwdTips;
    private TextView confirmPwdTips;
    private TextView newPwdTips;
    TextView commitBtn;
    private ImageView nowPwdCorrectIcon;
    private ImageView newPwdCorrectIcon;
    private ImageView confirmPwdIcon;
    /**
     * Pending server check of the current password. It is cancelled when a new check starts or the
     * field is edited.
     */
    private UserApi.LoadTask checkPwdTask;
    private UserApi.LoadTask updateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.change_password);
        initViews();
    }

    /**
     * Field initializers run before onCreate, so initViews can overwrite nowPwdVerified. The other
     * two flags become true only through checkNewPwd and checkConfirmPwd.
     */
    private boolean nowPwdVerified = false;
    private boolean newPwdValid = false;
    private boolean confirmPwdValid = false;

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

    private void initViews() {
        findViewById(R.id.content_layout).setOnTouchListener(new HideKeyboardTouchListener(this));
        backBtn = findViewById(R.id.my_back_btn);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        setBtn = findViewById(R.id.my_set_btn);
        messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);

        finishView = (TextView) findViewById(R.id.my_finish_tv);

        manageView = (TextView) findViewById(R.id.my_manage_tv);

        addNotesBtn = findViewById(R.id.add_notes_btn);
        divider = findViewById(R.id.my_line);
        nowPwdTips = (TextView) findViewById(R.id.tv_now_pwd_tips);
        newPwdTips = (TextView) findViewById(R.id.tv_new_pwd_tips);
        confirmPwdTips = (TextView) findViewById(R.id.tv_new_again_pwd_tips);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        setBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        manageView.setVisibility(View.GONE);
        addNotesBtn.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        nowPwdEdit = (EditText) findViewById(R.id.now_password_a);
        newPwdEdit = (EditText) findViewById(R.id.new_password);
        confirmPwdEdit = (EditText) findViewById(R.id.again_new_password);
        commitBtn = (TextView) findViewById(R.id.commit_tv);
        commitBtn.setOnClickListener(this);
        // The focus listener is attached in both cases, even when the current-password row is
        // hidden for passive accounts.
        nowPwdEdit.setOnFocusChangeListener(this);
        // Commit starts unclickable. Only updateCommitButton and onClick change it afterwards.
        commitBtn.setClickable(false);
        newPwdEdit.addTextChangedListener(new NewPwdTextWatcher());
        confirmPwdEdit.addTextChangedListener(new ConfirmPwdTextWatcher());
        nowPwdCorrectIcon = (ImageView) findViewById(R.id.iv_now_pwd_correct_tips);
        newPwdCorrectIcon = (ImageView) findViewById(R.id.iv_new_pwd_correct_tips);
        confirmPwdIcon = (ImageView) findViewById(R.id.iv_new_again_pwd_tips);

        // ApplicationContext.user is dereferenced without a null check, so it must be set before
        // this screen opens. Passive accounts hide the current-password row and preset
        // nowPwdVerified, and they get no NowPwdTextWatcher, so nothing clears that flag.
        if (ApplicationContext.user.isPassive()) {
            findViewById(R.id.rl_now_pwd).setVisibility(View.GONE);
            findViewById(R.id.linea).setVisibility(View.GONE);
            titleView.setText("设定独立密码");
            newPwdEdit.setHint("密码");
            confirmPwdEdit.setHint("再次输入密码");
            nowPwdVerified = true;
        } else {
            nowPwdEdit.addTextChangedListener(new NowPwdTextWatcher());
            findViewById(R.id.rl_now_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.linea).setVisibility(View.VISIBLE);
            titleView.setText("修改密码");
            nowPwdVerified = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_back_btn:
            finish();
            break;
        case R.id.commit_tv:
            // Disables the button and shows the disabled background immediately so a second tap
            // cannot resubmit. The three flags are left as they were.
            commitBtn.setClickable(false);
            if (AppUtils.isNightMode()) {
                commitBtn.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.pwd_find_no_night_test));
            } else {
                commitBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.pwd_find_no_text));
            }
            AppUtils.hideSoftInput(confirmPwdEdit, this);
            if (ApplicationContext.user.isPassive()) {
                // Passive accounts send an empty old password.
                submitPassword("", newPwdEdit.getText().toString());
            } else {
                submitPassword(nowPwdEdit.getText().toString(), newPwdEdit.getText().toString());
            }
            break;
        }
    }

    /**
     * Cancels any previous update so only the newest request is tracked in updateTask. The
     * callback receives the new password.
     */
    private void submitPassword(String oldPwd, String newPwd) {
        PwdUpdateCallback myCallback = new PwdUpdateCallback(this, newPwd);
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        UserApi ui = new UserApi();
        updateTask = ui.updateUserPwd(oldPwd, newPwd, MUrl.getUserPwdUpdateUrl(), myCallback);
    }

    /**
     * The confirmation is valid only when it equals the new password and also passes
     * isValidPassword. Example: with new "abc12345", typing "abc1234" shows the mismatch tip; once
     * it reads "abc12345", the icon shows and confirmPwdValid becomes true. An empty field hides
     * both the icon and the tip.
     */
    private void checkConfirmPwd() {
        if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
            confirmPwdIcon.setVisibility(View.GONE);
            confirmPwdTips.setVisibility(View.INVISIBLE);
            confirmPwdValid = false;
        } else if (newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())
                && isValidPassword(confirmPwdEdit.getText().toString())) {
            confirmPwdIcon.setVisibility(View.VISIBLE);
            confirmPwdValid = true;
            confirmPwdTips.setVisibility(View.INVISIBLE);
        } else {
            confirmPwdValid = false;
            confirmPwdIcon.setVisibility(View.INVISIBLE);
            confirmPwdTips.setVisibility(View.VISIBLE);
            confirmPwdTips.setText("密码验证错误");

        }

    }

    /**
     * Empty hides the tip and icon, a valid password shows the icon, and an invalid one shows the
     * format tip. Each branch sets newPwdValid.
     */
    private void checkNewPwd() {
        if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
            newPwdTips.setVisibility(View.INVISIBLE);
            newPwdCorrectIcon.setVisibility(View.INVISIBLE);
            newPwdValid = false;
        } else if (isValidPassword(newPwdEdit.getText().toString())) {
            newPwdCorrectIcon.setVisibility(View.VISIBLE);
            newPwdTips.setVisibility(View.INVISIBLE);
            newPwdValid = true;
        } else {
            newPwdValid = false;
            newPwdTips.setText("格式错误");
            newPwdCorrectIcon.setVisibility(View.GONE);
            newPwdTips.setVisibility(View.VISIBLE);
        }
    }

    private class NewPwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The confirmation depends on the new password, so it is rechecked after every
            // new-password edit. The button is updated last, from both fresh flags.
            checkNewPwd();
            checkConfirmPwd();
            updateCommitButton();
        }
    }

    /**
     * Example: "abcdefgh" fails (letters only), "12345678" fails (digits only), "abcd1234" passes.
     * There is no upper length limit.
     */
    private boolean isValidPassword(String pwd) {
        // at least 8 letters or digits, mixing both
        return !TextUtils.isEmpty(pwd)
                && pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$");
    }

    private class NowPwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit invalidates the earlier verification: the pending check is cancelled and
            // the flag is cleared. The field must lose focus again before a new check is sent.
            if (checkPwdTask != null) {
                checkPwdTask.cancel(true);
            }
            nowPwdVerified = false;
            updateCommitButton();
        }
    }

    /**
     * Only one check is kept. Starting a new one cancels the previous task.
     */
    private void verifyNowPwd(String nowPwd) {
        if (checkPwdTask != null) {
            checkPwdTask.cancel(true);
        }
        PwdCheckCallback myCallback = new PwdCheckCallback(this);
        UserApi ui = new UserApi();
        checkPwdTask = ui.checkPwd(MUrl.getCheckPwdUrl(), nowPwd, myCallback);
    }

    /**
     * Shows the icon or the error tip, stores the result in nowPwdVerified and then recomputes the
     * button.
     */
    protected void onNowPwdVerified(boolean result) {
        if (result) {
            nowPwdTips.setVisibility(View.INVISIBLE);
            nowPwdCorrectIcon.setVisibility(View.VISIBLE);
        } else {
            nowPwdTips.setVisibility(View.VISIBLE);
            nowPwdCorrectIcon.setVisibility(View.INVISIBLE);
            nowPwdTips.setText("验证错误");
        }
        nowPwdVerified = result;
        updateCommitButton();
    }

    private class ConfirmPwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkConfirmPwd();
            updateCommitButton();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.now_password_a:
            // The check runs only when focus is lost with a non-empty field. An empty field leaves
            // the flag false and sends nothing.
            if (!hasFocus && !TextUtils.isEmpty(nowPwdEdit.getText().toString())) {
                verifyNowPwd(nowPwdEdit.getText().toString());
            }
            break;

        default:
            break;
        }
    }

    /**
     * Called after every flag change. The clickable state and the background always change
     * together.
     */
    private void updateCommitButton() {
        Drawable drawable;
        // Non-passive users need a verified current password. Passive users pass because
        // nowPwdVerified is always true for them. Either way, the new and
        // confirmation passwords must both be valid.
        if (nowPwdVerified && newPwdValid && confirmPwdValid) {
            if (AppUtils.isNightMode()) {
                drawable = getResources().getDrawable(R.drawable.pwd_find_test_night_selector);
            } else {
                drawable = getResources().getDrawable(R.drawable.pwd_find_text_selector);
            }
            commitBtn.setClickable(true);
        } else {
            if (AppUtils.isNightMode()) {
                drawable = getResources().getDrawable(R.drawable.pwd_find_no_night_test);
            } else {
                drawable = getResources().getDrawable(R.drawable.pwd_find_no_text);
            }
            commitBtn.setClickable(false);
        }
        commitBtn.setBackgroundDrawable(drawable);
    }
}
