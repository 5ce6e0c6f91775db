/*
 * A ViewPager that serves as an image-loader target and listener for one comic page. While loading
 * it shows a single placeholder page, and on failure a single page with a refresh button. When a
 * bitmap arrives, setImageBitmap runs DivideBitmapTask off the UI thread, which keeps the image
 * whole or cuts a moderately wide image into two halves, each shown as its own page by
 * ImagePageAdapter. Both background tasks build their own map and copy it into the shared bitmaps
 * map in onPostExecute on the UI thread. refreshCut toggles a loaded page between its split and
 * merged forms through RefreshCutTask.
 */
package com.lorrono.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.library.R;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ortiz.touch.TouchImageView;

import java.util.WeakHashMap;

public class PicassoViewPager extends DeViewPager implements ImageLoadingListener, ImageAware {
	/**
	 * Current page bitmaps keyed by page index: 0 alone, or 0 and 1 after a split.
	 * ImagePageAdapter reads this same map, so it is only refilled in place, on the UI thread.
	 */
	final WeakHashMap<Integer, Bitmap> bitmaps = new WeakHashMap<Integer, Bitmap>();
	private DivideBitmapTask divideTask;
	private RefreshCutTask refreshTask;
	/**
	 * Compared with "1" in isHandOne; when true, the order of the two halves is reversed relative
	 * to the reading direction.
	 */
	private String hand;
	private boolean leftToRight = true;
	/**
	 * Item selected when loading completes, in onLoadingComplete.
	 */
	private int currentIndex = 0;
	/**
	 * Index of this page in the chapter; getDisplayPosition mirrors it against count for
	 * right-to-left reading.
	 */
	private int position = 0;
	private int devicePixelHeight;
	private ImagePageAdapter imageAdapter;
	private PlaceHolderPageAdapter placeHolderAdapter;
	private int count = 0;
	private boolean cutEnabled = true;
	private boolean divided = false;// 是否被切割过？
	/**
	 * 是否下载失败
	 */
	public boolean loadFailed = false;

	ReadControl readControl;

	private int pendingIndex = -1;
	String url;
	String comic_id;
	String section_id;
	private boolean collected = false;
	/**
	 * Item that DivideBitmapTask selects after it rebuilds the pages.
	 */
	private int updatedPosition = 0;
	DisplayImageOptions displayImageOptions;

	public void setReadControl(ReadControl readControl) {
		this.readControl = readControl;
	}

	public void setDisplayImageOptions(DisplayImageOptions options) {
		this.displayImageOptions = options;
	}

	public boolean hasDivided() {
		return divided;
	}

	public void setCut(boolean enabled) {
		cutEnabled = enabled;
	}

