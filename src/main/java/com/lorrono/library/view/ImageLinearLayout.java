/*
 * Displays one reader page as up to two ImageViews, acting both as the Universal Image Loader's
 * display target and as its loading listener. When the loader hands over a bitmap, setImageBitmap
 * starts a SplitTask. In the background that task decides whether the image has a two-page shape,
 * splits it into halves if cutting is on, and scales the views to the screen width. The unsplit
 * source is kept under key 0 of bitmapCache. refreshCut later reruns that decision on the cached
 * source through a CutTask. After a page loads, onLoadingComplete checks on a background task
 * whether the next page's file is already on storage, and asks the loader to preload it if not.
 * The tasks and listener read the values given through the setters at the time they run.
 */
package com.lorrono.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrono.library.R;
import com.lorrono.library.ReadActivity;
import com.lorrono.library.model.ReadPictureV2;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.WeakHashMap;

/**
 * ImageAware's getWidth and getHeight are satisfied by the inherited View methods, so the loader
 * reads this layout's own size.
 */
public class ImageLinearLayout extends LinearLayout implements ImageAware, ImageLoadingListener {
	/**
	 * Both ids default to empty, which makes onLoadingComplete skip the next-page preload until
	 * they are set.
	 */
	private String comicId = "";
	private String sectionId = "";
	private com.lorrono.library.view.ReaderCallback callback;
	private ReadActivity.PageAdapter readerAdapter;
	private DisplayImageOptions displayImageOptions;

	public void setReadPictureV2(ReadPictureV2 readPicture) {
		this.readPicture  = readPicture;
	}
	public void setReadControl(ReadControl readControl) {
		this.readControl   = readControl;
	}
	/**
	 * Receives the page heights and double-page flag that SplitTask and CutTask compute; null
	 * skips those updates.
	 */
	private ReadPictureV2 readPicture;
	/**
	 * Read only by CutTask, to show a hint after the cut setting changes.
	 */
	private ReadControl readControl;

	/**
	 * Target width in pixels that every scale factor is computed against; zero gives a zero scale
	 * and zero-sized views.
	 */
	private int screenWidth;
	private int size;
	/**
	 * Index of this page in readerAdapter; used to find the next page to preload and passed to the
	 * callback's moveToPosition.
	 */
	private int position;

	public void setCallback(com.lorrono.library.view.ReaderCallback callback) {
		this.callback = callback;
	}

	private String hand;
	public boolean hasDivided(){
		return divided;
	}
	public void setHand(String hand) {
		this.hand = hand;
	}

	private boolean leftToRight = true;

	public void setL2r(boolean l2r) {
		this.leftToRight = l2r;
	}

	/**
	 * Whether the last split or cut task actually divided the image; written from the tasks'
	 * doInBackground and read through hasDivided.
	 */
	boolean divided = false;
	/**
	 * Split setting for two-page images; SplitTask and CutTask read it when they run, so a change
	 * affects only later tasks.
	 */
	private boolean cut = true;
	public boolean isCut() {
		return cut;
	}

	public void setCut(boolean cut) {
		this.cut = cut;
	}



	/**
	 * Hand mode is on only when hand is exactly "1"; a null hand gives false because the literal
	 * is the receiver.
	 */
	private boolean isHandMode() {
		return "1".equals(hand);
	}
	private boolean isLeftToRight() {
		return leftToRight;
	}


	public void setScreen_w(int screen_w) {
		this.screenWidth = screen_w;
	}// 屏幕宽度

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public ImageLinearLayout(Context context) {
		this(context, null);
	}

	public ImageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setComic_id(String comic_id) {
		this.comicId = comic_id;
	}

	public void setSection_id(String section_id) {
		this.sectionId = section_id;
	}

	public void setReaderAdapter(ReadActivity.PageAdapter readerAdapter) {
		this.readerAdapter = readerAdapter;
	}

