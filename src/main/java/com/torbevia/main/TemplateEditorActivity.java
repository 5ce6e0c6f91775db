/*
 * Lets the user build or edit a mask template: a camera or gallery photo is clipped through a mask
 * bitmap into a draggable, resizable overlay above a background of colored pie wedges. Saving
 * snapshots the composed frame and the mask to external storage and records both paths in the
 * template database. The photo, mask, pattern and edit flag are static fields shared with the mask
 * and background editor screens, so initData resets them for each new editor. onActivityResult
 * handles request codes 6 (background), 7 (camera) and 8 (gallery). onResume then calls refresh,
 * which decodes imagePath again and rebuilds the masked overlay.
 */
package com.torbevia.main;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrivo.android.R;
import com.torbevia.constants.DisplayUtils;
import com.torbevia.constants.MaskTemplate;
import com.torbevia.constants.PatternInfo;
import com.torbevia.db.TemplateDatabase;
import com.sky.manhua.tool.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 添加新的模板时使用，可切换背景、蒙版及照片。蒙版可编辑
 */
public class TemplateEditorActivity extends BaseActivity implements View.OnTouchListener {

	private ImageView controlImageView = null, templateImageView = null;
	private Button cancelButton = null, saveButton = null, editMaskButton = null, photoButton = null, backgroundButton = null;
	Dialog customSelDialog = null;
	public static Bitmap selectedBitmap_ = null;
	private String imagePath = null;
	private Handler handler = null;
	private RelativeLayout templateLayout = null;
	private ImageView maskImage = null;
	private RelativeLayout maskLayout = null;
	/**
	 * Distance from the finger to the overlay's top-left margins, recorded on ACTION_DOWN so that
	 * a drag does not make the overlay jump to the finger.
	 */
	private int dragOffsetX, dragOffsetY;
	/**
	 * Raw X of the last resize-handle event; each ACTION_MOVE grows the overlay by the change
	 * since this value and then stores the new X.
	 */
	private int lastTouchX = 0, currentTouchX = 0;
	/**
	 * While true, refresh keeps the in-memory maskBitmap_ instead of decoding the template's saved
	 * mask file; refresh clears it after checking it.
	 */
	public static boolean editMaskFlag_ = false;
	private RelativeLayout borderLayout = null;

