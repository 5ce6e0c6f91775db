/*
 * Drives a comment input bar inside a FragmentActivity, switching it among keyboard, voice-record
 * and emoticon modes by toggling the visibility of its buttons, input layout, record button and
 * emoticon ViewPager. The constructor runs initDisplay before initViews, because the emoticon
 * grids size images from the cached screen width; when the static emoticon list is empty it
 * requests it from the network, and setBiaoqingList then rebuilds the pager. Emoticon pages are
 * PagerFragments holding BiaoqingAdapter grids. Touch, focus, record-thread and handler logic
 * lives in helper classes that receive this instance, and finished input leaves through
 * RecordCallback together with the current parentId.
 */
package com.sky.manhua.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.Comments;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class RecordHelper implements View.OnClickListener {
	static String validFragmentTag = "ValidFragment";

	// Static, so one emoticon list is shared by all helpers and adapters in the process; it stays
	// null until setBiaoqingList is called.
	private static ArrayList<Biaoqing> biaoqingList;

	int articleId = -1;
	public boolean isCustom = false;
	private FragmentActivity activity;
	private LayoutInflater inflater;
	private ImageView voiceIcon;
	private ImageButton msgExtraButton;
	ImageButton recordButton;
	private ImageButton msgRecordButton;
	private ImageButton msgKeyboardButton;
	private ImageButton msgSmileButton;
	private ImageButton msgToKeyboardButton;
	private RelativeLayout inputLayout;
	// Written by PagerAdapter's constructor and left unchanged when the list is null or empty, so
	// it then keeps its previous value, 0 initially; getItem also sets it to 0 on failure.
	private int pageCount;// 图片集的页数
	ViewPager viewPager;
	public EditText input;
	PagerAdapter pagerAdapter;
	TextView dialogText;
	VoiceRecorder voiceRecorder;
	static int recordTimeLimit = 60;
	static int stateIdle = 1;
	static int stateCancel = 0;
	static int stateRecord = 1;
	static int stateSmile = 2;
	static int stateNone = 0;

	static float lastVolume = 0;
	Handler handler = new RecordHandler(this);
	// Static volume level read by updateVolumeIcon and shared by every instance; nothing in this
	// class assigns it.
	static double recordVolume = 0;
	// Measured once per process from the default display; -1 marks it as not yet measured.
	private static int screenWidth = -1;
	RecordCallback callback;

	public static interface RecordCallback {
		public void sendComment(int articleId, String content, int parentId);

		public void sendCustom(int articleId, String content, String filePath,
				int parentId);

		public void sendRecordComment(int articleId, String filePath,
				int duration, int parentId);

		public void resetBiaoqingList(ArrayList<Biaoqing> biaoqinglist);

		public void sendCallback(Comments comment, int parentId);
	}

	private View.OnFocusChangeListener focusListener = new InputFocusListener(
			this);

	private View.OnTouchListener touchListener = new RecordTouchListener(this);

	private Runnable recordRunnable = new RecordRunnable(this);

	public RecordHelper(int articleId, FragmentActivity activity,
			RecordCallback callback) {
		this.articleId = articleId;
		this.activity = activity;
		this.callback = callback;
		initDisplay();
		initViews();
		// The network load is started only when nothing is cached yet, with a callback bound to
		// this helper.
		if (getBiaoqingList() == null || getBiaoqingList().size() == 0) {
			new BiaoqingLoader().loadNetBiaoqing(
					"http://api.comics.example/api/v1/faces/all",
					new BiaoqingLoadCallback(this));
		}
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	private void initDisplay() {
		if (screenWidth == -1) {
			screenWidth = ((WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
		}
		inflater = LayoutInflater.from(activity);
	}

	private void initViews() {
		initViewPager();

		// The views are looked up in the activity, so its current layout must already contain each
		// of these ids.
		input = (EditText) activity.findViewById(R.id.msg_input);
		input.setOnFocusChangeListener(focusListener);
		input.clearFocus();
		msgRecordButton = (ImageButton) activity.findViewById(R.id.msg_record);
		msgKeyboardButton = (ImageButton) activity
				.findViewById(R.id.msg_keboard);
		msgSmileButton = (ImageButton) activity.findViewById(R.id.msg_smail);
		msgToKeyboardButton = (ImageButton) activity
				.findViewById(R.id.msg_tokeboard);
		recordButton = (ImageButton) activity.findViewById(R.id.record);
		inputLayout = (RelativeLayout) activity
				.findViewById(R.id.msg_input_layout);

		input.setOnClickListener(this);
		msgSmileButton.setOnClickListener(this);
		msgToKeyboardButton.setOnClickListener(this);
		msgRecordButton.setOnClickListener(this);
		msgKeyboardButton.setOnClickListener(this);
		msgExtraButton.setOnClickListener(this);
		msgRecordButton.setVisibility(View.VISIBLE);
		msgSmileButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		msgSmileButton.setVisibility(View.VISIBLE);
		msgExtraButton.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.VISIBLE);
		recordButton.setOnTouchListener(touchListener);
	}

	private void initViewPager() {
		try {
			viewPager = (ViewPager) activity.findViewById(R.id.pager);
			pagerAdapter = new PagerAdapter(activity.getSupportFragmentManager());

			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != activity) {
				activity.finish();
			}
		}
	}

	public boolean isViewPagerVisible() {
		if (viewPager != null) {
			return viewPager.getVisibility() == View.VISIBLE;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Both keyboard buttons request the soft keyboard and switch to keyboard layout; tapping
		// the input field only switches the layout.
		int i = v.getId();
		if (i == R.id.msg_record) {
			showRecordMode();
		} else if (i == R.id.msg_keboard) {
			showSoftInputFromWindow(activity, input);
			changeToKeybored();
		} else if (i == R.id.msg_tokeboard) {
			showSoftInputFromWindow(activity, input);
			changeToKeybored();
		} else if (i == R.id.msg_input) {
			changeToKeybored();
		} else if (i == R.id.msg_smail) {
			showSmileMode();
		}
	}

	// Page 0 holds the add-image cell plus 14 emoticons and every later page holds 15, so
	// remainderCount is the cell count of the last page, with 0 meaning that page is full.
	public class PagerAdapter extends FragmentStatePagerAdapter {
		private int remainderCount;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			if (getBiaoqingList() != null && getBiaoqingList().size() != 0) {
				// 如果不超过14个图片
				if (getBiaoqingList().size() <= 14) {
					pageCount = 1;
					// With a single page the count includes the add cell: 10 emoticons give 11
					// cells.
					remainderCount = getBiaoqingList().size() + 1;
				} else {
					// 第一页放14张图片，其余每页15张
					remainderCount = (getBiaoqingList().size() - 14) % 15;
					if (remainderCount == 0) {
						pageCount = (getBiaoqingList().size() - 14) / 15 + 1;
					} else {
						pageCount = (getBiaoqingList().size() - 14) / 15 + 2;
					}
				}
			}
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the page count and last-page size computed above plus the shared
			// input field; on failure the activity finishes, the pager reports zero pages and null
			// is returned.
			Fragment frag = null;
			try {
				frag = new PagerFragment();
				((PagerFragment) frag).setParams(position, pageCount,
						remainderCount, input);
			} catch (Exception e) {
				if (null != activity) {
					activity.finish();
				}
				pageCount = 0;
				frag = null;
			}
			return frag;
		}
	}

	public static class PagerFragment extends Fragment {
		View rootView;
		int position = 0;
		int pageCount = 0;
		int lastPageSize = 0;
		EditText input;

		BiaoqingAdapter adapter = null;

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

		/**
		 * Must be called before the fragment's view is created, since initGrid reads these fields.
		 */
		public void setParams(int p, int pc, int last, EditText input) {
			this.position = p;
			this.pageCount = pc;
			this.lastPageSize = last;
			this.input = input;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.biaoqing_pager_item, container,
					false);
			initGrid();
			return rootView;
		}

		private void initGrid() {
			final GridView gridView = (GridView) rootView
					.findViewById(R.id.pager_grid);

			// Only a last page with a partial remainder uses lastPageSize; every other page,
			// including a full last page, gets 15 cells.
			if (position + 1 == pageCount && lastPageSize != 0) { // 如果是最后一页
				adapter = new BiaoqingAdapter(position, lastPageSize,
						getActivity(), input);
				gridView.setAdapter(adapter);
			} else {
				adapter = new BiaoqingAdapter(position, 15, getActivity(),
						input);
				gridView.setAdapter(adapter);
			}
		}

	}

	static class BiaoqingViewHolder {
		ImageView icon;

		public BiaoqingViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.biaoqing_image);
		}
	}

	// Maps a page index and cell position to an emoticon in the static list; getItem and getItemId
	// carry no data, so all the work is in getView.
	public static class BiaoqingAdapter extends BaseAdapter {
		Activity activity;
		int itemCount;
		int pageIndex;
		EditText input;
		/**
		 * Failed loads show the default face; images are cached on disk but not in memory and
		 * decoded as RGB_565.
		 */
		public DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_face).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		public BiaoqingAdapter(int pageIndex, int itemCount, Activity activity,
				EditText input) {
			this.pageIndex = pageIndex;
			this.activity = activity;
			this.itemCount = itemCount;
			this.input = input;
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BiaoqingViewHolder viewHolder;

			if (null == convertView) {
				convertView = View.inflate(activity, R.layout.biaoqing_item, null);
				viewHolder = new BiaoqingViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BiaoqingViewHolder) convertView.getTag();
			}

			// Cell image width is a fifth of the screen, capped at 110 px: a 480 px screen gives
			// 96, a 720 px screen gives 110.
			int imgSize = screenWidth / 5 < 110 ? screenWidth / 5 : 110;

			if (pageIndex == 0) { // 如果是第一页
				// Cell 0 of page 0 is the add-image button, so list indices on that page are
				// position - 1.
				if (position == 0) { // 如果是第一页的第一张图片，显示添加图片按钮
					viewHolder.icon.setImageResource(R.drawable.add_img);
					viewHolder.icon
							.setOnClickListener(new AddImageClickListener(this));
				} else {
					String url = getBiaoqingList().get(position - 1).getUrl();
					ImageLoader.getInstance().displayImage(
							url, viewHolder.icon, options,new BitmapScaleListener(imgSize));
					// The click listener gets the cell position, not the list index, which is one
					// lower on this page.
					viewHolder.icon
							.setOnClickListener(new BiaoqingClickListener(this,
									position));
				}
			} else {
				// Page 0 spent one cell on the add button, so later pages shift back by one: page
				// 1 position 0 maps to index 14, page 2 position 0 to index 29.
				int posIndex = pageIndex * 15 + position - 1;
				String url = getBiaoqingList().get(posIndex).getUrl();
				ImageLoader.getInstance().displayImage(
						url, viewHolder.icon, options,new BitmapScaleListener(imgSize));
				viewHolder.icon
						.setOnClickListener(new BiaoqingItemClickListener(this,
								posIndex));
			}
			return convertView;
		}

	}

	public static ArrayList<Biaoqing> getBiaoqingList() {
		return biaoqingList;
	}

	// Replaces the shared list, notifies the callback and rebuilds the pager, so the page count is
	// recomputed from the new size.
	public void setBiaoqingList(ArrayList<Biaoqing> biaoqinglist) {
		biaoqingList = biaoqinglist;
		callback.resetBiaoqingList(biaoqingList);
		initViewPager();
	}

	// Keyboard layout: pager and record button hidden, text input shown with the smile, record and
	// extra buttons; replyOther applies the same visibility set.
	public void changeToKeybored() {
		viewPager.setVisibility(View.GONE);
		msgSmileButton.setVisibility(View.VISIBLE);
		msgToKeyboardButton.setVisibility(View.GONE);
		msgKeyboardButton.setVisibility(View.GONE);
		msgRecordButton.setVisibility(View.VISIBLE);
		msgExtraButton.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
	}

	// Hides the keyboard and the text input, and shows the hold-to-record button plus the keyboard
	// button for switching back.
	private void showRecordMode() {
		hideSoftInputFromWindow();
		msgKeyboardButton.setVisibility(View.VISIBLE);
		msgToKeyboardButton.setVisibility(View.GONE);
		msgRecordButton.setVisibility(View.GONE);
		msgSmileButton.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.GONE);
		msgExtraButton.setVisibility(View.GONE);
		voiceIcon.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
	}

	private void showSmileMode() {
		hideSoftInputFromWindow();
		// This method does not make the pager visible itself; it hides the keyboard and posts
		// message 1 to RecordHandler after 200 ms.
		handler.sendEmptyMessageDelayed(1, 200);
		msgSmileButton.setVisibility(View.GONE);
		msgToKeyboardButton.setVisibility(View.VISIBLE);
		msgKeyboardButton.setVisibility(View.GONE);
		msgRecordButton.setVisibility(View.VISIBLE);
		msgExtraButton.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
	}

	// In custom mode the placeholder text is stripped and the face image path is sent even when
	// the text ends up empty; otherwise blank text only raises a toast. Either way parentId is
	// passed, so a reply target set by replyOther stays in effect until resetParentId.
	private void sendInput() {
		String sendText = input.getText().toString().trim();
		if (isCustom) {
			sendText = sendText.replace("[照片]", "");
			callback.sendCustom(articleId, sendText, getCustomFacePath(),
					parentId);
			viewPager.setVisibility(View.GONE);
			hideSoftInputFromWindow();
		} else {
			if (sendText != null && !sendText.equals("")) {
				viewPager.setVisibility(View.GONE);
				hideSoftInputFromWindow();
				callback.sendComment(articleId, sendText, parentId);
			} else {
				AppUtils.showToast("评论内容不能为空!");
			}
		}
	}

	public static void showSoftInputFromWindow(Activity activity, View view) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's current state rather than forcing it open.
		manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void hideSoftInputFromWindow() {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks to hide only when an input method is active, using the input field's window token.
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(input.getApplicationWindowToken(),
					0);
		}
	}

	private static class BitmapScaleListener implements
			ImageLoadingListener {

		private int size;

		public BitmapScaleListener(int size) {
			this.size = size;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			try {
				// Zero-sized bitmaps are skipped because the scale divides by the width.
				if (loadedImage != null && loadedImage.getWidth() > 0
						&& loadedImage.getHeight() > 0) {
					Matrix matrix = new Matrix();
					// A uniform scale to the target width keeps the aspect ratio: a 220x180 image
					// with size 110 scales by 0.5 to 110x90.
					float scale = (float) size / loadedImage.getWidth();
					matrix.postScale(scale, scale);
					Bitmap newBitmap = Bitmap.createBitmap(loadedImage, 0, 0,
							loadedImage.getWidth(), loadedImage.getHeight(),
							matrix, true);
					((ImageView) view).setImageBitmap(newBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	public static void ShowPickDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("选择图片...")
				.setNegativeButton("相册", new AlbumClickListener(activity))
				.setPositiveButton("拍照", new CameraClickListener(activity))
				.show();// 显示弹窗
	}

	// Fixed path under external storage, so every custom face uses the same file.
	static String getCustomFacePath() {
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "lormeza" + File.separator
				+ "custom_face.png";

		return filePath;
	}

	// Creates the record folder if needed and returns the same fixed file path on each call, or an
	// empty string if anything throws.
	final String getRecordFilePath() {
		String filePath = "";
		try {
			String dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/record";

			filePath = dir + File.separator + "lormeza_record_voice.amr";
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			File file = new File(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			filePath = "";
		}
		return filePath;
	}

	// Must run before updateVolumeIcon, which draws into the dialogImage assigned here; the dialog
	// is shown only while the activity is not finishing.
	void showRecordDialog() {
		recordDialog = new Dialog(activity, R.style.DialogStyle);
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		recordDialog.setContentView(R.layout.my_dialog);
		dialogImage = (ImageView) recordDialog.findViewById(R.id.dialog_img);
		dialogText = (TextView) recordDialog.findViewById(R.id.dialog_tv);
		if (!activity.isFinishing()) {
			recordDialog.show();
		}
	}

	// Builds a centred toast with a custom view: an icon above white 14sp text on the record
	// background.
	void showRecordFailToast() {
		Toast toast = new Toast(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		ImageView image = new ImageView(activity);
		image.setImageResource(R.drawable.voice_to_short);
		TextView text = new TextView(activity);
		text.setText("时间太短   录音失败");
		text.setTextSize(14);
		text.setTextColor(Color.WHITE);
		layout.addView(image);
		layout.addView(text);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	void startRecordThread() {
		// A new thread is created on every call and the previous reference is replaced.
		recordThread = new Thread(recordRunnable);
		recordThread.start();
	}

	Dialog recordDialog;
	private ImageView dialogImage;

	private Thread recordThread;

	// Picks one of 15 frames from the static recordVolume by range; for example 1000 falls in
	// (800, 1600] and shows frame 04.
	void updateVolumeIcon() {
		if (recordVolume < 200)
			dialogImage.setImageResource(R.drawable.record_animate_00);
		else if ((recordVolume > 200) && (recordVolume <= 400))
			dialogImage.setImageResource(R.drawable.record_animate_01);
		else if ((recordVolume > 400) && (recordVolume <= 600))
			dialogImage.setImageResource(R.drawable.record_animate_02);
		else if ((recordVolume > 600) && (recordVolume <= 800))
			dialogImage.setImageResource(R.drawable.record_animate_03);
		else if ((recordVolume > 800) && (recordVolume <= 1600))
			dialogImage.setImageResource(R.drawable.record_animate_04);
		else if ((recordVolume > 1600) && (recordVolume <= 3200))
			dialogImage.setImageResource(R.drawable.record_animate_05);
		else if ((recordVolume > 3200) && (recordVolume <= 5000))
			dialogImage.setImageResource(R.drawable.record_animate_06);
		else if ((recordVolume > 5000) && (recordVolume <= 7000))
			dialogImage.setImageResource(R.drawable.record_animate_07);
		else if ((recordVolume > 7000) && (recordVolume <= 10000))
			dialogImage.setImageResource(R.drawable.record_animate_08);
		else if ((recordVolume > 10000) && (recordVolume <= 14000))
			dialogImage.setImageResource(R.drawable.record_animate_09);
		else if ((recordVolume > 14000) && (recordVolume <= 17000))
			dialogImage.setImageResource(R.drawable.record_animate_10);
		else if ((recordVolume > 17000) && (recordVolume <= 20000))
			dialogImage.setImageResource(R.drawable.record_animate_11);
		else if ((recordVolume > 20000) && (recordVolume <= 24000))
			dialogImage.setImageResource(R.drawable.record_animate_12);
		else if ((recordVolume > 24000) && (recordVolume <= 28000))
			dialogImage.setImageResource(R.drawable.record_animate_13);
		else if (recordVolume > 28000)
			dialogImage.setImageResource(R.drawable.record_animate_14);
	}

	// -1 means the comment is not a reply; replyOther sets a parent id and resetParentId restores
	// -1.
	int parentId = -1;

	public void resetParentId() {
		parentId = -1;
	}

	// Same layout as changeToKeybored, but first records which comment is being replied to.
	public void replyOther(int parentId) {
		this.parentId = parentId;
		viewPager.setVisibility(View.GONE);
		msgSmileButton.setVisibility(View.VISIBLE);
		msgToKeyboardButton.setVisibility(View.GONE);
		msgKeyboardButton.setVisibility(View.GONE);
		msgRecordButton.setVisibility(View.VISIBLE);
		msgExtraButton.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
	}
}
