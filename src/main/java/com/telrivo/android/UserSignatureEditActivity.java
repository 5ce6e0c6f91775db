/*
 * Screen for editing the user's signature text, capped at 20 characters, and saving it to the
 * server. callMe starts it with the current signature as an extra. onCreate binds the views, fills
 * the editor, and finishes at once if no user is logged in. A text watcher trims longer input,
 * updates the remaining-count label and enables Save. Save shows a progress dialog and sends the
 * trimmed text through UserApi; on success the callback stores the text in the shared user,
 * returns it as "user_info" and closes the screen.
 */
package com.telrivo.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserSignatureEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that carries the signature from callMe to onCreate.
     */
    private static final String SIGNATURE_KEY="signature_key";

    @Bind(R.id.my_back_btn) TextView myBackBtn;
    @Bind(R.id.my_title_tv) TextView myTitleTv;
    @Bind(R.id.et_desc) EditText etDesc;
    @Bind(R.id.tv_size) TextView tvSize;
    @Bind(R.id.my_publish_btn) TextView myManageTv;

    Dialog progressDialog;
    UserApi.LoadTask updateTask;
    /**
     * Set only when a non-empty signature was passed in; from then on the watcher enables Save for
     * any non-empty text, even text equal to the stored info.
     */
    boolean hasInitialText;

    public static void callMe(String currentSignature, Context context) {
        Intent intent = new Intent(context, UserSignatureEditActivity.class);
        intent.putExtra(SIGNATURE_KEY, currentSignature);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);

        setContentView(R.layout.activity_lormeza_personal_signature);
        ButterKnife.bind(this);

        // initViews attaches the watcher before setText, so filling the initial text already runs
        // the watcher. During that first call hasInitialText is still false, so Save then depends
        // only on the stored info.
        initViews();

        String currentSignature = getIntent().getStringExtra(SIGNATURE_KEY);
        if(!TextUtils.isEmpty(currentSignature)) {
            etDesc.setText(currentSignature);
            hasInitialText = true;
            try {
                // setText leaves the cursor at the start; this moves it after the last character.
                etDesc.setSelection(etDesc.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //  用户登录检查
        if(ApplicationContext.user == null) {
            // With no logged-in user, getUser(true, this) is called and the screen closes without
            // being used.
            ApplicationContext.getUser(true, this);
            finish();
        }
    }

    private void initViews() {
        etDesc.addTextChangedListener(textWatcher);

        myBackBtn.setOnClickListener(this);
        myManageTv.setVisibility(View.VISIBLE);
        myBackBtn.setVisibility(View.VISIBLE);
        myTitleTv.setVisibility(View.VISIBLE);
        myManageTv.setText("保存");
        myTitleTv.setText("简介");

        // Save starts disabled, and only the text watcher turns it on.
        myManageTv.setEnabled(false);
        myManageTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
            case R.id.my_publish_btn:
                updateSignature();
                AppUtils.hideSoftInput(etDesc, UserSignatureEditActivity.this);
                break;
            default:
                break;
        }
    }

    private void updateSignature() {
        // The trimmed text is what is sent, stored and returned, while the watcher counts
        // untrimmed length.
        final String signature = etDesc.getText().toString().trim();

        // The dialog is created once and reused; later saves only reset its title view.
        if(progressDialog == null) {
            progressDialog = AppUtils.showDialog(UserSignatureEditActivity.this, "正在修改…");
        }else {
            TextView tvTitle = (TextView) progressDialog.findViewById(R.id.title);
            tvTitle.setText("正在修改…");
        }
        // The dialog is not shown while the activity is finishing, so no dialog opens over a
        // window that is closing.
        if(!this.isFinishing()) {
            progressDialog.show();
        }

        UserApi.UserInfoUpdatedCallBack callBack = new UserApi.UserInfoUpdatedCallBack() {
            @Override
            public void onUpdateFinish(boolean success, String userId, User user) {
                if(progressDialog != null) progressDialog.dismiss();
                if(success && user != null) {
                    AppUtils.showToast("修改成功！");
                    // Updating the shared user keeps the watcher's comparison with stored info in
                    // step with what was saved.
                    if(ApplicationContext.user != null)
                        ApplicationContext.user.setUserInfo(signature);
                    Intent data = new Intent();
                    data.putExtra("user_info", signature);
                    setResult(RESULT_OK, data);

                    finish();
                }else {
                    AppUtils.showNetFailureToast();
                }

            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_info", signature);
        // Any earlier request is cancelled before the new one starts, so repeated taps on Save
        // don't stack up updates.
        if(updateTask != null) updateTask.cancel(true);
        updateTask = UserApi.updateUserInfo(MUrl.getUserInfoUpdatedUrl(), map, callBack);

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String s_str = s.toString();
            int len = s_str.length();

            // Example: pasting text that makes 23 characters takes the else branch. setText with
            // the first 20 characters re-enters this method with length 20, and then the outer
            // call sets the label to 0.
            if (len <= 20) {
                tvSize.setText("还能输入" + (20 - len));
            } else {
                etDesc.setText(s.subSequence(0, 20));
                // Replacing the text moves the cursor, so it is put back at the end.
                UserSignatureEditActivity.this.etDesc.setSelection(UserSignatureEditActivity.this.etDesc.length());
                AppUtils.showToast("最多20个字符");
                tvSize.setText("还能输入"+0);
            }
            // With a logged-in user, Save is enabled for non-empty text when a signature was passed in,
            // when no info is stored, or when the trimmed text differs from the stored info.
            if(ApplicationContext.user != null && s_str.length() >0 && (hasInitialText || TextUtils.isEmpty(ApplicationContext.user.getUserInfo()) || !TextUtils.equals(ApplicationContext.user.getUserInfo(), s_str.trim()))) {
                myManageTv.setEnabled(true);
            }else {
                myManageTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the screen is destroyed is cancelled here.
        if(updateTask != null) updateTask.cancel(true);
    }
}
