/*
 * Shows an invite-friends screen with a shared header bar, four entry rows and badge tips, and
 * sends each tap to friend search, recommendations, or a Umeng share of a download page to the QQ
 * or WEIXIN platforms. onCreate sets a night or day theme before setContentView, then wires the
 * views and registers a broadcast receiver for two push actions, which onDestroy unregisters.
 * Tapping the QQ, WEIXIN or recommend row stores "-1" in AppHelper's shared preferences under the
 * same tip key that showInviteTips passes to AppHelper.handTipsTv, and hides that row's tip view.
 * Leaving by the back button or by system back sets result code 12.
 */
package com.telrivo.android.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.Geft;
import com.telrivo.android.R;
import com.telrivo.android.SearchFragmentActivity;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.AppHelper;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class FindFriendsActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;
    private TextView titleTv;
    private View setBtn;
    private RelativeLayout messageBtn;
    private TextView finishTv;
    private TextView manageTv;
    private View addNotesBtn;
    private View line;

    Activity activity;
    /**
     * Built with this activity, registered in onCreate and unregistered in onDestroy, so it only
     * receives broadcasts while the activity exists.
     */
    private BroadcastReceiver pushReceiver = new PushReceiver(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView, or the inflated views would not pick
        // up the night or day attributes.
        if (AppUtils.isNightMode()) {
            this.setTheme(R.style.NightTheme);
        } else {
            this.setTheme(R.style.DayTheme);
        }
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.my_find_friends);

        activity = this;
        initViews();

        registerPushReceiver();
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

    private void registerPushReceiver() {
        // Only broadcasts carrying one of these two action strings reach pushReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telrivo.push.update.child.view.tips");
        intentFilter.addAction("com.telrivo.push.action_childe_view_clean");
        registerReceiver(pushReceiver, intentFilter); // 注册一个广播
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pushReceiver);
    }

    /**
     * The layout reuses a shared header bar, so settings, message, finish and add-notes are hidden
     * here, and the manage text view is turned into the friend-search button.
     */
    private void initViews() {
        backBtn = findViewById(R.id.my_back_btn);
        titleTv = (TextView) findViewById(R.id.my_title_tv);
        setBtn = findViewById(R.id.my_set_btn);
        messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
        finishTv = (TextView) findViewById(R.id.my_finish_tv);
        manageTv = (TextView) findViewById(R.id.my_manage_tv);
        addNotesBtn = findViewById(R.id.add_notes_btn);
        line = findViewById(R.id.my_line);


        // All four entry rows and the header buttons share this activity's onClick, which tells
        // them apart by view id.
        findViewById(R.id.sina_tv).setOnClickListener(this);
        findViewById(R.id.qq_tv).setOnClickListener(this);
        findViewById(R.id.weixin_tv).setOnClickListener(this);
        findViewById(R.id.recommend_tv).setOnClickListener(this);

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("邀请好友");
        setBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        finishTv.setVisibility(View.GONE);
        manageTv.setVisibility(View.VISIBLE);
        manageTv.setText("搜索好友");
        manageTv.setOnClickListener(this);
        addNotesBtn.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        showInviteTips();
    }

    /**
     * Each tip key goes with the badge TextView of one row: me-601 for QQ, me-602 for WEIXIN and
     * me-603 for recommend. These are the same keys that onClick overwrites with "-1".
     */
    final void showInviteTips() {
        AppHelper.handTipsTv("me-601",(TextView)findViewById(R.id.me_qq_friends),this);
        AppHelper.handTipsTv("me-602",(TextView)findViewById(R.id.me_weixin_friends),this);
        AppHelper.handTipsTv("me-603",(TextView)findViewById(R.id.me_suggest_friends),this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn:
                // Result code 12 is the value FriendsFunsActivity.onActivityResult checks before
                // it reloads its list.
                setResult(12);
                finish();
                break;
            case R.id.my_manage_tv: {
                Intent searchIntent = new Intent(this, SearchFragmentActivity.class);
                // The "current" extra set to "friends" is passed on to SearchFragmentActivity.
                searchIntent.putExtra("current", "friends");
                startActivity(searchIntent);
                break;
            }
            case R.id.recommend_tv: {
                Intent recomend = new Intent(this, RecomendActivity.class);
                startActivity(recomend);
                // commit writes the marker synchronously. Hiding the view covers the screen now,
                // and the stored "-1" is what later tip handling for this key sees.
                AppHelper.getSp(this).edit().putString("me-603","-1").commit();
                findViewById(R.id.me_suggest_friends).setVisibility(View.GONE);
                break;
            }
            case R.id.qq_tv: {
                // The tip is cleared even when QQ is missing and only a toast was shown.
                inviteQQFriends();
                AppHelper.getSp(this).edit().putString("me-601","-1").commit();
                findViewById(R.id.me_qq_friends).setVisibility(View.GONE);
                break;
            }
            case R.id.weixin_tv: {
                shareWX();
                AppHelper.getSp(this).edit().putString("me-602","-1").commit();
                findViewById(R.id.me_weixin_friends).setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 微信分享
     */
    public void shareWX() {

        // If the install check fails, only a toast appears and nothing is shared.
        if (!isWXAppInstalled()) {
            AppUtils.showToast("您未安装微信，请安装微信后重试！");
        } else {
            // The share link is Geft.getYBZ() followed by "appdownload.html". inviteQQFriends
            // builds the same link, title, thumbnail and description.
            String url = Geft.getYBZ() + "appdownload.html";

            ShareAction shareAction = new ShareAction(this);

            UMWeb web = new UMWeb(url);
            web.setTitle("暴走漫画");//标题
            web.setThumb(new UMImage(this, R.drawable.icon));  //缩略图
            web.setDescription("处处留心皆暴漫，天下尼玛是一家。和我一起来这里玩吧!");//描述
            shareAction.withMedia(web);
            // Setting the platform to WEIXIN sends the share only there, and WeixinShareCallback
            // receives the outcome.
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new WeixinShareCallback(this))
                    .share();
        }
    }

    public boolean isWXAppInstalled() {
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    public void inviteQQFriends() {
        try {
            // QQ is detected by its package name through isApkInstall, whereas WEIXIN is checked
            // with UMShareAPI.isInstall.
            boolean installed = isApkInstall("com.tencent.mobileqq");
            if (!installed) {
                AppUtils.showToast("请安装QQ客户端后再重试！");
            } else {
                String url = Geft.getYBZ() + "appdownload.html";
                ShareAction shareAction = new ShareAction(this);
                UMWeb web = new UMWeb(url);
                web.setTitle("暴走漫画");//标题
                web.setThumb(new UMImage(this, R.drawable.icon));  //缩略图
                web.setDescription("处处留心皆暴漫，天下尼玛是一家。和我一起来这里玩吧!");//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(new QqShareCallback(this))
                        .share();

            }
        } catch (Exception e) {
            // Any exception while building or starting the share is only printed, so the tap ends
            // with no visible result.
            e.printStackTrace();
        }
    }

    public boolean isApkInstall(String packageName) {
        boolean take;
        try {
            // getApplicationInfo throws for an unknown package. Any exception at all is treated as
            // not installed.
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            take = true;
        } catch (Exception e) {
            take = false;
        }
        return take;
    }


    @Override
    public void onBackPressed() {
        // This sets the same code 12 as the header back button, so the caller sees both exits the
        // same way.
        setResult(12);
        super.onBackPressed();
    }


}
