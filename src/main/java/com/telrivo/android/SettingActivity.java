/*
 * Settings screen that wires rows to their actions, including update check, cache clearing,
 * sharing, feedback, agreement, message settings, app recommendations, and login or logout. It
 * also controls screen brightness. Night mode, follow-system brightness and a manual level are
 * stored in ApplicationContext.sharepre and applied to this window. Login state is shown from
 * ApplicationContext.user and refreshed when a login-cancel broadcast arrives or an activity
 * result with code 1001 comes back. The cache size is loaded in the background on create, and a
 * confirmed clear resets the label at once.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Starts at 0; none of the code here reads or changes it afterwards.
     */
    int lightValue;
    BroadcastReceiver loginCancelReceiver;
    TextView cacheView;
    /**
     * Starts false; onKeyDown uses it to swallow one back press and reset it.
     */
    boolean exitPending;
    private TextView usernameView;
    private SeekBar lightSeekBar;
    private CheckBox followSystemCheck;
    private CheckBox nightCheck;
    private ImageView userPhoto;
    private Window window;

    public SettingActivity() {
        this.lightValue = 0;
        // Registered in onCreate and unregistered in onDestroy.
        this.loginCancelReceiver = new CancelLoginReceiver(this);
        this.exitPending = false;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn_layout) {
            finish();
        } else if (id == R.id.settings_back_btn) {
            finish();
        } else if (id == R.id.check) {
            checkUpdate();
        } else if (id == R.id.clean_mem) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("清理图片缓存");
            dialog.setPositiveButton("确定", new ClearCacheConfirmListener(this));
            dialog.setNegativeButton("取消", new ClearCacheCancelListener(this));
            dialog.create().show();
         } else if (id == R.id.share_to_friend) {
            shareApp();
         } else if (id == R.id.feedback) {
            UMFeedbackService.openUmengFeedbackSDK(this);
         } else if (id == R.id.user_agreement) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        } else if (id == R.id.msg_set_btn) {
            startActivity(new Intent(this, MsgSettingActivity.class));
        } else if (id == R.id.user_count_bind) {
            // When no one is logged in, this row starts login through getUser; when someone is, it
            // asks to confirm logout.
            if (ApplicationContext.user == null) {
            	ApplicationContext.getUser(true, this);
            	return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("是否要退出登录 ?");
            builder.setMessage("退出登录后将不会获得每日尼玛币登录奖励");
            builder.setPositiveButton("确定", new LogoutConfirmListener(this));
            builder.setNegativeButton("取消", new LogoutCancelListener(this));
            builder.create().show();
        } else if (id == R.id.app_recommend) {
            startActivity(new Intent(this, AppRecommendActivity.class));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        MobclickAgent.setCatchUncaughtExceptions(true);
        // Listens for the cancel-login broadcast for the whole life of the activity.
        registerReceiver(this.loginCancelReceiver, new IntentFilter("com.android.telrivo.cancel_login"));
        getSharedPreferences("data", 0);
        this.window = getWindow();
        this.window.getAttributes();
        AppUtils.setLight(this.window);
        bindViews();
        loadCacheSize();
    }

    protected void onDestroy() {
        unregisterReceiver(this.loginCancelReceiver);
        super.onDestroy();
    }

    private void bindViews() {
        findViewById(R.id.settings_back_btn).setOnClickListener(this);
        findViewById(R.id.clean_mem).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.check).setOnClickListener(this);
        findViewById(R.id.share_to_friend).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.msg_set_btn).setOnClickListener(this);
        findViewById(R.id.user_count_bind).setOnClickListener(this);
        findViewById(R.id.app_recommend).setOnClickListener(this);
        ((TextView) findViewById(R.id.version_tv)).setText(getVersionName());
        this.usernameView = (TextView) findViewById(R.id.cancel_username);
        this.userPhoto = (ImageView) findViewById(R.id.user_photo);
        // refreshUserInfo is called here so the user row is filled before the remaining views are
        // bound.
        refreshUserInfo();
        this.cacheView = (TextView) findViewById(R.id.cache_tv);
        this.lightSeekBar = (SeekBar) findViewById(R.id.seek_light);
        this.nightCheck = (CheckBox) findViewById(R.id.night_check);
        // The listener is attached before setChecked, so a call that changes the box's state runs
        // onCheckedChanged at once; stored preferences are then applied to the window, the stored
        // flags are written again, and the seek bar is shown or hidden during binding.
        this.nightCheck.setOnCheckedChangeListener(this);
        if (ApplicationContext.sharepre.getBoolean("night_model", false)) {
            this.nightCheck.setChecked(true);
        } else {
            this.nightCheck.setChecked(false);
        }
        this.followSystemCheck = (CheckBox) findViewById(R.id.light_check);
        this.followSystemCheck.setOnCheckedChangeListener(this);
        // Follow-system defaults to true when the preference has never been written.
        if (ApplicationContext.sharepre.getBoolean("light_follow_sys", true)) {
            this.followSystemCheck.setChecked(true);
        } else {
            this.followSystemCheck.setChecked(false);
        }
        // Restoring the level before the seek bar listener is attached keeps this setProgress from
        // saving the value back.
        restoreLightLevel();
        this.lightSeekBar.setOnSeekBarChangeListener(new LightSeekBarChangeListener(this));
    }

    final void refreshUserInfo() {
        if (ApplicationContext.user == null) {
            this.usernameView.setText("未登录");
            this.userPhoto.setImageResource(R.drawable.default_face);
            return;
        }
        this.usernameView.setText(ApplicationContext.user.getUsername());
        String faceFileName = ApplicationContext.user.getFaceUrl();
        // The face URL is turned into a cache name by passing a character class of ASCII and
        // full-width punctuation, with "_" as the replacement.
        String imgCachePath = AppUtils.stringReplace(faceFileName, "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]", "_");
        ImageLoader.getInstance().loadBitmap(this.userPhoto, faceFileName, imgCachePath, R.drawable.default_face, 0);
    }

    private String getVersionName() {
        String versionName = "";
        try {
            // The installed version name with "ver" appended; any failure leaves the label empty.
            versionName = new StringBuilder(String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)).append("ver").toString();
        } catch (Exception e) {
        }
        return versionName;
    }

    private void restoreLightLevel() {
        // The level is stored under "ligth" as a fraction of the seek bar's 0 to 10 scale; -1
        // means never saved, and the bar is then left alone. Example: 0.5 restores progress 5.
        float percent = ApplicationContext.sharepre.getFloat("ligth", -1.0f);
        if (percent >= 0.0f) {
            this.lightSeekBar.setProgress((int) (10.0f * percent));
        }
    }

    /**
     * With followSystem true only the flag is written and any saved level is kept; otherwise a
     * non-negative percent is stored as percent / 10, so progress 7 becomes 0.7. A percent of -1
     * leaves the level as it was. AppUtils.setLight then applies the result to this window.
     */
    final void applyLightSetting(boolean followSystem, int percent) {
        if (followSystem) {
            SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
            editor.putBoolean("light_follow_sys", true);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
            editor.putBoolean("light_follow_sys", false);
            if (percent >= 0) {
                editor.putFloat("ligth", ((float) percent) / 10.0f);
            }
            editor.commit();
        }
        AppUtils.setLight(getWindow());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. One press is consumed only while exitPending is set; all
        // other keys take the default path.
        if (keyCode != 4 || !this.exitPending) {
            return super.onKeyDown(keyCode, event);
        }
        this.exitPending = false;
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1001) {
            refreshUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkUpdate() {
        UmengUpdateAgent.update(this);
        // Auto popup is turned off so the update result goes only to SettingUpdateListener.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
    }

    private void shareApp() {
        Intent innerIntent = new Intent("android.intent.action.SEND");
        innerIntent.setType("text/plain");
        innerIntent.putExtra("android.intent.extra.SUBJECT", "分享");
        innerIntent.putExtra("android.intent.extra.TEXT", "示例应用安卓客户端，天天精彩无限！下载地址：http://yun.app.example/Expression/app.apk");
        startActivity(Intent.createChooser(innerIntent, "示例应用"));
    }

    final void clearCache() {
        // Files are deleted on a separate thread, and the label and toast are set right away
        // without waiting for the thread to finish.
        new ClearCacheThread(this).start();
        this.cacheView.setText("0.0 M");
        AppUtils.showCustomToast(this, R.drawable.clear_cache_success, 0);
    }

    private void loadCacheSize() {
        new CacheSizeTask(this).execute(new Void[0]);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean enabled = true;
        int id = buttonView.getId();
        if (id == R.id.night_check) {
            SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
            if (isChecked) {
                editor.putBoolean("night_model", true);
                editor.commit();
                // Night mode forces this window to 0.01 brightness, close to dark, whatever the
                // other brightness settings say.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.screenBrightness = 0.01f;
                this.window.setAttributes(params);
                return;
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            editor.putBoolean("night_model", false);
            editor.commit();
            // Leaving night mode uses the stored level, but a missing or non-positive level (the
            // -10 default, or 0) becomes 0.1 so the screen is not left dark.
            float bright = ApplicationContext.sharepre.getFloat("ligth", -10.0f);
            if (bright <= 0.0f) {
                bright = 0.1f;
            }
            // Follow-system wins over the stored level: BRIGHTNESS_OVERRIDE_NONE hands control
            // back to the system brightness.
            if (ApplicationContext.sharepre.getBoolean("light_follow_sys", true)) {
                bright = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
            params.screenBrightness = bright;
            this.window.setAttributes(params);
        } else if (id == R.id.light_check) {
            if (isChecked) {
                this.lightSeekBar.setVisibility(View.GONE);
            } else {
                this.lightSeekBar.setVisibility(View.VISIBLE);
            }
            SeekBar seekBar = this.lightSeekBar;
            if (isChecked) {
                enabled = false;
            }
            seekBar.setEnabled(enabled);
            // Passing -1 switches mode without overwriting the saved manual level.
            applyLightSetting(isChecked, -1);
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
