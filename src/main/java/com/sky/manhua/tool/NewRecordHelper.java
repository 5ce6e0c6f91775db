/*
 * Drives a comment input bar in a host FragmentActivity: it finds the bar's views by id, switches
 * between keyboard, face-panel and voice-record layouts, and hands text, custom-image or GIF
 * comments to a RecordCallback. Most shared state (activity, input field, article and parent ids,
 * callback, listener, face list, panel layout) is static, so static helpers and nested fragments
 * and adapters can reach it, and each new helper overwrites it. Construct a helper before calling
 * any static method, because those read activity, input and callback without checks. The face
 * panel nests a one-page pager whose inner pager shows grids of up to 18 faces.
 */
package com.sky.manhua.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.GifMainTabActivity;
import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.MUrl;

import java.io.File;
import java.util.ArrayList;

/**
 * Both lint checks are switched off for the whole class, including its nested fragments and
 * handlers.
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class NewRecordHelper implements View.OnClickListener {

	private ImageButton voiceButton;

	private ImageButton keyboardButton;

	private ImageButton smileButton;

	private ImageButton gifButton;

	private ImageButton toKeyboardButton;

	private ImageButton recordButton;

	// Static so the static sendCommContent can hide the face panel after sending.
	static RelativeLayout smailLayout;
	private RelativeLayout inputLayout;

	// sendGifComment forwards to the callback only while this is true.
	public boolean isGif = false;

	private ViewPager biaoqingPager;

	// Values for inputInitMode. Any value other than HIDE_INPUT_CODE makes initViews schedule a
	// delayed message instead of clearing focus.
	public static final int HIDE_INPUT_CODE = 0;
	public static final int SHOW_INPUT_CODE = -1;

	// Reset to false at the start of every onClick. Only the record and face buttons leave it
	// true.
	public static boolean isClickSmilies = false;// 表情按钮点击

	private int inputInitMode = HIDE_INPUT_CODE;// 输入框默认状态

	private PagerTabAdapter pagerTabAdapter;

	// Writes the static field, so the new id applies to every later send, whichever helper
	// instance triggers it.
	public void setArticleId(int articleId) {
		NewRecordHelper.articleId = articleId;
	}

	static int maxRecordSeconds = 60;

	static int stateRecording = 1;
	static int stateIdle = 0;

	static int stateKeyboard = 1;
	static int stateSmile = 2;
	static int stateHidden = 0;

	// updateVolumeImage picks a level frame from amplitude.
	static float amplitudeScale = 0;
	static double amplitude = 0;

	// Shared across instances: -1 means not yet measured, and initScreenWidth fills it only once.
	private static int screenWidth = -1;

	// In initViews it receives message 0 after 500 ms when the input should start shown.
	private Handler delayHandler = new InputDelayHandler(this);

	private ImageView volumeImage;
	TextView dialogText;
	VoiceRecorder voiceRecorder;
	Dialog recordDialog;
	// Static, so the static send and hide helpers can reach the field. initViews points inputNull
	// at the same EditText.
	public static EditText input, inputNull;

	private Thread recordThread;

	static FragmentActivity activity;
	static int articleId = -1;
	private static ArrayList<Biaoqing> biaoqingList;
	static RecordCallback callback;
	static SendCommentListener sendCommentListener;
	public static boolean isCustom = false;
	static int parentId = -1;

	// The static fields are assigned through this, so every new helper replaces the shared
	// activity, article id and callback. activity must be set before initScreenWidth and initViews
	// run, because both read it.
	public NewRecordHelper(int articleId, FragmentActivity activity,
			RecordCallback callback, int inputInitMode) {
		this.articleId = articleId;
		this.activity = activity;
		this.callback = callback;
		this.inputInitMode = inputInitMode;
		initScreenWidth();
		initViews();
	}

	private void initScreenWidth() {
		if (screenWidth == -1) {
			// getDefaultDisplay().getWidth() gives the display width in pixels.
			screenWidth = ((WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getWidth();
		}
	}

	// Everything is wired only when the activity layout contains msg_input. Otherwise the buttons,
	// inputLayout and pager stay null.
	private void initViews() {
		input = (EditText) activity.findViewById(R.id.msg_input);
		if (input != null) {
			input.setOnFocusChangeListener(focusChangeListener);
			inputLayout = (RelativeLayout) activity.findViewById(R.id.msg_input_layout);

			// HIDE_INPUT_CODE just drops focus. Any other mode posts message 0 to delayHandler
			// after 500 ms.
			if (inputInitMode == HIDE_INPUT_CODE) {
				input.clearFocus();
			} else {
				delayHandler.sendEmptyMessageDelayed(0, 500);
			}

			input.setOnEditorActionListener(new SendEditorActionListener());

			inputNull = input;
			voiceButton = (ImageButton) activity.findViewById(R.id.msg_record);
			keyboardButton = (ImageButton) activity.findViewById(R.id.msg_keboard);
			smileButton = (ImageButton) activity.findViewById(R.id.msg_smail);
			gifButton = (ImageButton) activity.findViewById(R.id.msg_gif);
			toKeyboardButton = (ImageButton) activity.findViewById(R.id.msg_tokeboard);
			recordTip = (TextView) activity.findViewById(R.id.record_tip);
			recordButton = (ImageButton) activity.findViewById(R.id.record);

			input.setOnClickListener(this);
			smileButton.setOnClickListener(this);
			toKeyboardButton.setOnClickListener(this);
			voiceButton.setOnClickListener(this);
			keyboardButton.setOnClickListener(this);
			gifButton.setOnClickListener(this);

			voiceButton.setVisibility(View.VISIBLE);
			smileButton.setVisibility(View.VISIBLE);
			gifButton.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.VISIBLE);
			smileButton.setVisibility(View.VISIBLE);

			recordButton.setOnTouchListener(touchListener);

			// 加载表情带
			loadBiaoqingList();
			initViewPager();
		}
	}

	// Any failure while building the face pager finishes the host activity rather than leaving a
	// half-built bar.
	private void initViewPager() {
		try {
			biaoqingPager = (ViewPager) activity.findViewById(R.id.tab_pager);
			smailLayout = (RelativeLayout) activity.findViewById(R.id.smail_layout);
			pagerTabAdapter = new PagerTabAdapter(activity.getSupportFragmentManager());
			biaoqingPager.setAdapter(pagerTabAdapter);
			biaoqingPager.setCurrentItem(0);
			biaoqingPager
					.setOnPageChangeListener(new TabPageChangeListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			if (activity != null)
				activity.finish();
		}
	}

	// showSmileMode sends it message 1 after 50 ms.
	Handler pickerHandler = new SmilePanelHandler(this);

	@Override
	public void onClick(View v) {
		// Cleared first, so a click on any other view leaves the flag false.
		isClickSmilies = false;
		switch (v.getId()) {
			case R.id.msg_record: {
				// 按住说话
				isClickSmilies = true;

				showRecordMode();
				break;
			}
			case R.id.msg_keboard: {
				// Toggles the soft keyboard, then restores the keyboard layout; msg_tokeboard
				// behaves the same.
				showSoftInputFromWindow(activity, input);
				changeToKeybored();
				break;

			}
			case R.id.msg_tokeboard: {
				showSoftInputFromWindow(activity, input);
				changeToKeybored();
				break;

			}
			// Tapping the field restores the keyboard layout without toggling the soft keyboard,
			// which the field's own focus handling covers.
			case R.id.msg_input: {
				changeToKeybored();
				break;

			}
			case R.id.msg_smail: {
				isClickSmilies = true;
				showSmileMode();

				break;

			}
			// Logs the analytics event, then opens the GIF activity; nothing is sent from here.
			case R.id.msg_gif: {
				// 打开动画分享器
				com.sky.manhua.analytics.Analytics.homePageEvent("首页-动图按钮点击数");
				Intent in = new Intent(activity, GifMainTabActivity.class);
				activity.startActivity(in);

				break;

			}

			default: {
				break;
			}
		}
	}

	// Hides the face panel and the record controls, and shows the input row with the face and
	// voice buttons.
	public void changeToKeybored() {

		// 点击软件盘图标
		smailLayout.setVisibility(View.GONE);
		smileButton.setVisibility(View.VISIBLE);
		toKeyboardButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		recordTip.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);

	}

	// The soft keyboard is hidden first; then the input row and face panel are hidden and the
	// record tip and button shown. keyboardButton becomes the way back.
	private void showRecordMode() {
		hideSoftInputFromWindow();
		keyboardButton.setVisibility(View.VISIBLE);
		toKeyboardButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.GONE);
		smileButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.GONE);
		smailLayout.setVisibility(View.GONE);
		recordTip.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
	}

	// Hides the soft keyboard, shows the inner pager and swaps the face button for
	// toKeyboardButton. smailLayout itself is not made visible here; that is left to the message
	// pickerHandler gets 50 ms later.
	private void showSmileMode() {
		hideSoftInputFromWindow();
		pickerHandler.sendEmptyMessageDelayed(1, 50);
		biaoqingPager.setVisibility(View.VISIBLE);
		smileButton.setVisibility(View.GONE);
		toKeyboardButton.setVisibility(View.VISIBLE);
		keyboardButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		recordTip.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);

	}

	// Static and reliant on the constructor having set input, callback and smailLayout. The
	// listener is notified before the content is checked, even when the text turns out empty.
	public static void sendCommContent() {

		if (sendCommentListener != null) {
			sendCommentListener.onSendComment();
		}

		String commContent = input.getText().toString().trim();
		// Custom mode sends even empty text, removing every "[照片]" token after trimming. Example:
		// "  hi [照片] " trims to "hi [照片]", and the replace leaves "hi " with its trailing space.
		if (isCustom) {
			String replace = commContent.replace("[照片]", "");
			callback.sendCustom(articleId, replace, customFacePath(),
					parentId);
			smailLayout.setVisibility(View.GONE);
			hideSoftInputFromWindow();
		} else {
			// getText().toString() is never null, so only the empty-string test matters here.
			// Empty input shows a toast and sends nothing.
			if (commContent != null && !commContent.equals("")) {
				smailLayout.setVisibility(View.GONE);
				hideSoftInputFromWindow();
				callback.sendComment(articleId, commContent, parentId);
			} else {
				AppUtils.showToast("评论内容不能为空!");
			}
		}
	}

	// Stores the listener in a static field, so it is shared by all helpers until replaced.
	public void setSendCommentActionListener(SendCommentListener listener) {
		this.sendCommentListener = listener;
	}

	/** 发布动图评论 */
	public void sendGifComment(String content, String gifPath) {
		// The listener is told about a send even when isGif is false and nothing reaches the
		// callback.
		if (sendCommentListener != null) {
			sendCommentListener.onSendComment();
		}
		if (isGif) {
			callback.sendGif(articleId, gifPath, content, parentId);
		}

	}

	// IME_ACTION_SEND sends at once. For an unspecified action, such as the Enter key, it sends on
	// the key-down event or when no event is given, so the matching key-up does not send a second
	// time. It always returns true, consuming the action.
	class SendEditorActionListener implements
			TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int act, KeyEvent event) {
			Log.i("xjp", "次数");
			if (act == EditorInfo.IME_ACTION_SEND) {
				Log.i("xjp", "发送");
				sendCommContent();
			} else if (act == EditorInfo.IME_ACTION_UNSPECIFIED) {
				if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					sendCommContent();
					Log.i("xjp", "未定义");
				} else if (event == null) {
					sendCommContent();
					Log.i("xjp", "未定义");
				}
			}
			return true;
		}
	}

	/** 显示软输入法 */
	public static void showSoftInputFromWindow(Activity activity, View editText) {
		InputMethodManager imm =
				(InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so if the keyboard is already showing, this
		// call hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 隐藏软输入法 */
	public static void hideSoftInputFromWindow() {
		// Uses the static activity and input, so it fails if no helper has been constructed yet.
		InputMethodManager imm =
				(InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
		}

	}

	public static ArrayList<Biaoqing> getBiaoqingList() {
		return biaoqingList;
	}

	public static void setBiaoqingList(
			ArrayList<Biaoqing> biaoqingList) {
		// Also pushes the new list to the current callback, which must already be set by a
		// constructed helper.
		NewRecordHelper.biaoqingList = biaoqingList;
		callback.resetBiaoqingList(NewRecordHelper.biaoqingList);
	}

	public static void ShowPickDialog(final Activity activity) {
		// The negative button opens the album picker and the positive button opens the camera.
		new AlertDialog.Builder(activity).setTitle("选择图片...").setNegativeButton("相册",
				new AlbumPickListener(activity))
				.setPositiveButton("拍照",
						new CameraPickListener(activity)).show();
	}

	// Implemented by the host screen. Each send method receives the static articleId and parentId
	// current at the moment of sending.
	public interface RecordCallback {
		public void sendComment(int articleId, String text, int parentId);

		public void sendGif(int articleId, String gifPath, String text,
				int parentId);

		public void sendRecordComment(int articleId, String filePath, int timeLength,
				int parentId);

		public void sendCustom(int articleId, String text, String path,
				int parentId);

		public void sendCallback(Comments comment, int parentId);

		public void resetBiaoqingList(ArrayList<Biaoqing> biaoqingList);

	}

	public interface SendCommentListener {
		public void onSendComment();
	}

	static String customFacePath() {
		// The lormeza directory is not created here. The caller gets only the path.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "lormeza");
		// Example: with external storage at /sdcard, this yields /sdcard/lormeza/custom_face.png.
		return dir + File.separator + "custom_face.png";
	}

	// Creates the record directory if it is missing and returns a fixed path, <external
	// storage>/record/lormeza_record_voice.amr, so each recording reuses the same file. Any
	// exception makes it return an empty string instead.
	final String recordFilePath() {
		String path = "";
		try {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/record");
			path = dir + File.separator + "lormeza_record_voice" + ".amr";
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File video = new File(path);
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}
		return path;
	}

	private static void loadBiaoqingList() {
		if (getBiaoqingList() == null
				|| getBiaoqingList().size() == 0) {
			new UserApi().loadNetBiaoqing(MUrl.getFacesUrl(),
					new BiaoqingLoadCallback());
		}
	}

	// Single page of the outer pager. It hosts the inner pager of face grids, a row of
	// radio-button dots and a send button.
	public static class PagerTabFragment extends Fragment {

		private View rootView;
		private FragmentActivity activity;
		private EditText inputField;

		public void setParams(FragmentActivity activity, EditText inputField) {
			this.activity = activity;
			this.inputField = inputField;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(android.view.LayoutInflater inflater,
				ViewGroup container,
				android.os.Bundle savedInstanceState) {
			rootView = inflater.inflate(
					R.layout.biaoqing_pager_tab_item, container, false);
			initTabs();
			return rootView;
		}

		private void initTabs() {

			// Falls back to the attached activity when setParams was not called before the view
			// was built.
			if (activity == null) {
				activity = getActivity();
			}
			ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
			RadioGroup radioGroup = (RadioGroup) rootView
					.findViewById(R.id.radiogroup_smail);
			TextView sendButton = (TextView) rootView
					.findViewById(R.id.biaoqing_send);
			sendButton.setOnClickListener(new SendButtonClickListener(this));

			ViewPager tabPager = (ViewPager) rootView.findViewById(R.id.pager);
			// The adapter starts with zero pages and an empty dot list. initData fills both after
			// setAdapter, so notifyDataSetChanged is what makes the pager show the computed page
			// count.
			PagerAdapter pagerAdapter = new PagerAdapter(activity
					.getSupportFragmentManager(), radioButtons, radioGroup,
					activity, inputField);
			tabPager.setAdapter(pagerAdapter);
			tabPager.setCurrentItem(0);

			tabPager.setOnPageChangeListener(new SmilePageChangeListener(this, radioButtons));
			pagerAdapter.initData();
			pagerAdapter.notifyDataSetChanged();
		}

	}

	// One grid page of faces; pageIndex is 0-based and pageCount is the total number of pages.
	public static class PagerFragment extends Fragment {

		int pageIndex = 0;// 从0开始
		int pageCount = 0;
		int lastPageSize = 0;
		View rootView;
		EditText inputField;
		BiaoqingGridAdapter gridAdapter = null;

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

		public void setParams(int pageIndex, int pageCount, int lastPageSize,
				EditText inputField) {
			this.pageIndex = pageIndex;
			this.pageCount = pageCount;
			this.lastPageSize = lastPageSize;
			this.inputField = inputField;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(android.view.LayoutInflater inflater,
				ViewGroup container,
				android.os.Bundle savedInstanceState) {
			rootView = inflater.inflate(
					R.layout.biaoqing_pager_item, container, false);
			initGrid();
			return rootView;
		}

		private void initGrid() {
			GridView grid = (GridView) rootView.findViewById(R.id.pager_grid);
			// Splits the width left over after 270 dp into five equal gaps. Example: 1080 px wide
			// at density 3 gives (1080 − 810) / 5 = 54 px.
			grid.setHorizontalSpacing((ApplicationContext.dWidth - AppUtils
					.dip2px(getActivity(), 270.0F)) / 5);
			// Only the last page can be short. A lastPageSize of 0 means that page is full, so it
			// gets 18 cells like the others.
			if (pageIndex + 1 == pageCount && lastPageSize != 0) {
				gridAdapter = new BiaoqingGridAdapter(pageIndex, lastPageSize,
						getActivity(), inputField);
				grid.setAdapter(gridAdapter);
			} else {
				gridAdapter = new BiaoqingGridAdapter(pageIndex, 18,
						getActivity(), inputField);
				grid.setAdapter(gridAdapter);
			}
		}
	}

	// Always exactly one page. It passes the shared static activity and input into the face tab
	// fragment.
	public class PagerTabAdapter extends FragmentStatePagerAdapter {

		public PagerTabAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			PagerTabFragment tabFragment = new PagerTabFragment();
			tabFragment.setParams(activity, input);
			return tabFragment;
		}

	}

	public static class PagerAdapter extends FragmentStatePagerAdapter {
		private Activity activity;
		private EditText inputField;
		private int pageCount;
		private int lastPageSize;
		private ArrayList<RadioButton> radioButtons;
		private RadioGroup radioGroup;

		public PagerAdapter(FragmentManager fragmentManager,
				ArrayList<RadioButton> radioButtons, RadioGroup radioGroup,
				Activity activity, EditText inputField) {
			super(fragmentManager);
			this.activity = activity;
			this.inputField = inputField;
			this.radioButtons = radioButtons;
			this.radioGroup = radioGroup;
		}

		/**
		 * Page sizes: page 0 holds the pick button and 17 faces, and each later page holds 18
		 * faces. Example: 40 faces gives (40 − 17) = 23, 23 % 18 = 5 and 23 / 18 + 2 = 3 pages,
		 * holding 17, 18 and 5 faces. With 35 faces, lastPageSize is 0 and there are 2 full pages.
		 * An empty or null list leaves pageCount at 0. A list of 17 or fewer faces gives one page
		 * whose size counts the pick button.
		 */
		public void initData() {
			if (getBiaoqingList() != null
					&& getBiaoqingList().size() != 0) {
				// the first page holds the pick button and 17 faces, every other page 18
				if (getBiaoqingList().size() <= 17) {
					pageCount = 1;
					lastPageSize = getBiaoqingList().size() + 1;
				} else {
					lastPageSize = (getBiaoqingList().size() - 17)
							% 18;
					if (lastPageSize == 0) {
						pageCount = (getBiaoqingList().size() - 17)
								/ 18 + 1;
					} else {
						pageCount = (getBiaoqingList().size() - 17)
								/ 18 + 2;
					}
				}

				// One dot per page, with a spacer between neighbouring dots but none after the
				// last. The first dot starts checked.
				for (int i = 0; i < pageCount; i++) {
					radioButtons.add(createRadioButton(i));
					radioGroup.addView(radioButtons.get(i));
					if (i != pageCount - 1) {
						radioGroup.addView(createSpacer());
					}
				}
				if (!radioButtons.isEmpty()) {
					radioButtons.get(0).setChecked(true);
				}

			}
		}

		/**
		 * A 7 dp square dot whose look comes only from the selector background, because the radio
		 * button drawable is removed.
		 */
		private RadioButton createRadioButton(int i) {
			RadioButton button = new RadioButton(
					activity);
			button.setLayoutParams(new LinearLayout.LayoutParams(
					AppUtils
							.dip2px(7), AppUtils
							.dip2px(7)));
			button.setBackgroundResource(R.drawable.radio_smail_selector);
			button.setButtonDrawable(null);
			return button;
		}

		private View createSpacer() {
			View view = new View(activity);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					AppUtils
							.dip2px(10),
					AppUtils
							.dip2px(7)));
			return view;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		/**
		 * If building the fragment fails, the activity is finished, pageCount drops to 0 and null
		 * is returned.
		 */
		@Override
		public Fragment getItem(int pageIndex) {
			try {
				PagerFragment pagerFragment = new PagerFragment();
				pagerFragment.setParams(pageIndex, pageCount, lastPageSize,
						inputField);
				return pagerFragment;
			} catch (Exception e) {
				if (activity != null)
					activity.finish();
				pageCount = 0;
			}
			return null;
		}
	}

	// The constructor argument named pageCount is stored in count and is the number of cells on
	// this one page, including the pick button on page 0.
	public static class BiaoqingGridAdapter extends BaseAdapter {
		int pageIndex;
		Activity activity;
		int count;
		EditText inputField;
		/**
		 * Faces are cached on disk only, not in memory, and decoded as RGB_565. A failed load
		 * shows default_face.
		 */
		public DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_face)
				.cacheOnDisk(true).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0)).build();

		public BiaoqingGridAdapter(int pageIndex, int pageCount,
				Activity activity, EditText inputField) {
			this.pageIndex = pageIndex;
			this.activity = activity;
			this.count = pageCount;
			this.inputField = inputField;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView brings its ViewHolder back through its tag, so findViewById
			// runs only once per inflated cell.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View
						.inflate(activity, R.layout.biaoqing_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// On page 0, cell 0 is the pick-image button and cell p shows face p − 1.
			if (pageIndex == 0) {
				if (position == 0) {
					viewHolder.image.setImageResource(R.drawable.btn_smail_pick_image);
					viewHolder.image.setOnClickListener(new PickImageClickListener(this));
				} else {
					String url = getBiaoqingList().get(position - 1)
							.getUrl();
					ImageLoader.getInstance().displayImage(
							url, viewHolder.image, options);
					viewHolder.image.setOnClickListener(new FirstPageBiaoqingClickListener(this,
							position));
				}

			} else {
				// Later pages map a cell to face pageIndex * 18 + position − 1. Example: page 1,
				// cell 0 gives face 17, the one just after page 0's last face, 16.
				int indexPosition = pageIndex * 18
						+ (position - 1);
				String url = getBiaoqingList().get(indexPosition)
						.getUrl();
				ImageLoader.getInstance().displayImage(
						url, viewHolder.image, options);
				viewHolder.image
						.setOnClickListener(new BiaoqingClickListener(
								this, indexPosition));
			}

			return convertView;
		}

	}

	// Caches the one ImageView of a grid cell.
	static class ViewHolder {
		ImageView image;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.biaoqing_image);
		}
	}

	public ViewPager getBiaoqingViewPager() {
		return biaoqingPager;
	}

	// Assigned in initViews when the layout has msg_input.
	TextView recordTip;

	// Field initializers run before the constructor body, so this listener and touchListener
	// already exist when initViews attaches them.
	private View.OnFocusChangeListener focusChangeListener = new InputFocusChangeListener(this);

	private View.OnTouchListener touchListener = new RecordTouchListener(this);

	/** 录音线程 */
	private Runnable recordRunnable = new RecordRunnable(this);

	// Builds a fresh full-screen, untitled dialog on each call and rebinds volumeImage and
	// dialogText to it. It is shown only while the activity is not finishing, because a finishing
	// activity cannot host a new dialog window.
	void showDialog() {
		recordDialog = new Dialog(activity, R.style.DialogStyle);
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		recordDialog.setContentView(R.layout.my_dialog);
		volumeImage = (ImageView) recordDialog.findViewById(R.id.dialog_img);
		dialogText = (TextView) recordDialog.findViewById(R.id.dialog_tv);

		if (!activity.isFinishing()) {
			recordDialog.show();
		}
	}

	// Builds a custom centred toast with an icon and white text in place of a plain text toast.
	void showShortToast() {
		Toast toast = new Toast(activity);
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.voice_to_short);
		TextView mTv = new TextView(activity);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);
		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// Each call starts a new thread running the same shared recordRunnable.
	void startRecording() {
		recordThread = new Thread(recordRunnable);
		recordThread.start();
	}

	// Maps amplitude to one of 15 level frames, with each upper bound inclusive. Example: 950
	// falls in (800, 1600] and shows frame 04, and exactly 200 still shows frame 00. Because it
	// touches a view, it must run on the UI thread.
	void updateVolumeImage() {

		if (amplitude <= 200) {
			volumeImage.setImageResource(R.drawable.record_animate_00);
		} else if (amplitude > 200 && amplitude <= 400) {
			volumeImage.setImageResource(R.drawable.record_animate_01);
		} else if (amplitude > 400 && amplitude <= 600) {
			volumeImage.setImageResource(R.drawable.record_animate_02);
		} else if (amplitude > 600 && amplitude <= 800) {
			volumeImage.setImageResource(R.drawable.record_animate_03);
		} else if (amplitude > 800 && amplitude <= 1600) {
			volumeImage.setImageResource(R.drawable.record_animate_04);
		} else if (amplitude > 1600 && amplitude <= 3200) {
			volumeImage.setImageResource(R.drawable.record_animate_05);
		} else if (amplitude > 3200 && amplitude <= 5000) {
			volumeImage.setImageResource(R.drawable.record_animate_06);
		} else if (amplitude > 5000 && amplitude <= 7000) {
			volumeImage.setImageResource(R.drawable.record_animate_07);
		} else if (amplitude > 7000 && amplitude <= 10000) {
			volumeImage.setImageResource(R.drawable.record_animate_08);
		} else if (amplitude > 10000 && amplitude <= 14000) {
			volumeImage.setImageResource(R.drawable.record_animate_09);
		} else if (amplitude > 14000 && amplitude <= 17000) {
			volumeImage.setImageResource(R.drawable.record_animate_10);
		} else if (amplitude > 17000 && amplitude <= 20000) {
			volumeImage.setImageResource(R.drawable.record_animate_11);
		} else if (amplitude > 20000 && amplitude <= 24000) {
			volumeImage.setImageResource(R.drawable.record_animate_12);
		} else if (amplitude > 24000 && amplitude <= 28000) {
			volumeImage.setImageResource(R.drawable.record_animate_13);
		} else if (amplitude > 28000) {
			volumeImage.setImageResource(R.drawable.record_animate_14);
		}
	}

	// After this, sends carry -1 as their parent id.
	public void resetParentId() {
		parentId = -1;
	}

	// Stores the parent id in the static field used by every later send and switches to the
	// keyboard layout, as changeToKeybored does, without opening the soft keyboard.
	public void replyOther(int parentId) {
		this.parentId = parentId;
		smailLayout.setVisibility(View.GONE);
		smileButton.setVisibility(View.VISIBLE);
		toKeyboardButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		recordTip.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
	}

}
