/*
 * Settings screen for the comic reader, where each row either toggles a checkbox or opens a
 * single-choice dialog. onResume reloads every stored reader preference into the widgets, so
 * values saved elsewhere show up each time the screen returns. The checkbox listeners are separate
 * objects built with this fragment, and the orientation and page-mode dialogs are child fragments
 * that start from the stored index; doSelectReaderOrientation and doSelectReaderPortMode save a
 * chosen index, refresh the status text and show a toast. Two AsyncTasks, held in fields so only
 * one of each runs at a time, measure and clear the image loader's disk cache; clearing re-runs
 * the measurement, and onDestroyView cancels both.
 */
package com.lorrono.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.fragment.ReaderOrientationDialogFragment;
import com.lorrono.library.fragment.ReaderPortModeDialogFragment;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import de.greenrobot.event.EventBus;

/**
 * 阅读设置界面
 *
 */
public class ReadSettingFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Index order matters: updateOrientationText shows the portrait label only for index 1, and
	 * the stored index is passed to the dialog as the current choice.
	 */
	public static final String[] READER_ORIENTATIONS = { "横屏", "竖屏" };
	/**
	 * Index 0 is horizontal paging and index 1 vertical; updatePortModeText shows the
	 * page-direction row only for index 0.
	 */
	public static final String[] READER_PORT_MODES = { "横向翻页(左右滑动)", "竖向翻页(上下滑动)" };

	private ScrollView scrollView;
	private CheckBox showReaderInfoCheckBox;
	private CheckBox useVolumeKeyCheckBox;
	private CheckBox leftToRightCheckBox;
	private CheckBox useSystemBrightnessCheckBox;
	private CheckBox hideVirtualKeyCheckBox;
	private CheckBox nightModeCheckBox;
	private TextView readerOrientationStatus;
	private TextView readerPortModeStatus;
	private TextView clearCacheText;

    /**
     * Row holding the page-direction checkbox; hidden whenever the page mode is not 0.
     */
    private View leftToRightControlView;
    private View readerPortModeView;

	/**
	 * Last stored orientation and page-mode indexes, kept so onClick can preselect them in the
	 * dialogs without reading preferences again.
	 */
	private int screenOrientation;
    private int readPortMode;

	/**
	 * Obtained in onCreate and used by CacheSizeTask to total the size of the disk cache folder.
	 */
	StorageManager cacheHelper;

	boolean firstLoad = true;
	boolean firstResume = true;
	boolean firstCheck = true;
	private boolean firstShow = true;

	/**
	 * Each is non-null while a task may still be running; onClick and registerPush start a new one
	 * only when the field is null or its task has FINISHED.
	 */
	private CacheSizeTask cacheSizeTask;
	private ClearCacheTask clearCacheTask;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDont_stop_imageloader(true);
		cacheHelper = StorageManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any views already in the container are removed before the layout is inflated.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		rootView = inflater.inflate(R.layout.fragment_read_setting, container,
				false);
        showNightMode(rootView);

        bindProgressViews(rootView);

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setOnClickListener(this);
		// A tap on the title scrolls the page back to the top (see onClick); long presses go to a
		// separate listener.
		titleView.setOnLongClickListener(new TitleLongClickListener(this));
		titleView.setText(R.string.read_setting);

		rootView.findViewById(R.id.back).setOnClickListener(this);

		// 显示阅读器的信息
		rootView.findViewById(R.id.setting_show_reader_info).setOnClickListener(
				this);
		// A tap on the row toggles this checkbox in onClick, so the row and the box both end in
		// the same checked-change listener.
		showReaderInfoCheckBox = (CheckBox) rootView
				.findViewById(R.id.setting_show_reader_info_checkbox);
		showReaderInfoCheckBox.setOnCheckedChangeListener(new ShowReaderInfoCheckedListener(this));
		// 使用音量键进行翻页
		rootView.findViewById(R.id.setting_use_volume_page_control)
				.setOnClickListener(this);
		useVolumeKeyCheckBox = (CheckBox) rootView
				.findViewById(R.id.setting_use_volume_page_control_checkbox);
		useVolumeKeyCheckBox.setOnCheckedChangeListener(new VolumePageControlCheckedListener(this));
		// 翻页方向控制
        leftToRightControlView = rootView.findViewById(
                R.id.setting_left_to_right_control);
		leftToRightControlView.setOnClickListener(this);
		leftToRightCheckBox = (CheckBox) rootView
				.findViewById(R.id.setting_left_to_right_control_checkbox);
		leftToRightCheckBox.setOnCheckedChangeListener(new LeftToRightControlCheckedListener(this));
		// 阅读时屏幕的方向
		readerOrientationStatus = (TextView) rootView
				.findViewById(R.id.setting_reader_orientation_status);
		// Orientation and page mode are picked from dialogs rather than toggled, so their rows
		// update status texts instead of checkboxes.
		rootView.findViewById(R.id.setting_reader_orientation)
				.setOnClickListener(this);
        // 阅读时屏幕翻页模式
        readerPortModeStatus = (TextView) rootView.findViewById(
                R.id.setting_reader_port_mode_status);
        readerPortModeView = rootView.findViewById(R.id.setting_reader_port_mode);
        readerPortModeView.setOnClickListener(this);
		// 使用系统亮度
		rootView.findViewById(R.id.setting_user_system_brightness)
				.setOnClickListener(this);
		useSystemBrightnessCheckBox = (CheckBox) rootView
				.findViewById(R.id.setting_use_system_brightness_checkbox);
		useSystemBrightnessCheckBox.setOnCheckedChangeListener(new SystemBrightnessCheckedListener(this));
		// 是否隐藏虚拟按键
		rootView.findViewById(R.id.setting_hide_virtual_key_44)
				.setOnClickListener(this);
		hideVirtualKeyCheckBox = (CheckBox) rootView
				.findViewById(R.id.setting_hide_virtual_key_44_checkbox);
		hideVirtualKeyCheckBox.setOnCheckedChangeListener(new HideVirtualKeyCheckedListener(this));
		// 是否开启夜间模式
		rootView.findViewById(R.id.setting_night_mode).setOnClickListener(this);

		nightModeCheckBox = (CheckBox) rootView
				.findViewById(R.id.setting_night_mode_checkbox);
		nightModeCheckBox.setOnCheckedChangeListener(new NightModeCheckedListener(this));

		// 清理缓存
		rootView.findViewById(R.id.setting_clear_cache)
				.setOnClickListener(this);
		clearCacheText = (TextView) rootView
				.findViewById(R.id.setting_clear_cache_text);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
		registerPush();
	}

	@Override
	public void onResume() {
		super.onResume();

		updateHintVisibility(true);

		// setChecked only fires a checkbox's listener when the state actually changes, so this
		// reload reaches the listeners only for values that differ from the current box state.
		boolean showReaderInfo = PreferenceUtil.getBoolean(getActivity(),
				"show_reader_info_key");
		showReaderInfoCheckBox.setChecked(showReaderInfo);

		boolean useVolumeKey = PreferenceUtil.getBoolean(getActivity(),
				"use_volume_page_control_key");
		useVolumeKeyCheckBox.setChecked(useVolumeKey);

        readPortMode = PreferenceUtil.getInt(getActivity(),
                "read_port_mode_key");
        updatePortModeText(readPortMode);

		screenOrientation = PreferenceUtil.getInt(getActivity(),
				"screen_orientation_key");
		updateOrientationText(screenOrientation);

		boolean useBrightness = PreferenceUtil.getBoolean(getActivity(),
				"user_brightness_key");
		useSystemBrightnessCheckBox.setChecked(useBrightness);

		boolean hideVirtualKey = PreferenceUtil.getBoolean(getActivity(),
				"hide_virtual_key_44_key");
		hideVirtualKeyCheckBox.setChecked(hideVirtualKey);

		// This box is driven by the key "use_right_to_left_control_key", the same key
		// RecentFragment reads on every start.
		boolean leftToRight = PreferenceUtil.getBoolean(getActivity(),
				"use_right_to_left_control_key");
		leftToRightCheckBox.setChecked(leftToRight);

		boolean nightMode = PreferenceUtil.getBoolean(getActivity(),
				"ngith_mode_key");
		nightModeCheckBox.setChecked(nightMode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// cancel(true) may interrupt the background work, and a cancelled AsyncTask skips
		// onPostExecute, so no result is written to views that are gone; nulling the field lets
		// registerPush start a fresh task later.
		if (cacheSizeTask != null) {
			cacheSizeTask.cancel(true);
			cacheSizeTask = null;
		}
		if (clearCacheTask != null) {
			clearCacheTask.cancel(true);
			clearCacheTask = null;
		}
	}


	/**
	 * Any value other than 1 shows the landscape label.
	 */
	private void updateOrientationText(int screenOrientation) {
		readerOrientationStatus
				.setText(screenOrientation == 1 ? "竖屏" : "横屏");
	}

    /**
     * Example: mode 1 shows the vertical text and hides the direction row; mode 0 shows the
     * horizontal text and the row; any other value, say 2, shows the horizontal text but hides the
     * row.
     */
    private void updatePortModeText(int readPortMode) {
        readerPortModeStatus.setText(readPortMode == 1
        ? R.string.set_read_port_mode1 : R.string.set_read_port_mode0);

            leftToRightControlView.setVisibility(readPortMode == 0
            ? View.VISIBLE : View.GONE);


    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The cast requires the host activity to be a ReadSettingActivity.
		if (id == R.id.back) {
			if (getActivity() != null) {
				((ReadSettingActivity) getActivity()).back();
			}
		} else if (id == R.id.title) {
			if (scrollView != null) {
				scrollView.smoothScrollTo(0, 0);
			}
		} else if (id == R.id.setting_show_reader_info) {
			// Toggling fires the checkbox's own listener, so the setting follows the same path as
			// a direct tap on the box.
			showReaderInfoCheckBox.toggle();
		} else if (id == R.id.setting_use_volume_page_control) {
			useVolumeKeyCheckBox.toggle();
		} else if (id == R.id.setting_user_system_brightness) {
			useSystemBrightnessCheckBox.toggle();
		} else if (id == R.id.setting_hide_virtual_key_44) {
			hideVirtualKeyCheckBox.toggle();
		} else if (id == R.id.setting_left_to_right_control) {
			leftToRightCheckBox.toggle();
		} else if (id == R.id.setting_night_mode) {
			nightModeCheckBox.toggle();
		} else if (id == R.id.setting_reader_orientation) {
			showOrientationDialog(READER_ORIENTATIONS, screenOrientation);
		} else if (id == R.id.setting_reader_port_mode) {
            showPortModeDialog(READER_PORT_MODES, readPortMode);
		} else if (id == R.id.setting_clear_cache) {
			// An AsyncTask instance can run only once, so a new one is created on each start; a
			// click while the previous one is still pending or running is only logged.
			if (clearCacheTask == null) {
				clearCacheTask = new ClearCacheTask();
				clearCacheTask.execute(0);
			} else {
				if (clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
					clearCacheTask = new ClearCacheTask();
					clearCacheTask.execute(0);
				} else {
					Log.d("", "处理中...");
				}
			}
		}
	}

	// 退出登录对话框的按键点击事件
	public void doPositiveClick() {
		// The sign-out request is sent with user id 0 when no user is available; local sign-in
		// data is cleared and the event posted at once, without waiting for the request's
		// response.
		String deviceId = UserUtils.getDeviceId(getActivity());

		BaoDianUser user = getBaodianUser();
		int userId = user != null ? user.getId() : 0;

		ApiRequests.postSignOutV2(getActivity(), userId, deviceId,
				new SignOutResponseListener(this), new SignOutErrorListener(this));

		// 清除用户信息
		AppUtils.clearSignedInfo(getActivity());
		// 发送退出登录的通知
		EventBus.getDefault().post(new UserChangedEvent(true, null));

		// The cast requires the host to be a SettingActivity here.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((SettingActivity) activity).backResultOk();
		}
	}

	public void doNegativeClick() {
	}

    /**
     * Shown through the child fragment manager, with currentIndex preselecting the stored mode.
     */
    private void showPortModeDialog(String[] items, final int currentIndex) {
        ReaderPortModeDialogFragment fragment = ReaderPortModeDialogFragment.newInstance(
                items, currentIndex);
        fragment.show(getChildFragmentManager(), "reader port mode dialog");
    }

    /**
     * The index is saved to preferences first, then mirrored into readPortMode so the next dialog
     * opens on it.
     */
    public void doSelectReaderPortMode(int which, boolean newSelected) {
        PreferenceUtil.putInt(getActivity(), "read_port_mode_key", which);

        readPortMode = which;
        SearchTracker.readerPortMode(getActivity(), which);

        updatePortModeText(readPortMode);

        // The toast uses the same string as the status text, e.g. which = 1 shows
        // set_read_port_mode1 in both.
        int contentId = (which == 1) ? R.string.set_read_port_mode1
                : R.string.set_read_port_mode0;
        showToast(contentId);
    }

	private void showOrientationDialog(String[] items, final int currentIndex) {
		ReaderOrientationDialogFragment fragment = ReaderOrientationDialogFragment.newInstance(
                items, currentIndex);
        fragment.show(getChildFragmentManager(), "reader orientation dialog");
	}

    /**
     * Persists the chosen index, updates the field and status label, then confirms with a portrait
     * toast for 1 and a landscape toast for anything else.
     */
    public void doSelectReaderOrientation(int which, boolean newSelected) {
        PreferenceUtil.putInt(getActivity(), "screen_orientation_key", which);

        screenOrientation = which;
        SearchTracker.readerOrientation(getActivity(), which);

        updateOrientationText(screenOrientation);

        int contentId = (which == 1) ? R
                .string.set_reader_orientation_port_success
                : R.string.set_reader_orientation_land_success;
        showToast(contentId);
    }


	// 计算缓存大小
	private void registerPush() {
		// Same guard as clearing: if a size computation is still running when a clear finishes, no
		// new one starts, so the label may show the size measured before the clear.
		if (cacheSizeTask == null) {
			cacheSizeTask = new CacheSizeTask();
			cacheSizeTask.execute(0);
		} else {
			if (cacheSizeTask.getStatus() == AsyncTask.Status.FINISHED) {
				cacheSizeTask = new CacheSizeTask();
				cacheSizeTask.execute(0);
			} else {
				Log.d("", "计算中...");
			}
		}

	}

	/**
	 * The integer argument is not read; the result is 1 when clearDiskCache returns normally and 0
	 * when it throws.
	 */
	class ClearCacheTask extends AsyncTask<Integer, Boolean, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("清除缓存中...");
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int status = 0;
			try {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.clearDiskCache();
				status = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		/**
		 * Hides the progress shown in onPreExecute, reports the outcome, then re-measures the
		 * cache so the clear-cache label shows the new size.
		 */
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgress();
			showToast(result != null && result == 1 ? "缓存已清除" : "缓存清除失败");
			registerPush();
		}

	}

	/**
	 * Measures the disk cache in the background and writes the result into the clear-cache label
	 * on the main thread.
	 */
	public class CacheSizeTask extends AsyncTask<Integer, Void, Long> {

		@Override
		protected Long doInBackground(Integer... params) {
			return computeCacheSize(params);
		}

		@Override
		protected void onPostExecute(Long cacheSize) {
			showCacheSize(cacheSize);
		}

		protected Long computeCacheSize(Integer... params) {
			// -1 marks failure: it stays when finding the cache directory or summing its size
			// throws.
			long cacheSize = -1;
			try {
				cacheSize = cacheHelper.cacheFolderSize(com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().getDiskCache().getDirectory());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cacheSize;
		}

		/**
		 * -1 leaves only the plain label; any other size is appended in parentheses as text built
		 * by Formatter.formatFileSize.
		 */
		protected void showCacheSize(Long cacheSize) {
			super.onPostExecute(cacheSize);
			if (cacheSize == -1) {
				clearCacheText.setText("清除缓存");
			} else {
				clearCacheText.setText("清除缓存("
						+ Formatter.formatFileSize(getActivity(), cacheSize)
						+ ")");
			}
		}
	}
}