	public MaskTemplate templateInfo_ = null;
	public static PatternInfo patternInfo_ = new PatternInfo();
	public Bitmap circleBitmap = null;
	public static Bitmap maskBitmap_ = null;
	/**
	 * When true, refresh rotates every photo it decodes by 90 degrees, whatever its source.
	 */
	public boolean cameraSelFlag_ = true; // true:CameraActivity false:Gallery
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(this, R.layout.activity_templateseditor);
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Views must be looked up before setListener and initData use them, since both touch the
		// buttons.
		initView();
		setListener();
		initData();
		handler = new TemplateEditorHandler(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	//用于将bitmap周围的透明边裁掉，设置mask时使用
	public Bitmap getResizedBitmap(Bitmap source) {
		// Bounds of the non-zero pixels. If no pixel is non-zero, flag stays false and the crop is
		// a 1x1 region at the origin.
		int minx = 0, maxx = 0;
		int miny = 0, maxy = 0;
		boolean flag = false;
		// Scans every pixel column by column, costing width×height getPixel calls. Example: in a
		// 10x10 bitmap whose only non-zero pixels are at (2,3) and (5,7), the crop starts at x=2,
		// y=3 and is 4 wide and 5 high.
		for (int i = 0; i < source.getWidth(); i ++) {
			for (int j = 0; j < source.getHeight(); j ++) {
				if (source.getPixel(i, j) != 0) {
					if (flag == false) {
						minx = i;
						maxx = i;
						miny = j;
						maxy = j;
						flag = true;
					} else {
						if (minx > i) {
							minx = i;
						}
						if (maxx < i) {
							maxx = i;
						}
						if (miny > j) {
							miny = j;
						}
						if (maxy < j) {
							maxy = j;
						}
					}
				}
			}
		}
		return Bitmap.createBitmap(source, minx, miny, maxx - minx + 1, maxy - miny + 1);
	}
	
	public void initView() {
		controlImageView = (ImageView) findViewById(R.id.controlImageView);
		maskLayout = (RelativeLayout) findViewById(R.id.maskRelativeLayout);
		maskImage = (ImageView) findViewById(R.id.maskImageView);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		saveButton = (Button) findViewById(R.id.saveButton);
		editMaskButton = (Button) findViewById(R.id.editMaskButton);
		photoButton = (Button) findViewById(R.id.photoButton);
		backgroundButton = (Button) findViewById(R.id.backgroundButton);
		templateImageView = (ImageView) findViewById(R.id.templateImageView);
		borderLayout = (RelativeLayout) findViewById(R.id.borderRelativeLayout);
		templateLayout = (RelativeLayout) findViewById(R.id.templateRelativeLayout);
		RelativeLayout.LayoutParams borderParam = (RelativeLayout.LayoutParams) templateLayout.getLayoutParams();
		// The template frame is a square as wide as the screen less 20dp of density-scaled margin.
		borderParam.width = DisplayUtils.getWidth(this) - (int) (20 * DisplayUtils.DISPLAY_FDENSITY);
		borderParam.height = borderParam.width;
		templateLayout.setLayoutParams(borderParam);
		editMaskButton.setEnabled(false);
		RelativeLayout.LayoutParams maskParam = (RelativeLayout.LayoutParams) maskLayout.getLayoutParams();
		// Centers a 200dp-wide overlay horizontally, and uses the screen width less 275dp for the
		// top. Example: at 1080px width and density 3, left = (1080-600)/2 = 240 and top =
		// (1080-825)/2 = 127.
		maskParam.leftMargin = (int) (DisplayUtils.getWidth(this) - 200 * DisplayUtils.DISPLAY_FDENSITY) / 2;
		maskParam.topMargin = (int) (DisplayUtils.getWidth(this) - 275 * DisplayUtils.DISPLAY_FDENSITY) / 2;
		maskLayout.setLayoutParams(maskParam);
		maskLayout.setVisibility(View.GONE);
	}
	public void setListener() {
		maskLayout.setOnTouchListener(this);
		controlImageView.setOnTouchListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		editMaskButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);
	}
	public void initData() {
		// The statics outlive any one activity, so a new editor would otherwise start with the
		// previous session's photo, mask and pattern.
		patternInfo_ = new PatternInfo();
		maskBitmap_ = null;
		maskBitmap_ = BitmapFactory.decodeResource(getResources(), R.drawable.maskimage1);
		selectedBitmap_ = null;
		editMaskFlag_ = false;
		editMaskButton.setEnabled(false);
		editMaskButton.setBackgroundResource(R.drawable.newmemebtn_disabled);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Background result: the wedges are drawn from the shared patternInfo_, not from
		// resultData.
		if (requestCode == 6) {
			drawArch(patternInfo_);
		} else {
			// Any other request code enables mask editing, even when the picker returned no photo.
			editMaskButton.setEnabled(true);
			editMaskButton.setBackgroundResource(R.drawable.newmemebtn_selector);
			if (requestCode == 8) {
				if (resultData != null) {
					// 相册
					Uri uri = resultData.getData();
					if (uri != null) {
						// If the URI is null, imagePath keeps its previous value and that photo is
						// decoded again.
						imagePath = getRealPathFromURI(uri);
					}
					if (imagePath != null) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inDither = true;
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inScaled = false;
						// A sample size of 2 halves each dimension, so the bitmap holds a quarter
						// of the pixels.
						opt.inSampleSize = 2;
						Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
						if (bm != null) {
							maskLayout.setVisibility(View.VISIBLE);
							selectedBitmap_ = bm;
							EditMaskActivity.backgroundBitmap_ = selectedBitmap_;
						}
					}
				}
			} else if (requestCode == 7) {
				if (resultData != null) {
					// 相机
					imagePath = resultData.getStringExtra("captureString");
					if (imagePath != null && imagePath.length() != 0) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inDither = true;
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inScaled = false;
						opt.inSampleSize = 2;
						Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
						if (bm != null) {
							maskLayout.setVisibility(View.VISIBLE);
							// 对相机来的照片进行旋转处理
							selectedBitmap_ = DisplayUtils.getRotationBitmap(bm, 90);
							EditMaskActivity.backgroundBitmap_ = selectedBitmap_;
						}
					}
				}
			}
		}
	}
	public void refresh() {
		Intent it = getIntent();
		// An existing template arrives as the "templateInfo" extra; when it is absent, the editor
		// is creating a new template.
		templateInfo_ = (MaskTemplate) it.getSerializableExtra("templateInfo");
		if (templateInfo_ != null) {
			// A photo picked in this session takes priority over the template's stored photo.
			if (imagePath == null || imagePath.length() == 0) {
				imagePath = templateInfo_.imagePath;
			}
			if (editMaskFlag_ == false) {
				maskBitmap_ = BitmapFactory.decodeFile(templateInfo_.maskPath);
			}	
			editMaskFlag_ = false;
			if (imagePath != null && imagePath.length() > 0) {
				editMaskButton.setEnabled(true);
				editMaskButton.setBackgroundResource(R.drawable.newmemebtn_selector);
			}
		}
		if (imagePath != null && imagePath.length() > 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDither = true;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inScaled = false;
			opt.inSampleSize = 2;
			Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
			if (bm != null) { 
				maskLayout.setVisibility(View.VISIBLE);
				// The rotation depends only on cameraSelFlag_, so gallery photos decoded here are
				// rotated too while the flag is true.
				if (cameraSelFlag_ == true) {
					selectedBitmap_ = DisplayUtils.getRotationBitmap(bm, 90);
				} else {
					selectedBitmap_ = bm;
				}
				// New templates get their zero-pixel border cropped. Existing ones share the photo
				// with the mask editor and redraw their background, with a session pattern that
				// has wedges replacing the stored one.
				if (templateInfo_ == null && selectedBitmap_ != null && selectedBitmap_.isRecycled() == false) {
					selectedBitmap_ = getResizedBitmap(selectedBitmap_);
				} else if (templateInfo_ != null) {
					EditMaskActivity.backgroundBitmap_ = selectedBitmap_;
					if (patternInfo_.count > 0) {
						templateInfo_.backgroundPatternInfo = patternInfo_;
					}
					drawArch(templateInfo_.backgroundPatternInfo);
				}
				// If maskBitmap_ is null, getMask returns null and the overlay keeps its previous
				// image and size.
				Bitmap newBitmap = getMask(selectedBitmap_, maskBitmap_);
				if (newBitmap != null) {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
					param.width = newBitmap.getWidth();
					param.height = newBitmap.getHeight();
					maskImage.setLayoutParams(param);
					maskImage.setImageBitmap(newBitmap);
					maskLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	//根据image path 生成bitmap，文件越大采样越粗；path为null时返回null
	public Bitmap getBitmapFromPath(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opts.inScaled = false;
			File file = new File(path);
			// Larger files are sampled more coarsely. Example: a 2.5MB file is over 2MB but not
			// over 3MB, so inSampleSize is 4. Files of 1MB or less keep the default of 1, and a
			// missing file has length 0 and decodes to null.
			if (file.length() > 3 * 1024 * 1024) {
				//文件大于3M，粗略压缩
				opts.inSampleSize = 6;
			} else if (file.length() > 2 *1024 * 1024) {
				//文件大于2M，粗略压缩
				opts.inSampleSize = 4;
			} else if (file.length() > 1 * 1024 * 1024) {
				opts.inSampleSize = 2;
			}
			bitmap = BitmapFactory.decodeFile(path, opts);
		}	
		return bitmap;
	}
	//根据uri，获取照片的绝对路径
	public String getRealPathFromURI(Uri contentUri) {
		String result = null;
		String[] projection = { MediaStore.Images.Media.DATA }; 
		// managedQuery ties the cursor's lifecycle to the activity, so it is not closed here. The
		// result is null when there is no row or no DATA column.
		Cursor cursor = managedQuery(contentUri, projection, null, null, null);  
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0) {
				result = cursor.getString(column_index);
			}
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancelButton:
			finish();
			break;
		case R.id.saveButton: // 保存，并切换到主界面
			// The border and resize handle are hidden so that the drawing-cache snapshot holds
			// only the template.
			borderLayout.setVisibility(View.GONE);
			controlImageView.setVisibility(View.GONE);
			Date date = new Date();
			templateLayout.setDrawingCacheEnabled(true);
			// The cache is copied before caching is disabled, because disabling it discards the
			// cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(templateLayout.getDrawingCache());
			templateLayout.setDrawingCacheEnabled(false);
			// Both files go in a folder named by the same millisecond timestamp, such as
			// template/<millis>/fullPath.png and template/<millis>/maskPath.png.
			String fullPath = saveBitmap(date.getTime() + "", "fullPath", bitmap);
			if (maskBitmap_ == null) {
				maskBitmap_ = BitmapFactory.decodeResource(getResources(), R.drawable.maskimage1);
			}
			Bitmap maskbitmap = maskBitmap_;
			String maskPath = saveBitmap(date.getTime() + "", "maskPath", maskbitmap);
			// On a failed write, the hidden controls come back and nothing is stored.
			if (fullPath == null || maskPath == null) {
				borderLayout.setVisibility(View.VISIBLE);
				controlImageView.setVisibility(View.VISIBLE);
				break;
			}
			String iPath = imagePath;
			MaskTemplate template = new MaskTemplate();
			template.fullPath = fullPath;
			template.maskPath = maskPath;
			template.imagePath = iPath;
			// The pattern is saved only when it has at least one wedge, so an empty pattern is not
			// saved with the template.
			if (patternInfo_ != null && patternInfo_.count > 0) {
				template.backgroundPatternInfo = patternInfo_;
			}
			//存入数据库
			TemplateDatabase dase = new TemplateDatabase(this);
			dase.open();
			// An existing template keeps its ID and is updated in place; otherwise a new record is
			// inserted.
			if (templateInfo_ != null) {
				if (templateInfo_ != null) {
					template.ID = templateInfo_.ID;
				}
				dase.modifyTemplateInfo(template);
			} else {
				dase.newTemplateInfo(template);
			}
			dase.close();
			Intent intent = new Intent(this, TocaoMainActivity.class);
			intent.putExtra("template", fullPath);
			// CLEAR_TOP removes the activities above an existing TocaoMainActivity in the task,
			// which includes this editor.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.editMaskButton: // 蒙版
			maskImage.setDrawingCacheEnabled(true);
			// Without a photo, the mask editor gets the default mask resource; with one, it gets
			// the current mask.
			if (selectedBitmap_ == null) {
				EditMaskActivity.maskBitmap_ = BitmapFactory.decodeResource(getResources(), R.drawable.maskimage1);
			} else {
				EditMaskActivity.maskBitmap_ = maskBitmap_;
			}
			maskImage.setDrawingCacheEnabled(false);
			startActivity(new Intent(this, EditMaskActivity.class));
			break;
		case R.id.photoButton: // 照片
			launchSelCustomDialog();
			break;
		case R.id.backgroundButton: // 背景
			Intent intent1 = new Intent(this, SettingBackgroundActivity.class);
			if (templateInfo_ != null) {
				intent1.putExtra("patternInfo", templateInfo_.backgroundPatternInfo);
			}
			// Request code 6 is the branch in onActivityResult that redraws the wedges.
			startActivityForResult(intent1, 6);
			break;
		default:
			break;
		}
	}
	public void drawArch(PatternInfo info) {
		if (info.count == 0) {
			return;
		}
		int dscreenWidth = DisplayUtils.getWidth(this);
		// The canvas is a square twice the screen width. The arc rectangle spans -0.5w to 2.5w, a
		// 3w square centered on the canvas, so the wedges radiate from the center and fill past
		// every edge.
		circleBitmap = Bitmap.createBitmap(2 * dscreenWidth, 2 * dscreenWidth, Bitmap.Config.ARGB_4444);
		Canvas canvasTemp = new Canvas(circleBitmap);
		for (int i = 0; i < info.count; i ++) {
			// Colors cycle through the first colorNum colors, and colorNum must be positive
			// whenever count > 0 because it is the modulus. An index of 3 or more leaves the color
			// 0, which is transparent.
			int colorIndex = i % info.colorNum;
			// Angles are in degrees, clockwise from the 3 o'clock direction. Example: startAngle
			// 0, offsetAngle 30, count 12 and colorNum 2 give twelve 30° wedges in alternating
			// first and second colors around the full circle.
			int currentAngle = info.startAngle + i * info.offsetAngle;
			int color = 0;
			switch (colorIndex) {
				case 0:
					color = info.firstColor;
					break;
				case 1:
					color = info.secondColor;
					break;
				case 2:
					color = info.thirdColor;
					break;
				default:
					break;
			}
			Paint p = new Paint();
			RectF rect = new RectF();
			rect.set(-0.5f * dscreenWidth, -0.5f * dscreenWidth, 2.5f * dscreenWidth, 2.5f * dscreenWidth);
			p.setColor(color);
			// useCenter true draws filled wedges that meet at the center, not open arcs.
			canvasTemp.drawArc(rect, currentAngle, info.offsetAngle, true, p);
		}
		templateImageView.setBackgroundDrawable(new BitmapDrawable(circleBitmap));
	}
	// 显示自定义选择对话框（拍照、相册）
	public void launchSelCustomDialog() {
		// The dialog is built once and reused, but its button listeners are attached again on
		// every show.
		if (customSelDialog == null) {
			customSelDialog = new Dialog(this);
			customSelDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
			customSelDialog.setContentView(R.layout.customselphotodialog);
		}
		customSelDialog.show();
		// The transparent window background is set after show so the dialog's own layout supplies
		// the visible frame.
		customSelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button cancelButton = (Button) customSelDialog.findViewById(R.id.cancelbtn);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new CancelDialogClickListener(this));
		}
		Button addButton = (Button) customSelDialog.findViewById(R.id.takebtn);
		if (addButton != null) {
			addButton.setOnClickListener(new TakePhotoClickListener(this));
		}
		Button selextImage = (Button) customSelDialog.findViewById(R.id.choosebtn);
		if (selextImage != null) {
			selextImage.setOnClickListener(new ChoosePhotoClickListener(this));
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		int currentX = (int) event.getRawX();
		int currentY = (int) event.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (view.getId() == R.id.maskRelativeLayout) {
					// 初始坐标记录
					RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) view.getLayoutParams();
					// Finger position minus the current margins, so the overlay keeps the same
					// grip point as it moves.
					dragOffsetX = currentX - margin.leftMargin;
					dragOffsetY = currentY - margin.topMargin;
				} else if (view.getId() == R.id.controlImageView) {
					lastTouchX = (int) event.getRawX();
				}
				
				break;
			case MotionEvent.ACTION_MOVE: 
				// 实时根据当前坐标移动View的位置
				if (view.getId() == R.id.maskRelativeLayout) {
					RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) maskLayout.getLayoutParams();
					int oldX = margin.leftMargin;
					int oldY = margin.topMargin;
					// Right and bottom margins change by the opposite of the left and top change,
					// so the layout's size stays the same. Example: when leftMargin goes from 100
					// to 120, rightMargin drops by 20.
					margin.leftMargin = currentX - dragOffsetX;
					margin.topMargin = currentY - dragOffsetY;
					margin.rightMargin += oldX - margin.leftMargin;
					margin.bottomMargin += oldY - margin.topMargin;
					maskLayout.setLayoutParams(margin);
				} else if (view.getId() == R.id.controlImageView) { 
					// Only horizontal movement of the handle counts. Width and height both grow by
					// the same dx, so the overlay stays square; the margins shrink by dx to make
					// room. Example: dx = 15 adds 15px to each side and takes 15px from the right
					// and bottom margins.
					currentTouchX = (int) event.getRawX();
					RelativeLayout.LayoutParams maskrelparam = (RelativeLayout.LayoutParams) maskLayout.getLayoutParams();
					maskrelparam.rightMargin -= currentTouchX - lastTouchX;
					maskrelparam.bottomMargin -= currentTouchX - lastTouchX; 
					maskLayout.setLayoutParams(maskrelparam);
					
					RelativeLayout.LayoutParams maskparam = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
					maskparam.width += currentTouchX - lastTouchX;
					maskparam.height += currentTouchX - lastTouchX;
					maskImage.setLayoutParams(maskparam);
					lastTouchX = currentTouchX;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		view.invalidate();
		// Returning true consumes ACTION_DOWN, which is needed to receive the MOVE events that
		// follow.
		return true;
	}
	// 将bitmap存储到指定位置
	public String saveBitmap(String foldername, String filename, Bitmap bitmap) {
		// Target path is <external storage>/template/<foldername>/<filename>.png; the directories
		// are created when missing.
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "template/";
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String dateFolderPath = dirPath + foldername;
		File folderFile = new File(dateFolderPath);
		if (!folderFile.exists()) {
			folderFile.mkdirs();
		}
		File myCaptureFile = new File(folderFile, filename + ".png");
		try {
			FileOutputStream fos;
			fos = new FileOutputStream(myCaptureFile);
			// PNG is lossless, so the quality value of 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			return myCaptureFile.getAbsolutePath();
		} catch (Exception e) {
			// Any write failure returns null, and the caller then does not store the template.
			return null;
		}
	}
	// 为imageView设置蒙版
	public void mask(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// The photo is fitted to the frame's width, the screen width less 20dp, before it is
		// clipped.
		int width = (int) (DisplayUtils.getWidth(this) - 20 * DisplayUtils.DISPLAY_FDENSITY);
		bitmap = getResizedBitmap(bitmap, width, width);
		// This method always clips with the default mask resource, not the shared maskBitmap_.
		Bitmap masker = BitmapFactory.decodeResource(this.getResources(), R.drawable.maskimage1);
		Bitmap mbm = Bitmap.createBitmap(masker.getWidth(), masker.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(mbm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// The photo is centered on a canvas the size of the mask, with offsets that go negative
		// when the photo is larger. DST_IN then keeps photo pixels only where the mask is opaque,
		// scaled by the mask's alpha.
		canvas.drawBitmap(bitmap, (masker.getWidth() - bitmap.getWidth()) / 2, (masker.getHeight() - bitmap.getHeight()) / 2, null);
		canvas.drawBitmap(masker, 0, 0, paint);
		paint.setXfermode(null);
		
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
		param.width = mbm.getWidth();
		param.height = mbm.getHeight();
		maskImage.setLayoutParams(param);
		
		maskImage.setImageBitmap(mbm);
		maskImage.invalidate();
	}
	//获取带蒙版效果的图片
	public Bitmap getMask(Bitmap bitmap, Bitmap maskBitmap) {
		// Same composition as mask but with the given mask, and the result is returned instead of
		// shown. It is null when either input is null, and the output is always the size of the
		// mask.
		if (bitmap != null && maskBitmap != null) {
			int width = (int) (DisplayUtils.getWidth(this) - 20 * DisplayUtils.DISPLAY_FDENSITY);
			bitmap = getResizedBitmap(bitmap, width, width);
			Bitmap mbm = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(mbm);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(bitmap, (maskBitmap.getWidth() - bitmap.getWidth()) / 2, (maskBitmap.getHeight() - bitmap.getHeight()) / 2, null);
			canvas.drawBitmap(maskBitmap, 0, 0, paint);
			paint.setXfermode(null);
			return mbm;
		} else {
			return null;
		}
	}
	
}
