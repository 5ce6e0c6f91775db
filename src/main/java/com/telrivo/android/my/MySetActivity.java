/*
 * Settings screen. It restores the night-mode, push-reminder and preload switches from
 * ApplicationContext.sharepre and shows the app version. Each row tap goes through onClick to an
 * account screen, an info page, cache clearing or a logout dialog. Account rows check the network
 * first, then either ask ApplicationContext to log in or open their activity. Turning night mode
 * on or off commits the flag, applies the matching style, fades a snapshot of the screen out and
 * broadcasts the change. A receiver for theme, login and forced-logout actions is registered in
 * onCreate and dropped in onDestroy.
 */
package com.telrivo.android.my;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Serves as the click listener for every row and as the checked-change listener of both check
 * boxes, though onCheckedChanged acts only on the night-mode box.
 */
public class MySetActivity<E> extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private View backBtn, settingBtn;
	private RelativeLayout messageBtn; 
	private View addNotesBtn, lineView;
	private TextView titleTv, finishTv, manageTv;
	private CheckBox msgRemindCheck,nightTypeCheck;
	private CheckBox preloadCheck;
	/**
	 * One editor, created with the activity, is shared by the reminder and night-mode handlers;
	 * each commit writes whatever has been queued on it.
	 */
	private SharedPreferences.Editor prefsEditor = ApplicationContext.sharepre.edit();
	/**
	 * onClick clears only while this is 0 and then raises it, so later taps on the same activity
	 * instance do nothing.
	 */
	private int cacheCleared = 0;
	private Handler uiHandler = new MySetHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy; the calls must stay paired, because
	 * unregistering a receiver that is not registered throws.
	 */
	private BroadcastReceiver actionReceiver = new ActionReceiver(this);
	private Window window;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.my_set);
		window = getWindow();
		window.getAttributes();
		initViews();
		runVersionTask();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_theme_changed_next");
		filter.addAction("com.android.telrivo.login_success");
		filter.addAction("com.android.telrivo.cancel_login");
		filter.addAction("com.telrivo.push.force_login_out");
		registerReceiver(actionReceiver, filter);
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
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}

	/**
	 * Logs the package name of com.telrivo.android and each permission it requests, or a
	 * no-permissions line when the array is null; a missing package only prints its stack trace.
	 */
	public void getAppPemission(){
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo("com.telrivo.android", PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			Log.i("name",packageInfo.packageName);
			if (permissions != null) {
				for (int i = 0; i < permissions.length;i++) {
					Log.i("result","ni" + permissions[i]);
				}
			}else{
				Log.i("name",packageInfo.packageName+": no permissions");
			}
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		backBtn = findViewById(R.id.my_back_btn);
		titleTv = (TextView) findViewById(R.id.my_title_tv);
		settingBtn = findViewById(R.id.my_set_btn);
		messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
		finishTv = (TextView) findViewById(R.id.my_finish_tv);
		manageTv = (TextView) findViewById(R.id.my_manage_tv);
		addNotesBtn = findViewById(R.id.add_notes_btn);
		lineView = findViewById(R.id.my_line);
		// The header is a shared layout: only back, title and divider stay visible here, and the
		// other header controls are hidden.
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText("设置");
		settingBtn.setVisibility(View.GONE);
		messageBtn.setVisibility(View.GONE);
		finishTv.setVisibility(View.GONE);
		manageTv.setVisibility(View.GONE);
		addNotesBtn.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.vertion_num)).setText("" + getVersionName());
		msgRemindCheck = (CheckBox) findViewById(R.id.box_msg_remind);
		msgRemindCheck.setOnClickListener(this);
		// onClick saves the reminder choice and changes the push subscription, while
		// onCheckedChanged has no case for this box and ignores it.
		msgRemindCheck.setOnCheckedChangeListener(this);
		preloadCheck = (CheckBox) findViewById(R.id.preload_check);
		nightTypeCheck = (CheckBox) findViewById(R.id.box_night_type);
		if (ApplicationContext.sharepre.getBoolean("night_model", false)) {
			nightTypeCheck.setChecked(true);
		}else {
			nightTypeCheck.setChecked(false);
		}
		// Attached only after the saved state is restored, so that setChecked does not commit the
		// flag, restyle, fade or broadcast when the screen opens.
		nightTypeCheck.setOnCheckedChangeListener(this);
		Logger.i(TAG,"ApplicationContext.sharepre.getBoolean(Constant.MSG_SET, true): " + ApplicationContext.sharepre.getBoolean("msgSet", true));
		// Reminders default to on when nothing is saved, while night mode and preload default to
		// off.
		if (ApplicationContext.sharepre.getBoolean("msgSet", true)) {
			msgRemindCheck.setChecked(true);
		}else {
			msgRemindCheck.setChecked(false);
		}
		findViewById(R.id.clear_cache).setOnClickListener(this);
		clearCacheTv = (TextView) findViewById(R.id.clear_cache_tv);
		clearCacheTv.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_vertion_num).setOnClickListener(this);
		findViewById(R.id.about_lorrono).setOnClickListener(this);
		findViewById(R.id.also_focus_in_hear).setOnClickListener(this);
		findViewById(R.id.tv_bind_account).setOnClickListener(this);
		findViewById(R.id.tv_personal_info).setOnClickListener(this);
		findViewById(R.id.tv_change_password).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		// INVISIBLE, unlike GONE, keeps the logout row's space in the layout when nobody is logged
		// in.
		if (ApplicationContext.user == null) {
			findViewById(R.id.logout).setVisibility(View.INVISIBLE);
		}
		// Users for whom isPassive() is true are offered setting a separate password instead of
		// changing one.
		if (ApplicationContext.user != null && ApplicationContext.user.isPassive()) {
			((TextView) findViewById(R.id.tv_change_password)).setText("设定独立密码");
		}else{
			((TextView) findViewById(R.id.tv_change_password)).setText("修改密码");
		}
		findViewById(R.id.tv_black_list).setOnClickListener(this);

		findViewById(R.id.want_talk).setOnClickListener(this);
		// Restored from "preLoad", default false, before PreloadCheckListener is attached.
		preloadCheck.setChecked(ApplicationContext.sharepre.getBoolean("preLoad", false));
		preloadCheck.setOnCheckedChangeListener(new PreloadCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;

		// The four account rows share one shape: log an analytics event, stop with a toast when
		// offline, then either start login with no user or open the target screen.
		case R.id.tv_personal_info:
			Analytics.myPageEvent("我的页-设置-个人信息");
			if (!AppUtils.isNetworkAvailable(this)){
				AppUtils.showToast("你的网络正在开小差儿");
				return;
			}
			if (ApplicationContext.user == null) {
				ApplicationContext.login(this,0);
			}else{
				startActivity(new Intent(this,PersonalInfoActivity.class));
			}
			break;
		case R.id.tv_bind_account:
			Analytics.myPageEvent("我的页-设置-账号绑定");
			if (!AppUtils.isNetworkAvailable(this)){
				AppUtils.showToast("你的网络正在开小差儿");
				return;
			}
			if (ApplicationContext.user == null) {
				ApplicationContext.login(this,0);
			}else{
				startActivity(new Intent(this,AccountBindActivity.class));
			}
			break;
		case R.id.tv_change_password:
			Analytics.myPageEvent("我的页-设置-修改密码");
			if (!AppUtils.isNetworkAvailable(this)){
				AppUtils.showToast("你的网络正在开小差儿");
				return;
			}
			if (ApplicationContext.user == null) {
				ApplicationContext.login(this,0);
			}else{
				startActivity(new Intent(this,ChangePasswordActivity.class));
			}
			break;
		case R.id.tv_black_list:
			Analytics.myPageEvent("我的页-设置-黑名单");
			if (!AppUtils.isNetworkAvailable(this)){
				AppUtils.showToast("你的网络正在开小差儿");
				return;
			}
			if (ApplicationContext.user == null) {
				ApplicationContext.login(this,0);
			}else{
				Intent intent = new Intent(this, BlackUserActivity.class);
				// BlackUserActivity gets the current user's id under the "userId" extra.
				intent.putExtra("userId", ApplicationContext.user.getUid());
				startActivity(intent);
			}
			break;
		case R.id.box_msg_remind:
			try {
				// A CompoundButton toggles before onClick runs, so isChecked is already the new
				// state. It is committed under "msgSet", and the device subscribes to or
				// unsubscribes from the same MiPush topic. Any exception is only printed.
				if (msgRemindCheck.isChecked()) {
					Logger.i(TAG,"打开推送");
					ApplicationContext.sharepre.edit().putBoolean("msgSet", true).commit();
					MiPushClient.subscribe(this,"can_nofify", null);
				}else {
					Logger.i(TAG,"关闭推送");
					ApplicationContext.sharepre.edit().putBoolean("msgSet", false).commit();
					MiPushClient.unsubscribe(this,"can_nofify", null);
				}
				prefsEditor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.clear_cache:
			Analytics.myPageEvent("我的页-设置-清除缓存");
			// The first tap runs clearCache, clears ImageLoader's disc cache, hides the cache
			// label and broadcasts "CommonArticleAdapter.Clear.Memory" to any receivers of that
			// action.
			if (cacheCleared == 0) {
				cacheCleared ++;
				clearCache();
				// 清除图片缓存
				ImageLoader.getInstance().clearDiscCache();
				clearCacheTv.setVisibility(View.GONE);
				sendBroadcast(new Intent("CommonArticleAdapter.Clear.Memory"));
			}
			break;
		case R.id.tv_vertion_num:
			Analytics.myPageEvent("我的页-设置-版本特性");
			// This intent variable stays in scope for the following cases, which reassign it. All
			// three open AboutLorronoActivity and differ only in the "item" extra: "vertion",
			// "about" or "focus".
			Intent intent = new Intent(this, AboutLorronoActivity.class);
			intent.putExtra("item", "vertion");
			startActivity(intent);
			break;
		case R.id.about_lorrono:
			Analytics.myPageEvent("我的页-设置-关于暴漫");
			intent = new Intent(this, AboutLorronoActivity.class);
			intent.putExtra("item", "about");
			startActivity(intent);
			break;
		case R.id.also_focus_in_hear:
			Analytics.myPageEvent("我的页-设置-关注暴漫");
			intent = new Intent(this, AboutLorronoActivity.class);
			intent.putExtra("item", "focus");
			startActivity(intent);
			break;
		case R.id.want_talk:
			startActivity(new Intent(this,WantToLorrono.class));
			break;
		case R.id.logout:
			// With no logged-in user, ApplicationContext.getUser(true, this) runs instead of the
			// confirm dialog.
			if (ApplicationContext.user == null) {
				ApplicationContext.getUser(true,this);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("是否要退出登录 ?");
				builder.setMessage("退出登录后将不会获得每日尼玛币登录奖励");
				builder.setPositiveButton("确定", new LogoutConfirmListener(this));
				builder.setNegativeButton("取消",new LogoutCancelListener(this));
				AlertDialog alertDialog = builder.create();
				// The dialog is shown only while the activity is not finishing, because a dialog
				// window needs a live activity to attach to.
				if (!isFinishing()) {
					alertDialog.show();
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.box_night_type:
			if (isChecked) {
				// Each branch commits the flag, applies the matching style and fades the old look
				// out; the broadcast after the if goes out in both cases.
				prefsEditor.putBoolean("night_model", true);
				prefsEditor.commit();
				setTheme(R.style.NightTheme);
				fadeOutSnapshot(getWindow().getDecorView());
			}else {
				prefsEditor.putBoolean("night_model", false);
				prefsEditor.commit();
				setTheme(R.style.DayTheme);
				fadeOutSnapshot(getWindow().getDecorView());
			}
			sendBroadcast(new Intent("action_theme_changed"));
			break;

		default:
			break;
		}
	}

	// Lays a snapshot of the old theme over the view and fades it out.
	private void fadeOutSnapshot(View decorView) {
		// The snapshot is taken from the drawing cache while caching is on, and caching is
		// switched off again right after.
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache(true);
		Bitmap snapshot = Bitmap.createBitmap(decorView.getDrawingCache());
		decorView.setDrawingCacheEnabled(false);
		if (snapshot != null){
			// The overlay is added only when the decor view is a ViewGroup. MATCH_PARENT in both
			// directions makes it cover the whole window, and its alpha animates to 0 over 400 ms
			// with the views and bitmap handed to FadeOutListener.
			if (decorView instanceof ViewGroup){
				View view = new View(getApplicationContext());
				view.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshot));
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				((ViewGroup) decorView).addView(view, layoutParams);
				view.animate().alpha(0).setDuration(400).setListener(new FadeOutListener(this, decorView, view, snapshot)).start();
			}
		}
	}

	private void clearCache() {
		// Starts ClearCacheTask, then overwrites splashFileName in the "data" preferences with a
		// fixed marker string.
		new ClearCacheTask(this).start();
		 SharedPreferences sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
	       sharedPreferences.edit().putString("splashFileName","NVLL").commit();
	       // uiHandler gets a message with arg1 0 at once; clearHandler gets what 1 after 2000 ms,
	       // once transportat_view has been made visible.
	       Message msg = uiHandler.obtainMessage();
	       msg.arg1 = 0;
	       uiHandler.sendMessage(msg);
			View contentView = getLayoutInflater().inflate(
					R.layout.layout_clear_cache_toast, null);
			Toast cacheToast = new Toast(this);
			cacheToast.setDuration(Toast.LENGTH_SHORT);
			cacheToast.setView(contentView);
			// The custom toast sits at the top centre, 114 dp down, converted to pixels by
			// AppUtils.dip2px.
			cacheToast.setGravity(Gravity.TOP | Gravity.CENTER, 0,
					AppUtils.dip2px(this, 114));
			cacheToast.show();
			findViewById(R.id.transportat_view).setVisibility(View.VISIBLE);
			clearHandler.sendEmptyMessageDelayed(1, 2000);
	}
	TextView clearCacheTv;
	/**
	 * Receives the delayed message (what 1) that clearCache posts 2000 ms after making
	 * transportat_view visible.
	 */
	Handler clearHandler = new ClearCacheHandler(this);

	private void runVersionTask() {
		new VersionLoadTask(this).execute();
	}

	/**
	 * For a version name v the label is "V v"; any exception, including a missing package, leaves
	 * the empty string.
	 */
	private String getVersionName() {
		String version = "";
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			version = "V " + versionName;
		} catch (Exception e) {
		}
		return version;
	}

}