	public boolean isCut() {
		return cutEnabled;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHand(String hand) {
		this.hand = hand;
	}

	public void setL2r(boolean l2r) {
		this.leftToRight = l2r;
	}

	public void setCurrent(int current) {
		this.currentIndex = current;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getComic_id() {
		return comic_id;
	}

	public void setComic_id(String comic_id) {
		this.comic_id = comic_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public PicassoViewPager(Context context) {
		this(context, null);
	}

	public PicassoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float touchStartX;
	float touchLastX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException from the superclass is swallowed and the event is treated as
		// not handled.
		boolean condition = false;
		try {
			condition = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// The parent's interception is only adjusted for events this pager handled.
		if (condition) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = ev.getX();
				touchLastX = touchStartX;
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from ACTION_DOWN, so a positive value means the finger has moved right
				// over the whole gesture.
				float deltaXAll = ev.getX() - touchStartX;
				PagerAdapter adapter = this.getAdapter();
				ViewGroup parent = (ViewGroup) getParent();
				if (adapter == null || parent == null) {
					break;
				}
				// Keep the drag inside this pager while it has an inner page in that direction,
				// otherwise let the parent take it. With a split page (2 items): item 0 dragged
				// left stays here, item 1 dragged left goes to the parent, and item 1 dragged
				// right stays here.
				if (deltaXAll > 0) {
					if (getCurrentItem() > 0 && adapter.getCount() > 1) {
						parent.requestDisallowInterceptTouchEvent(true);
					} else {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				} else {
					if (getCurrentItem() == 0 && adapter.getCount() > 1) {
						parent.requestDisallowInterceptTouchEvent(true);
					} else {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
			}
		}
		return condition;
	}

	public void setDevice_h(int h) {
		devicePixelHeight = h;
	}

	/**
	 * Zero sizes return false before the division. Otherwise only ratios in (1.1, 1.5] qualify:
	 * 1200x1000 gives 1.2 and is cut, 1600x1000 gives 1.6 and 1000x1000 gives 1.0, and neither is
	 * cut.
	 */
	public boolean needCut(Bitmap bitmap) {
		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return false;
		} else {
			float ratio = 1.0f * bitmap.getWidth() / bitmap.getHeight() * 1.0f;
			if (ratio > 1.1 && ratio <= 1.5) {
				return true;
			}

			return false;
		}
	}

	/**
	 * The order of the halves follows the pager's isLeftToRight() and the hand argument. If this
	 * runs out of memory or throws, the map is emptied, which leaves no pages to show.
	 */
	public void ImageCrop(Bitmap bitmap, boolean hand, boolean leftToRight, WeakHashMap<Integer, Bitmap> map) {
		// 源图片的高度和宽度
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		try {
			// 切图就清空旧的parts
			map.clear();

			// Left-to-right with hand puts the right half first; left-to-right without hand puts
			// the left half first; right-to-left reverses both cases.
			if (isLeftToRight()) {
				if (hand) {
					a2a1(map, bitmap, width, height);
				} else {
					a1a2(map, bitmap, width, height);
				}
			} else {
				if (hand) {
					a1a2(map, bitmap, width, height);
				} else {
					a2a1(map, bitmap, width, height);
				}
			}
		} catch (OutOfMemoryError e) {
			map.clear();
			e.printStackTrace();
		} catch (Exception e) {
			map.clear();
			e.printStackTrace();
		}

	}

	/**
	 * Undoes ImageCrop for the same flags. Slot 0 is passed as left and slot 1 as right. For
	 * left-to-right with hand, slot 0 holds the right half, so right (the left half) is drawn at
	 * x=0. Halves are w/2 wide, so a 1201-wide source merges back to 1200.
	 */
	public Bitmap ImageMerge(Bitmap left, Bitmap right, boolean hand, boolean leftToRight) {
		// Height and pixel config come from the left bitmap only.
		Bitmap buffer = Bitmap.createBitmap(left.getWidth() + right.getWidth(), left.getHeight(), left.getConfig());
		Canvas canvas = new Canvas(buffer);
		if (leftToRight) {
			if (hand) {
				canvas.drawBitmap(right, 0, 0, null);
				canvas.drawBitmap(left, right.getWidth(), 0, null);
			} else {
				canvas.drawBitmap(left, 0, 0, null);
				canvas.drawBitmap(right, left.getWidth(), 0, null);
			}
		} else {
			if (hand) {
				canvas.drawBitmap(left, 0, 0, null);
				canvas.drawBitmap(right, left.getWidth(), 0, null);
			} else {
				canvas.drawBitmap(right, 0, 0, null);
				canvas.drawBitmap(left, right.getWidth(), 0, null);
			}
		}

		return buffer;
	}

	/**
	 * left first
	 */
	public void a1a2(WeakHashMap<Integer, Bitmap> map, Bitmap b, int w, int h) {
		// 切左边
		map.put(0, Bitmap.createBitmap(b, 0, 0, w / 2, h));
		// 切右边
		map.put(1, Bitmap.createBitmap(b, w / 2, 0, w / 2, h));
	}

	/**
	 * right first
	 */
	public void a2a1(WeakHashMap<Integer, Bitmap> map, Bitmap b, int w, int h) {
		// 切右边
		map.put(0, Bitmap.createBitmap(b, w / 2, 0, w / 2, h));
		// 切左边
		map.put(1, Bitmap.createBitmap(b, 0, 0, w / 2, h));
	}

	/**
	 * imageAdapter must already exist, so one of the tasks must have finished before this is
	 * called.
	 */
	public void destroyBitmaps() {
		if (bitmaps != null) {
			bitmaps.clear();
		}
		imageAdapter.notifyDataSetChanged();
	}

	private boolean isHandOne() {
		return "1".equals(hand);
	}

	private boolean isLeftToRight() {
		return this.leftToRight;
	}

	class DivideBitmapTask extends AsyncTask<Bitmap, Integer, Integer> {
		/**
		 * Records whether this run cut the image, for the one-time hint below.
		 */
		private boolean divided = false;
		/**
		 * This run's pages, built off the UI thread and copied into the pager's map afterwards.
		 */
		private final WeakHashMap<Integer, Bitmap> bitmaps = new WeakHashMap<Integer, Bitmap>();

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The map is refilled in place rather than replaced, because ImagePageAdapter holds a
			// reference to it.
			PicassoViewPager.this.bitmaps.clear();
			PicassoViewPager.this.bitmaps.putAll(bitmaps);
			// The adapter is created and attached on the first run; later runs only notify the
			// existing adapter.
			if (imageAdapter == null) {
				imageAdapter = new ImagePageAdapter(PicassoViewPager.this.bitmaps);
				setAdapter(imageAdapter);
			} else {
				imageAdapter.notifyDataSetChanged();
			}
			setCurrentItem(updatedPosition);
			// The hint is shown only once, on the first run that cuts, because the preference flag
			// is stored right away.
			if (divided && !PreferenceUtil.getBoolean(getContext(), "first_read_divide_key")) {
				PreferenceUtil.putBoolean(getContext(), "first_read_divide_key", true);
				if (readControl != null) {
					readControl.showToastFromRead(R.string.read_first_divide_hint);
				}
			}
		}

		protected Integer divideBitmap(Bitmap... params) {
			// A cut needs both the aspect ratio from needCut and cutting switched on; otherwise
			// the whole bitmap becomes the only page.
			if (needCut(params[0]) && cutEnabled) {
				divided = true;
				PicassoViewPager.this.divided = true;
				ImageCrop(params[0], isHandOne(), isLeftToRight(), bitmaps);
			} else {
				PicassoViewPager.this.divided = false;
				bitmaps.clear();
				bitmaps.put(0, params[0]);
			}
			return null;
		}

		@Override
		protected Integer doInBackground(Bitmap... params) {
			return divideBitmap(params);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// cancel(true) keeps onPostExecute from running, so a finishing task does not change the
		// adapter of a detached pager.
		if (divideTask != null && divideTask.getStatus() != AsyncTask.Status.FINISHED) {
			divideTask.cancel(true);
			divideTask = null;
		} else {
			divideTask = null;
		}
	}

	public void updatePosition(int position) {
		this.updatedPosition = position;
	}

	/**
	 * Only one RefreshCutTask runs at a time, and a call made while one is unfinished is dropped.
	 */
	public void refreshCut(boolean userClicked) {
		if (refreshTask == null) {
			refreshTask = new RefreshCutTask(userClicked);
			refreshTask.execute();
		} else {
			if (refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
				refreshTask = new RefreshCutTask(userClicked);
				refreshTask.execute();
			}
		}
	}

	/**
	 * Shows one TouchImageView per map entry, and its page count is the map's size.
	 */
	public class ImagePageAdapter extends PagerAdapter {
		/**
		 * True from finishUpdate until the next startUpdate.
		 */
		private boolean finished = false;
		private final WeakHashMap<Integer, Bitmap> bitmaps;

		public ImagePageAdapter(WeakHashMap<Integer, Bitmap> map) {
			bitmaps = map;
		}

		public boolean getFinished() {
			return finished;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
			finished = false;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			finished = true;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TouchImageView photoView = new TouchImageView(getContext());
			// Returning false leaves long clicks unconsumed.
			photoView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					return false;
				}
			});
			photoView.setDevice_h(devicePixelHeight);
			photoView.setScaleType(ImageView.ScaleType.CENTER);
			photoView.setReadControl(readControl);
			// A position with no bitmap still gets an empty view, so the pager's item count stays
			// consistent.
			if (bitmaps != null) {
				Bitmap bitmap = bitmaps.get(position);
				if (bitmap != null) {
					photoView.setImageBitmap(bitmap);
				}
			}
			container.addView(photoView);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		public void clear() {
			// Walks the pager's own children, not the adapter's, and detaches their images and
			// read control.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof TouchImageView) {
					((TouchImageView) child).setImageDrawable(null);
					((TouchImageView) child).setReadControl(null);
				}
			}
		}

	}

	/**
	 * A single page showing the 1-based page number and a progress bar while the image loads.
	 */
	public class PlaceHolderPageAdapter extends PagerAdapter {
		private boolean finished = false;
		private int pageNumber = 0;

		public PlaceHolderPageAdapter(int pageNumber) {
			// Stored 1-based for display: display position 0 shows "1".
			this.pageNumber = pageNumber + 1;
		}

		public boolean getFinished() {
			return finished;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
			finished = false;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			finished = true;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ReadRelativeLayout item = (ReadRelativeLayout) ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_item, null, false);
			item.setReadControl(readControl);
			item.findViewById(R.id.refresh).setVisibility(View.GONE);
			item.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
			((TextView) item.findViewById(R.id.place_holder)).setText(pageNumber + "");
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ReadRelativeLayout item = (ReadRelativeLayout) object;
			if (item != null) {
				item.setReadControl(null);
			}
			container.removeView((View) object);
		}

	}

	/**
	 * A single page showing the page number and a refresh button that asks readControl to reload
	 * this page.
	 */
	public class FailedPageAdapter extends PagerAdapter {
		private boolean finished = false;
		private int pageNumber = 0;
		private String error;
		PicassoViewPager pager;

		public FailedPageAdapter(int pageNumber) {
			this.pageNumber = pageNumber + 1;
		}

		public void setPicassoViewPager(PicassoViewPager pager) {
			this.pager = pager;
		}

		public void setError(String string) {
			this.error = string;
		}

		public boolean getFinished() {
			return finished;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
			finished = false;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			finished = true;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ReadRelativeLayout item = (ReadRelativeLayout) ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_item, null, false);
			item.setReadControl(readControl);
			((TextView) item.findViewById(R.id.hint))
					.setText("\u5c0f\u63d0\u793a\uff1a\u70b9\u51fb\u5c4f\u5e55\u4e2d\u95f4\u53ef\u4ee5\u663e\u793a\u83dc\u5355\u54e6");
			View refresh = item.findViewById(R.id.refresh);
			// Only swaps the pressed background; returning false lets the click listener still
			// fire.
			refresh.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.transparent_btn_pressed);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundResource(R.drawable.transparent_btn);
						break;
					}
					return false;
				}

			});
			refresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// pager must have been set through setPicassoViewPager. The url is put back on
					// it, and refreshPage gets the 0-based display position back by subtracting 1.
					if (readControl != null) {
						pager.setUrl(url);
						readControl.refreshPage(pageNumber - 1);
					}
				}

			});
			// Hidden because this page replaces a load that already ended.
			item.findViewById(R.id.progressbar).setVisibility(View.GONE);
			((TextView) item.findViewById(R.id.place_holder)).setText(pageNumber + "");
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

	}

	class RefreshCutTask extends AsyncTask<Integer, Integer, Integer> {
		private boolean userClick = false;
		private boolean needCut = true;
		/**
		 * Copy of the pager's map taken on the UI thread; worked on off the UI thread.
		 */
		private final WeakHashMap<Integer, Bitmap> bitmaps;
		public RefreshCutTask(boolean userClick) {
			this.userClick = userClick;
			// Copied on the UI thread in refreshCut, so the background step never changes the map
			// the adapter reads.
			this.bitmaps = new WeakHashMap<Integer, Bitmap>(PicassoViewPager.this.bitmaps);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			PicassoViewPager.this.bitmaps.clear();
			PicassoViewPager.this.bitmaps.putAll(bitmaps);
			// A new adapter is attached each time, and the first item is selected.
			imageAdapter = new ImagePageAdapter(PicassoViewPager.this.bitmaps);
			setAdapter(imageAdapter);
			setCurrentItem(0);
			if (userClick) {
				if (!needCut && readControl != null)
					readControl.showToastFromRead(needCut ? R.string.read_divide_hint : R.string.read_undivide_hint);
			} else {
				// Without a user click, the toast reports whether the page ended up cut, from the
				// pager's divided flag.
				if (readControl != null)
					readControl.showToastFromRead(divided ? R.string.read_divide_hint : R.string.read_undivide_hint);
			}
		}

		protected Integer cutImages(Integer... params) {
			// A single page is cut if it qualifies, and an empty map is left empty. Two pages are
			// merged back into one.
			if (bitmaps.size() <= 1) { // 单张的图片做切图
				Bitmap bmp = bitmaps.get(0);
				if (bmp == null) {
					return null;
				}
				needCut = needCut(bmp);
				if (needCut && cutEnabled) {
					// This class has no flag of its own, so this sets the pager's divided field.
					divided = true;
					ImageCrop(bmp, isHandOne(), isLeftToRight(), bitmaps);
				} else {
					divided = false;
					bitmaps.clear();
					bitmaps.put(0, bmp);
				}
			} else {// 已经被分割的图片做合并
				// Both slots must hold bitmaps, since ImageMerge reads each one's width.
				Bitmap left = bitmaps.get(0);
				Bitmap right = bitmaps.get(1);
				Bitmap dest = ImageMerge(left, right, isHandOne(), isLeftToRight());
				divided = false;
				bitmaps.clear();
				bitmaps.put(0, dest);
			}
			return null;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return cutImages(params);
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean condition = false;
		try {
			// Exceptions from the superclass's pointer handling are swallowed and the event is
			// reported as not intercepted.
			condition = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return condition;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// An image view decides for itself, so a zoomed page pans before the pager turns. The
		// direction is passed negated.
		if (v instanceof TouchImageView) {
			return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean condition = false;
		try {
			// As in onInterceptTouchEvent, these exceptions turn into false.
			condition = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return condition;
	}

	private int getDisplayPosition() {
		// For right-to-left reading the index is mirrored: count 10, position 2 gives 7.
		return isLeftToRight() ? position : count - 1 - position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The single-page placeholder replaces whatever adapter was attached.
		loadFailed = false;
		placeHolderAdapter = new PlaceHolderPageAdapter(getDisplayPosition());
		setAdapter(placeHolderAdapter);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		loadFailed = true;
		// A tracking failure is ignored, so the failure page is always shown.
		try {
			SearchTracker.readerLoadImageFailed(getContext(), false, imageUri, "", getDisplayPosition(), failReason);
		} catch (Exception e) {
		}

		FailedPageAdapter adapter = new FailedPageAdapter(getDisplayPosition());
		adapter.setPicassoViewPager(this);
		setAdapter(adapter);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only selects the item; the bitmap arrives through setImageBitmap.
		setCurrentItem(currentIndex);

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		boolean ret = false;
		// null returns false. While an earlier divide task is unfinished, a new bitmap is dropped
		// but true is still returned.
		if (bitmap != null) {
			if (divideTask == null) {
				divideTask = new DivideBitmapTask();
				divideTask.execute(bitmap);
			} else {
				if (divideTask.getStatus() == AsyncTask.Status.FINISHED) {
					divideTask = new DivideBitmapTask();
					divideTask.execute(bitmap);
				}
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		// Drawables are not accepted; only bitmaps reach the divide step.
		return false;
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.FIT_INSIDE;
	}

	@Override
	public View getWrappedView() {
		return null;
	}

	public void setCollected() {
		collected = true;
	}

	@Override
	public boolean isCollected() {
		return collected;
	}

	/**
	 * Overrides both View.getId and ImageAware.getId with the instance's hash code, so each pager
	 * is a distinct loading target.
	 */
	@Override
	public int getId() {
		return super.hashCode();
	}
}