	public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
		this.displayImageOptions = displayImageOptions;
	}

	/**
	 * Every child must be an ImageView or the cast throws; bitmaps are only detached here, not
	 * recycled as in clear.
	 */
	public void clearImages() {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			imageView.setImageBitmap(null);
		}
	}

	/**
	 * First child, which shows the whole image or the first half of a split; null when there are
	 * no children.
	 */
	public ImageView getImageView() {
		ImageView childAt = null;
		if (getChildCount() > 0) {
			childAt = (ImageView) getChildAt(0);
		}
		return childAt;
	}

	/**
	 * Second child, which shows the other half; with fewer than two children setImageBitmap and
	 * refreshCut do nothing.
	 */
	public ImageView getImageView1() {
		ImageView childAt = null;
		if (getChildCount() > 1) {
			childAt = (ImageView) getChildAt(1);
		}
		return childAt;
	}

	/**
	 * 判断是否为双页面的图片
	 */
	public static boolean needCut(Bitmap bitmap) {
		// Two-page shape means width over height is above 1.1 and at most 1.5: 1200x900 gives 1.33
		// and counts, 1100x1000 gives exactly 1.1 and does not, 1500x1000 gives 1.5 and does.
		// Null, empty and portrait bitmaps give false.
		boolean isountPage = false;
		if (bitmap != null) {
			int imgwidth = bitmap.getWidth();
			int imgHight = bitmap.getHeight();
			if(imgwidth > 0 && imgHight > 0){
				float f = (1.0f * imgwidth) / (1.0f * imgHight);
				if (1.1 < f && f <= 1.5) isountPage = true;
			}
		}
		return isountPage;
	}
	/**
	 * 图片切割
	 */
	private Bitmap[] splitBitmap(Bitmap sourceBmp, boolean isHand) {
		// Each half is w/2 wide, so a width of 1201 gives halves 600 wide at x 0 and x 600 and
		// drops the last column. In hand mode index 0 takes the right half. Any failure returns
		// null for the whole pair, never a single half.
		int w = sourceBmp.getWidth();
		int h = sourceBmp.getHeight();
		Bitmap[] dstbmps = null;
		try {
			dstbmps = new Bitmap[2];
			dstbmps[0] = Bitmap.createBitmap(sourceBmp, isHand ? w / 2 : 0, 0, w / 2, h);
			dstbmps[1] = Bitmap.createBitmap(sourceBmp, isHand ? 0 : w / 2, 0, w / 2, h);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			dstbmps = null;
		} catch (Exception ex){
			ex.printStackTrace();
			dstbmps = null;
		}
		return dstbmps;
	}

	/**
	 * The map is cleared before the halves go under keys 0 and 1, so key 0 then holds a half, not
	 * the unsplit source that refreshCut reads; on failure the map is left empty.
	 */
	public void ImageCrop(Bitmap bitmap, boolean isHand, WeakHashMap<Integer, Bitmap> bitmapCache) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		try {
			bitmapCache.clear();
			bitmapCache.put(0, Bitmap.createBitmap(bitmap, isHand ? w / 2 : 0, 0, w / 2, h));// 左屏
			bitmapCache.put(1, Bitmap.createBitmap(bitmap, isHand ? 0 : w / 2, 0, w / 2, h));// 右屏
		} catch (OutOfMemoryError e) {
			bitmapCache.clear();
			e.printStackTrace();
		} catch (Exception ex){
			bitmapCache.clear();
			ex.printStackTrace();
		}

	}
	/**
	 * Recycles both children's bitmaps so they cannot be drawn again; for an undivided page the
	 * first child shows the same bitmap stored under key 0, which is recycled too.
	 */
	public void clear(){
		recycleImage(getImageView());
		recycleImage(getImageView1());
	}

	private void recycleImage(ImageView iv){
		if(iv != null){
			// The cast assumes a BitmapDrawable; any other drawable type throws
			// ClassCastException.
			BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
			if(drawable != null){
				Bitmap bitmap = drawable.getBitmap();
				if(bitmap != null){
					Log.d("", "image linearlayout::"+bitmap.hashCode());
					if(!bitmap.isRecycled()){
						bitmap.recycle();
					}
					Log.d("", "image linearlayout isRecycled::"+ bitmap.isRecycled());
				}
			}
			iv.setImageDrawable(null);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unfinished split and download tasks are cancelled so their onPostExecute does not run on
		// a detached layout. Emptying the cache makes refreshCut do nothing until a new SplitTask
		// finishes.
		if (splitTask != null && splitTask.getStatus() != AsyncTask.Status.FINISHED) {
			splitTask.cancel(true);
			splitTask = null;
		} else {
			splitTask = null;
		}
		if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			downloadTask.cancel(true);
			downloadTask = null;
		} else {
			downloadTask = null;
		}
		if(bitmapCache != null){
			bitmapCache.clear();
		}
	}

	FitTask fitTask;

	/**
	 * 按屏幕宽度缩放显示图片
	 */
	class FitTask extends AsyncTask<Bitmap, Void, Bitmap[]> {

		/**
		 * A bitmap without a two-page shape is shown alone at screen width. For a two-page shape,
		 * this task uses bitmaps already set on it and otherwise returns null, which onPostExecute
		 * ignores.
		 */
		private float scale;
		private int imageWidth;
		private int imageHeight;
		private Bitmap[] bitmaps;

		/**
		 * The view argument is ignored; results always go to the layout's two children.
		 */
		public FitTask(ImageView view) {
		}

		@Override
		protected Bitmap[] doInBackground(Bitmap... params) {
			Bitmap[] result = null;
			Bitmap bitmap = params[0];
			if (needCut(params[0])) {
				if (bitmaps == null) {
					return result;
				}
				imageWidth = bitmaps[0].getWidth();
				imageHeight = bitmaps[0].getHeight();
			} else {
				bitmaps = new Bitmap[]{bitmap, null};
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
			}
			result = bitmaps;
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			if (result == null) return;
			getImageView().setImageBitmap(result[0]);
			getImageView1().setImageBitmap(result[1]);
			// Scale maps the image width onto the screen: 800x1200 on a 1080 screen gives 1.35 and
			// a 1080x1620 view size.
			scale = (float) screenWidth / imageWidth;
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			getImageView().setImageMatrix(matrix);
			LayoutParams lp = new LayoutParams((int) (imageWidth * scale), (int) (imageHeight * scale));
			lp.topMargin = 10;
			getImageView().setLayoutParams(lp);
			if (result[1] != null) {
				getImageView1().setVisibility(View.VISIBLE);
				getImageView1().setImageMatrix(matrix);
				getImageView1().setLayoutParams(lp);
			} else {
				getImageView1().setVisibility(View.GONE);
			}
		}
	}


	@Override
	public ViewScaleType getScaleType() {
		// The loader takes this into account when sizing the decoded bitmap for this target.
		return ViewScaleType.FIT_INSIDE;
	}

	@Override
	public View getWrappedView() {
		return null;
	}

	@Override
	public boolean isCollected() {
		return false;
	}

	@Override
	public int getId() {
		// The loader keys its target bookkeeping on this id, so each layout instance is a separate
		// target.
		return super.hashCode();
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		// Drawables from the loader are not shown; returning false reports that.
		return false;
	}

	SplitTask splitTask;

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		// A null bitmap is rejected; with fewer than two children true is still returned although
		// nothing is shown.
		if (bitmap == null) return false;
		ImageView imageView1 = getImageView();
		ImageView imageView2 = getImageView1();
		if (imageView1 == null || imageView2 == null) return true;

		// A new task starts only when none exists or the last one finished; a bitmap arriving
		// while one still runs is dropped.
		if (splitTask == null) {
			splitTask = new SplitTask(imageView1, imageView2);
			splitTask.execute(bitmap);
		} else if (splitTask.getStatus() == AsyncTask.Status.FINISHED) {
			splitTask = new SplitTask(imageView1, imageView2);
			splitTask.execute(bitmap);
		}
		return true;
	}

	/**
	 * 判断是否为双页面的图片并切割显示
	 */
	class SplitTask extends AsyncTask<Bitmap, Integer, Bitmap[]> {

		/**
		 * w1 and h are the source size; w_1 and h_1 are the scaled size given to each visible
		 * view.
		 */
		private ImageView firstView, secondView;
		private int w1;
		private int h;
		private int w_1;
		private int h_1;
		private float scale = 1;
		private Bitmap source;

		public SplitTask(ImageView firstView, ImageView secondView) {
			this.firstView = firstView;
			this.secondView = secondView;
		}

		@Override
		protected Bitmap[] doInBackground(Bitmap... params) {
			Bitmap[] dstbmps = null;
			try {
				// Holds the unsplit bitmap; onPostExecute stores it under key 0 so refreshCut can redo the split later.
				source = params[0];
				dstbmps = new Bitmap[2];
				w1 = params[0].getWidth();
				h = params[0].getHeight();
				// Splitting needs both the two-page shape and the cut setting; otherwise the
				// source passes through as index 0 with index 1 null.
				if (needCut(params[0]) && cut) {
					divided = true;
					dstbmps = splitBitmap(params[0], isHandMode());
				} else {
					divided = false;
					dstbmps[0] = params[0];
				}

				// isSinglePage always returns false, so the scale depends only on divided. A half
				// is w1/2 wide, so doubling the factor stretches a half across the screen. With
				// screenWidth 1080 and a 1200x900 image, scale is 1.8, and w_1 and h_1 become 1080
				// and 1620.
				if(isSinglePage()){
					scale = 1f * screenWidth / w1;
				} else {
					if (divided) {
						scale = 2f * screenWidth / w1;
					} else {
						scale = 1f * screenWidth / w1;
					}
				}
				w_1 = (int) ((divided ? w1 / 2 : w1) * scale);
				h_1 = (int) (h * scale);
				// H2 is the second half's height, or 0 when only one view is used; H1 and H are
				// both the source height.
				if (readPicture != null) {
					readPicture.setH1(h);
					readPicture.setH2(divided ? h : 0);
					readPicture.setH(h);
					readPicture.setDouble_image(divided);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				dstbmps = null;
			}
			return dstbmps;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			super.onPostExecute(result);
			// The source is cached before the null check, so refreshCut can retry even after a
			// failed split.
			if (source != null) bitmapCache.put(0, source);
			if (result == null) return;
			// Both halves share one matrix and one size.
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);

			firstView.setImageMatrix(matrix);

				LayoutParams lp_left = new LayoutParams(w_1, h_1);
				lp_left.topMargin = 10;
				firstView.setLayoutParams(lp_left);
			if (result[1] != null) {
				secondView.setVisibility(View.VISIBLE);
				secondView.setImageMatrix(matrix);
				secondView.setLayoutParams(lp_left);
			} else {
				// Without a second half, this view keeps its previous bitmap but is hidden and
				// sized 0x0.
				secondView.setVisibility(View.GONE);
				secondView.setLayoutParams(new LayoutParams(0,0));
			}
			firstView.setImageBitmap(result[0]);
			if (result[1] != null) {
				secondView.setImageBitmap(result[1]);
			}
		}
	}

	private boolean isSinglePage() {
		return false;
	}

	/**
	 * 切割设置变化后，重新判断是否为双页面的图片并切割显示
	 */
	class CutTask extends AsyncTask<Bitmap, Integer, Bitmap[]> {

		private ImageView firstView, secondView;
		private int imageWidth;
		private int imageHeight;
		private int scaledWidth;
		private int scaledHeight;
		private boolean cutEnabled = false;
		/**
		 * Here divided is the two-page shape alone, regardless of the cut setting, while the outer
		 * divided records whether a split happened. cutEnabled only steers the callback and the
		 * hint; the split itself follows the outer cut field.
		 */
		private boolean divided = true;
		private float scale = 1;

		public CutTask(ImageView firstView, ImageView secondView,boolean cutEnabled) {
			this.firstView = firstView;
			this.secondView = secondView;
			this.cutEnabled = cutEnabled;
		}

		@Override
		protected Bitmap[] doInBackground(Bitmap... params) {
			return splitBitmaps(params);
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			applyResult(result);
		}

		protected Bitmap[] splitBitmaps(Bitmap... params) {
			Bitmap[] dstbmps = null;
			try {
				dstbmps = new Bitmap[2];
				imageWidth = params[0].getWidth();
				imageHeight = params[0].getHeight();
				divided = needCut(params[0]);
				if (divided && cut) {
					ImageLinearLayout.this.divided = true;
					dstbmps = splitBitmap(params[0], isHandMode());
				} else {
					ImageLinearLayout.this.divided = false;
					dstbmps[0] = params[0];
				}

				if (ImageLinearLayout.this.divided) {
					scale = 2f * screenWidth / imageWidth;
				} else {
					scale = 1f * screenWidth / imageWidth;
				}
				scaledWidth = (int) ((ImageLinearLayout.this.divided ? imageWidth / 2 : imageWidth) * scale);
				scaledHeight = (int) (imageHeight * scale);
				if (readPicture != null) {
					readPicture.setH1(imageHeight);
					readPicture.setH2(ImageLinearLayout.this.divided ? imageHeight : 0);
					readPicture.setH(imageHeight);
					readPicture.setDouble_image(ImageLinearLayout.this.divided);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				dstbmps = null;
			}
			return dstbmps;
		}

		protected void applyResult(Bitmap[] result) {
			super.onPostExecute(result);
			if (result == null) return;
			if(divided && callback != null){
				// Runs whenever the image has a two-page shape, split or not, passing the new
				// setting and this page's index.
				callback.moveToPosition(cutEnabled,position);
			}
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);

			firstView.setImageMatrix(matrix);

			LayoutParams lp_left = new LayoutParams(scaledWidth, scaledHeight);
			lp_left.topMargin = 10;
			firstView.setLayoutParams(lp_left);
			if (result[1] != null) {
				secondView.setVisibility(View.VISIBLE);
				secondView.setImageMatrix(matrix);
				secondView.setLayoutParams(lp_left);
			} else {
				secondView.setVisibility(View.GONE);
			}
			firstView.setImageBitmap(result[0]);
			// Index 1 is null when not split, which also clears the second view.
			secondView.setImageBitmap(result[1]);

			// With the setting on, a hint appears only for a page without a two-page shape, and it
			// is read_undivide_hint. With it off, the hint is read_divide_hint for a two-page
			// shape and read_undivide_hint otherwise.
			if(cutEnabled){
				if(!divided && readControl != null) readControl.showToastFromRead(divided ? R.string.read_divide_hint:R.string.read_undivide_hint);
			}else {
				if(readControl != null) readControl.showToastFromRead(divided ? R.string.read_divide_hint:R.string.read_undivide_hint);
			}
		}
	}

	public void refreshCut(boolean enabled){
		// Works only from a source cached by a SplitTask; an empty key 0 means no work, and a call
		// while a CutTask still runs is dropped.
		Bitmap bitmap = bitmapCache.get(0);
		if(bitmap != null){
			ImageView imageView1 = getImageView();
			ImageView imageView2 = getImageView1();
			if (imageView1 == null || imageView2 == null) return;
			if(cutTask == null){
				cutTask = new CutTask(imageView1,imageView2,enabled);
				cutTask.execute(bitmap);
			}else if(cutTask.getStatus() == AsyncTask.Status.FINISHED){
				cutTask = new CutTask(imageView1,imageView2,enabled);
				cutTask.execute(bitmap);
			}


		}
	}

	CutTask cutTask;



	DownloadCheckTask downloadTask = null;
	/**
	 * Holds the unsplit source under key 0 for refreshCut; emptied on detach.
	 */
	final WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<>();

	/**
	 * Checks storage for the next page's file off the main thread and preloads it through the
	 * loader when absent.
	 */
	class DownloadCheckTask extends AsyncTask {
		private String url = "";
		public DownloadCheckTask(String url){
			this.url = url;
		}
		@Override
		protected Boolean doInBackground(Object[] params) {
			return checkDownloaded((Integer[])params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onCheckResult((Boolean)o);
		}

		protected Boolean checkDownloaded(Integer... pos) {
			boolean isExist = false;
			String[] ss = readerAdapter.getSs();
			StorageManager instance = StorageManager.getInstance();
			// With no storage roots yet, getStorageDirectories4Read is called before the adapter's
			// list is read again for the loop.
			if (ss == null ||  ss.length == 0) {
				instance.getStorageDirectories4Read(ImageLinearLayout.this.getContext());
			}
			for (String s : readerAdapter.getSs()) {
				File file = new File(instance.getDonwloadFileV1(s,comicId,sectionId,url));
				File file2 = new File(instance.getDonwloadFileV2(s,comicId,sectionId,url));
				// A file at either path layout counts as downloaded, and the first match ends the
				// search.
				if(file.exists() || file2.exists()){
					isExist = true;
					break;
				}
			}
			return isExist;
		}

		protected void onCheckResult(Boolean result) {
			super.onPostExecute(result);
			// With a null listener the loader fetches the page without showing it anywhere.
			if(!result){
				ImageLoader.getInstance().loadImage(url, displayImageOptions, null);
			}
		}
	}

	@Override
	public void onLoadingStarted(String s, View view) {

	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason reason) {
		// Any exception from the tracker is swallowed so the error callback still runs.
		try {
			SearchTracker.readerLoadImageFailed(getContext(),true, s, "", getPosition(), reason);
		} catch (Exception ex) {
		}
		if (callback != null) callback.onError();
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// The loaded height is reported before any preload starts.
		if (callback != null) callback.onSuccess(bitmap.getHeight());
		if (readerAdapter != null && displayImageOptions != null) {
			//本页图片加载完成后，若下一页图片尚未下载到本地，则预先加载。
			int position = getPosition();
			// The last page has no next page to preload.
			if (position >= readerAdapter.getCount() - 1) return;
			ReadPictureV2 readPictureV2 = (ReadPictureV2) readerAdapter.getItem(position + 1);
			if (readPictureV2 != null) {
				String pictureUrl = readPictureV2.getUrl();
				// Without a next URL and both ids no file path can be built, so the check is
				// skipped.
				if (TextUtils.isEmpty(pictureUrl) || TextUtils.isEmpty(comicId) || TextUtils.isEmpty(sectionId)) {
					return;
				}
				// Same single-task rule as setImageBitmap: a request made while a check still runs
				// is dropped.
				if(downloadTask == null){
					downloadTask = new DownloadCheckTask(pictureUrl);
					downloadTask.execute(new Integer[]{0});
				}else if(downloadTask.getStatus() == AsyncTask.Status.FINISHED){
					downloadTask = new DownloadCheckTask(pictureUrl);
					downloadTask.execute(new Integer[]{0});
				}

			}

		}
	}

	@Override
	public void onLoadingCancelled(String s, View view) {

	}


}
