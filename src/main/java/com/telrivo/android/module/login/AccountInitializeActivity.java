/*
 * Finishes account setup after a login step. onCreate unpacks a login type and a string map from
 * the intent extras and copies the needed entries into fields. The confirm click sends the trimmed
 * nickname and those fields to one of two register calls, and a path returned from the photo
 * picker is handed to an avatar upload. Each call gets an observer that holds this activity, and
 * the one for loginType 100002 closes the loading dialog that confirm opens.
 */
package com.telrivo.android.module.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.module.common.IntentExtras;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.common.SerializableMap;
import com.telrivo.android.module.uploadImg.PhotoActivity;
import com.telrivo.android.util.ImageLoadUtils;

import java.util.Map;

/**
 * 账号设置页
 */
public class AccountInitializeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LinearLayout                     toolbar;
    @BindView(R.id.iv_avatar)
    ImageView                        ivAvatar;
    @BindView(R.id.et_nickname)
    EditText                         etNickname;

    /**
     * Only 100002 and 100001 are matched, and the value picks both the map entries read in
     * onCreate and the register call sent on confirm.
     */
    private int                      loginType;//登录类型
    String                           phone;//手机号
    String                           verifyCode;//验证码
    String                           oauthClientName;//第三方登录类型
    String                           oauthUid;//第三方登录id
    String                           avatarUrl;//头像地址
    Map<String, String>              params;
    private Uri                      photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_initialize);

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing below runs, including ButterKnife.bind, so the bound views stay
        // null for the life of the screen.
        if (bundle != null) {
            loginType = bundle.getInt("extra_type");
            // Whenever extras exist, the intent must also carry a SerializableMap under extra_map,
            // since getMap is called on the cast result.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("extra_map");
            params = serializableMap.getMap();
            ButterKnife.bind(this);
            showStatusBar(toolbar);
            if (loginType == 100002) {
                // Prefills the nickname with the map's name entry. The avatar, oauth client name
                // and uid come from the iconurl, oauth_client_name and uid keys.
                etNickname.setText(params.get("name"));
                avatarUrl = params.get("iconurl");
                oauthClientName = params.get("oauth_client_name");
                oauthUid = params.get("uid");
            } else if (loginType == 100001) {
                // These keys match those LoginActivity puts into its params map for a mobile
                // login.
                phone = params.get("phone");
                verifyCode = params.get("code");
            }
            // In the 100001 branch avatarUrl is never set, so the loader gets null.
            ImageLoadUtils.loadAvatar(this, avatarUrl, ivAvatar);
        }
    }

    @OnClick({R.id.btn_back, R.id.iv_avatar, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_avatar:
                PhotoActivity.openPhotoPicker(this);
                break;
            case R.id.btn_confirm:
                // Trimmed, so leading or trailing spaces are never sent.
                String nickname = etNickname.getText().toString().trim();
                // On the 100002 path, AccountInitializeObserver closes this dialog on both success
                // and failure.
                LoadingDialogs.showLoading(this, "登录中...");
                if (loginType == 100002) {
                    ApiClient.getInstance().register(className, nickname, oauthClientName, oauthUid, avatarUrl, new AccountInitializeObserver(this));
                } else if (loginType == 100001) {
                    ApiClient.getInstance().registerMobile(className, nickname, phone, verifyCode, avatarUrl, new AccountInitializeLoginObserver(this));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request REQUEST_CODE_PHOTO is handled. The picked file path
        // comes in the PATH extra.
        if (requestCode == IntentExtras.REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("PATH");
            uploadAvatar(path);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    头像上传
     */
    private void uploadAvatar(String path) {
        // The path is passed straight to the upload, and this method leaves avatarUrl unchanged.
        ApiClient.getInstance().uploadHead(className, path ,new AccountInitializeAvatarObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
