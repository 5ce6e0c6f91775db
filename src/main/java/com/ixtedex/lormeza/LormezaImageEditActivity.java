/*
 * Shows a rotated, fitted and optionally mirrored image under a LormezaImageCuterView, and on
 * commit saves the selected part as a PNG for the calling screen. onCreate reads the extras and
 * starts the load. LoadingListener builds the display bitmap and gives the image view and the
 * cutter the same layout params, so cutter coordinates index the image's pixels. The commit button
 * picks saveScaledCrop or saveCroppedImage by the "type" extra. Both snapshot imageView into a
 * bitmap of the cutter's size, crop it to the selection, write it to
 * LormezaMakerActivity.getPathCutPhoto(), set RESULT_OK and finish.
 */
package com.ixtedex.lormeza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片剪裁
 */
public class LormezaImageEditActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LormezaImageEditActivity.class.getSimpleName();
	private LormezaImageCuterView cuterView;
	public static final int UPDATE_VIEW = 1;
	public static final int ADD_VIEW = 2;
	public static final int CUTED_IMAGE = 24;
	/**
	 * Caches on disk but not in memory, and decodes RGB_565 with an integer sample size.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();;
	/** 编辑类型 **/
	private int editType;
	/**
	 * EDIT_NONE is the default of the "type" extra. With it, or any value other than CUT_LOCAL and
	 * ADD_VIEW, the commit button does nothing.
	 */
	protected static final int EDIT_NONE = 0;
	/** 裁剪图片 **/
	private static final int CUT_LOCAL = 1;
	private String imageUrl;
	private int rotation;
	/** 是否左右翻转 **/
	private boolean flipped = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.lormeza_image_cut_layout);
		if (AppUtils.canImm()) {
			findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		initViews();
		Intent intent = getIntent();
		editType = intent.getIntExtra("type", 0);
		imageUrl = intent.getStringExtra("url");
		rotation = intent.getIntExtra("degress", 0);
		flipped = intent.getBooleanExtra("flip", false);


		// Clearing both caches makes the load read the source again rather than a cached copy.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		Uri uri = intent.getData();
		// Source priority: the "url" extra, then the intent's data URI, then the shared cut-photo
		// file.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new LoadingListener());
		} else {
			if (uri != null) {
				ImageLoader.getInstance().loadImage(uri.toString(),displayOptions, new LoadingListener());
			}else {
				ImageLoader.getInstance().loadImage("file://" + LormezaMakerActivity.getPathCutPhoto(),displayOptions, new LoadingListener());
			}
		}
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

	ScaleImageView imageView;

	private void initViews() {

		imageView = (ScaleImageView) findViewById(R.id.image);
		cuterView = (LormezaImageCuterView) findViewById(R.id.icv);
		// cuttype 1 switches the cutter to SQUARE here, before its first layout reads the type.
		int cuttype = getIntent().getIntExtra("cuttype", 0);
		if (cuttype == 1) {//是否是规定宽高比的剪裁
			cuterView.setType(LormezaImageCuterView.CutType.SQUARE);
		}
		loadingView = findViewById(R.id.load_layout);
		imageView.setCanRotate(true);
		imageView.setCanDoubleClick(true);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.tv_commite).setOnClickListener(this);
		containerLayout = (FrameLayout) findViewById(R.id.fl_image_container);
	}

	FrameLayout containerLayout;
	/** 剪裁后的图片 **/
	Bitmap cutBitmap;
	/**
	 * An UPDATE_VIEW message's Bitmap is kept in cutBitmap; ADD_VIEW and other codes do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				// 更新视图
				Bitmap bitmap = (Bitmap) msg.obj;
				Logger.d("qiuqiuqiu111", "cutBitmap = " + bitmap.getWidth() + "x" + bitmap.getHeight());

				// 保存剪裁后图片
				cutBitmap = bitmap;
				break;
			case ADD_VIEW:

				break;
			default:
				break;
			}
		};
	};
	View loadingView;

	/**
	 * 调整后保存图片
	 * 
	 */
	protected void saveScaledCrop() {
		loadingView.setVisibility(View.VISIBLE);
		// 截图
		PointF leftTopPointF = cuterView.getLeftTopPointF();
		PointF rightBottomPointF = cuterView.getRightBottomPointF();
		cuterView.setVisibility(View.GONE);
		int width = cuterView.getWidth();
		int height = cuterView.getHeight();
		// The snapshot is the cutter's size, and since both views share layout params, it lines up
		// with the displayed image.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		imageView.draw(c);

		// Float corners are truncated, so 100.7 becomes 100. The crop width and height are the
		// differences, also truncated.
		int x1 = (int) leftTopPointF.x;
		int y1 = (int) leftTopPointF.y;
		int x2 = (int) (rightBottomPointF.x - leftTopPointF.x);
		int y2 = (int) (rightBottomPointF.y - leftTopPointF.y);

		Bitmap createBitmap = Bitmap.createBitmap(b, x1, y1, x2, y2);
		b.recycle();

		Intent intent = new Intent();
		File file = new File(LormezaMakerActivity.getPathCutPhoto());
		intent.setData(Uri.parse(LormezaMakerActivity.getPathCutPhoto()));
		
		int requestedWidth = getIntent().getIntExtra("width", 100);
		int requestedHeight = getIntent().getIntExtra("height", 100);
		
		// Scales the requested size, which defaults to 100, by the selected fraction of the view.
		// For example, requestedWidth=600 with 200 of 400 pixels selected gives 300.
		int setWidth = (int) (requestedWidth *( Float.valueOf(x2) / Float.valueOf(width)));
		int setHeight = (int) (requestedHeight *( Float.valueOf(y2) / Float.valueOf(height)));
		
		// When either side is under the minimum, both are multiplied by 1 + minWH/min. Example:
		// minWH 200 and 100 by 400 give a factor of 3, so 300 by 1200. Its ratio 0.25 is under
		// 1/3, so the height becomes 900.
		if(setWidth<CanvasSizeUtil.getMinWH(this)||setHeight<CanvasSizeUtil.getMinWH(this)) {//小于最小宽高
			System.out.println(setWidth+","+setHeight);
			float min = Math.min(setWidth, setHeight);
			float beishu = Float.valueOf(CanvasSizeUtil.getMinWH(this))/min;
			setWidth = (int) (setWidth *( 1f + beishu ));
			setHeight = (int) (setHeight *( 1f + beishu ));
			// 宽高比限制在 1:3 到 3:1 之间
			if(Float.valueOf(setWidth)/Float.valueOf(setHeight)>3) {
				setWidth = 3*setHeight;
			} else if(Float.valueOf(setWidth)/Float.valueOf(setHeight)<1f/3f) {
				setHeight = 3*setWidth;
			}
		}
		
		intent.putExtra("width", setWidth);
		intent.putExtra("height", setHeight);

		// Any failure finishes without setResult, so the caller gets the default cancelled result.
		// The crop bitmap is recycled either way.
		try {
			file.createNewFile();
			FileOutputStream fop = new FileOutputStream(file);
			createBitmap.compress(Bitmap.CompressFormat.PNG,100, fop);
			fop.close();
			setResult(Activity.RESULT_OK, intent);

			finish();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		} finally {
			createBitmap.recycle();
		}
	}

	
	/**
	 * 保存裁剪区域的图片
	 * 
	 */
	protected void saveCroppedImage() throws Exception {
		// Unlike saveScaledCrop, this snapshots in RGB_565 and returns the path in a "path" extra
		// with no size extras. Exceptions reach onClick, which finishes without a result.
		loadingView.setVisibility(View.VISIBLE);
		// 截图
		PointF leftTopPointF = cuterView.getLeftTopPointF();
		PointF rightBottomPointF = cuterView.getRightBottomPointF();
		cuterView.setVisibility(View.GONE);
		int width = cuterView.getWidth();
		int height = cuterView.getHeight();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		imageView.draw(c);

		int x1 = (int) leftTopPointF.x;
		int y1 = (int) leftTopPointF.y;
		int x2 = (int) (rightBottomPointF.x - leftTopPointF.x);
		int y2 = (int) (rightBottomPointF.y - leftTopPointF.y);

		Bitmap createBitmap = Bitmap.createBitmap(b, x1, y1, x2, y2);

		Intent intent = new Intent();
		File file = new File(LormezaMakerActivity.getPathCutPhoto());
		intent.setData(Uri.parse(LormezaMakerActivity.getPathCutPhoto()));
		intent.putExtra("path", LormezaMakerActivity.getPathCutPhoto());
		
		file.createNewFile();
		FileOutputStream fop = new FileOutputStream(file);
		createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fop);
		fop.close();
		b.recycle();
		createBitmap.recycle();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn://返回
			finish();
			break;
		case R.id.tv_commite://保存
			switch (editType) {
			case CUT_LOCAL:// 按比例剪裁
				try {
					saveScaledCrop();
				} catch (Exception e) {
					finish();
				}
				break;

			// ADD_VIEW, value 2, is also read here as an edit type.
			case ADD_VIEW:
				try {
					saveCroppedImage();
				} catch (Exception e) {
					finish();
				}
				break;
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "act onDestroy()");
	}

	private class LoadingListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			loadingView.setVisibility(View.GONE);
			AppUtils.showToast("图片加载失败");
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			try {
				loadingView.setVisibility(View.GONE);
				
				if (imageView != null) {
					
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					// Rotates by the "degress" extra. createBitmap can hand back its source
					// unchanged, which the recycle checks below allow for.
					Bitmap rotateBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
					
					float imageHeight = rotateBitmap.getHeight();
					float imageWidth = rotateBitmap.getWidth();
					float screenWidth = (float) AppUtils.getScreenWidth(LormezaImageEditActivity.this);
					float screenHeight = (float) AppUtils.getScreenHeight(LormezaImageEditActivity.this)- AppUtils.dip2px(LormezaImageEditActivity.this, 45);
					float ratioX = screenWidth / imageWidth;
					float ratioY = screenHeight/ imageHeight;
					// The smaller ratio makes the whole image fit the screen width and the height
					// minus 45dp. Example: a 1000 by 2000 image in a 1080 by 1800 area gives
					// ratios 1.08 and 0.9, so scale 0.9 and a 900 by 1800 result.
					float scale = ratioX < ratioY ? ratioX : ratioY;// 是否要缩放
					
					System.out.println(imageWidth+","+imageHeight);
					System.out.println(scale);
					Matrix matrix2 = new Matrix();
					matrix2.postScale(scale, scale);

					if (flipped) {//如果需要水平翻转
						// Applied after the fit scale, this mirrors the image horizontally.
						matrix2.postScale(-1, 1);
					}

					Bitmap scaleImage = Bitmap.createBitmap(rotateBitmap, 0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight(), matrix2, true);
					imageView.setImageBitmap(scaleImage);
					// The cutter's own LayoutParams object is resized and assigned to both views,
					// so they share size and gravity.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cuterView.getLayoutParams();
					layoutParams.width = scaleImage.getWidth();
					layoutParams.height = scaleImage.getHeight();
					imageView.setDrawingCacheEnabled(false);
					cuterView.setDrawingCacheEnabled(false);
					imageView.setLayoutParams(layoutParams);
					cuterView.setLayoutParams(layoutParams);

					// Each recycle is skipped when createBitmap returned its source, since that
					// bitmap is now on screen.
					if (scaleImage != rotateBitmap) {// 回收資源
						rotateBitmap.recycle();
					}

					if (scaleImage != loadedImage) {// 回收資源
						loadedImage.recycle();
					}
					
				}
				// Reached only without an exception; a failure leaves the container's visibility
				// unchanged.
				containerLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loadingView.setVisibility(View.GONE);
		}
	}

}
