/*
 * Settings screen whose entries depend on whether a stored access token exists. onCreate reads
 * that once into loggedIn and fills the logout label, the version and the cache size.
 * onViewClicked then either opens the requested screen or sends signed-out users to the login
 * screen. Logging out clears preferences, broadcasts a LOGOUT BusEvent through RxBus and closes
 * the screen, and onExitEvent closes it on LOGIN_SUCCESS or LOGOUT events.
 */
package com.telrivo.android.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.CacheUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.SystemUtils;
import com.telrivo.android.util.ToastUtils;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.tv_appversion)
    TextView tvVersion;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    /**
     * True when the access token is non-empty. It is computed only in setTransparentStatusBar
     * during onCreate, so it is not refreshed when the screen resumes.
     */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setTransparentStatusBar();
        showStatusBar(mToolbar);
    }

    private void setTransparentStatusBar() {
        loggedIn = !TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken());
        // The same button acts as logout or login, so its label follows loggedIn.
        btnLogout.setText(loggedIn ? R.string.bz_logout : R.string.bz_login);
        tvVersion.setText(SystemUtils.getVersionName(this));
        tvCache.setText(CacheUtils.getTotalCacheSize(this));
    }


    @OnClick({R.id.btn_back, R.id.btn_personal_setting, R.id.btn_account_security,
            R.id.btn_notification, R.id.btn_cache, R.id.btn_version, R.id.btn_privacy,
            R.id.btn_protocol, R.id.btn_feedback, R.id.btn_logout, R.id.btn_business})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_personal_setting:
                if (loggedIn) {
                    Navigator.openProfile(this);
                } else {
                    Navigator.openLoginScreen(this);
                }
                break;
            case R.id.btn_account_security:
                if (loggedIn) {
                    Navigator.openAccountSecurity(this);
                } else {
                    Navigator.openLoginScreen(this);
                }
                break;
            // Clears the cache, then measures it again so the label shows the new size instead of
            // the old one.
            case R.id.btn_cache:
                CacheUtils.clearAllCache(this);
                ToastUtils.showBottomToast("缓存清理成功");
                tvCache.setText(CacheUtils.getTotalCacheSize(this));
                break;
            case R.id.btn_business:
                Navigator.sendFeedbackEmail(this, "原创漫画合作推广", "contact@comics.example");
                break;
            case R.id.btn_feedback:
                // The email body starts with three empty lines, followed by the app version,
                // network type, device identifier and OS version, one per line with CRLF breaks.
                String emailContent = "\r\n\r\n\r\n" +
                        "App版本：" + SystemUtils.getVersionName(this) + "\r\n" +
                        "网络状态：" + SystemUtils.getNetworkTypeName(this) + "\r\n" +
                        "设备型号：" + SystemUtils.getDeviceIdentifier() + "\r\n" +
                        "系统版本：" + SystemUtils.getOsVersion(this);
                Navigator.sendEmailWithBody(this, "建议与反馈", "contact@comics.example", emailContent);
                break;
            case R.id.btn_privacy:
                Navigator.openWebView(this, "隐私政策", "http://comics.example/groups/19/privacy");
                break;
            case R.id.btn_protocol:
                Navigator.openWebView(this, "用户使用协议", "http://comics.example/pages/agreement");
                break;
            case R.id.btn_logout:
                if (loggedIn) {
                    // Preferences are cleared before LOGOUT is posted, so any subscriber already
                    // sees the cleared values.
                    PreferenceUtils.getInstance().clearKeepingSettings();
                    RxBus.getInstance().post(new BusEvent("LOGOUT"));
                    finish();
                } else {
                    Navigator.openLoginScreen(this);
                }
                break;
            // btn_notification and btn_version are bound in @OnClick but land here, so clicking
            // them does nothing.
            default:
                break;
        }
    }

    @Override
    public void onExitEvent(BusEvent event) {
        super.onExitEvent(event);
        Logger.logInfoObject("onRxEvent -> " + event);
        switch (event.eventType) {
            // LOGIN_SUCCESS has no break and falls through into LOGOUT, so finish is called for
            // both event types.
            case "LOGIN_SUCCESS":
                finish();
            case "LOGOUT":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }
}
