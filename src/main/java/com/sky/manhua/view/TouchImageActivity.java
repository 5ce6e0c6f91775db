/*
 * Shows the image files of one folder, given by the "filePath" intent extra, as a swipeable,
 * zoomable pager, and remembers the last viewed page per folder through BookPositionStore.
 * onCreate keeps the files under 300 KB, sorts them by their leading page number, builds the
 * adapter and jumps to the stored page. Each page's bitmap is decoded when the pager creates the
 * page and recycled when it drops it. Gesture and scale listeners act on the current page's view,
 * found through the adapter's position map, and share the scaling flag so that a pinch and a pan
 * do not fight. The buttons step pages, zoom, save a JPEG copy or send the image through a share
 * intent.
 */
package com.sky.manhua.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.store.BookPositionStore;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.maker.util.FolderUtils;
import com.sky.manhua.tool.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TouchImageActivity extends BaseActivity implements View.OnClickListener{

	static final String TAG = TouchImageActivity.class.getSimpleName();

	/**
	 * Set when a pinch begins and cleared 300 ms after it ends; while it is true, onScroll
	 * consumes scroll events without panning.
	 */
	boolean scaling = false;
	boolean busy = false;
	
	ViewPager viewPager;
	ImagePagerAdapter adapter;
	ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener(this);
	
	GestureDetectorWrapper gestureDetector;
	ScaleDetector scaleDetector;
	
	private Activity context;
	/**
	 * Set in onStop and cleared in onStart; while it is true, dispatchTouchEvent swallows every
	 * event and the scroll and double-tap handlers return false.
	 */
	private boolean stopped;
	private boolean controlsVisible = true;
	/**
	 * Zero-based pager position of the page shown, or -1 when the folder gave no page; -1 also
	 * stops onDestroy from storing a position.
	 */
	int currentIndex;
	private String filePath;
	/**
	 * Sorted page paths, where each index is the pager position, the list row and the value stored
	 * as the reading position.
	 */
	private List<String> imagePaths;
	
	private ViewGroup topLayout;
	private ImageView saveButton;
	private ImageView backButton;
	private ImageView nextButton;
	private ImageView preButton;
	private ImageView dialogButton;
	private TextView pageText;
	private TextView picNameText;
	private ImageView bigImage;
	private ImageView smallImage;
	Dialog pageSelectDialog;
	private AlertDialog moreDialog;
	//动画时间
	private static final int ANIMATION_DURATION = 500;
	//图片间距
	private static final int PAGE_MARGIN_DP = 40;
	// 只显示小于此大小的图片
	private static final int MAX_FILE_SIZE = 300*1024;
	
	private LayoutInflater inflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpager);
		context = this;
		filePath = getIntent().getStringExtra("filePath");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		topLayout = (ViewGroup) findViewById(R.id.top_layout);
		saveButton = (ImageView)findViewById(R.id.save_pic);
		backButton = (ImageView)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		pageText = (TextView)findViewById(R.id.tv_page);
		picNameText = (TextView)findViewById(R.id.tv_pic_name);
		nextButton = (ImageView)findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		preButton = (ImageView)findViewById(R.id.btn_pre);
		preButton.setOnClickListener(this);
		dialogButton = (ImageView)findViewById(R.id.btn_dialog);
		dialogButton.setOnClickListener(this);
		bigImage = (ImageView)findViewById(R.id.big_img);
		smallImage = (ImageView)findViewById(R.id.small_img);
		bigImage.setOnClickListener(this);
		smallImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Converts the 40 dp gap to pixels, with +0.5 rounding to the nearest pixel: at density
		// 2.0 it gives 80.5, truncated to 80 px.
		int margin = (int)(getResources().getDisplayMetrics().density * PAGE_MARGIN_DP + 0.5f);
		viewPager.setPageMargin(margin);
		viewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));
		imagePaths = new ArrayList<String>();
		// filePath is read as a directory; listFiles returns null when it is not one, which leads
		// to the empty branch below.
		File file = new File(filePath);
		File[] files = file.listFiles();
		if(files!=null && files.length>0){
			for(File f:files){
				// Only files strictly smaller than 300 KB become pages, so a larger file is
				// skipped and the later pages move down one index.
				if(AppUtils.getFileSizes(f.getPath())<MAX_FILE_SIZE){
					imagePaths.add(f.getPath());
				}
			}
			// In page order: each file is <n>_<name>, n the page's number (see updatePageText).
			java.util.Collections.sort(imagePaths, new java.util.Comparator<String>(){
				public int compare(String a, String b) {
					// Each kept file name must begin with an integer and an underscore; sorting
					// numerically puts "3_a.jpg" before "12_b.jpg", which plain string order would
					// not.
					return Integer.parseInt(new File(a).getName().split("_")[0]) - Integer.parseInt(new File(b).getName().split("_")[0]);
				}
			});
		}else{
			// finish() does not stop this method; the empty list then makes the count checks below
			// fall through to the -1 branch, which returns early.
			Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
			finish();
		}
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		initGestures(viewPager);
		
		currentIndex = BookPositionStore.getDownloadBookPosition(filePath);
		// Three cases: a stored index inside the list is shown without animation; a stored index
		// past the end (for example 12 with 10 pages) resets to page 0; with no pages at all,
		// currentIndex becomes -1.
		if(viewPager.getAdapter().getCount() > currentIndex){
			viewPager.setCurrentItem(currentIndex, false);
		}else if(viewPager.getAdapter().getCount() <=currentIndex && viewPager.getAdapter().getCount()>0){
			viewPager.setCurrentItem(0);
			currentIndex = 0;
		}else{
			currentIndex = -1;
			AppUtils.showToast("资源不存在，请检查是否已经被删除");
			return;
		}
		
		if(currentIndex != -1){
			updatePageText();
			updateArrowState();
			pageText.setOnClickListener(new PageTextClickListener(this));	
		}else{
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows the 1-based position and the page title: for "3_cover.jpg" at index 2 of 10 it shows
	 * "3/10" and "cover".
	 */
	final void updatePageText() {
		if(imagePaths.size() > 0){
			pageText.setText(String.format("%d/%d", currentIndex+1, imagePaths.size()));
			String name = getFileName(currentIndex);
			try{
			
				// A name with no underscore has no row[1], so the exception is caught here and the
				// full file name is shown instead.
				String[] row = name.split("_");
				if(row.length > 0){
					name = row[1].replaceAll(".png", "").replaceAll(".jpg","");
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			picNameText.setText(name);
		}
	}
	
	/**
	 * 显示翻页对话框
	 */
	final void showPageSelectDialog(){
		// A new dialog is built on every call, and it is shown only while the activity is not
		// finishing.
		pageSelectDialog = new PageSelectDialog(context, R.style.pageSelectDialog);
		if (!this.isFinishing()) {
			pageSelectDialog.show();
		}
	}

	/**
	 * 更新上一页下一页按钮状态
	 */
	final void updateArrowState() {
		// With a single page, both arrows end up disabled.
		preButton.setEnabled(currentIndex > 0);
		nextButton.setEnabled(currentIndex < imagePaths.size()-1);
	}
	
	/**
	 * 显示顶部控件
	 */
	final void showControls() {
		// setFillAfter keeps the final alpha once the fade ends; the visibility and the
		// controlsVisible flag change at once, with no wait for the animation.
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setFillAfter(true);
		anim.setDuration(ANIMATION_DURATION);
		topLayout.startAnimation(anim);
		controlsVisible = true;
		topLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏顶部控件
	 */
	private void hideControls() {
		AlphaAnimation anim = new AlphaAnimation(1, 0);
		anim.setFillAfter(true);
		anim.setDuration(ANIMATION_DURATION);
		topLayout.startAnimation(anim);
		controlsVisible = false;
		topLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns the last '/'-separated part of the path, such as "3_cover.jpg" for
	 * ".../book/3_cover.jpg", or "" for an index outside the list.
	 */
	private String getFileName(int index){
		String name = "";
		if(index >=0 && index<imagePaths.size()){
			String path = imagePaths.get(index);
			String[] row = path.split("/");
			if(row.length > 0){
				name = row[row.length - 1];
			}
		}
		return name;
	}

	/**
	 * 加载图片资源
	 */
	private Bitmap loadBitmap(File f){
		// Reads the whole file into memory and decodes the bytes; any exception, such as a missing
		// file, gives null.
		InputStream is;
		try {
			is = new FileInputStream(f);
			if(is != null){
				return decodeBitmap(readStream(is));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Decodes at full size first and, after each OutOfMemoryError, tries again with inSampleSize
	 * 2, 3 and then 4; an OutOfMemoryError from the last try reaches the caller.
	 */
	private Bitmap decodeBitmap(byte[] filedata){
		if(filedata == null){
			return null;			
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(filedata, 0, filedata.length, options);
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeByteArray(filedata, 0, filedata.length, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			options.inSampleSize = 2;
			options.inJustDecodeBounds = false;
			try {
				bmp = BitmapFactory.decodeByteArray(filedata, 0, filedata.length, options);
			} catch (OutOfMemoryError e1) {
				Logger.v("pull","decodeFileDescriptor 3 time");
				options.inSampleSize = 3;
				options.inJustDecodeBounds = false;
				try {
					bmp = BitmapFactory.decodeByteArray(filedata, 0, filedata.length, options);
				} catch (OutOfMemoryError e2) {
					Logger.v("pull","decodeFileDescriptor 4 time");
					options.inSampleSize = 4;
					options.inJustDecodeBounds = false;
					bmp = BitmapFactory.decodeByteArray(filedata, 0, filedata.length, options);
				}
			}
		}
		return bmp;
	}
	
	/**
	 * Copies the stream in 1 KB chunks until read returns -1, then closes both streams.
	 */
	private byte[] readStream(InputStream inStream) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while( (len = inStream.read(buffer)) != -1 ){
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	
	/**
	 * Builds one zoomable view per page on demand and records it in views, which currentImageView
	 * uses to find the visible page.
	 */
	class ImagePagerAdapter extends BasePagerAdapter {
		
		@SuppressLint("UseSparseArrays")
		public Map<Integer, ImageViewTouch> views = new HashMap<Integer, ImageViewTouch>();
		
		private ImagePagerAdapter() {
		}
		
		public int getCount() {
			return imagePaths.size();
		}

		public Object instantiateItem(View view, int position) {
			ImageViewTouch imageView = new ImageViewTouch(TouchImageActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setBackgroundColor(Color.parseColor("#262626"));
			imageView.setFocusableInTouchMode(true);
			
			// add view to viewPager
			String path = imagePaths.get(position);
			// The decode runs on the calling thread each time a page is created; an unreadable
			// file shows the default picture instead.
			Bitmap bitmap = loadBitmap(new File(path));
			if(bitmap == null){
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.detail_picture_default);
			}
			imageView.setImageBitmapResetBase(bitmap, true);
			((ViewPager) view).addView(imageView);
			views.put(position, imageView);

			return imageView;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			ImageViewTouch image = (ImageViewTouch) object;
			// Frees the page's bitmap as soon as the pager drops the page, so the view is cleared
			// and removed right after.
			image.displayedBitmap.recycle();
			image.clear();
			((ViewPager)view).removeView(image);
			views.remove(position);
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its view, so the check is an identity comparison.
			return view == (ImageViewTouch)object;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept; the reading position is restored from BookPositionStore in
			// onCreate.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {	
			
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		this.stopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		this.stopped = true;
	}

	class ScaleListener extends ScaleDetector.ScaleDetectorListener {
		/**
		 * The last scale and focus point from onScale, which onScaleEnd reads to decide the final
		 * zoom.
		 */
		float scale, centerX, centerY;
		
		private ScaleListener() {
		}
		
		@Override
		public boolean onScaleBegin(ScaleDetector detector) {
			scaling = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleDetector detector, float centerX, float centerY) {
			ImageViewTouch imageView = currentImageView();
			// The new scale multiplies the current one: at 1.5 with a factor of 1.2 it becomes
			// 1.8.
			scale = imageView.getScale() * detector.getScaleFactor();				
			this.centerX = centerX;
			this.centerY = centerY;
						
			if ( detector.isInProgress() ) {
				imageView.scaleAt(scale, centerX, centerY);
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleDetector detector) {
			ImageViewTouch imageView = currentImageView();
			// Clamps the gesture result: with maxZoom 3 and scale 3.6, it animates with arguments
			// 1.2 and 1, then stores 3; a scale below minZoom is set to minZoom; anything between
			// is applied as it is.
			if ( scale > imageView.maxZoom ) {		
				imageView.animateZoom(scale/imageView.maxZoom, 1, centerX, centerY);
				scale = imageView.maxZoom;
				imageView.setScaleValue(scale, centerX, centerY);
			} else if ( scale < imageView.minZoom ) {
				imageView.animateZoom(scale, imageView.minZoom, centerX, centerY);
				scale = imageView.minZoom;
				imageView.setScaleValue(scale, centerX, centerY);
			} else {
				imageView.scaleAt(scale, centerX, centerY);
			}
			imageView.center(true, true);
			// scaling is cleared only after 300 ms, so scroll events that arrive just after a
			// pinch do not pan the image.
			imageView.postDelayed(new Runnable(){
				@Override
				public void run() {
					scaling = false;
				}
			}, 300);
		}
	}

	private class GestureListener extends GestureDetectorWrapper.SimpleGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Logger.d(TAG, "gesture onScroll");
			
			// During a pinch, scrolls are reported as handled without moving the image; once the
			// activity has stopped they are left unhandled.
			if ( scaling ) return true;
			if ( stopped ) return false;
			
			ImageViewTouch imageView = currentImageView();
			imageView.panBy(-distanceX, -distanceY);
			imageView.center(true, true);
						
			return true;
		}
		
		@Override
		public boolean onUp(MotionEvent e) {
			return super.onUp(e);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
					if(controlsVisible){
						hideControls();
					}else{
						showControls();
					}
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if ( stopped ) return false;
			
			ImageViewTouch imageView = currentImageView();
			// When baseScale is below 1, a double tap toggles between scale 1 and 3x at the tap
			// point, with 2 as the threshold. Otherwise it toggles around the midpoint of minZoom
			// and maxZoom: with 1 and 3, a scale of 2.5 goes back to 1, and 1.5 zooms to 3 at the
			// tap.
			if (imageView.baseScale < 1f) {
				if (imageView.getScale() > 2f) {
					imageView.zoomTo(1f);
				} else {
					imageView.zoomAt( 3f, event.getX(), event.getY() );
				}
			} else {
				if (imageView.getScale() > (imageView.minZoom + imageView.maxZoom) / 2f) {
					imageView.zoomTo(imageView.minZoom);
				} else {
					imageView.zoomAt(imageView.maxZoom, event.getX(), event.getY());
				}
			}
			return true;
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void initGestures(View view){
		// scaleDetector stays null below API level 5.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			scaleDetector = new ScaleDetector(this, new ScaleListener());
		}
		gestureDetector = new GestureDetectorWrapper(this, new GestureListener());
		view.setOnTouchListener(new ImageTouchListener(this));
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While stopped, every event is reported as handled without reaching any view; an
		// IllegalArgumentException thrown during dispatch is caught, and the event also counts as
		// handled.
		if ( !this.stopped ) {
			try {
				return super.dispatchTouchEvent(ev);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Only the visible page's bitmap is recycled here, and only when that position still has a
		// view in the adapter's map.
		ImageViewTouch mImageViewTouch=currentImageView();
		if(mImageViewTouch!=null){
			if(null!=mImageViewTouch.displayedBitmap)
			{
				mImageViewTouch.displayedBitmap.recycle();
				mImageViewTouch.clear();
			}
		}
		if(imagePaths != null && currentIndex>=0 && currentIndex < imagePaths.size())
		{
			try{
				// An existing record for the folder is updated and a missing one is created, so
				// each folder keeps a single stored position.
				if(BookPositionStore.hasDownloadBookPosition(filePath)){
					BookPositionStore.updateDownloadBookPosition(filePath, currentIndex);
				}else{
					BookPositionStore.saveDownloadBookPosition(filePath, currentIndex);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	final ImageViewTouch currentImageView() {
		// Returns null when the visible position has no entry in the adapter's map.
		return adapter.views.get(viewPager.getCurrentItem());
	}
	
	/**
	 * Decodes the visible page again and writes it as a JPEG at quality 95, named
	 * "<millis>-<title>.jpg"; for "3_a:b.png" the title "a:b" becomes the file name
	 * "<millis>-a_b.jpg".
	 */
	private void saveImage(){
		try {
		Bitmap bitmap = loadBitmap(new File(imagePaths.get(viewPager.getCurrentItem())));
		if(bitmap == null){
			Toast.makeText(context, "漫画保存出错", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = getFileName(viewPager.getCurrentItem());
		if(TextUtils.isEmpty(name)){
			AppUtils.showToast("保存资源出错...");
			return;
		}
		try{
			String[] row = name.split("_");
			if(row.length > 0){
				name = row[1].replaceAll(".png", "").replaceAll(".jpg","");
			}
		}catch(Exception e){
			
		}

		String imgName = "";
		if(name != null && !name.equals("")){
			imgName = System.currentTimeMillis()+"-"+name;
		}else{
			imgName = System.currentTimeMillis()+"-"+"未命名";
		}
		// Each of these characters is replaced with '_' so that the title can be used as a file
		// name.
		char[] ch = new char[]{'|', '\\', '?', '*', '<' ,'\"' ,':' ,'>' ,'+' ,'[' ,']' ,'/' ,'\''};
		for(char c : ch){
			imgName = imgName.replace(c, '_');
		}
		String savePath =  getSaveDir()+ File.separator + imgName +".jpg";
		getFilesDir();
		// When external storage is writable but the save folder cannot be created or written to,
		// the file goes to the app's internal files directory instead.
		if(isSdCardWritable()){

			try{
				File dir = new File(getSaveDir());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if(!dir.exists() || !dir.canWrite()){
					savePath = getFilesDir().getAbsolutePath() + File.separator + imgName +".jpg";
				}

			}catch(Exception e){

			}
		}
		File file = new File(savePath);
		FileOutputStream fos = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
		fos.close();
		// The media scanner broadcast lets other apps find the saved file.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        Toast.makeText(context, "漫画已保存到"+file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "漫画保存出错", Toast.LENGTH_SHORT).show();
		}catch(Error e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only in the MEDIA_MOUNTED state; a read-only or missing card gives false.
	 */
	private boolean isSdCardWritable(){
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
		return mExternalStorageAvailable && mExternalStorageWriteable ;

	}
	/**
	 * Uses the "lormeza/image_save" folder under the card root when FolderUtils.checkSDCard() is
	 * true, and otherwise the application's internal files directory.
	 */
	private String getSaveDir(){
		String savePath = "";
		if (FolderUtils.checkSDCard()) {
			String paths = FolderUtils.getSdCardRoot()+File.separator+"lormeza"+File.separator+"image_save";
			savePath = paths;
		}else{
			savePath = ApplicationContext.mContext.getFilesDir().getAbsolutePath();
		}
		return savePath;
	}
	
	/**
	 * Copies the page at currentIndex to "extra.jpg" in the download directory and returns its
	 * Uri; if the copy fails, the source file's Uri is returned instead.
	 */
	private Uri copyToShareFile(){
		String pathString = imagePaths.get(currentIndex);
		File src = new File(pathString);
		String toPath = DownloadPathHelper.getDownLoadFileDire()+"extra.jpg";
		File dest = new File(toPath);
		try {
			FolderUtils.copyFile(src, dest);
		} catch (IOException e) {
			e.printStackTrace();
			return Uri.fromFile(src);
		}
		return Uri.fromFile(dest);
	}
	
	private AlertDialog getMoreDialog(){
		// Built once and reused; its mail, share and close buttons are handled in onClick.
		if(moreDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(TouchImageActivity.this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.moredialog, null);
			builder.setView(view);
			Button mailBtn = (Button) view.findViewById(R.id.mail);
			mailBtn.setOnClickListener(this);
			Button shareBtn = (Button) view.findViewById(R.id.share);
			shareBtn.setOnClickListener(this);
			Button closeBtn = (Button) view.findViewById(R.id.close);
			closeBtn.setOnClickListener(this);
			moreDialog = builder.create();
		}
		return moreDialog;
	}
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id == R.id.btn_next){
			// The bounds checks keep currentIndex between 0 and size-1, and the arrows are
			// refreshed whether or not the page moved.
			if(currentIndex < imagePaths.size() -1){
				currentIndex++;
				viewPager.setCurrentItem(currentIndex);
			}
			updateArrowState();
		}else if(id == R.id.btn_pre){
			if(currentIndex > 0){
				currentIndex--;
				viewPager.setCurrentItem(currentIndex);
			}
			updateArrowState();
		}else if(id == R.id.btn_dialog){
			getMoreDialog().dismiss();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_STREAM, copyToShareFile());
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setType("image/*");
			startActivity(i);
		}else if(id == R.id.mail){
			getMoreDialog().dismiss();
			Intent i= new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_STREAM, copyToShareFile()); 
			// The message/rfc822 type together with the chooser limits the targets to email apps.
			i.setType("message/rfc822");
			startActivity(Intent.createChooser(i, "Choose Email Client")); 
		}else if(id == R.id.share){
			getMoreDialog().dismiss();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_STREAM, copyToShareFile());
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setType("image/*");
			startActivity(i);
		}else if(id == R.id.close){
			getMoreDialog().dismiss();
		}else if(id == R.id.back_btn){
			finish();
		}else if(id == R.id.big_img){
			currentImageView().zoomIn();
		}else if(id == R.id.small_img){
			currentImageView().zoomOut();
		}else if(id == R.id.save_pic){
			saveImage();
		}
		
	}
	
	class PageSelectDialog extends Dialog{

		public PageSelectDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Sets the activity's shared inflater field, which PageListAdapter also uses for its
			// rows.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pageSelectLayout = inflater.inflate(R.layout.page_select_dialog, null);
			setContentView(pageSelectLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView pageText = (TextView) findViewById(R.id.page_text);
			pageText.setText(String.format("%d/%d", currentIndex+1, imagePaths.size()));
			findViewById(R.id.page_cancel).setOnClickListener(new PageCancelClickListener(this));
			ListView pageListView = (ListView) pageSelectLayout.findViewById(R.id.page_list);
			PageListAdapter listAdapter = new PageListAdapter();
			pageListView.setAdapter(listAdapter);
			// Scrolls the list so that the current page's row is in view.
			if(currentIndex != -1){
				pageListView.setSelection(currentIndex);
			}
			setCanceledOnTouchOutside(true);
		}
	}
	
	/**
	 * Lists every page with its number and title and shows the current page in red.
	 */
	class PageListAdapter extends BaseAdapter{
		
		public PageListAdapter(){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			PageItemHolder holder = null;
			if(view == null){
				view = inflater.inflate(R.layout.page_select_item, null);
				holder = new PageItemHolder(view);
				view.setTag(holder);
			}else{
				holder = (PageItemHolder)view.getTag();
			}
			if (null == imagePaths || imagePaths.size()==0) {
				return view;
			}
			// Page numbers below 10 get a leading zero: position 8 shows "09" and position 9 shows
			// "10".
			if(position < 9){
				holder.pageNumber.setText("0"+(position+1));
			}else{
				holder.pageNumber.setText(""+(position+1));
			}
			String name = getFileName(position);
			try{
				String[] row = name.split("_");
				if(row.length > 0){
					name = row[1].replaceAll(".png", "").replaceAll(".jpg","");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			holder.titleText.setText(""+name);
			if(position == currentIndex){
				holder.titleText.setTextColor(Color.RED);
				holder.pageNumber.setTextColor(Color.RED);
			}else{
				holder.titleText.setTextColor(Color.WHITE);
				holder.pageNumber.setTextColor(Color.WHITE);
			}
			// A new listener that carries this row's position is attached each time the row is
			// bound, so a recycled row never keeps an old position.
			holder.selectLayout.setOnClickListener(new PageItemClickListener(this, position));
			return view;
		}
		
	}
	
	/**
	 * Caches a row's child views in the row's tag so that getView does not look them up again.
	 */
	class PageItemHolder {
		
		TextView titleText;
		TextView pageNumber;
		LinearLayout selectLayout;
		View itemView;
		
		public PageItemHolder(View view){
			this.itemView = view;
			pageNumber = (TextView) view.findViewById(R.id.page);
			titleText = (TextView) view.findViewById(R.id.title);
			selectLayout = (LinearLayout) view.findViewById(R.id.page_select_layout);
		}
		
	}
	
}
