/*
 * Composes one face image and one text box side by side, renders them into a bitmap, and opens a
 * preview. The face can come from BztFaceSelectActivity (result code 1001), the gallery (request
 * 1) or the camera (request 2). Gallery and camera images first pass through
 * LormezaImageEditActivity, which answers as request 3. A tap on preview stores the bitmap in
 * MakerState.mPublishBitmap and records each view's id and position in MakerState.makerInfo before
 * MakerPreviewActivity starts. MakerState.makerPreviewData is cleared on create and on destroy,
 * and leaving with non-empty text asks for confirmation first.
 */
package com.ixtedex.bzt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.ixtedex.lormeza.LormezaImageEditActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.FaceInfo;
import com.sky.manhua.entity.ValreNex;
import com.sky.manhua.entity.TextInfo;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class RenroMexActivity extends BaseActivity implements OnClickListener {

	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Read from the "group_id" extra and passed unchanged to the preview.
	 */
	private String groupId;

	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.bzt_default_face)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	private ImageView faceImage;
	EditText textEdit;

	private View backButton;
	private View previewButton;
	/**
	 * Stays null until a face is picked, and becomes a ValreNex with id 0 after a gallery or
	 * camera image.
	 */
	private ValreNex selectedFace;
	/**
	 * While true, and only if AppUtils.shouldRotate() agrees, the next loaded image is turned 90
	 * degrees; each load clears it.
	 */
	boolean rotatePending;
	/**
	 * Replaced by the source label when a gallery or camera image is chosen; a preview with text
	 * appends ",文字" once.
	 */
	String tabLabel = "表情";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_bzt_maker);

		groupId = getIntent().getStringExtra("group_id");

		if (AppUtils.canImm()) {
			findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
			ActivityAssist.assistActivity(this);
		}

		findViewById(R.id.bzt_face_btn).setOnClickListener(this);
		findViewById(R.id.bzt_camera_btn).setOnClickListener(this);
		
		contentLayout = (LinearLayout) findViewById(R.id.bzt_maker_layout);
		// The content area is kept at least half the display height.
		contentLayout.setMinimumHeight(ApplicationContext.dHeight / 2);
		scrollView = (ScrollView) findViewById(R.id.bzt_maker_scrollview);

		faceImage = (ImageView) findViewById(R.id.face_image);
		textEdit = (EditText) findViewById(R.id.face_et);

		leftButton = (Button) findViewById(R.id.left_image_btn);
		rightButton = (Button) findViewById(R.id.right_image_btn);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		previewButton = findViewById(R.id.bzt_preview);
		previewButton.setOnClickListener(this);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		// Preview data from an earlier maker session is dropped before editing starts.
		MakerState.makerPreviewData.clear();

	}

	@Override
	protected void onResume() {
		// The preview tap removes its own listener, so coming back to this screen re-attaches it.
		if(previewButton!=null)
		previewButton.setOnClickListener(this);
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
		MakerState.recentlyTag = "";
		MakerState.makerPreviewData.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			confirmExit();
			break;
		case R.id.bzt_preview:
			v.setOnClickListener(null);//防止连续点击
			// Old maker info and the previous publish bitmap are released before the new bitmap is
			// built.
			MakerState.makerInfo.clearMakerInfo();
			AppUtils.recyclyBm(MakerState.mPublishBitmap);
			MakerState.mPublishBitmap = buildPreviewBitmap();
			Intent intent = new Intent(this, MakerPreviewActivity.class);
				intent.putExtra("mMakerType",1132);
				intent.putExtra("group_id", groupId);
				FaceInfo faceinfo = new FaceInfo();
				try {
					// The id is 0 when no face was chosen or when getId throws.
					faceinfo.id=selectedFace==null?0:selectedFace.getId();
				} catch (Exception e) {
					
					faceinfo.id=0;
				}
				// Positions are the views' left and top inside their parent, the same offsets
				// buildPreviewBitmap draws at.
				faceinfo.x=faceImage.getLeft();
				faceinfo.y=faceImage.getTop();
				 
				TextInfo textinfo = new TextInfo(textEdit.getText()
						.toString(), "0", textEdit.getLeft(),
						textEdit.getTop());
				// Each entry is keyed by its view's hashCode, so there is one text entry and one
				// face entry.
				MakerState.makerInfo.getTextHashMap().put(
						textEdit.hashCode(), textinfo);
				MakerState.makerInfo.getFaceHashMap().put(
						faceImage.hashCode(), faceinfo);
				
				if (textEdit.getText().toString().length() > 0 && !tabLabel.endsWith(",文字")) {
					tabLabel += ",文字";
				}
			startActivity(intent);
			break;
		case R.id.bzt_face_btn:
			// Request code 0 is never tested; onActivityResult spots this result by code 1001.
			Intent i  = new Intent(this, BztFaceSelectActivity.class);
			startActivityForResult(i, 0);
			break;
		case R.id.bzt_camera_btn:
			showPickDialog();
			break;
		case R.id.left_image_btn:
			leftButton.setBackgroundColor(Color.parseColor("#ffda44"));
			rightButton.setBackgroundColor(Color.parseColor("#373d3e"));
			leftButton.setTextColor(Color.parseColor("#ffffff"));
			rightButton.setTextColor(Color.parseColor("#aeb0b0"));

			// Face first, then text: the outer margins are 10dp and the two inner 5dp margins add
			// up to a 10dp gap.
			contentLayout.removeAllViews();
			contentLayout.addView(faceImage, 0);
			contentLayout.addView(textEdit, 1);
			setViewMargins(faceImage, AppUtils.dip2px(this, 10), AppUtils.dip2px(this, 5));
			setViewMargins(textEdit, AppUtils.dip2px(this, 5), AppUtils.dip2px(this, 10));
			break;

		case R.id.right_image_btn:
			leftButton.setBackgroundColor(Color.parseColor("#373d3e"));
			rightButton.setBackgroundColor(Color.parseColor("#ffda44"));
			leftButton.setTextColor(Color.parseColor("#aeb0b0"));
			rightButton.setTextColor(Color.parseColor("#ffffff"));

			// Mirror of the left layout, with the text first and the margins swapped to match.
			contentLayout.removeAllViews();
			contentLayout.addView(textEdit, 0);
			contentLayout.addView(faceImage, 1);
			setViewMargins(faceImage, AppUtils.dip2px(this, 5), AppUtils.dip2px(this, 10));
			setViewMargins(textEdit, AppUtils.dip2px(this, 10), AppUtils.dip2px(this, 5));
			
			break;
		}
	}

	/**
	 * The view must have LinearLayout params; its top and bottom margins are reset to 0.
	 */
	private void setViewMargins(View v, int left, int right) {
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) v.getLayoutParams();
		llp.setMargins(left, 0, right, 0);
		v.setLayoutParams(llp);
	}

	private void showPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("选择图片...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to the fixed temp path, and request 2 reads it back
				// from there.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getTempPhotoPath())));
				startActivityForResult(intent, 2);
			}
		}).show();
	}

	final String getTempPhotoPath() {
		// A single file is used for every capture, so each new photo overwrites the last.
		return Environment.getExternalStorageDirectory() + File.separator + "lormeza" + File.separator + "bzt_photo.png";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			
			// The 1001 test runs first, so a face pick is handled whatever request code came with
			// it.
			if (resultCode == 1001) {
				try {
					selectedFace = intent.getParcelableExtra("filePath");
					ImageLoader.getInstance().displayImage(selectedFace.getImageUrl(), faceImage, imageOptions);
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			} else if (requestCode == 1) {// 相册
				try {
					// The gallery branch goes on whenever a data intent is present and hands the
					// picked URI to the editor.
					if (intent != null) {
						startPhotoZoom(intent.getData());
						tabLabel = "相册";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == 2 && resultCode == RESULT_OK) {// 相机
				startPhotoZoom(Uri.fromFile(new File(getTempPhotoPath())));
				tabLabel = "相机";
			} else if (requestCode == 3 && resultCode == RESULT_OK && intent != null) {// 处理结果
				loadPickedImage(intent);
				// An edited photo replaces any picked face, so a placeholder face with id 0 is
				// stored and the preview records id 0.
				selectedFace = new ValreNex();
				selectedFace.setId(0);
				if(resultCode == 1001){
					tabLabel = "表情";
					}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void startPhotoZoom(Uri uri) {

		try {
			Intent intent = new Intent(this, LormezaImageEditActivity.class);
			intent.setData(uri);
			// Type 2 is sent with the URI, and the editor's answer comes back as request 3.
			intent.putExtra("type", 2);
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPickedImage(Intent picData) {
		try {
			if (picData.getExtras() != null) {
				// The returned data URI is read as a plain file path and decoded, and only when
				// the intent carries extras.
				Bitmap bmp = BitmapFactory.decodeFile(picData.getData().toString());
				String phoneBrand = Build.BRAND;
				if (rotatePending && AppUtils.shouldRotate()) {// 部分android手机会出现图片翻转90d，需要重新纠正
					bmp = AppUtils.rotateBitMap(bmp, 90);
				}
				rotatePending = false;
				faceImage.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Bitmap buildPreviewBitmap() {

		// The bitmap is as tall as the scroll view's content and as wide as the display, so
		// content wider than the display is cut off.
		int height = scrollView.getChildAt(0).getHeight();// 截图的高度
		int width = ApplicationContext.dWidth;// 截图的宽度

		Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 屏幕缓存
		Canvas canvas = new Canvas(dstBmp);
		canvas.drawColor(Color.WHITE);
		// The drawing cache must be built before getDrawingCache is read; it is destroyed after
		// drawing to free it.
		faceImage.buildDrawingCache();
		
		canvas.drawBitmap(faceImage.getDrawingCache(), faceImage.getLeft(), faceImage.getTop(), new Paint());

		TextPaint textPaint = textEdit.getPaint();
		// The text wraps at three fifths of the display width less 30dp; at 1080 px and density 3
		// that is (1080 - 90) * 3 / 5 = 594 px.
		int i = (ApplicationContext.dWidth - AppUtils.dip2px(this, 30)) * 3 / 5;
		
		StaticLayout layout = new StaticLayout(textEdit.getText().toString(), textPaint, i, Layout.Alignment.ALIGN_CENTER, 1.0F, AppUtils.dip2px(this, 5), true);// 括号内分别参数为：1：文字内容，2：画笔，3：文字宽度，4：布局方向，5：行间隔倍数，6：行间隔，7：是否包括字体距离
		
		// Translating only after the face is drawn leaves the face at its own coordinates while
		// the layout draws from the text box's top-left.
		canvas.translate(textEdit.getLeft(), textEdit.getTop());

		layout.draw(canvas);

		faceImage.destroyDrawingCache();
		// The finished bitmap is passed through AppUtils.getWaterBitmap with the label "telrivo".
		dstBmp = AppUtils.getWaterBitmap(dstBmp, this, "telrivo");
		return dstBmp;
	}
	
	
	/**
	 *  隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside a focused EditText the keyboard is hidden; the event is still
		// dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isOutsideEditText(view, ev)) {
				hideKeyboard(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * The focused view's window position plus its size gives its bounds; a touch exactly on an
	 * edge counts as outside, and a focus that is not an EditText never counts.
	 */
	private boolean isOutsideEditText(View view, MotionEvent ev) {
		if (view != null && (view instanceof EditText)) {
			int[] location = { 0, 0 };

			view.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();

			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager imt = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			imt.hideSoftInputFromWindow(token, 2);
		}
	}
	

	private void confirmExit() {
		// Only the text is checked, so with empty text the maker closes at once even if a face or
		// photo was chosen.
		boolean c = !TextUtils.isEmpty(textEdit.getText());
		if (!c) {
			finish();
		} else {
			new AlertDialog.Builder(this)
					.setMessage("即将关闭暴走体作器，制作器关闭后未发布的作品将会丢失")
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setNegativeButton("关闭制作器", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					finish();
				}
			}).show();

		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	@Override
	public void finish() {
		// Every finish, including the ones from confirmExit, leaves with the slide-out-bottom
		// animation.
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_bottom_maker);
	}
	
}
