/*
 * Shows a splash screen, runs one-time and per-upgrade setup in initComicData, then after a delay
 * opens FragmentTabs and closes itself. The delay is a message with what 30 on a static Handler
 * that holds the activity weakly. onCreate schedules it at 1000 ms, gogo at 200 ms, and onDestroy
 * removes any pending one. initComicData starts the download service, writes default preferences
 * on first launch and sets up the download path. It then applies threshold-based preference
 * updates when the stored version code is below the installed one.
 */
package com.lorrono.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.library.service.DownloadService;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.DownloadPathManager;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.ResponseUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends FragmentActivity {

	private final MainHandler handler = new MainHandler(this);

	/**
	 * Static, with a WeakReference, so a queued message does not hold the activity; if the
	 * activity has been collected by delivery time, the message is dropped.
	 */
	static class MainHandler extends Handler {
		private final WeakReference<FragmentActivity> activityRef;

		public MainHandler(FragmentActivity activity) {
			this.activityRef = new WeakReference<FragmentActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final FragmentActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			// 跳转主界面
			case 30:
				Intent intent = new Intent(activity.getApplicationContext(), FragmentTabs.class);
				activity.startActivity(intent);
				activity.finish();
				// Called after startActivity and finish, so these animations replace the default
				// transition.
				activity.overridePendingTransition(R.anim.activity_splash_down, R.anim.activity_splash_up);
				break;
			default:
				break;
			}
		}
	}

	public static void initComicData(Context context) {
		{
			// 启动下载服务
			context.startService(new Intent(context, DownloadService.class));
		}
		// Set true only in the first-launch block, which later stops the upgrade blocks from
		// rewriting defaults that were just written.
		boolean firstLauncher = false;
		// 首次启动时初始化配置
		if (!PreferenceUtil.getBoolean(context.getApplicationContext(), "un_first_launcher_key")) {
			// 保存非第一次启动标记
			PreferenceUtil.putBoolean(context.getApplicationContext(), "un_first_launcher_key", true);
			// 删除快捷方式
			AppUtils.dropShortCut(context);
			// 创建快捷方式
			AppUtils.createShortCut(context);
			// 保存方向选项配置
			PreferenceUtil.putInt(context.getApplicationContext(), "screen_orientation_key", 1);
			// 阅读器显示信息
			PreferenceUtil.putBoolean(context.getApplicationContext(), "show_reader_info_key", true);
			PreferenceUtil.putBoolean(context.getApplicationContext(), "need_export_and_load_comic_key", true);
			// 阅读器亮度值
			PreferenceUtil.putFloat(context.getApplicationContext(), "brightness_progress", 0.5f);
			// 保存亮度设置
			PreferenceUtil.putBoolean(context.getApplicationContext(), "user_brightness_key", true);
			PreferenceUtil.putBoolean(context.getApplicationContext(), "first_read_image_merge_key", false);
			PreferenceUtil.putBoolean(context.getApplicationContext(), "first_read_divide_key", false);
			PreferenceUtil.putBoolean(context.getApplicationContext(), "show_comic_detail_hint_key", true);
			firstLauncher = true;
		}
		// 初始化下载路径配置
		DownloadPathManager.getInstance().getCurrentDownloadPathAndInitConfigIfNotExist(context);
		// 版本更新
		int lastCode = PreferenceUtil.getInt(context.getApplicationContext(), "version_code_key");
		int currentCode = AppUtils.getPackageInfo(context.getApplicationContext()).versionCode;
		// The new code is stored first, so the upgrade steps run once per version increase.
		// Thresholds are inclusive and add up: coming from 50 runs the 59 and 70 blocks but not 46
		// or 47, while coming from 46 runs all four.
		if (currentCode > lastCode) {
			PreferenceUtil.putInt(context.getApplicationContext(), "version_code_key", currentCode);
			ResponseUtils.saveResponse(context.getApplicationContext(), false);
			if (!firstLauncher) {
				if (lastCode <= 46) {
					// 阅读器显示信息
					PreferenceUtil.putBoolean(context.getApplicationContext(), "show_reader_info_key", true);
					AppUtils.dropShortCut(context);
					AppUtils.createShortCut(context);
				}
				if (lastCode <= 47) {
					PreferenceUtil.putBoolean(context.getApplicationContext(), "need_export_and_load_comic_key", true);
				}
				if (lastCode <= 59) {
					// 保存阅读器亮度
					float progress = PreferenceUtil.getFloat(context.getApplicationContext(), "brightness_progress", -0.1f);
					if (progress == -0.1f) {
						PreferenceUtil.putFloat(context.getApplicationContext(), "brightness_progress", 0.5f);
					}
				}
				if (lastCode <= 70) {
					PreferenceUtil.putBoolean(context.getApplicationContext(), "first_read_image_merge_key", false);
					PreferenceUtil.putBoolean(context.getApplicationContext(), "first_read_divide_key", false);
					PreferenceUtil.putBoolean(context.getApplicationContext(), "show_comic_detail_hint_key", true);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the existing fragment, so adding one only
		// when there is no saved state avoids a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}
		initComicData(this);
		// The setup above runs synchronously on the main thread before the 1000 ms timer starts.
		handler.sendEmptyMessageDelayed(30, 1000);
	}

	public void gogo() {
		this.handler.sendEmptyMessageDelayed(30, 200);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending message stops a destroyed splash from launching the tab screen
		// later.
		handler.removeMessages(30);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash cannot be dismissed before it navigates on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
	}
}
