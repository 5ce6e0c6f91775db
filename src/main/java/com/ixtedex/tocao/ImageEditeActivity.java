/*
 * Lets the user frame part of an image and returns the cut region to the caller as JPEG bytes. The
 * int extra "type" picks the source. 0 loads a path through ImageLoader, 1 reuses the static
 * bitmap of TocaoMakerActivity, and 2 or 3 pass the intent's data Uri to UriLoadThread while the
 * loading layout shows. The picture sits in a ScaleImageView that can rotate and react to double
 * taps, under an ImageCuterView frame; cropImage snapshots the container and finishes with result
 * code CUTED_IMAGE. A first-run tips layout replaces the frame until its button stores a flag in
 * shared preferences.
 */
package com.ixtedex.tocao;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.ImageCuterView;
import com.telrivo.android.customview.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageEditeActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Passed to setResult instead of RESULT_OK, so the calling activity must compare the result
	 * code against this value.
	 */
	public static final int CUTED_IMAGE = 24;
	ScaleImageView imageView;
	View loadingLayout;
	Handler handler = new ImageEditeHandler(this);
	Bitmap bitmap;
	FrameLayout imageContainer;
	private ImageCuterView cutView;
	private static final String TAG = ImageEditeActivity.class.getSimpleName();
	/**
	 * Network or file images are cached on disk only, decoded as RGB_565 and subsampled by an
	 * integer inSampleSize.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	protected static final int TYPE_PATH = 0;
	private static final int TYPE_BITMAP = 1;
	/**
	 * Stays -1 until onCreate reads the extra; getPathFromUri reads it to tell type 3 apart from
	 * the other Uri type.
	 */
	private int type = -1;
	private View firstTipsLayout;
	/**
	 * Must be read before initViews, which uses it to choose between the tips layout and the crop
	 * frame.
	 */
	private boolean isNotFirstIn = false;
	private String pictureType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_edite_layout);
		AppUtils.setSystemBarAppColor(this);

		isNotFirstIn = ApplicationContext.sharepre.getBoolean(
				"ImageEditeActivity_isNotFirstIn", false);

		initViews();

		// A missing "type" extra gives 0, the path branch.
		type = getIntent().getIntExtra("type", 0);
		pictureType = getIntent().getStringExtra("mPiceType");

		switch (type) {
		case TYPE_PATH:
			String path = getIntent().getStringExtra("path");
			ImageLoader.getInstance().loadImage(path, displayOptions,
					new ImageLoadListener());
			break;
		case TYPE_BITMAP:
			// Reads a static field, so TocaoMakerActivity.bitmap has to be set before this
			// activity starts with type 1.
			bitmap = TocaoMakerActivity.bitmap;
			imageView.setImageBitmap(bitmap);
			loadingLayout.setVisibility(View.GONE);
			imageContainer.setVisibility(View.VISIBLE);
			break;

		// Types 2 and 3 load the same way; they differ only later, in how getPathFromUri turns the
		// Uri into a file path.
		case 2:
		case 3:
			Uri uri = getIntent().getData();
			loadingLayout.setVisibility(View.VISIBLE);
			new UriLoadThread(this, uri).start();
			break;
		default:
			break;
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

	private void initViews() {
		imageView = (ScaleImageView) findViewById(R.id.image);
		cutView = (ImageCuterView) findViewById(R.id.icv);
		// A missing "isSquare" extra leaves the frame free in shape.
		cutView.setIsSquare(getIntent().getBooleanExtra("isSquare", false));
		loadingLayout = findViewById(R.id.load_layout);
		imageView.setCanRotate(true);
		imageView.setCanDoubleClick(true);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.tv_commite).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);
		findViewById(R.id.btn_i_kenow).setOnClickListener(this);
		firstTipsLayout = findViewById(R.id.rl_first_tips);
		imageContainer = (FrameLayout) findViewById(R.id.fl_image_container);

		// The tips layout and the crop frame are kept mutually exclusive here and in onClick.
		if (isNotFirstIn) {
			firstTipsLayout.setVisibility(View.GONE);
			cutView.setVisibility(View.VISIBLE);
		} else {
			firstTipsLayout.setVisibility(View.VISIBLE);
			cutView.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws imageContainer as currently displayed, including any zoom or rotation, into a
	 * snapshot. It then cuts the rectangle between the crop frame's corners. On a rejected area the
	 * activity stays open and loadingLayout stays visible. On an exception, loadingLayout is hidden
	 * and the crop frame shown again.
	 */
	protected void cropImage() {
		try{
		loadingLayout.setVisibility(View.VISIBLE);
		PointF leftP = cutView.getLeftTopPointF();
		PointF rightP = cutView.getRightBottomPointF();
		// The frame is hidden before drawing so that it does not appear in the snapshot.
		cutView.setVisibility(View.GONE);
		// The snapshot has the container's on-screen size, so frame corners in container
		// coordinates index it directly.
		Bitmap bitmap = Bitmap.createBitmap(imageContainer.getWidth(),imageContainer.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		imageContainer.draw(canvas);
		int x = (int)Math.min(leftP.x, leftP.x);
		int y = (int)Math.min(leftP.y, rightP.y);
		// Example: corners (40.7, 100.2) and (300.9, 420.5) give y 100, width 260 and height 320
		// after truncation.
		int width = (int) Math.abs(leftP.x - rightP.x);
		int height = (int) Math.abs(leftP.y - rightP.y);
		if(x < 0 ||y<0||width<0||height<0){
			AppUtils.showToast("请选择正确的截图区域");
			return;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A zero width or height, or a rectangle that runs past the snapshot, makes createBitmap
		// throw IllegalArgumentException, which the catch turns into the same toast with the frame
		// shown again.
		Bitmap dstBitmap = Bitmap.createBitmap(bitmap, x,
				y, width, height);
		
		// createBitmap may hand back the source itself, so the snapshot is recycled only when a
		// separate bitmap was made.
		if (dstBitmap != bitmap) {
			bitmap.recycle();
		}
		
		// Quality 90 JPEG; the whole encoded image travels in the result Intent as the
		// "image_array" byte array.
		dstBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putByteArray("image_array", out.toByteArray());
		intent.putExtras(data);
		// The "mPiceType" extra received in onCreate is passed back unchanged.
		intent.putExtra("mPiceType", pictureType);
		setResult(CUTED_IMAGE, intent);
		finish();
		}catch(Exception e){
			e.printStackTrace();
			loadingLayout.setVisibility(View.GONE);
			cutView.setVisibility(View.VISIBLE);
			AppUtils.showToast("请选择正确的截图区域");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_commite:
			// Commit does nothing while the frame is not shown, which covers the tips screen and a
			// crop already in progress, since cropImage hides the frame.
			if (cutView != null && !cutView.isShown()) {
				return;
			}
			cropImage();
			break;
		case R.id.btn_help:
			firstTipsLayout.setVisibility(View.VISIBLE);
			cutView.setVisibility(View.GONE);
			break;
		case R.id.btn_i_kenow:
			firstTipsLayout.setVisibility(View.GONE);
			cutView.setVisibility(View.VISIBLE);
			// Persisting the flag makes the next onCreate start straight with the crop frame.
			ApplicationContext.sharepre.edit()
					.putBoolean("ImageEditeActivity_isNotFirstIn", true)
					.commit();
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

	/**
	 * Drives the loading layout for the path source; the image container is made visible only on a
	 * successful load.
	 */
	private class ImageLoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			loadingLayout.setVisibility(View.GONE);
			AppUtils.showToast("图片加载失败");
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			loadingLayout.setVisibility(View.GONE);
			if (imageView != null) {
				imageView.setImageBitmap(loadedImage);
			}
			imageContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
			loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取本地缩略图
	 */

	public Bitmap getThumbnail(Uri uri) throws FileNotFoundException,
			IOException, IllegalArgumentException {
		// First pass decodes bounds only, to learn the size without allocating pixels.
		InputStream input = this.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();

		// Integer division truncates, e.g. a 2000 px wide image on a 1080 px screen gives 1, so
		// images up to twice the screen size are decoded at full size.
		double ratio = 1;
		int originalWidth = onlyBoundsOptions.outWidth;
		int originalHeight = onlyBoundsOptions.outHeight;
		// 缩放比
		int widthRatio = originalWidth / ApplicationContext.dWidth;
		// Example: a 3000x4000 image on a 1080x1920 screen at density 3 gives 3000/1080 = 2 and
		// 4000/(1920-135) = 2, so the else branch picks 2.
		int heightRatio = originalHeight
				/ (ApplicationContext.dHeight - AppUtils.dip2px(this, 45));

		// 接着就是计算缩放比例了，用高或者宽其中较大的一个数据进行计算
		if (widthRatio > heightRatio) {
			ratio = (widthRatio <= 1) ? 1 : widthRatio;
		} else {
			ratio = (heightRatio > 1) ? heightRatio : 1;
		}

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// BitmapFactory rounds inSampleSize down to a power of two; 2 decodes the example image at
		// about 1500x2000.
		bitmapOptions.inSampleSize = (int) ratio;// 设置缩放比例
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 再次解析文件
		input = this.getContentResolver().openInputStream(uri);
		Bitmap resultBitmap = BitmapFactory
				.decodeStream(input, null, bitmapOptions);
		input.close();

		Logger.msg("uri = " + uri);
		String uripath = getPathFromUri(uri);
		Logger.msg("path = " + uripath);
		// The file path is needed for the rotation lookup; the decoded bitmap is replaced by the
		// rotated one.
		int degree = AppUtils.readPictureDegree(uripath);
		resultBitmap = AppUtils.adjustPhotoRotation(resultBitmap, degree);
		return resultBitmap;
	}

	private String getPathFromUri(Uri uri) {
		// A null Uri yields an empty path rather than an exception.
		if (uri == null)
			return "";
		String imageFilePath = "";
		try {
			// Type 3 takes the Uri path as the file path, while other types query the MediaStore
			// DATA column.
			if (type == 3) {
				imageFilePath = uri.getPath();
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri,
						proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				imageFilePath = img_path;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure in the query, such as a null cursor, no row or no DATA column, falls
			// back to the raw Uri path.
			imageFilePath = uri.getPath();
		}
		return imageFilePath;
	}
}
