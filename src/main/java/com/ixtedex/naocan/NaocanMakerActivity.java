/*
 * Builds a captioned image from a template. onCreate takes the parcelable template, loads its
 * image into imageView through ImageLoader, and the handlers expect one EditText per template
 * item, with item i at child i + 1 of editLayout. Buttons shift the focused field up or down by 5
 * px or change its text size by 2 sp. The preview button records face and text data into the
 * shared MakerState, draws every non-empty field onto a copy of bitmap with renderTexts, stores
 * the result in MakerState.mPublishBitmap and opens MakerPreviewActivity. onDestroy recycles
 * bitmaps, increments a run counter in shared preferences and clears the preview data.
 */
package com.ixtedex.naocan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.FaceInfo;
import com.sky.manhua.entity.MubanItem;
import com.sky.manhua.entity.NaocanMuban;
import com.sky.manhua.entity.TextInfo;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NaocanMakerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Points to the live screen from onCreate until onDestroy, and is null otherwise.
	 */
	public static NaocanMakerActivity instance = null;
	private TextView publishButton;
	private String groupId;
	private TextView titleView;
	/**
	 * Images are cached on disk but not in memory, decoded as RGB_565 and not scaled by the
	 * loader.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();

	boolean destroyed;

	private NaocanMuban template;

	int pixelMargin;
	/**
	 * Running size counter, shifted by 2 on each size tap; the size of each field is read from
	 * that EditText itself.
	 */
	int textSize = 26;
	private SharedPreferences prefs = null;
	static boolean initialized = true;

	public static final String GACategory = "NaocanMakerActivity";
	public static final String GAAction = "脑残制作器";
	private int marginPx;

	ImageView imageView;
	Bitmap bitmap = null;
	ArrayList<MubanItem> items;

	FrameLayout editLayout;
	LinearLayout editTextLayout;
	MubanItem currentItem;
	int selectedIndex = 0;
	List<EditText> editTexts = new ArrayList<EditText>();
	/**
	 * Reused buffers for getLocationOnScreen; renderTexts subtracts rootLocation from
	 * childLocation to get a field's y offset inside the image.
	 */
	int[] childLocation = new int[2];
	int[] rootLocation = new int[2];

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_naocan_maker);
		groupId = this.getIntent().getStringExtra("group_id");
		instance = this;
		if (AppUtils.canImm()) {
			ActivityAssist.assistActivity(this);
			findViewById(R.id.rl_rootView).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		prefs = ApplicationContext.sharepre;
		template = getIntent().getParcelableExtra("MubanParcelable");

		// A missing template, or one with an empty URL, shows a toast and closes the screen, so
		// initViews never runs and the view fields stay null.
		if (template != null && !template.getUrl().equals("")) {
			items = template.getList();
			initViews();
			ImageLoader.getInstance().displayImage(template.getUrl(), imageView, imageOptions, new ImageLoadListener(NaocanMakerActivity.this));
		} else {
			AppUtils.showToast("图片未加载成功, 请稍后再试...");
			finish();
		}
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.image_view);
		editLayout = (FrameLayout) findViewById(R.id.image_layout);
		editTextLayout = (LinearLayout) findViewById(R.id.etLayout);
		editTextLayout.setVisibility(View.INVISIBLE);
		findViewById(R.id.rl_rootView).requestFocus();
		editLayout.setOnTouchListener(new ImageTouchListener(NaocanMakerActivity.this));

		float dp = getResources().getDisplayMetrics().density;
		// 6 dp converted to pixels and rounded up: a density of 2.75 gives 16.5, which is stored
		// as 17.
		marginPx = (int) Math.ceil(6f * dp);

		textUpButton = (Button) findViewById(R.id.text_up);
		textDownButton = (Button) findViewById(R.id.text_down);
		moveUpButton = (Button) findViewById(R.id.move_up);
		moveDownButton = (Button) findViewById(R.id.move_down);
		textUpButton.setOnClickListener(this);
		textDownButton.setOnClickListener(this);
		moveUpButton.setOnClickListener(this);
		moveDownButton.setOnClickListener(this);
		publishButton = (TextView) findViewById(R.id.my_publish_btn);
		publishButton.setOnClickListener(this);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setText("预览");
		// Preview stays disabled until updatePublishEnabled finds text in some field.
		publishButton.setEnabled(false);
		titleView = (TextView) findViewById(R.id.my_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("脑残对话制作器");
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
	}

	/**
	 * Factor applied to each template item's x coordinate when a field is repositioned.
	 */
	float scale;
	private Button textUpButton;
	private Button textDownButton;
	private Button moveUpButton;
	private Button moveDownButton;

	/**
	 * Returns the watermarked composite, or null when anything in the loop or in getWaterBitmap
	 * throws, so the result can be null.
	 */
	private Bitmap renderTexts(Bitmap bitmap) {
		Bitmap waterBitmap=null;
		try {
			// The copy has the source's size and uses RGB_565, so any alpha in the template image
			// is dropped.
			Bitmap returnBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(returnBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			EditText editText;
			Paint paint;
			// The image's screen position is the origin for each field's vertical offset.
			imageView.getLocationOnScreen(rootLocation);
			for (int i = 0; i < items.size(); i++) {
				currentItem = items.get(i);
				editText = (EditText) editLayout.getChildAt(i + 1);
				if (editText.getText() != null && !editText.getText().toString().equals("")) {
					TextInfo textInfo = new TextInfo();
					// Stores the color as unprefixed hex of the ARGB int, so opaque black becomes
					// ff000000.
					textInfo.color = Integer.toHexString(editText.getTextColors().getDefaultColor());
					textInfo.content = editText.getText().toString();
					textInfo.x = editText.getLeft();
					textInfo.y = editText.getTop();
					// Text data is keyed by the item index, so field i always overwrites entry i.
					MakerState.makerInfo.getTextHashMap().put(i, textInfo);
					paint = new Paint();
					try {
						paint.setColor(Color.parseColor(currentItem.getFontColor()));
					} catch (Exception e1) {
					}
					editText.getLocationOnScreen(childLocation);
					canvas.save();
					// x comes from the field's left edge in its parent and y from its screen
					// distance below the image top; save and restore keep each translation limited
					// to one field.
					canvas.translate(editText.getLeft(), childLocation[1] - rootLocation[1]);
					// The background and the cursor are cleared so only the text lands in the
					// bitmap, then restored for on-screen editing.
					editText.setBackgroundColor(0);
					editText.setCursorVisible(false);
					editText.draw(canvas);
					editText.setCursorVisible(true);
					editText.setBackgroundResource(R.drawable.edit_text_bg);
					canvas.restore();
				}
			}

			waterBitmap = AppUtils.getWaterBitmap(returnBitmap, NaocanMakerActivity.this, "naocanduihua");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return waterBitmap;
	}

	@Override
	public void onClick(View v) {
		try {
			EditText pointedEditText;
			switch (v.getId()) {
				case R.id.move_up :
					// Only the focused field moves: its left margin is reset to the item's x times
					// scale and its top margin moves up 5 px, while every field is tagged
					// text_mode false.
					for (int i = 0; i < items.size(); i++) {
						currentItem = items.get(i);
						pointedEditText = (EditText) editLayout.getChildAt(i + 1);
						if (pointedEditText.hasFocus()) {
							FrameLayout.LayoutParams etLayoutParams = (FrameLayout.LayoutParams) pointedEditText.getLayoutParams();
							etLayoutParams.setMargins((int) (currentItem.getX() * scale), etLayoutParams.topMargin - 5, 0, 0);
							pointedEditText.setLayoutParams(etLayoutParams);
						}
						pointedEditText.setTag(R.string.text_mode, false);
					}
					break;
				case R.id.move_down :
					for (int i = 0; i < items.size(); i++) {
						currentItem = items.get(i);
						pointedEditText = (EditText) editLayout.getChildAt(i + 1);
						if (pointedEditText.hasFocus()) {
							FrameLayout.LayoutParams etLayoutParams = (FrameLayout.LayoutParams) pointedEditText.getLayoutParams();
							etLayoutParams.setMargins((int) (currentItem.getX() * scale), etLayoutParams.topMargin + 5, 0, 0);
							pointedEditText.setLayoutParams(etLayoutParams);
						}
						pointedEditText.setTag(R.string.text_mode, false);
					}
					break;
				case R.id.text_up :
					// Only the focused field grows, by 2 sp from its current size converted from
					// pixels (for example, 20 sp becomes 22 sp); every field is tagged text_mode
					// true.
					textSize += 2;
					for (int j = 0; j < items.size(); j++) {
						pointedEditText = (EditText) editLayout.getChildAt(j + 1);
						if (pointedEditText.hasFocus()) {
							pointedEditText.setTextSize(AppUtils.px2sp(this, pointedEditText.getTextSize()) + 2);
							pointedEditText.forceLayout();
						}
						pointedEditText.setTag(R.string.text_mode, true);
					}
					break;
				case R.id.text_down :
					textSize -= 2;
					for (int i = 0; i < items.size(); i++) {
						pointedEditText = (EditText) editLayout.getChildAt(i + 1);
						if (pointedEditText.hasFocus()) {
							pointedEditText.setTextSize(AppUtils.px2sp(this, pointedEditText.getTextSize()) - 2);
							pointedEditText.forceLayout();
						}
						pointedEditText.setTag(R.string.text_mode, true);
					}
					break;
				case R.id.my_back_btn :
					finish();
					break;
				case R.id.my_publish_btn :
					// The listener is removed so repeated taps cannot open a second preview;
					// onResume attaches it again.
					publishButton.setOnClickListener(null);
					AppUtils.recyclyBm(MakerState.mPublishBitmap);
					MakerState.makerInfo.clearMakerInfo();
					FaceInfo faceInfo = new FaceInfo();
					faceInfo.id = template.getFaceId();
					faceInfo.x = 0;
					faceInfo.y = 0;
					// The template's face id is stored at offset 0,0 and keyed by the template's
					// hashCode.
					MakerState.makerInfo.getFaceHashMap().put(template.hashCode(), faceInfo);
					// renderTexts also fills the text map as a side effect and may return null.
					MakerState.mPublishBitmap = renderTexts(bitmap);
					Intent intent = new Intent(NaocanMakerActivity.this, MakerPreviewActivity.class);
					intent.putExtra("mMakerType", 295);
					intent.putExtra("group_id", groupId);
					startActivity(intent);
					break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Cleared first, before any of the recycling steps below can throw.
		instance = null;
		try {
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
			}
			if (imageView != null) {
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				destroyed = true;
				Bitmap tempBitmap = imageView.getDrawingCache();
				if (tempBitmap != null && !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// commit writes synchronously; runcount grows by one for each destroyed screen, starting
		// from 0 when the key is absent.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("runcount", prefs.getInt("runcount", 0) + 1);
		editor.commit();
		MakerState.makerPreviewData.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// publishButton is null when onCreate returned early, so the listener is only reattached
		// after initViews has run.
		if (publishButton != null) {
			publishButton.setOnClickListener(this);
		}
	}

	/**
	 * Sums the lengths of all tracked fields; preview is enabled only when the total is above
	 * zero, so an empty list leaves it disabled.
	 */
	final void updatePublishEnabled() {
		int len = 0;
		for (int i = 0; i < editTexts.size(); i++) {
			len += editTexts.get(i).getText().length();
		}
		if (len == 0) {
			publishButton.setEnabled(false);
		} else {
			publishButton.setEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
