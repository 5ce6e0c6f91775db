/*
 * Shows an article's picture full screen using only the local image cache, and lets the user pan
 * and pinch-zoom it, save it as a JPEG or share the article. onCreate finds the cached file by a
 * name derived from the picture URL, reads it into bytes and decodes it with decodeBitmap. Only
 * when a bitmap results does it install the bitmap in the ImageViewTouch and attach the gesture
 * detectors. The gesture listeners share isScaling, currentScale and isStopped: a pinch updates
 * the zoom and blocks panning until it ends, and stopping makes touches and scrolls be ignored.
 * saveImage reuses the decoded bitmap, and onActivityResult forwards single sign-on results to the
 * Umeng social service.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.storage.SdCardUtils;

import com.sky.manhua.entity.Article;
import com.sky.manhua.log.Logger;
import com.sky.manhua.picview.ImageViewTouch;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.util.ImageCache;
import com.stane.image.GestureDetector2;
import com.stane.image.ScaleGestureDetector2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 只查看本地已下载好的图片
 */
public class ZoomImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Decoded once in onCreate and reused by saveImage. It is null when the file is missing or
	 * every decode attempt failed, and saveImage reports that case as an error.
	 */
	Bitmap bitmap;

	private RelativeLayout rootLayout;
	private boolean isStopped;

	Article article;

	private ImageViewTouch imageView;

	GestureDetector2 gestureDetector;
	ScaleGestureDetector2 scaleDetector;
	/**
	 * True from onScaleBegin until onScaleEnd; onScroll pans only while it is false, so a pinch
	 * does not also drag the image.
	 */
	boolean isScaling = false;
	public static final String ZOOM_KEY = "bigpic.zoom.key"; 
	private String fileName;
	private File imageFile;
	/**
	 * Holds the last target scale from the pinch listener. It stays 0 until the first pinch, and
	 * onScroll treats 0 like scale 1.
	 */
	float currentScale;
	/**
	 * In this class it is used only to look up SSO handlers in onActivityResult.
	 */
	private UMSocialService shareController = UMServiceFactory.getUMSocialService("telrivo",RequestType.SOCIAL);
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_activity);
		AppUtils.setLight(getWindow());
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		imageView = (ImageViewTouch) findViewById(R.id.imagebig);
		article = getIntent().getParcelableExtra(ZOOM_KEY);
		// Without the article there is nothing to show and nothing to name the cache file after,
		// so the activity closes before using it.
		if (article == null) {
			finish();
			return;
		}
		TextView titleTv = ((TextView)findViewById(R.id.tv_pic_name));
		
		titleTv.setText(article.getContent());
		findViewById(R.id.save_pic).setOnClickListener(this);
		findViewById(R.id.btn_dialog).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		try {
			// The cache file name is the picture URL passed through AppUtils.stringReplace with
			// this character class and an underscore, plus a .bm suffix under ImageCache.filePath.
			// A picture is therefore found only if it was cached under that same name.
			fileName = AppUtils.stringReplace(article.getPicUrl(),"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]","_");
			imageFile = new File(
					ImageCache.filePath + File.separator
							+ fileName + ".bm");
			
			// finish() does not return from onCreate, so the load below still runs after the
			// toast. For a missing file, loadBitmap returns null and neither the image nor the
			// gestures are set up.
			if(!imageFile.exists()){
				AppUtils.showToast("图片尚未加载好 !");
				finish();
			}
			bitmap = loadBitmap(imageFile);
			
			if (bitmap != null) {
				imageView.setImageBitmapResetBase(bitmap, true);
				initGestures(rootLayout);
			}
		} catch (Exception e) {
			// Any exception while naming or loading the file closes the activity.
			finish();
		}
	}

	/**
	 * Reads the whole file into memory and decodes it from the byte array. Any exception, such as
	 * the file being absent, is printed and yields null.
	 */
	private Bitmap loadBitmap(File file) {
		try {
			FileInputStream is = new FileInputStream(file);
			if (null != is) {
				
				return decodeBitmap(readStream(is));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * On OutOfMemoryError this retries with sample sizes 2 and then 4. Each step trades resolution
	 * for memory. If all three attempts fail, it returns null.
	 */
	private Bitmap decodeBitmap(byte[] data) {
		Bitmap bit = null;
		if (null != data) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			// inSampleSize 1 decodes at full resolution. A value of 2 halves each dimension, so a
			// 2000x1600 picture decodes at 1000x800 with a quarter of the pixels, and 4 gives
			// 500x400 with a sixteenth.
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			try {
				bit = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				opts.inSampleSize = 2;
				opts.inJustDecodeBounds = false;
				try {
					bit = BitmapFactory.decodeByteArray(data, 0, data.length,
							opts);
				} catch (OutOfMemoryError e2) {
					Logger.v("pull", "decodeFileDescriptor 3 time");
					opts.inSampleSize = 4;
					opts.inJustDecodeBounds = false;
					try {
						bit = BitmapFactory.decodeByteArray(data, 0,
								data.length, opts);
					} catch (OutOfMemoryError e3) {

					}
				}
			}
		}

		return bit;
	}
	/**
	 * Copies the stream in 1 KB chunks until read returns -1, then closes both streams and returns
	 * the full contents as one array.
	 */
	private byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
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
		isStopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		isStopped = true;
	}

	/**
	 * This is called only after a bitmap is set, so without a decoded image the root layout gets
	 * no touch listener and gestures stay off.
	 */
	private void initGestures(View targetView) {
		gestureDetector = new GestureDetector2(this, new ZoomGestureListener(),
				null, true);
		scaleDetector = new ScaleGestureDetector2(this, new ZoomScaleListener());
		targetView.setOnTouchListener(new TouchListener(this));
	}

	// Swallow touch events once the activity is stopped
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return isStopped ? true : super.dispatchTouchEvent(event);
	}

	private class ZoomGestureListener extends GestureDetector2.GestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onUp(MotionEvent e) {

			// Runs on every finger lift, including after a pan, so the view's centering is applied
			// at the end of each gesture.
			imageView.center(true, true);
			return super.onUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			boolean status = true;
			Logger.i("test", "mImage.getWidth()" + imageView.getWidth());
			Logger.i("test", "currentScale = " + currentScale);
			// Panning is skipped while pinching and while stopped. At currentScale 0 (before any
			// pinch) or exactly 1, only the vertical distance is applied; at any other scale both
			// axes pan.
			if (!isScaling) {
				if (isStopped) {
					return false;
				}
				ImageViewTouch view = imageView;
				if (currentScale == 0 || currentScale == 1) {
					view.panBy(0, -distanceY);
				} else {
					view.panBy(-distanceX, -distanceY);
				}

			}
			return status;
		}
	}

	private class ZoomScaleListener
			extends
				ScaleGestureDetector2.ScaleGestureListener {

		float lastFocusX;
		float lastFocusY;

		@Override
		public boolean onScale(ScaleGestureDetector2 detector, float focusX,
				float focusY) {
			// The target scale is the view's current scale times the detector's factor: at 1.5
			// with a factor of 1.2, the target is 1.8. The focus point is kept so onScaleEnd can
			// re-apply the clamped scale about the same point.
			float oldScale = imageView.getScale();
			float scale = oldScale * detector.getScaleFactor();
			currentScale = scale;
			lastFocusX = focusX;
			lastFocusY = focusY;

			if (detector.isInProgress()) {
				imageView.zoomToNoCenter(scale, focusX, focusY);
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector2 detector) {
			isScaling = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector2 detector) {

			// Clamps the final scale into the view's mMinZoom to mMaxZoom range before applying
			// it; with mMaxZoom 3, a pinch that ended at 3.6 settles at 3. Clearing isScaling
			// afterwards lets onScroll pan again.
			if (currentScale > imageView.mMaxZoom) {
				currentScale = imageView.mMaxZoom;
			} else if (currentScale < imageView.mMinZoom) {
				currentScale = imageView.mMinZoom;
			}
			imageView.zoomToNoCenter(currentScale, lastFocusX, lastFocusY);
			isScaling = false;

		}

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.save_pic){
			saveImage();
		}else if(id ==  R.id.btn_dialog){
			ArticleActions.shareArticle(ZoomImageActivity.this, article);
		}else if(id ==  R.id.back_btn){
			finish();
		}
	
	}
	
