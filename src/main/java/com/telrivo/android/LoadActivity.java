/*
 * Splash screen that, at launch, records whether a home-screen shortcut exists and asks the
 * launcher to add one when the stored flag says none was made. Online it loads a splash image,
 * offline it leaves at once. Leaving goes through finish(), which opens MainTabHostActivity with
 * the launch intent's extras. goNextAct and goNextActDelay schedule that finish on the main-thread
 * handler, and hasNavigated lets only the first of them schedule it. It also stores a mobile-play
 * preference, posts a user-collection statistic and reads a remote switch into
 * ApplicationContext.isShowShuaLiang.
 */
package com.telrivo.android;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

public class LoadActivity extends BaseActivity {
    boolean hasNavigated = false;

    /**
     * Created during construction on the main thread, so the posted runnables run on the main
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        AppUtils.setSystemBarTint(this, R.color.transparent);
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("from"))) {
        }

        // A detected shortcut sets the flag first, so the check below does not send a second
        // install request.
        if (isExistShortCut()) {
            ApplicationContext.sharepre.edit().putBoolean("hasShortCut", true).commit();
        }

        Boolean hasCreateShortCut = ApplicationContext.sharepre.getBoolean("hasShortCut", false);
        // The flag is set right after the request is sent, so the request goes out at most once
        // while the preference is kept.
        if (!Boolean.valueOf(hasCreateShortCut)) {
            createShortCut();
            ApplicationContext.sharepre.edit().putBoolean("hasShortCut", true).commit();
        }

		if (AppUtils.isNetworkAvailable(this)) {
            UserApi userApi = new UserApi();
            // The timestamp makes each request URL different, so no cached response returns an old
            // splash image.
            userApi.loadSplashImage(MUrl.getSplahImageUrl() + "?time=" + System.currentTimeMillis(), LoadActivity.this);
        } else//没网直接进入
        {
            goNextAct();
        }

        // Written on every launch, overriding any earlier value of this key.
        ApplicationContext.sharepre.edit()
                .putBoolean(
                        "not_allow_type_mobile_play", true)
                .commit();
        AdStatistics.doPostCollectUsers(this);
        fetchShualiangSwitch();

    }

    private void fetchShualiangSwitch() {
        HttpUtils.doGet(MUrl.getShualiangSwitchUrl(), new AsyncBaseClient() {
            // A parse exception is caught and printed, and a null entity is skipped, so in both
            // cases isShowShuaLiang keeps its value.
            public void onSuccess(String content) {
                try {
                    ShuaLiangSwitchEntity entity = com.sky.manhua.tool.JsonUtils.json2Bean(content, ShuaLiangSwitchEntity.class);
                    if (entity != null) {
                        ApplicationContext.isShowShuaLiang = entity.isOpen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    protected boolean shouldUseLaunchBehavior() {
        return true;
    }

    /** Leaving the splash opens the main screen with what the launch carried (a push's type and ids). */
    @Override
    public void finish() {
        // isFinishing() is true after the first call, so a second finish() does not start a second
        // main screen.
        if (shouldUseLaunchBehavior() && !isFinishing())
            startActivity(new Intent(this, MainTabHostActivity.class).putExtras(getIntent()));
        super.finish();
    }

    protected boolean shouldUseDefaultBehavior() {
        return false;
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
     * 直接跳转
     */
    public void goNextAct() {
        // Only the first call to goNextAct or goNextActDelay schedules a finish; later calls only
        // set hasNavigated again.
        if (!hasNavigated) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The check skips a finish when the activity is already finishing by the time
                    // the post runs.
                    if (!LoadActivity.this.isFinishing()) {
                        LoadActivity.this.finish();
                    }
                }
            });
        }
        hasNavigated = true;
    }

    public void goNextActDelay() {
        if (!hasNavigated) {
            // Same as goNextAct except the finish runs 2000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!LoadActivity.this.isFinishing()) {
                        LoadActivity.this.finish();
                    }
                }
            }, 2000);
        }
        hasNavigated = true;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    // 创建一个桌面快捷方式
    public void createShortCut() {
        // The shortcut starts this splash activity as a launcher entry; duplicate false asks the
        // launcher not to add a second copy.
        Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
        shortCutIntent.setClass(this, LoadActivity.class);
        shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortCutIntent.putExtra("duplicate", false); // 不允许重复创建

        //设置快捷方式名字
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        //设置快捷方式的ICON图标
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // Sent as a broadcast with the launcher's install-shortcut action; the app name and icon
        // resource label the new shortcut.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        Logger.i("LoadActivity", "create shortcut");
        getApplicationContext().sendBroadcast(intent); // 动态去创建快捷方式
    }

    // 检查当前快捷方式是否存在
    public boolean isExistShortCut() {
        boolean isExist = false;
        // On devices whose brand matches this value the shortcut is taken as present without any
        // query, so none is created.
        if (android.os.Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            isExist = true;
        } else {
            try {
                ContentResolver resolver = getContentResolver();
                String[] launchers = {"com.android.launcher.settings",
                        "com.android.launcher1.settings",
                        "com.android.launcher2.settings",
                        "com.android.launcher3.settings",
                        "com.android.launcher4.settings"};
                for (int i = 0; i < launchers.length; i++) {
                    // Each listed launcher provider's favorites table is queried for rows titled
                    // with the app name; the first provider with a match returns true.
                    Uri uri = Uri.parse("content://" + launchers[i]
                            + "/favorites?notify=true");
                    Cursor cursor = resolver
                            .query(uri,
                                    new String[]{"title", "iconResource"},
                                    "title=?",
                                    new String[]{getString(R.string.app_name)},
                                    null);
                    if (cursor != null && cursor.getCount() > 0) {
                        Logger.i("LoadActivity", "has shortcut");
                        return true;
                    }
                }
            } catch (Exception e) {
                // A query that throws ends the search, and the method returns false.
                e.printStackTrace();
            }
        }
        return isExist;
    }

}
