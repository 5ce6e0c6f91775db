/*
 * Shows a bitmap taken from RenroMexActivity.getBitmap() full screen in an ImageViewTouch, titled
 * from the intent's "title" extra, and lets the user pinch, pan and save it. onCreate loads the
 * bitmap and, only when it is non-null, creates the two gesture detectors and installs a
 * ZoomTouchListener on the root layout. The scale listener and the gesture listener share
 * currentScale and the scaling flag. Panning is skipped while a pinch is in progress, and only
 * vertical panning happens before any pinch or at scale 1. The save button writes the bitmap as a
 * JPEG to external storage or to internal files, then asks the media scanner to index the file.
 */
package com.renromex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import base.util.SdCardUtils;
import com.sky.manhua.log.Logger;
import com.sky.manhua.picview.ImageViewTouch;
import com.sky.manhua.tool.AppUtils;
import com.stane.image.GestureDetector2;
import com.stane.image.ScaleGestureDetector2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Full-screen viewer for the bitmap held by RenroMexActivity, with pinch zoom, panning and saving
 * the image as a JPEG.
 */
public class BztZoomImageActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private ImageViewTouch imageView;
	private String title;
	Bitmap bitmap;

	/**
	 * Set in onStart and cleared in onStop; while true, dispatchTouchEvent swallows every touch
	 * and onScroll does not pan.
	 */
	private boolean stopped;
	/**
	 * True between onScaleBegin and onScaleEnd; onScroll pans only while it is false.
	 */
	boolean scaling = false;
	GestureDetector2 gestureDetector;
	ScaleGestureDetector2 scaleDetector;
	/**
	 * Target zoom from the last pinch; it stays 0 until the first onScale, and onScroll treats 0
	 * like scale 1.
	 */
	float currentScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bzt_zoom_activity);
		AppUtils.setLight(getWindow());

		title = getIntent().getStringExtra("title");
		// A blank or whitespace-only title is shown and saved under the default name.
		if ("".equals(title.trim())) {
			title = "未命名";
		}
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		imageView = (ImageViewTouch) findViewById(R.id.imagebig);
		TextView titleTxt = (TextView) findViewById(R.id.tv_pic_name);
		findViewById(R.id.save_pic).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		titleTxt.setText(title);
		
		try{
			bitmap = RenroMexActivity.getBitmap();
			// Gestures are set up only when a bitmap exists, so with none the screen shows just
			// the title and buttons; an exception here closes the activity.
			if(bitmap != null){
				imageView.setImageBitmapResetBase(bitmap, true);
				initGestures(rootLayout);				
			}
		}catch(Exception e){
			this.finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	private void initGestures(View rootView) {
		gestureDetector = new GestureDetector2(this, new GestureListener(), null, true);
		scaleDetector = new ScaleGestureDetector2(this, new ScaleListener());

		rootView.setOnTouchListener(new ZoomTouchListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the event handled without passing it to any view.
		if (stopped)
			return true;
		return super.dispatchTouchEvent(ev);
	}

	private class ScaleListener extends ScaleGestureDetector2.ScaleGestureListener {

		float lastFocusX, lastFocusY;

		@Override
		public boolean onScale(ScaleGestureDetector2 detector, float focusX,
				float focusY) {
			// Multiplies the view's current scale by this step's factor, e.g. scale 2 with factor
			// 1.1 gives 2.2; the focus is kept so onScaleEnd can redo the zoom there.
			currentScale = imageView.getScale() * detector.getScaleFactor();
			lastFocusX = focusX;
			lastFocusY = focusY;
			if (detector.isInProgress()) {
				imageView.zoomToNoCenter(currentScale, focusX, focusY);
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector2 detector) {
			scaling = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector2 detector) {
			// Clamps the final scale into the view's mMinZoom..mMaxZoom range before the last
			// zoom, so a pinch that overshot during the gesture settles inside it.
			if (currentScale > imageView.mMaxZoom) {
				currentScale = imageView.mMaxZoom;
			} else if (currentScale < imageView.mMinZoom) {
				currentScale = imageView.mMinZoom;
			}
			imageView.zoomToNoCenter(currentScale, lastFocusX, lastFocusY);
			scaling = false;
		}
	}

	private class GestureListener extends GestureDetector2.GestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			boolean consumed = true;
			Logger.i("test", "mImage.getWidth()" + imageView.getWidth());
			Logger.i("test", "currentScale = " + currentScale + " distanceX = "
					+ distanceX);
			if (!scaling) {
				if (stopped) {
					consumed = false;
				} else {
					ImageViewTouch mImage = imageView;
					// Before any pinch (0) or at scale 1 only the vertical distance is applied;
					// the distances are negated so the content follows the finger.
					if (currentScale == 0 || currentScale == 1) {
						mImage.panBy(0, -distanceY);
					} else {
						mImage.panBy(-distanceX, -distanceY);
					}
				}
			}
			return consumed;
		}

		@Override
		public boolean onUp(MotionEvent e) {
			// Re-centers the image on both axes when the finger lifts, after any pan.
			imageView.center(true, true);
			return super.onUp(e);
		}
	}

	@Override
	public void onClick(View v){
		int vId = v.getId();
		if(vId == R.id.save_pic){
			saveImage();
		}else if(vId == R.id.back_btn){
			this.finish();
		}
	}
	
	private void saveImage() {
		try {
			if (bitmap != null) {
				String sn = title;
				try{
					String[] ns = sn.split("_");
					if(ns.length > 0){
						// Takes the part after the first underscore and strips the extension, e.g.
						// "abc_def.png" gives "def"; a title without an underscore throws on
						// ns[1], which is caught and leaves the whole title.
						sn = ns[1].replaceAll(".png", "").replaceAll(".jpg", "");
					}
				}catch(Exception e){}
				String picName;
				if (sn != null && !sn.equals("")) {
					// The millisecond timestamp prefix keeps repeated saves of the same title from
					// colliding.
					picName = System.currentTimeMillis() + "-" + sn;
				} else {
					picName = System.currentTimeMillis() + "-" + "未命名";
				}

				char[] cArr = { '|', '\\', '?', '*', '<', '\"', ':', '>', '+',
						'[', ']', '/', '\'' };
				// Each listed character, which file systems may reject in a name, becomes an
				// underscore.
				for (char c : cArr) {
					picName = picName.replace(c, '_');
				}

				String filePath = getSaveDirectory() + File.separator
						+ picName + ".jpg";
				// makes sure the internal files directory exists
				getFilesDir();
				// The save directory is created only when external storage is writable; if it cannot
				// be created or written, the internal files directory is used instead.
				if (isSdCardMounted()) {
					try {
						File directory = new File(getSaveDirectory());
						if (!directory.exists()) {
							directory.mkdirs();
						}
						if (!directory.exists() || !directory.canWrite()) {
							filePath = getFilesDir().getAbsolutePath() + File.separator
									+ picName + ".jpg";
						}
					} catch (Exception ex) {
					}
				}

				File file = new File(filePath);
				FileOutputStream fos = new FileOutputStream(file);
				// Quality is 95 out of 100; the stream is closed before the scan broadcast so the
				// media scanner reads a finished file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95,
						fos);
				fos.close();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                this.sendBroadcast(intent);
				Toast.makeText(this, "漫画已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "漫画保存出错", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// An Error such as out of memory is only logged, with no toast.
			e.printStackTrace();
			Toast.makeText(this, "漫画保存出错", Toast.LENGTH_SHORT).show();
		}catch(Error e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取保存目录
	 */
	private String getSaveDirectory() {
		// Falls back to the application's internal files directory when SdCardUtils reports no
		// card.
		if (SdCardUtils.checkSDCard()) {
			return SdCardUtils.getSdCardRoot() + File.separator + "暴走漫画";
		} else {
			return ApplicationContext.mContext.getFilesDir()
					.getAbsolutePath();
		}
	}
	
	/**
	 * 判断 sd卡是否被挂载
	 * 
	 * @return true if external storage is mounted read-write
	 */
	private boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		// Only MEDIA_MOUNTED yields true; read-only and every other state yield false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		return mExternalStorageAvailable && mExternalStorageWriteable;
	}
}