/**
 * Builds a file name from the article content, writes the decoded bitmap as a JPEG at quality 95,
 * asks the media scanner to index it and shows a toast with the saved path. A missing bitmap or
 * any Exception gives the error toast, while an Error is only printed.
 */
private void saveImage(){
		
		try {
            if(bitmap != null){
            	      String fileName;
            	    fileName =article.getContent() ;
            	try{
            		// Takes the text after the first underscore and strips the image extensions,
            		// so content abc_title.png gives title. Content without an underscore makes
            		// strArray[1] throw, which is caught and keeps the whole content. Null content
            		// throws in split and leaves fileName null.
            		String[] strArray = fileName.split("_");
            		if(strArray.length>0){
            		fileName = strArray[1].replaceAll(".png", "");
            		fileName = fileName.replaceAll(".jpg", "");
            		}
            	}catch (Exception ee) {
				}
                // A millisecond timestamp prefix keeps repeated saves distinct. A null or empty
                // name gets the placeholder literal after the timestamp instead, for example
                // <millis>- followed by that literal.
                if(fileName==null || fileName.equals("")){
                	fileName = System.currentTimeMillis()+"" + "-" + "未命名";
                }else{
                	fileName = System.currentTimeMillis()+"" + "-" + fileName;
                } 
                
                
                // Characters in this set become underscores so the result is usable as a file
                // name.
                char[] illegal = { '|' ,'\\', '?' , '*' ,'<' ,'\"',':' ,'>','+','[',']' ,'/', '\''};
                String filename =  fileName;
                for(char c : illegal)
                	filename = filename.replace(c, '_');
                
                String filePath = getSaveDir() + File.separator + filename + ".jpg";
                getFilesDir();
                // When external storage is writable, the save folder is created if needed, and
                // mkdir creates only the last level. If the folder still does not exist or is not
                // writable, the file goes to the app's internal files directory instead.
                if(isSdCardMounted()){
	            	try{
	            		 File file = new File(getSaveDir());
	 		            if(!file.exists()){
	 		            	file.mkdir();
	 		            }
	 		            if(!file.exists()||!file.canWrite()){
	 		            	filePath = getFilesDir().getAbsolutePath() + File.separator + filename + ".jpg";
	 		            }
	            	}catch(Exception e){
	            		
	            	}
                }
                File f = new File(filePath);
                FileOutputStream fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                fos.close();
                // The media-scanner broadcast for the written file lets gallery apps list it
                // without a full rescan.
                Intent intent = new Intent(
                					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
			    intent.setData(Uri.fromFile(f));  
			    sendBroadcast(intent);
                
                Toast.makeText(ZoomImageActivity.this, "漫画已保存到" + f.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }else{
            	Toast.makeText(ZoomImageActivity.this, "漫画保存出错", Toast.LENGTH_SHORT).show();
            }
           
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ZoomImageActivity.this, "漫画保存出错", Toast.LENGTH_SHORT).show();
        }catch (Error e){
        	e.printStackTrace();
		}
	}
	
	/**
	 * When SdCardUtils.checkSDCard reports true, saves go to a named folder under the card root;
	 * otherwise they go to the app's internal files directory, reached through
	 * ApplicationContext.mContext.
	 */
	private String getSaveDir() {
		if (SdCardUtils.checkSDCard()) {
            String sdcard = SdCardUtils.getSdCardRoot();
            return sdcard + File.separator + "趣图收藏";
        }else{
        	return ApplicationContext.mContext.getFilesDir().getAbsolutePath();
        }
    }
	
	/**
	 * Returns true only in the MEDIA_MOUNTED state; a read-only mount or any other state yields
	 * false, because saveImage needs to write.
	 */
	private boolean isSdCardMounted(){
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

		    mExternalStorageAvailable = mExternalStorageWriteable = true;

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

		    mExternalStorageAvailable = true;

		    mExternalStorageWriteable = false;

		} else {

		    mExternalStorageAvailable = mExternalStorageWriteable = false;

		}
		if(!mExternalStorageAvailable || !mExternalStorageWriteable){
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the social service's SSO handler registered for this request code,
		// if there is one, so an authorization flow that returns to this activity can finish.
		UMSsoHandler ssoHandler = shareController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
